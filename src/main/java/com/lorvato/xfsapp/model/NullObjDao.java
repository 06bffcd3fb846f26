/*
 * An empty class with no fields and only the default constructor.
 */
package com.lorvato.xfsapp.model;

public class NullObjDao {
}
