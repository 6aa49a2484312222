/*
 * Plain Gson model with three boolean switches and one integer quota, each bound to the JSON key
 * named in its annotation. Gson leaves keys that are missing from the JSON at Java defaults, so a
 * missing switch reads as false and a missing quota reads as 0. The getters and setters only read
 * and write these public fields.
 */
package com.zentevia.asiaplay.cloud.model.configmodel;

import com.google.gson.annotations.SerializedName;

public class MGMConfig {

	@SerializedName("MGM_switch")
	public boolean mgmSwitch;

	@SerializedName("MGM_FirstMedia_switch")
	public boolean mgmFirstMediaSwitch;

	@SerializedName("MGM_IndiHome_switch")
	public boolean mgmIndiHomeSwitch;

	/**
	 * No range check is made, so any int from the JSON is stored as given, including zero or
	 * negative values.
	 */
	@SerializedName("MGM_quota")
	public int mgmQuota;

	public boolean getMGMFirstMediaSwitch(){
		return mgmFirstMediaSwitch;
	}

	public boolean getMGMIndiHomeSwitch(){
		return mgmIndiHomeSwitch;
	}

	public boolean getMGMSwitch(){
		return mgmSwitch;
	}

	public int getMGMQuota(){
		return mgmQuota;
	}

	public void setMGMFirstMediaSwitch(boolean mgmFirstMediaSwitch){
		this.mgmFirstMediaSwitch = mgmFirstMediaSwitch;
	}

	public void setMGMIndiHomeSwitch(boolean mgmIndiHomeSwitch){
		this.mgmIndiHomeSwitch = mgmIndiHomeSwitch;
	}

	public void setMGMSwitch(boolean mgmSwitch){
		this.mgmSwitch = mgmSwitch;
	}

	public void setMGMQuota(int mgmQuota){
		this.mgmQuota = mgmQuota;
	}

	@Override
	public String toString() {
		return "MGMConfig{" +
			"MGM_switch = '" + mgmSwitch + "'" +
			"MGM_FirstMedia_switch = '" + mgmFirstMediaSwitch + "'" +
			"MGM_IndiHome_switch = '" + mgmIndiHomeSwitch + "'" +
			",MGM_quota = '" + mgmQuota + "}";
	}
}
