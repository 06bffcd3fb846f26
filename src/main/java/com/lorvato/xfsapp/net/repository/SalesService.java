/*
 * Defines the sales-host endpoints; each posts a caller-built RequestBody, or nothing, and returns
 * BaseResultEntity-wrapped results through an Observable.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.AssociateInfo;
import com.lorvato.xfsapp.model.DeliveryInfo;
import com.lorvato.xfsapp.model.LogisticsInfo;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SalesService {

    //获取客户单位名称
    @POST("company/listOrganizationByName")
    Observable<BaseResultEntity<AssociateInfo>> getClientCompanyName(@Body RequestBody body);

    //获取出库单信息
    @POST("dispatch/listDispathByCondition")
    Observable<BaseResultEntity<List<DeliveryInfo>>> getDelivery(@Body RequestBody body);

    //【单据查询】获取物流信息
    @POST("company/listCompanyByCenter")
    Observable<BaseResultEntity<List<LogisticsInfo>>> getLogisticsInfos();
}
