/*
 * Groups the shared endpoints used across modules: department lookup, login, question types,
 * password change, and picture and file upload, delete and download. Each call returns an RxJava
 * Observable, which sends its request only when subscribed, and most replies come wrapped in
 * BaseResultEntity.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.AttachDepart;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.QuestionType;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.model.UserInfo;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface CommonService {

    @POST("suggest/getAllPart")
    Observable<BaseResultEntity<AllPartDao>> getAllPart();

    /**
     * Credentials go as plain form fields fuser and fpwd; the reply carries the UserInfo.
     */
    @FormUrlEncoded
    @POST("suggest/ios_login")
    Observable<BaseResultEntity<UserInfo>> login(@Field("fuser") String userName, @Field("fpwd") String pwd);

    @FormUrlEncoded
    @POST("suggest/submitclick")
    Observable<BaseResultEntity<List<QuestionType>>> questionType(@Field("fgroupid") int groupid);

    @FormUrlEncoded
    @POST("suggest/sugalldept")
    Observable<BaseResultEntity<List<AttachDepart>>> depart(@Field("fdeptid") int deptid, @Field("fsugid") int sugId);

    /**
     * Multipart upload: the file part carries its own form name and file name, while index and
     * type go as named text parts built by the caller.
     */
    @Multipart
    @POST("suggestpicture/upload")
    Observable<BaseResultEntity<UploadDao>> upload(@Part MultipartBody.Part file, @Part("index") RequestBody pIndex, @Part("type") RequestBody type);

    @FormUrlEncoded
    @POST("suggestpicture/delete")
    Observable<BaseResultEntity<UploadDao>> delete(@Field("fid") String id);

    @FormUrlEncoded
    @POST("suggest/updatePwd")
    Observable<BaseResultEntity<NullObjDao>> changePwd(@Field("fuser") String userId, @Field("foldpwd") String oldPwd, @Field("fnewpwd") String newPwd);

    @Multipart
    @POST("suggestpicture/uploadFile")
    Observable<BaseResultEntity<UploadDao>> uploadFile(@Part MultipartBody.Part file, @Part("index") RequestBody pIndex,
                                                       @Part("userid") RequestBody userid, @Part("type") RequestBody type,
                                                       @Part("username") RequestBody username, @Part("fsugid") RequestBody fsugid);

    @Streaming
    @GET("suggestpicture/download")
    Observable<ResponseBody> download(@Query("fid") int fid);
}
