/*
 * Concatenates any number of arrays into one new array of the first array's component type.
 */
package com.lorvato.xfsapp.utils;

import java.util.Arrays;

public class ArrayUtils {
    @SafeVarargs
    public static <T> T[] concatAll(T[] first, T[]... rest) {
        int totalLength = first.length;
        for (T[] array : rest) {
            totalLength += array.length;
        }
        // copyOf keeps the runtime type of first, so elements from rest must fit it or arraycopy
        // throws ArrayStoreException; lengths 2, 3 and 1 give a total of 6, with copies at offsets
        // 2 and 5.
        T[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (T[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
