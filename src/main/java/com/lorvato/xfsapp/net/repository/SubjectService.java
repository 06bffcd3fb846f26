package com.lorvato.xfsapp.net.repository;

import com.lorvato.xfsapp.model.SubReply;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.net.BaseResultEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Forum topic endpoints. subjectDetail and subjectReplyDetail post to the same path with the same
 * fields. One decodes the data as a single SubjectDao and the other as a list, so each parses only
 * when the reply has the matching shape. Paged calls send index, size and filter as decimal text.
 */
public interface SubjectService {

    /**
     * 查询主题
     *
     * @param pIndex
     * @param size
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getTopicByPage")
    Observable<BaseResultEntity<List<SubjectDao>>> subjects(@Field("index") int pIndex, @Field("size") int size, @Field("filter") int type);

    /**
     * 主题详情
     *
     * @param fid
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getTopicDatail")
    Observable<BaseResultEntity<SubjectDao>> subjectDetail(@Field("fid") int fid, @Field("fuserid") int userId);

    /**
     * 主题回复详情
     *
     * @param fid
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getTopicDatail")
    Observable<BaseResultEntity<List<SubjectDao>>> subjectReplyDetail(@Field("fid") int fid, @Field("fuserid") int userId);

    /**
     * 主题回复列表
     *
     * @param pIndex
     * @param size
     * @param filter
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/getTopicReplyByPage")
    Observable<BaseResultEntity<List<SubReply>>> subReplyList(@Field("index") int pIndex, @Field("size") int size, @Field("filter") int filter, @Field("fpid") int fpid);

    /**
     * 主题提交回复
     *
     * @param fpid
     * @param replydesc
     * @param pictures
     * @return
     */
    @FormUrlEncoded
    @POST("suggest/submitToicReply")
    Observable<BaseResultEntity<List>> submitReply(@Field("fpid") int fpid, @Field("replydesc") String replydesc, @Field("pictures") String pictures, @Field("fuserid") int userId);
}
