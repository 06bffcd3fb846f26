/*
 * Stand-in for ksoap2-android's SoapEnvelope (org.ksoap2), which no registry serves: a SOAP 1.1
 * envelope holding the request body (bodyOut) and the parsed reply body (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
