/*
 * Covers the suggestion-handling workflow: listing and detail, handling and completion records,
 * confirmations, assignment of users, department change, withdrawal and attachment download.
 * Replies are not uniform; some come wrapped in BaseResultEntity, others as a bare
 * HandleManagerDao, CallDoDao or List, so the caller must use the type each method names. The save
 * and confirm calls take a map of form fields built by the caller, and each entry's value is sent
 * as text.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.CallDoDao;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.assign.ContactInfo;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

/**
 * For String fields, a null argument is simply left out of the form, so getAllSuggest filters such
 * as keyword or begintime can be passed null to skip them, whereas int fields like type and pageNo
 * are always sent.
 */
public interface SuggestDoService {

    /**
     * 获取反馈列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getAllSuggest")
    Observable<BaseResultEntity<List<SuggestListDao>>> getAllSuggest(
            @Field("type") int type, @Field("userid") String userId, @Field("pageNo") int fis, @Field("pageSize") int fcs,
            @Field("fisadopt") String fisadopt, @Field("funknown") String funknown, @Field("relatedept") String relatedept,
            @Field("ftypeid") String ftypeid, @Field("begintime") String begintime, @Field("endtime") String endtime,
            @Field("fsubbegintime") String fsubbegintime, @Field("fsubendtime") String fsubendtime, @Field("keyword") String keyword);

    /**
     * 获取反馈详情
     *
     * @param fsugid
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getSuggestDetail")
    Observable<BaseResultEntity<DoSuggestDetailDao>> suggestDetail(@Field("fsugid") int fsugid, @Field("userid") String userId);

    /**
     * 获取办理及批示信息
     *
     * @param fsugid
     * @param ctype
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getHandle")
    Observable<HandleManagerDao> getHandle(@Field("fsugid") int fsugid, @Field("fid") int ctype);

    /**
     * 获取办结信息
     *
     * @param fsugid
     * @param ctype
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getHandleManager")
    Observable<HandleManagerDao> getHandleManager(@Field("fsugid") int fsugid, @Field("fid") int ctype, @Field("type") int type);

    /**
     * 办结信息提交
     * @param pMap
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/confirm")
    Observable<CallDoDao> gmConfirm(@FieldMap Map<String, Object> pMap);

    /**
     * 办结信息提交
     * @param pMap
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/reviewConfirm")
    Observable<CallDoDao> reviewConfirm(@FieldMap Map<String, Object> pMap);

    /**
     * 主管信息保存
     * @param pMap
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/saveconfirm")
    Observable<CallDoDao> saveGmSuggest(@FieldMap Map<String, Object> pMap);

    /**
     * All four fields are strings; users carries whatever list format the caller prepares.
     */
    @FormUrlEncoded
    @POST("suggest/adduser")
    Observable<BaseResultEntity<NullObjDao>> addUsers(@Field("users") String users, @Field("fguidance") String fguidance, @Field("fid") String fid, @Field("fsugid") String fsugid);

    @FormUrlEncoded
    @POST("suggest/saveSuggest")
    Observable<CallDoDao> saveSuggest(@FieldMap Map<String, Object> pMap);

    /**
     * Posts to suggest/getback, a different path from SuggestService.afterBack, and returns a bare
     * CallDoDao.
     */
    @FormUrlEncoded
    @POST("suggest/getback")
    Observable<CallDoDao> afterBack(@Field("fsugid") String fsugid, @Field("fid") String fid, @Field("fstate") String fstate);

    /**
     * Sends groupid and the reason changewhy for moving the suggestion to another department.
     */
    @FormUrlEncoded
    @POST("suggest/modifydept")
    Observable<BaseResultEntity<NullObjDao>> modifyDept(@Field("groupid") String groupid, @Field("fsugid") String fsugid, @Field("changewhy") String changewhy, @Field("fid") String fid);

    /**
     * 保存被指派人的填写的反馈
     * @param pMap
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/saveOrupdate")
    Observable<CallDoDao> saveOrupdate(@FieldMap Map<String, Object> pMap);

    /**
     * 选择被指派人员列表
     * @param fsugid
     * @param fid
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/selectUser")
    Observable<List<ContactInfo>> selectUsers(@Field("fsugid") String fsugid, @Field("fid") String fid);

    /**
     * Same download path as CommonService.download but with a String id; the streamed body must be
     * read and closed by the subscriber.
     */
    @Streaming
    @GET("suggestpicture/download")
    Observable<ResponseBody> download(@Query("fid") String fid);
}
