/*
 * Process-wide static fields for the signed-in user; any code can read or overwrite them, and they
 * last only as long as the process. Strings start empty and ints start at zero, so an unset value
 * reads as empty or 0 rather than null.
 */
package com.lorvato.xfsapp.data;

import java.util.List;

/**
 * 当前登录用户信息，登录时由LoginActivity填写
 */
public class UserDef {
    public static String fusername = "";
    public static String password = "";
    public static String fusercode = "";
    public static int fuserid;
    public static String frealname = "";
    public static int fgroupid;
    public static String fgroupname = "";
    public static int fpsnid;
    public static int fYFGroupid;
    public static String fYFGroupname = "";
    public static int fYFfzjgid;
    public static String fYFfzjgname = "";
    public static int fCompanyid;
    public static String fCompanyname = "";
    public static int fAreaid;
    public static String fAreaname = "";
    public static int fEmpid;
    public static String fEmpname = "";
    public static int fwmscompanyid;
    public static String ftel = "";
    public static int fattuserid;
    public static String fattrealname = "";
    public static int fattcompanyid;
    public static String fattcompanyname = "";
    public static int fattgroupid;
    public static String fattgroupname = "";
    public static String fattomjname = "";
    public static String fattrzdate = "";
    public static int role_attleave_ck01;
    public static int role_attleave_ck02;
    public static int role_attleave_ck03;
    public static int role_attleave_ck04;
    public static int role_attleave_ck05;
    public static String attleave_filter = "";
    /**
     * Unlike the other fields this list has no initial value and stays null until it is assigned.
     */
    public static List<Integer> partid;
    public static int hasM2Rights;
}
