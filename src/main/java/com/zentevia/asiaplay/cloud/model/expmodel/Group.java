/*
 * Gson model of one experiment group: an id, an enabled flag, and a start and end position stored
 * as floats. The class does not check that start is below end or that either value lies in any
 * range. Callers that test whether a value falls inside the span must apply those bounds
 * themselves. A missing position key leaves that position at 0.0.
 */
package com.zentevia.asiaplay.cloud.model.expmodel;

import com.google.gson.annotations.SerializedName;

public class Group{
	@SerializedName("groupEndPosition")
	public float groupEndPosition;

	@SerializedName("groupId")
	public String groupId;

	@SerializedName("groupStartPosition")
	public float groupStartPosition;

	@SerializedName("enabled")
	public boolean enabled;

	public float getGroupEndPosition(){
		return groupEndPosition;
	}

	public String getGroupId(){
		return groupId;
	}

	public float getGroupStartPosition(){
		return groupStartPosition;
	}

	public boolean isEnabled(){
		return enabled;
	}

	public void setGroupEndPosition(float groupEndPosition){
		this.groupEndPosition = groupEndPosition;
	}

	public void setGroupId(String groupId){
		this.groupId = groupId;
	}

	public void setGroupStartPosition(float groupStartPosition){
		this.groupStartPosition = groupStartPosition;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return "Group{" +
			"groupEndPosition = '" + groupEndPosition + '\'' +
			",groupId = '" + groupId + '\'' +
			",groupStartPosition = '" + groupStartPosition + '\'' +
			",enabled = '" + enabled + '\'' +
			'}';
	}
}
