package com.zenreren.cloudclassassitant.v3.common;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v3.bean.RecordFtpInfoBean;
import com.zenreren.cloudclassassitant.v3.bean.VoteInfoBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The platform's class-vote calls and the recording FTP info, under the base address the callers
 * set (ConstDefine.WebUrl). Votes are the teacher's (userID); a vote's body is the JSON of
 * VoteInfoBean.
 */
public interface ApiServiceV3 {

    /** Adds a vote of the class and course; data is the new vote's id. */
    @POST("api/GeneralTeachVote/AddVoteInfo")
    Observable<Result<String>> AddVoteInfo(@Query("userID") String userId, @Query("classID") String classId,
                                           @Query("courseID") String courseId, @Body RequestBody vote);

    /** The teacher's votes, newest first; an empty class, course or state means any. */
    @GET("api/GeneralTeachVote/GetVoteInfoForClassAndUserID")
    Observable<Result<List<VoteInfoBean>>> GetVoteInfoForClassAndUserID(@Query("userID") String userId,
                                                                        @Query("classID") String classId,
                                                                        @Query("courseID") String courseId,
                                                                        @Query("voteState") String voteState);

    /** One vote with its options and counts, as a list of at most one. */
    @GET("api/GeneralTeachVote/GetVoteInfo")
    Observable<Result<List<VoteInfoBean>>> GetVoteInfo(@Query("voteID") String voteId, @Query("userID") String userId);

    /** Replaces a vote (found by its voteId) with the body; data tells whether it was found. */
    @POST("api/GeneralTeachVote/UpdateVoteInfo")
    Observable<Result<Boolean>> UpdateVoteInfo(@Body RequestBody vote);

    /** Deletes a vote; data tells whether it was found. */
    @GET("api/GeneralTeachVote/DeleteVoteInfo")
    Observable<Result<Boolean>> DeleteVoteInfo(@Query("voteID") String voteId);

    /** The platform's clock, "yyyy-MM-dd HH:mm:ss", the time against which votes end. */
    @GET("api/GeneralTeachVote/GetSystemTime")
    Observable<Result> getSystemTime();

    /** Where the class recordings of this kind of server go. */
    @GET("api/GeneralTeachRecord/GetFtpInfo")
    Observable<Result<RecordFtpInfoBean>> GetFtpInfo(@Query("type") int type);
}
