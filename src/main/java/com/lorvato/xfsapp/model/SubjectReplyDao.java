/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.lorvato.xfsapp.model;

public class SubjectReplyDao {
}
