/*
 * Top-level config object that Gson fills from the "version" and "MGMConfig" keys. The getters
 * return the parsed values, and toString prints both.
 */
package com.zentevia.asiaplay.cloud.model.configmodel;

import com.google.gson.annotations.SerializedName;

public class GenericConfigs {

	@SerializedName("version")
	public int version;
	
	@SerializedName("MGMConfig")
	public MGMConfig mgmConfig;

	public MGMConfig getMGMConfig() {
		return mgmConfig;
	}
	
	public int getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "GenericConfigs{" +
			"mgmConfig=" + mgmConfig +
			", version=" + version +
			'}';
	}
}
