/*
 * Memberless checked exception that HttpManger.reqeust uses as a marker.
 */
package com.lorvato.xfsapp.net;

public class EmitterNullException extends Exception {
}
