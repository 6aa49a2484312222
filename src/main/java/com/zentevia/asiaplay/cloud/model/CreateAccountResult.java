/*
 * Holds the account id returned for a created account. It offers a getter, a setter and a chaining
 * withAccountId, plus toString, equals and hashCode built only from accountId, and Parcel support.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CreateAccountResult implements Parcelable {

	@SerializedName("accountId")
	@Expose
	public String accountId;

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Sets the id and returns this same object rather than a copy, so calls can be chained.
	 */
	public CreateAccountResult withAccountId(String accountId) {
		this.accountId = accountId;
		return this;
	}

	@Override
	public String toString() {
		ToStringBuilder builder = new ToStringBuilder(this);
		builder.append("accountId", accountId);
		return builder.toString();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder builder = new HashCodeBuilder();
		builder.append(accountId);
		return builder.toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Uses instanceof, so a subclass instance with the same accountId counts as equal, and a
		// null argument fails this check.
		if ((other instanceof CreateAccountResult) == false) {
			return false;
		}
		CreateAccountResult rhs = ((CreateAccountResult) other);
		EqualsBuilder builder = new EqualsBuilder();
		builder.append(accountId, rhs.accountId);
		return builder.isEquals();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue tags the value with its type, so a null accountId is written and then read
		// back as null by readValue in the Parcel constructor.
		dest.writeValue(accountId);
	}

	public CreateAccountResult(Parcel in) {
		this.accountId = (String) in.readValue(String.class.getClassLoader());
	}

	public static final Creator<CreateAccountResult> CREATOR = new Creator<CreateAccountResult>() {
		public CreateAccountResult createFromParcel(Parcel source) {
			return new CreateAccountResult(source);
		}

		public CreateAccountResult[] newArray(int size) {
			return new CreateAccountResult[size];
		}
	};
}
