/*
 * Fixed prompt texts for the loading, saving, deleting, processing and end-of-list states, shared
 * as compile-time constants.
 */
package com.lorvato.xfsapp.data;

/**
 * 提示信息
 */
public class TipDef {
    public static final String loading = "加载中...";
    public static final String saveing = "保存中...";
    public static final String deleting = "删除中...";
    public static final String donging = "处理中...";
    public static final String nodata = "没有更多数据了";
}
