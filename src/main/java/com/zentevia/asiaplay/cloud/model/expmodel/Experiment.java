/*
 * Gson model of one experiment: an id, a tag, a description, an enabled flag, start and end dates
 * kept as raw strings, and a list of groups. The getters and setters only read and write the
 * public fields. No date parsing, ordering check or validation happens here, so callers must
 * interpret and compare the date strings themselves.
 */
package com.zentevia.asiaplay.cloud.model.expmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Experiment {
	@SerializedName("random")
	public String random;

	@SerializedName("endDate")
	public String endDate;

	@SerializedName("description")
	public String description;

	/**
	 * Null when the key is missing from the JSON, because Gson leaves unset reference fields null;
	 * callers must check before iterating.
	 */
	@SerializedName("groups")
	public List<Group> groups;

	@SerializedName("startDate")
	public String startDate;

	/**
	 * False when the key is absent, since a primitive boolean defaults to false.
	 */
	@SerializedName("enabled")
	public boolean enabled;

	@SerializedName("expId")
	public String expId;

	@SerializedName("tag")
	public String tag;

	public String getRandom(){
		return random;
	}

	public String getEndDate(){
		return endDate;
	}

	public String getDescription(){
		return description;
	}

	public List<Group> getGroups(){
		return groups;
	}

	public String getStartDate(){
		return startDate;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public String getExpId(){
		return expId;
	}

	public void setRandom(String random){
		this.random = random;
	}

	public void setEndDate(String endDate){
		this.endDate = endDate;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setGroups(List<Group> groups){
		this.groups = groups;
	}

	public void setStartDate(String startDate){
		this.startDate = startDate;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void setExpId(String expId){
		this.expId = expId;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "Experiment{" +
			"random = '" + random + '\'' +
			",endDate = '" + endDate + '\'' +
			",description = '" + description + '\'' +
			",groups = '" + groups + '\'' +
			",startDate = '" + startDate + '\'' +
			",enabled = '" + enabled + '\'' +
			",expId = '" + expId + '\'' +
			'}';
	}
}
