package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The body of addMicro and updateMicro (api/teachAides/microCourse): the course's name, cover,
 * introduction, owner, visibility (limitType 1 open, 2 the chosen students), the students reminded
 * (remindUserId, comma-separated), its course or subject and grade, and for a new course its video
 * as uploaded (videoLists).
 */
public class MicroCourseUploadBodyBean implements Serializable {
    private String courseId;
    private String courseName;
    private String coverImg;
    private String introInfo;
    private String teacherId;
    private String teacherName;
    private String schoolId;
    private String releaseType;
    private String limitType;
    private String remindUserId;
    private String collegeId;
    private String collegeName;
    private String courseNo;
    private String courseNoName;
    private String subjectId;
    private String subjectName;
    private String gradeId;
    private String gradeName;
    private List<VideoListBean> videoLists;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getIntroInfo() {
        return introInfo;
    }

    public void setIntroInfo(String introInfo) {
        this.introInfo = introInfo;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getRemindUserId() {
        return remindUserId;
    }

    public void setRemindUserId(String remindUserId) {
        this.remindUserId = remindUserId;
    }

    public String getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(String collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getCourseNoName() {
        return courseNoName;
    }

    public void setCourseNoName(String courseNoName) {
        this.courseNoName = courseNoName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<VideoListBean> getVideoLists() {
        return videoLists;
    }

    public void setVideoLists(List<VideoListBean> videoLists) {
        this.videoLists = videoLists;
    }

    /** One video of the course: its file and where the upload stored it. */
    public static class VideoListBean implements Serializable {
        private String name;
        private String fileSize;
        private int fileType;
        private String uploaderId;
        private String uploaderName;
        private long duration;
        private urlBean url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getUploaderId() {
            return uploaderId;
        }

        public void setUploaderId(String uploaderId) {
            this.uploaderId = uploaderId;
        }

        public String getUploaderName() {
            return uploaderName;
        }

        public void setUploaderName(String uploaderName) {
            this.uploaderName = uploaderName;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public urlBean getUrl() {
            return url;
        }

        public void setUrl(urlBean url) {
            this.url = url;
        }
    }

    /** Where an uploaded file lies on the server (UploadResultV5's place). */
    public static class urlBean implements Serializable {
        private String macAddr;
        private String phyPath;
        private String storagePath;

        public String getMacAddr() {
            return macAddr;
        }

        public void setMacAddr(String macAddr) {
            this.macAddr = macAddr;
        }

        public String getPhyPath() {
            return phyPath;
        }

        public void setPhyPath(String phyPath) {
            this.phyPath = phyPath;
        }

        public String getStoragePath() {
            return storagePath;
        }

        public void setStoragePath(String storagePath) {
            this.storagePath = storagePath;
        }
    }
}
