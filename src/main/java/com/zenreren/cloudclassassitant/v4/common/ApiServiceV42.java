/*
 * Declares the two v5.2.2 course endpoints, course info by ID and course attachments, as Retrofit
 * GET calls that return Observables of Result.
 */
package com.zenreren.cloudclassassitant.v4.common;

import com.zenreren.cloudclassassitant.app.Result;
import com.zenreren.cloudclassassitant.v4.bean.CourseInfoBean;
import com.zenreren.cloudclassassitant.v4.bean.CourseResourceBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Unlike the v5.2.1 pair in ApiServiceV4, both methods send the course under the key courseId.
 * getCourseAttachment also identifies the course by a courseType string instead of a classroomId.
 */
public interface ApiServiceV42 {
    /**
     * 获取课程信息(5.2.2)
     *
     * @param courseId
     * @param type
     * @param userId
     */
    @GET("api/v5.2.2/onlineClass/getCourseInfoByID")
    Observable<Result<CourseInfoBean>> getCourseInfoByID(@Query("courseId") String courseId, @Query("type") int type, @Query("userId") String userId);

    /*
     * 获取课程资源数据(5.2.2)
     * @param courseId
     * @param courseType
     */
    @GET("api/v5.2.2/onlineClass/common/attachment")
    Observable<Result<List<CourseResourceBean>>> getCourseAttachment(@Query("courseId") String courseId, @Query("courseType") String courseType);
}
