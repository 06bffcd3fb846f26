/*
 * Describes the attendance and leave endpoints as Retrofit methods, each returning an RxJava
 * Observable wrapped in BaseResultEntity. Through the RxJava adapter, nothing is sent until the
 * Observable is subscribed, and each subscription sends its own request. Most calls post form
 * fields, while save and approve send a model object as the body.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.App_AttleaveParam;
import com.lorvato.xfsapp.model.App_LeaveApproveParam;
import com.lorvato.xfsapp.model.AppbdpfTip;
import com.lorvato.xfsapp.model.AttendLeavelist;
import com.lorvato.xfsapp.model.AttendMonthView;
import com.lorvato.xfsapp.model.V_AttLeaves;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AttendService {

    /**
     * Sends the user id as fuserid and reads the reply as V_AttLeaves.
     */
    @FormUrlEncoded
    @POST("app_attendlist/getDays")
    Observable<BaseResultEntity<V_AttLeaves>> getDays(@Field("fuserid") int userid);

    /**
     * Paging is one-based or zero-based as the server decides, since pageNo is passed through
     * unchanged; type and isck are sent as plain integers.
     */
    @FormUrlEncoded
    @POST("app_attendlist/list")
    Observable<BaseResultEntity<List<AttendLeavelist>>> list(@Field("pageNo") int pageNo,
                                                             @Field("pageSize") int pageSize,
                                                             @Field("type") int type,
                                                          @Field("isck") int isck,
                                                          @Field("fuserid") int userid);

    @POST("app_attendance/save_bill")
    Observable<BaseResultEntity<AttendLeavelist>> save_bill(@Body App_AttleaveParam listParam);

    @FormUrlEncoded
    @POST("app_attendlist/form")
    Observable<BaseResultEntity<V_AttLeaves>> form(@Field("fid") int localfuserid);


    @FormUrlEncoded
    @POST("app_attendance/getback_bill")
    Observable<BaseResultEntity<AttendLeavelist>> getback_bill(@Field("leaveid") int leaveid,@Field("userid") int fuserid);


    //审核撤销编辑拒绝请假
    @POST("app_attendance/approve_bill")
    Observable<BaseResultEntity<AttendLeavelist>> approve_bill(@Body App_LeaveApproveParam listParam);



    /**
     * Posts to the same getDays path as getDays above but with year, month and fattuserid fields,
     * and parses the reply as AttendMonthView, so the server's reply must fit whichever type the
     * caller picked.
     */
    @FormUrlEncoded
    @POST("app_attendlist/getDays")
    Observable<BaseResultEntity<AttendMonthView>> getattendancelist_bymonth(@Field("fyear") int fyear, @Field("fmonth") int fmonth, @Field("fattuserid") int localfuserid);

    @FormUrlEncoded
    @POST("app_attendlist/GetHomeTip")
    Observable<BaseResultEntity<AppbdpfTip>> getHomeTip(@Field("fuserid") int fuserid,@Field("fcompanyid") int fcompanyid,@Field("fgroupid") int fgroupid);

}
