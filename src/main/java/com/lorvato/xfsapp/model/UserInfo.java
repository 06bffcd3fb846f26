/*
 * Declares an empty class with no fields or methods, only Java's default constructor.
 */
package com.lorvato.xfsapp.model;

public class UserInfo {
}
