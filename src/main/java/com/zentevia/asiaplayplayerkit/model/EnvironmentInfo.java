/*
 * Carries endpoint URLs, access tokens and a territory value, and builds JSON request headers from
 * the access token. Instances are copied field by field through assign or rebuilt after an Android
 * Parcel via CREATOR, which relies on the Parcel constructor reading in writeToParcel's order.
 */
package com.zentevia.asiaplayplayerkit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplayplayerkit.type.EnvironmentConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds endpoint and token settings and can be passed through a Parcel. All five of its
 * fields survive parceling.
 */
public class EnvironmentInfo implements Parcelable{
	public String watchLogUrl;
	public String accessToken;
	public String vcmsAccessToken;
	public String vcmsEnvironmentUrl;
	public String apiEnvironmentTerritory;

	/**
	 * vcmsAccessToken is not set here and stays null, while vcmsEnvironmentUrl takes its
	 * production value from EnvironmentConfiguration rather than an empty string.
	 */
	public EnvironmentInfo() {
		watchLogUrl = "";
		accessToken = "";
		vcmsEnvironmentUrl = EnvironmentConfiguration.getPRODVCMSEnvironmentConfiguration();
		apiEnvironmentTerritory = null;
	}

	/**
	 * A null argument leaves this object unchanged; otherwise all five fields are overwritten,
	 * nulls from the source included.
	 */
	public void assign(EnvironmentInfo matrixInfo) {
		if (matrixInfo != null) {
			watchLogUrl = matrixInfo.watchLogUrl;
			accessToken = matrixInfo.accessToken;
			vcmsAccessToken = matrixInfo.vcmsAccessToken;
			vcmsEnvironmentUrl = matrixInfo.vcmsEnvironmentUrl;
			apiEnvironmentTerritory = matrixInfo.apiEnvironmentTerritory;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}
	public String getApiEnvironmentTerritory () {
		return apiEnvironmentTerritory;
	}
	/**
	 * Builds a new HashMap on each call with a JSON content type and a Bearer Authorization
	 * header; only accessToken is used, never vcmsAccessToken.
	 */
	public Map<String, String> getHeaders(){
		Map<String, String> headers = new HashMap<>();
		String header = "Content-Type";
		String values = "application/json;charset=utf-8";
		headers.put(header, values);
		header = "Authorization";
		values = "Bearer " + accessToken;
		headers.put(header, values);

		return headers;
	}

	public String getVCMSAccessToken() {
		return vcmsAccessToken;
	}

	public String getVcmsEnvironmentUrl() {
		return vcmsEnvironmentUrl;
	}

	public String getWatchLogUrl() {
		return watchLogUrl;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setApiEnvironmentTerritory(String territory) {
		this.apiEnvironmentTerritory = territory;
	}

	public void setVCMSAccessToken(String VCMSAccessToken) {
		this.vcmsAccessToken = VCMSAccessToken;
	}

	public void setVcmsEnvironmentUrl(String vcmsEnvironmentUrl) {
		this.vcmsEnvironmentUrl = vcmsEnvironmentUrl;
	}

	public void setWatchLogUrl(String watchLogUrl) {
		this.watchLogUrl = watchLogUrl;
	}

	/**
	 * Prints three of the five fields; vcmsAccessToken and apiEnvironmentTerritory are left out.
	 */
	@Override
	public String toString() {
		return "EnvironmentInfo{" +
				"watchLogUrl='" + watchLogUrl + '\'' +
				", accessToken='" + accessToken + '\'' +
				", vcmsEnvironmentUrl='" + vcmsEnvironmentUrl + '\'' +
				'}';
	}

	/**
	 * Zero means the parceled content holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes watchLogUrl, accessToken, vcmsEnvironmentUrl, vcmsAccessToken and
	 * apiEnvironmentTerritory, in that order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(watchLogUrl);
		parcel.writeString(accessToken);
		parcel.writeString(vcmsEnvironmentUrl);
		parcel.writeString(vcmsAccessToken);
		parcel.writeString(apiEnvironmentTerritory);
	}
	/**
	 * Reads fields in the exact order writeToParcel writes them, so both methods must change
	 * together. The default VCMS URL is not applied here.
	 */
	public EnvironmentInfo(Parcel parcel) {
		this.watchLogUrl = parcel.readString();
		this.accessToken = parcel.readString();
		this.vcmsEnvironmentUrl = parcel.readString();
		this.vcmsAccessToken = parcel.readString();
		this.apiEnvironmentTerritory = parcel.readString();
	}
	/**
	 * Android uses this static CREATOR to rebuild instances; newArray returns an array of the
	 * requested size filled with nulls.
	 */
	public static final Creator<EnvironmentInfo> CREATOR = new Creator<EnvironmentInfo>() {
		@Override
		public EnvironmentInfo createFromParcel(Parcel parcel) {
			return new EnvironmentInfo(parcel);
		}

		@Override
		public EnvironmentInfo[] newArray(int i) {
			return new EnvironmentInfo[i];
		}
	};
}
