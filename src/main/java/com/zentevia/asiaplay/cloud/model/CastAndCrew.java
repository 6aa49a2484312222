/*
 * Gson-mapped cast or crew entry that pairs a person and role with flat actor, character, photo
 * and role fields. Equality and hashing use only personId, so two entries for the same person
 * compare equal whatever their roles, and a set keeps only one of them. The Parcel constructor
 * reads the six strings and two nested parcelables in the order writeToParcel writes them.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@SuppressWarnings("unused")
public class CastAndCrew implements Parcelable {

	/**
	 * Role ids are compared as strings; film roles use 3, 4 and 5, and their series counterparts
	 * use 7, 8 and 9.
	 */
	public interface RoleId {
		String Director = "3";
		String Screenwriter = "4";
		String Cast = "5";
		String SERIES_Director = "7";
		String SERIES_Screenwriter = "8";
		String SERIES_Cast = "9";
	}

	public Person person;
	public Role role;

	public CastAndCrew() {
	}

	@SerializedName("actorName")
	public String actorName;

	@SerializedName("characterName")
	public String characterName;

	@SerializedName("photoURL")
	public String photoURL;

	@SerializedName("personId")
	public String personId;

	@SerializedName("roleId")
	public String roleId;

	@SerializedName("roleName")
	public String roleName;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if(o == null) {
			return false;
		}

		Class<?> oClass = o.getClass();
		Class<?> thisClass = CastAndCrew.class;
		// Requires an exact class match, so a subclass instance never equals a CastAndCrew even
		// with the same personId.
		if(thisClass != oClass) {
			return false;
		}

		CastAndCrew rhs = (CastAndCrew) o;

		// Two entries with a null personId compare equal, since EqualsBuilder treats two nulls as
		// equal. hashCode agrees because it hashes the same single field.
		return new EqualsBuilder().append(this.personId, rhs.personId).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.personId).toHashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.personId);
		dest.writeString(this.actorName);
		dest.writeString(this.photoURL);
		dest.writeString(this.roleId);
		dest.writeString(this.roleName);
		dest.writeString(this.characterName);

		dest.writeParcelable(this.person, flags);
		dest.writeParcelable(this.role, flags);
	}

	public CastAndCrew(Parcel in) {
		this.personId = in.readString();
		this.actorName = in.readString();
		this.photoURL = in.readString();
		this.roleId = in.readString();
		this.roleName = in.readString();
		this.characterName = in.readString();

		this.person = in.readParcelable(Person.class.getClassLoader());
		this.role = in.readParcelable(Role.class.getClassLoader());
	}

	public static final Creator<CastAndCrew> CREATOR = new Creator<CastAndCrew>() {
		public CastAndCrew createFromParcel(Parcel source) {
			return new CastAndCrew(source);
		}

		public CastAndCrew[] newArray(int size) {
			return new CastAndCrew[size];
		}
	};
}
