/*
 * Encrypts and decrypts strings with Triple DES, using a key derived from the MD5 of a key string,
 * and produces URL-safe text. get3DESEncrypt turns UTF-16LE bytes into ciphertext via Encrypt,
 * Base64-encodes it, strips line breaks and URL-encodes it. get3DESDecrypt undoes these steps in
 * reverse order via deCrypt, and both use spkey. The public methods catch and print their
 * exceptions, so callers see null or an empty string instead.
 */
package com.lorvato.xfsapp.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class Endecrypt {
    /**
     * Key string used by both get3DESEncrypt and get3DESDecrypt; the two must share the same value
     * for text to round-trip.
     */
    String spkey = "YOUR_3DES_KEY";



    /**
     * MD5 of the key's GBK bytes, so non-ASCII keys depend on that charset; returns null if
     * hashing fails.
     */
    private byte[] md5(String strTemp) {
        byte[] md = null;
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md = md5.digest(strTemp.getBytes("GBK"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md;
    }

    // Builds a 24-byte 3DES key from the MD5 digest of the given key, zero-padded
    private byte[] getEnKey(String strKey) {
        byte[] enKey = null;
        try {
            byte[] md5byte = md5(strKey);
            enKey = new byte[24];
            int i = 0;
            // MD5 gives 16 bytes, so the loop stops at i = 16 and bytes 16 through 23 keep the
            // zero Java gives new arrays.
            for (i = 0; i < md5byte.length && i < 24; i++) {
                enKey[i] = md5byte[i];
            }
            if (i < 24)
                enKey[i] = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enKey;
    }

    /**
     * The bare "DESede" transformation leaves mode and padding to the provider's defaults, and
     * deCrypt relies on the same defaults; returns null if any step fails.
     */
    public byte[] Encrypt(byte[] buffer, byte[] enKey) {
        byte[] encryptedData = null;
        try {
            DESedeKeySpec dks = new DESedeKeySpec(enKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            encryptedData = cipher.doFinal(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedData;

    }


    public String getBase64Encode(byte[] encryptedData) {
        String sInputsLoc = "";
        try {
            BASE64Encoder enc = new BASE64Encoder();
            sInputsLoc = enc.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sInputsLoc;
    }


    /**
     * Removes every CR and LF so the Base64 text is a single line before URL encoding.
     */
    private String filter(String data) {
        StringBuffer sb = new StringBuffer();
        char lac;
        for (int i = 0; i < data.length(); i++) {
            lac = data.charAt(i);
            if (lac == '\n' || lac == '\r') {
                continue;
            } else {
                sb.append(data.subSequence(i, i + 1));
            }

        }
        return new String(sb);
    }

    public String getURLEncode(String data) {
        String sUrlEncoder = "";
        try {
            // This overload uses the platform default charset; Base64's '+', '/' and '=' become
            // %2B, %2F and %3D.
            sUrlEncoder = java.net.URLEncoder.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sUrlEncoder;
    }

    public String get3DESEncrypt(String psdStr) {
        String encryptStr = "";
        String bPsdStr = "";
        try {
            byte[] byteKey = getEnKey(spkey);
            // UTF-16LE makes each character two bytes, e.g. "ab" becomes 61 00 62 00; deCrypt
            // decodes with the same charset.
            byte[] arrbyte = Encrypt(psdStr.getBytes("UTF-16LE"), byteKey);
            bPsdStr = filter(getBase64Encode(arrbyte));
            String sUrlEncodeData = getURLEncode(bPsdStr);
            encryptStr = sUrlEncodeData;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptStr;
    }

    public String getURLDecoderdecode(String data) {
        String sUrlDecoder = "";
        try {
            // Decoding turns a literal '+' into a space, so input must be the URL-encoded form;
            // raw Base64 containing '+' would be altered.
            sUrlDecoder = java.net.URLDecoder.decode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sUrlDecoder;
    }

    public String deCrypt(byte[] ivdata, String key) {
        String outStr = "";
        try {
            Cipher cipher;
            cipher = Cipher.getInstance("DESede");
            byte[] enKey = getEnKey(key);
            DESedeKeySpec dks = new DESedeKeySpec(enKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = keyFactory.generateSecret(dks);
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            byte[] outData = cipher.doFinal(ivdata);
            outStr = new String(outData, "UTF-16LE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outStr;
    }

    /**
     * Reverses get3DESEncrypt by URL-decoding, then Base64-decoding, then decrypting with spkey;
     * any failure gives an empty string.
     */
    public String get3DESDecrypt(String encryptStr) {
        String deStr = "";
        try {
            encryptStr = getURLDecoderdecode(encryptStr);
            byte[] bs = new BASE64Decoder().decodeBuffer(encryptStr);
            deStr = deCrypt(bs, spkey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deStr;
    }
}
