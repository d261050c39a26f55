/*
 * Plain data holder for a college's structure as a tree: the college holds majors, each major
 * holds grades, and each grade holds classes, with an ID and a name at every level. Lists stay
 * null until set. Each setter stores the given list as it is and each getter returns that same
 * reference, so changes made through a returned list show up in the object.
 */
package com.zenreren.base.authentication.base;

import java.util.List;

public class UnviCollegeInfo {

    private String CollegeID;
    private String CollegeName;
    private List<MajorsBean> Majors;

    public String getCollegeID() {
        return CollegeID;
    }

    public void setCollegeID(String CollegeID) {
        this.CollegeID = CollegeID;
    }

    public String getCollegeName() {
        return CollegeName;
    }

    public void setCollegeName(String CollegeName) {
        this.CollegeName = CollegeName;
    }

    public List<MajorsBean> getMajors() {
        return Majors;
    }

    public void setMajors(List<MajorsBean> Majors) {
        this.Majors = Majors;
    }

    /**
     * One major inside the college; its Grades list is the next level down and is null until
     * setGrades() runs.
     */
    public static class MajorsBean {

        private String MajorID;
        private String MajorName;
        private List<GradesBean> Grades;

        public String getMajorID() {
            return MajorID;
        }

        public void setMajorID(String MajorID) {
            this.MajorID = MajorID;
        }

        public String getMajorName() {
            return MajorName;
        }

        public void setMajorName(String MajorName) {
            this.MajorName = MajorName;
        }

        public List<GradesBean> getGrades() {
            return Grades;
        }

        public void setGrades(List<GradesBean> Grades) {
            this.Grades = Grades;
        }

        /**
         * One grade inside a major; its Classes list is the lowest level of the tree and is null
         * until setClasses() runs.
         */
        public static class GradesBean {

            private String GradeID;
            private String GradeName;
            private List<ClassesBean> Classes;

            public String getGradeID() {
                return GradeID;
            }

            public void setGradeID(String GradeID) {
                this.GradeID = GradeID;
            }

            public String getGradeName() {
                return GradeName;
            }

            public void setGradeName(String GradeName) {
                this.GradeName = GradeName;
            }

            public List<ClassesBean> getClasses() {
                return Classes;
            }

            public void setClasses(List<ClassesBean> Classes) {
                this.Classes = Classes;
            }

            /**
             * Leaf of the tree, holding no list. It carries its own GradeID, set separately from
             * the enclosing GradesBean, and nothing here keeps the two equal.
             */
            public static class ClassesBean {

                private String ClassID;
                private String ClassName;
                private String GradeID;

                public String getClassID() {
                    return ClassID;
                }

                public void setClassID(String ClassID) {
                    this.ClassID = ClassID;
                }

                public String getClassName() {
                    return ClassName;
                }

                public void setClassName(String ClassName) {
                    this.ClassName = ClassName;
                }

                public String getGradeID() {
                    return GradeID;
                }

                public void setGradeID(String GradeID) {
                    this.GradeID = GradeID;
                }
            }
        }
    }
}
