/*
 * Stand-in for the Decoder.BASE64Encoder library class (sun.misc-style Base64), over java.util.Base64.
 */
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        // This gives one unbroken line, unlike the sun.misc-style encoder, which breaks its output
        // every 76 characters.
        return Base64.getEncoder().encodeToString(data);
    }
}
