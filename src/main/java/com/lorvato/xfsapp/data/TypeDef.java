/*
 * Holds three parallel arrays for each home-screen module: tile titles, tile drawable ids and
 * badge counts. Entries line up by index, so inserting or reordering a title needs the same change
 * in its image and tip arrays and in any code that acts on positions.
 */
package com.lorvato.xfsapp.data;

import com.lorvato.xfsapp.R;

/**
 * 首页各模块的标题、图标和角标，按位置与MainActivity.onItemClick对应
 */
public class TypeDef {
    //客户管理
    public static String[] typecrm = {"在档客户", "开发客户", "潜在客户", "项目信息", "日报计划", "重复客户", "消息", "喜报"};
    public static int[] typecrmimg = {R.drawable.ic_tile_1, R.drawable.ic_tile_2, R.drawable.ic_tile_3, R.drawable.ic_tile_4,
            R.drawable.ic_tile_5, R.drawable.ic_tile_6, R.drawable.ic_tile_7, R.drawable.ic_tile_8};
    /**
     * Badge counts start at zero; the arrays are public, static and not final, so their contents
     * can change at runtime and every reader sees the new values.
     */
    public static int[] typecrmtip = {0, 0, 0, 0, 0, 0, 0, 0};

    //询价
    public static String[] typexj = {"新增询价", "询价列表", "询价日志", "价格查询"};
    public static int[] typexjimg = {R.drawable.ic_tile_1, R.drawable.ic_tile_2, R.drawable.ic_tile_3, R.drawable.ic_tile_4};
    public static int[] typexjtip = {0, 0, 0, 0};

    //配送
    public static String[] typetms = {"配送查询", "数据平台"};
    public static int[] typetmsimg = {R.drawable.saleicon_23, R.drawable.icon_11};
    public static int[] typetmstip = {0, 0};

    //客户反馈(旧)
    public static String[] typesuggest = {"提建议", "处理建议", "建议议题", "积分排行"};
    public static int[] typesuggestimg = {R.drawable.ic_tile_1, R.drawable.ic_tile_2, R.drawable.ic_tile_3, R.drawable.ic_tile_4};
    public static int[] typesuggesttip = {0, 0, 0, 0};
    /**
     * A shorter variant of the list above without its second entry and the ic_tile_2 image; every
     * later position shifts down by one, e.g. 积分排行 moves from index 3 to 2.
     */
    public static String[] typesuggest2 = {"提建议", "建议议题", "积分排行"};
    public static int[] typesuggestimg2 = {R.drawable.ic_tile_1, R.drawable.ic_tile_3, R.drawable.ic_tile_4};
    public static int[] typesuggesttip2 = {0, 0, 0};

    //客户反馈(新)，有M2权限
    public static String[] typesuggestnew = {"客户反馈", "反馈处理", "积分排行", "反馈报表", "建议列表"};
    public static int[] typesuggestimgnew = {R.drawable.ic_tile_1, R.drawable.ic_tile_2, R.drawable.ic_tile_3,
            R.drawable.ic_tile_4, R.drawable.ic_tile_5};
    public static int[] typesuggesttipnew = {0, 0, 0, 0, 0};
    //客户反馈(新)，无M2权限
    public static String[] typesuggestnew2 = {"客户反馈", "积分排行", "反馈报表", "建议列表"};
    /**
     * Without M2 rights the list drops 反馈处理 and ic_tile_2, so each later title sits one index
     * lower than in typesuggestnew.
     */
    public static int[] typesuggestimgnew2 = {R.drawable.ic_tile_1, R.drawable.ic_tile_3, R.drawable.ic_tile_4, R.drawable.ic_tile_5};
    public static int[] typesuggesttipnew2 = {0, 0, 0, 0, 0};

    //考勤
    public static String[] typeattend = {"考勤查看", "请假单", "公出单", "销假单", "出勤调整单"};
    public static int[] typeattendimg = {R.drawable.ic_tile_1, R.drawable.ic_tile_2, R.drawable.ic_tile_3,
            R.drawable.ic_tile_4, R.drawable.ic_tile_5};
    public static int[] typeattendtip = {0, 0, 0, 0, 0};
}
