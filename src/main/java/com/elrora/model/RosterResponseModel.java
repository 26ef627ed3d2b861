/*
 * Maps a roster service reply: a success flag, two counts, a message, errors and an exception,
 * plus the Data list of RosterResponseModelItem entries. Only Data and the numeric and boolean
 * fields have concrete types; the rest are declared as Object. No field carries @Expose, so a Gson
 * instance set to require it would skip all of them.
 */
package com.elrora.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RosterResponseModel {

	/**
	 * Object fields take whatever Gson builds for an untyped value: a map for a JSON object, a
	 * list for an array, a Double for a number, a String, a Boolean, or null. Callers must inspect
	 * or cast them before use.
	 */
	@SerializedName("AlreadyCompletedHFList")
	private Object alreadyCompletedHFList;

	/**
	 * Primitive int: a missing or null key leaves 0, so an absent count cannot be told apart from
	 * a count of zero.
	 */
	@SerializedName("completedCount")
	private int completedCount;

	@SerializedName("CompletedHFList")
	private Object completedHFList;

	/**
	 * Null when the Data key is absent; unlike Roster, no empty list is preset.
	 */
	@SerializedName("Data")
	private List<RosterResponseModelItem> data;

	@SerializedName("Errors")
	private Object errors;

	@SerializedName("Exception")
	private Object exception;

	@SerializedName("Message")
	private Object message;

	/**
	 * Primitive boolean: a missing key leaves false, which reads the same as a reported failure.
	 */
	@SerializedName("Succeeded")
	private boolean succeeded;

	/**
	 * Also a primitive int that defaults to 0 when the key is absent.
	 */
	@SerializedName("TotalCount")
	private int totalCount;

	@SerializedName("WithoutShiftHFList")
	private Object withoutShiftHFList;



	public void setSucceeded(boolean succeeded){
		this.succeeded = succeeded;
	}

	public boolean isSucceeded(){
		return succeeded;
	}

	public void setErrors(Object errors){
		this.errors = errors;
	}

	public Object getErrors(){
		return errors;
	}

	public void setTotalCount(int totalCount){
		this.totalCount = totalCount;
	}

	public int getTotalCount(){
		return totalCount;
	}

	public void setAlreadyCompletedHFList(Object alreadyCompletedHFList){
		this.alreadyCompletedHFList = alreadyCompletedHFList;
	}

	public Object getAlreadyCompletedHFList(){
		return alreadyCompletedHFList;
	}

	public void setMessage(Object message){
		this.message = message;
	}

	public Object getMessage(){
		return message;
	}

	public void setCompletedHFList(Object completedHFList){
		this.completedHFList = completedHFList;
	}

	public Object getCompletedHFList(){
		return completedHFList;
	}

	public void setData(List<RosterResponseModelItem> data){
		this.data = data;
	}

	public List<RosterResponseModelItem> getData(){
		return data;
	}

	public void setWithoutShiftHFList(Object withoutShiftHFList){
		this.withoutShiftHFList = withoutShiftHFList;
	}

	public Object getWithoutShiftHFList(){
		return withoutShiftHFList;
	}

	public void setCompletedCount(int completedCount){
		this.completedCount = completedCount;
	}

	public int getCompletedCount(){
		return completedCount;
	}

	public void setException(Object exception){
		this.exception = exception;
	}

	public Object getException(){
		return exception;
	}



}
