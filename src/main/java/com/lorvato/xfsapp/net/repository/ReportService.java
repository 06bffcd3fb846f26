/*
 * Defines the report-host endpoints, reached through the separate Retrofit instance that IService
 * keeps for reports. The first two use form posts to FormAction and wrap replies in
 * BaseResultEntity, while the PHP endpoints wrap theirs in ResponseResult.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.MenuBean;
import com.lorvato.xfsapp.model.MtkBean;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.ReportMenu;
import com.lorvato.xfsapp.model.ResponseResult;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportService {

    /**
     * The method selector rides as a query string inside the relative path, so the form field only
     * adds usercode.
     */
    @FormUrlEncoded
    @POST("FormAction?method=appSelect")
    Observable<BaseResultEntity<List<ReportMenu>>> reportList(@Field("usercode") String usercode);

    @FormUrlEncoded
    @POST("FormAction?method=appReportInfo")
    Observable<BaseResultEntity<NullObjDao>> reportInfo(@Field("usercode") String usercode, @Field("fmenuid") String menuid);

    /**
     * Every map entry becomes one form field; Retrofit throws on a null key or value, so callers
     * must leave entries out rather than store null.
     */
    @FormUrlEncoded
    @POST("get_tk.php")
    Observable<ResponseResult<MtkBean>> getMtk(@FieldMap Map<String, String> param);

    /**
     * Body is a caller-built RequestBody whose content type the caller sets.
     */
    @POST("get_finerpt_menu.php")
    Observable<ResponseResult<List<MenuBean>>> getFinerptMenu(@Body RequestBody requestBody);

    @POST("get_finerpt_menu_advise.php")
    Observable<ResponseResult<List<MenuBean>>> getFinerptMenuAdvise(@Body RequestBody requestBody);

}
