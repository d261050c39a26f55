/*
 * Models a two-level tree: a list of grades, each with its own ID, name and list of classes. Every
 * class also records a grade ID, so a class can refer back to its grade without walking the tree.
 * Nothing here checks that this ID matches the enclosing grade's ID.
 */
package com.zenreren.base.authentication.bean;

import java.util.List;

public class GradeClass {

    /**
     * Null until set, so callers iterating it need a null check.
     */
    private List<GradesBean> Grades;

    public List<GradesBean> getGrades() {
        return Grades;
    }

    public void setGrades(List<GradesBean> Grades) {
        this.Grades = Grades;
    }

    public static class GradesBean {

        private String GradeID;
        private String GradeName;
        /**
         * Holds the list reference as given; it stays null when never set.
         */
        private List<ClassesBean> Classes;

        public String getGradeID() {
            return GradeID;
        }

        public String getGradeName() {
            return GradeName;
        }

        public List<ClassesBean> getClasses() {
            return Classes;
        }

        public void setGradeID(String GradeID) {
            this.GradeID = GradeID;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public void setClasses(List<ClassesBean> Classes) {
            this.Classes = Classes;
        }

        public static class ClassesBean {

            private String ClassName;
            private String ClassID;
            /**
             * Set independently of the enclosing GradesBean, so it can be null or differ from the
             * parent's GradeID.
             */
            private String GradeID;

            public String getClassName() {
                return ClassName;
            }

            public String getClassID() {
                return ClassID;
            }

            public String getGradeID() {
                return GradeID;
            }

            public void setClassName(String ClassName) {
                this.ClassName = ClassName;
            }

            public void setClassID(String ClassID) {
                this.ClassID = ClassID;
            }

            public void setGradeID(String GradeID) {
                this.GradeID = GradeID;
            }
        }
    }
}
