/*
 * Holds the submitter-side suggestion endpoints: submitting an idea, listing and filtering
 * suggestions, reading one suggestion's details and withdrawing it. Every method posts form fields
 * and returns an Observable of BaseResultEntity that sends its request on subscription.
 */
package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.SugDetailDao;
import com.lorvato.xfsapp.model.SuggestDao;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SuggestService {

    /**
     * The eleven fields mix ints, which are always sent, with Strings, which are left out when
     * null; fid is posted with the rest, and its meaning is up to the server.
     */
    @FormUrlEncoded
    @POST("suggest/submitidea")
    Observable<BaseResultEntity<List>> submitIdea(@Field("fsubmitusercode") String userId, @Field("fuser") int owerId,
                                                  @Field("ftypeid") int typeid, @Field("freldept") int relDept,
                                                  @Field("fcurdesc") String curDesc, @Field("fcurattached") String cartImg,
                                                  @Field("fsuggest") String suggest, @Field("fattached") String attached,
                                                  @Field("funknown") int unKnown, @Field("fsuggestdept") int sugDept, @Field("fid") int fid);

    /**
     * fsubmitusercode is sent as an int here, although the other methods in this interface send it
     * as a String.
     */
    @FormUrlEncoded
    @POST("suggest/allormyidea")
    Observable<BaseResultEntity<List<SuggestDao>>> suggestList(@Field("fsubmitusercode") int userID);

    /**
     * pagesize is the only paging field, so paging beyond the first page has to be handled by the
     * server.
     */
    @FormUrlEncoded
    @POST("suggest/sugfilter")
    Observable<BaseResultEntity<List<SuggestDao>>> suggestListFilter(@Field("isadoption") int isadoption, @Field("sugtype") int sugtype,
                                                                     @Field("reldept") int reldept, @Field("begintime") String beginTime,
                                                                     @Field("endtime") String endTime, @Field("pagesize") int pagesize,
                                                                     @Field("fsubmitusercode") String userId, @Field("fsubbegintime") String beginSubTime,
                                                                     @Field("fsubendtime") String endSubTime, @Field("keyword") String keyword);

    @FormUrlEncoded
    @POST("suggest/details")
    Observable<BaseResultEntity<SugDetailDao>> sugDetail(@Field("fsugid") int fsugid);

    /**
     * Takes only fsugid as an int and posts to suggest/afterBack, unlike the handler-side method
     * of the same name.
     */
    @FormUrlEncoded
    @POST("suggest/afterBack")
    Observable<BaseResultEntity<NullObjDao>> afterBack(@Field("fsugid") int fsugid);
}
