/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.lorvato.xfsapp.model;

public class DownloadDao {
}
