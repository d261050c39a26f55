package course;

import com.zenreren.cloudclassassitant.v4.common.CourseState;
import com.zenreren.cloudclassassitant.v4.common.CourseType;
import com.zenreren.cloudclassassitant.v4.common.CourseTypeV2;

/**
 * 服务端的课程类型、课程状态转为界面使用的课程种类（CourseType）、课程状态（CourseState）
 */
public class CourseKindHelper {

    /**
     * 课程种类
     *
     * @param type 服务端课程类型（CourseTypeV2）
     * @return CourseType 中的值，未知类型返回 -1
     */
    public static int getCourseKind(int type) {
        switch (type) {
            case CourseTypeV2.COURSE_LIVE:
                return CourseType.COURSE_LIVE;
            case CourseTypeV2.COURSE_COMMON:
                return CourseType.COURSE_COMMON;
            case CourseTypeV2.COURSE_FAMOUS_TEACHER:
            case CourseTypeV2.COURSE_OPEN_FAMOUS_COURSE:
                return CourseType.COURSE_FAMOUS_TEACHER;
            case CourseTypeV2.COURSE_OPEN_CLASS:
            case CourseTypeV2.COURSE_OPEN_CAMPUS_ACTIVITY:
                return CourseType.COURSE_OPEN_CLASS;
            case CourseTypeV2.COURSE_MICRO:
                return CourseType.COURSE_MICRO;
            default:
                return -1;
        }
    }

    /**
     * 课程状态
     *
     * @param liveStatus 服务端课程状态：0待定，1已经开课，2直播结束，3未开课
     * @return CourseState 中的值，待定或未知返回 0
     */
    public static int getLiveState(int liveStatus) {
        switch (liveStatus) {
            case 1:
                return CourseState.COURSE_LIVE;
            case 2:
                return CourseState.COURSE_COMPLETE;
            case 3:
                return CourseState.COURSE_NOT_STARTED;
            default:
                return 0;
        }
    }
}
