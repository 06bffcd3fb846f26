/*
 * Hands out Retrofit service proxies for every backend interface, each bound to one of four
 * Retrofit instances built once when the class is first used. The no-argument instance from
 * RetrofitManager serves the common, forum, suggestion, handling, score, attendance and file
 * interfaces, while reports, sales and feedback each get their own base host. Callers reach
 * everything through the static methods, since the constructor is private. Every call builds a new
 * proxy, so callers may keep the returned service and reuse it.
 */
package com.lorvato.xfsapp.net.factory;

import com.lorvato.xfsapp.net.RetrofitManager;
import com.lorvato.xfsapp.net.repository.AttendService;
import com.lorvato.xfsapp.net.repository.ComFeedBackService;
import com.lorvato.xfsapp.net.repository.CommonService;
import com.lorvato.xfsapp.net.repository.FileService;
import com.lorvato.xfsapp.net.repository.ReportService;
import com.lorvato.xfsapp.net.repository.SalesService;
import com.lorvato.xfsapp.net.repository.ScoreService;
import com.lorvato.xfsapp.net.repository.SubjectService;
import com.lorvato.xfsapp.net.repository.SuggestDoService;
import com.lorvato.xfsapp.net.repository.SuggestService;

import retrofit2.Retrofit;

public class IService {
    /**
     * Default Retrofit instance whose base URL is chosen inside RetrofitManager; six of the ten
     * accessors below create their services from it.
     */
    private static final Retrofit retrofit = RetrofitManager.getInstance().retrofit();
    /**
     * Used only by reportService, so ReportService paths resolve against the report host.
     */
    private static final Retrofit retrofit2 = RetrofitManager.getInstance().retrofit("http://report.example");
    private static final Retrofit retrofit3 = RetrofitManager.getInstance().retrofit("http://sales.example");
    private static final Retrofit retrofit4 = RetrofitManager.getInstance().retrofit("http://feedback.example/");

    private IService() {
    }

    /**
     * synchronized makes concurrent callers take turns on the class lock, but the result is still
     * a fresh proxy each time.
     */
    public static synchronized CommonService commonService(){
        return retrofit.create(CommonService.class);
    }

    public static synchronized SubjectService subjectService(){
        return retrofit.create(SubjectService.class);
    }

    public static synchronized SuggestService suggestService(){
        return retrofit.create(SuggestService.class);
    }

    public static synchronized SuggestDoService doSuggestService(){
        return retrofit.create(SuggestDoService.class);
    }

    public static synchronized ScoreService scoreService(){
        return retrofit.create(ScoreService.class);
    }

    public static synchronized AttendService attendService(){
        return retrofit.create(AttendService.class);
    }

    public static synchronized ReportService reportService(){
        return retrofit2.create(ReportService.class);
    }

    public static synchronized SalesService salesService(){
        return retrofit3.create(SalesService.class);
    }

    public static synchronized FileService fileService(){
        return retrofit.create(FileService.class);
    }

    public static synchronized ComFeedBackService comFeedBackService(){
        return retrofit4.create(ComFeedBackService.class);
    }
}
