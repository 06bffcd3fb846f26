/*
 * Posts a caller-built request body to the feedback host and returns the raw ComInfoNumBean, with
 * no BaseResultEntity wrapper.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.net.ComInfoNumBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 反馈信息服务
 */
public interface ComFeedBackService {

    @POST("feedback/selectSuggestInfoBySize")
    Observable<ComInfoNumBean> selectSuggestInfoBySize(@Body RequestBody body);
}
