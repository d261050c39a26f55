package com.zenreren.useraccount.securitysetting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 密保问题：接口返回的ID、Que
 */
public class Que implements Parcelable {

    @SerializedName("ID")
    private String QueID;
    @SerializedName("Que")
    private String QueCon;

    public Que() {
    }

    protected Que(Parcel in) {
        QueID = in.readString();
        QueCon = in.readString();
    }

    public static final Creator<Que> CREATOR = new Creator<Que>() {
        @Override
        public Que createFromParcel(Parcel in) {
            return new Que(in);
        }

        @Override
        public Que[] newArray(int size) {
            return new Que[size];
        }
    };

    public String getQueID() {
        return QueID;
    }

    public void setQueID(String queID) {
        QueID = queID;
    }

    public String getQueCon() {
        return QueCon;
    }

    public void setQueCon(String queCon) {
        QueCon = queCon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(QueID);
        dest.writeString(QueCon);
    }
}
