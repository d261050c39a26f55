/*
 * Holds one row of user-info data: an int description value, a modified-content string and an edit
 * flag.
 */
package com.zenreren.useraccount.userinfosetting.bean;

import android.os.Parcel;

public class InfoItem {
	private int desc;
    private String modCon;
	private boolean isEdit;

	public InfoItem(int desc,String modCon, boolean isEdit){
		this.desc=desc;
		this.isEdit=isEdit;
        this.modCon=modCon;
	}
	/**
	 * Reads desc and then modCon in that order; isEdit is not read, so it stays false.
	 */
	public InfoItem(Parcel source){
		desc=source.readInt();
        modCon=source.readString();
	}

	public int getDesc() {
		return desc;
	}

    public String getModCon() {
        return modCon;
    }

    public boolean isEdit() {
		return isEdit;
	}

	public void setDesc(int desc) {
		this.desc = desc;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public void setModCon(String modCon) {
		this.modCon = modCon;
	}
}
