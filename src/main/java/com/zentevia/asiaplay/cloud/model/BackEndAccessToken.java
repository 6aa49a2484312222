/*
 * Plain holder for token fields (access token, token type, refresh token and an expiry count). It
 * has a bracketed toString and a Parcelable CREATOR that builds instances through the Parcel
 * constructor.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BackEndAccessToken implements Parcelable {

	public BackEndAccessToken() {
	}

	public String access_token;
	public String token_type;
	public String refresh_token;
	public int expires_in;

	@Override
	public String toString() {
		// Builds a string like [access_token: abc , token_type: bearer , refresh_token: xyz ,
		// expires_in: 3600]; null fields print as the text null.
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("access_token: ");
		sb.append(access_token);
		sb.append(" , ");
		sb.append("token_type: ");
		sb.append(token_type);
		sb.append(" , ");
		sb.append("refresh_token: ");
		sb.append(refresh_token);
		sb.append(" , ");
		sb.append("expires_in: ");
		sb.append(expires_in);
		sb.append("]");

		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public BackEndAccessToken(Parcel in) {

	}

	public static final Creator<BackEndAccessToken> CREATOR = new Creator<BackEndAccessToken>() {
		public BackEndAccessToken createFromParcel(Parcel source) {
			return new BackEndAccessToken(source);
		}

		public BackEndAccessToken[] newArray(int size) {
			return new BackEndAccessToken[size];
		}
	};
}
