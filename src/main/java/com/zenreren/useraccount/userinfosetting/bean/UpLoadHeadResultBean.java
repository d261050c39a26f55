/*
 * Plain holder of a Data string, a Message string and an int Status, each read and written through
 * a getter and setter. The fields stay null or 0 until they are set.
 */
package com.zenreren.useraccount.userinfosetting.bean;

public class UpLoadHeadResultBean {
	private String Data;
	private String Message;
	private int Status;
	
	public String getData() {
		return Data;
	}
	public String getMessage() {
		return Message;
	}
	public int getStatus() {
		return Status;
	}
	public void setData(String data) {
		Data = data;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public void setStatus(int status) {
		Status = status;
	}
}
