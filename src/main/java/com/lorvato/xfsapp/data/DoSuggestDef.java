/*
 * Builds resizable lists from varargs.
 */
package com.lorvato.xfsapp.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 建议处理用的常量工具
 */
public class DoSuggestDef {
    @SafeVarargs
    public static <T> List<T> getList(T... items) {
        // Copying into an ArrayList makes the result resizable, unlike the fixed-size view that
        // Arrays.asList returns.
        return new ArrayList<>(Arrays.asList(items));
    }
}
