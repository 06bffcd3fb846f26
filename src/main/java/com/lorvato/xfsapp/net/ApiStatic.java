/*
 * Holds the app's debug flag and its server base addresses as static constants.
 */
package com.lorvato.xfsapp.net;

import com.lorvato.xfsapp.App;

public class ApiStatic {

    public static final boolean isDebug = App.DEBUG;

    /**
     * 总接口
     */
    public static final String BASE_URL = "http://bdpf.company.example/bdpf/";
    /**
     * 图片
     */
    public static final String BASE_IMAGE_URL = "http://bdpf.company.example/bdpf/suggestpicture/download?fid=";
    /**
     * 打卡
     */
    public static final String BASE_URL_COMINFO = "http://attend.company.example/";
    /**
     * 报表
     */
    public static final String BASE_URL_REPORT = "http://ucapi.company.example";
    /**
     * Unlike BASE_URL, this constant and BASE_URL_REPORT lack a trailing slash, so code joining
     * paths onto them must add it.
     */
    public static final String BASE_URL_SALES = "http://dispatchtms.company.example";
}
