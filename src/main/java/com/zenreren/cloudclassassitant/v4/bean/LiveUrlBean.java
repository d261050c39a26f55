/*
 * A serializable holder for ten URL strings, with one private field per URL and a matching getter
 * and setter but no other logic. Every field starts null and stays null until its setter runs.
 * Nothing checks the format or emptiness of a URL, or whether two URLs differ.
 */
package com.zenreren.cloudclassassitant.v4.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming a field changes that value, and copies serialized earlier then fail to
 * load.
 */
public class LiveUrlBean implements Serializable {
    /**
     * Each name mixes an underscore with a capital U, and the getter and setter names copy that
     * spelling, so a rename must change all three together.
     */
    private String bld_Url;
    private String cmb_Url;
    private String scr_Url;
    private String stu2_Url;
    private String stu3_Url;
    private String stu_Url;
    private String stud_Url;
    private String tch2_Url;
    private String tch_Url;
    private String tchd_Url;

    public String getBld_Url() {
        return bld_Url;
    }

    public String getCmb_Url() {
        return cmb_Url;
    }

    public String getScr_Url() {
        return scr_Url;
    }

    public String getStu2_Url() {
        return stu2_Url;
    }

    public String getStu3_Url() {
        return stu3_Url;
    }

    public String getStu_Url() {
        return stu_Url;
    }

    public String getStud_Url() {
        return stud_Url;
    }

    public String getTch2_Url() {
        return tch2_Url;
    }

    public String getTch_Url() {
        return tch_Url;
    }

    public String getTchd_Url() {
        return tchd_Url;
    }

    public void setBld_Url(String bld_Url) {
        this.bld_Url = bld_Url;
    }

    public void setCmb_Url(String cmb_Url) {
        this.cmb_Url = cmb_Url;
    }

    public void setScr_Url(String scr_Url) {
        this.scr_Url = scr_Url;
    }

    public void setStu2_Url(String stu2_Url) {
        this.stu2_Url = stu2_Url;
    }

    public void setStu3_Url(String stu3_Url) {
        this.stu3_Url = stu3_Url;
    }

    public void setStu_Url(String stu_Url) {
        this.stu_Url = stu_Url;
    }

    public void setStud_Url(String stud_Url) {
        this.stud_Url = stud_Url;
    }

    public void setTch2_Url(String tch2_Url) {
        this.tch2_Url = tch2_Url;
    }

    public void setTch_Url(String tch_Url) {
        this.tch_Url = tch_Url;
    }

    public void setTchd_Url(String tchd_Url) {
        this.tchd_Url = tchd_Url;
    }
}
