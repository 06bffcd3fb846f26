/*
 * Fetches a user's own score list and the overall ranking, both keyed by the fusercode form field
 * and returned as lists inside BaseResultEntity.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.IntegrationDao;
import com.lorvato.xfsapp.model.MyScore;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ScoreService {

    @FormUrlEncoded
    @POST("suggest/myscore")
    Observable<BaseResultEntity<List<MyScore>>> myScore(@Field("fusercode") String userId);

    @FormUrlEncoded
    @POST("suggest/ranking")
    Observable<BaseResultEntity<List<IntegrationDao>>> integrationAll(@Field("fusercode") String userId);
}
