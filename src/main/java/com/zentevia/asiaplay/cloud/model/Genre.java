/*
 * Genre node parsed from JSON, with an optional list of child genres, a selection flag and Parcel
 * support that recurses through the children. clone gives a copy whose own selection flag can
 * change independently.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Genre implements Parcelable, Cloneable {

	@Expose
	@SerializedName("genreId")
	public String genreId;

	@Expose
	@SerializedName("genreName")
	public String genreName;

	@Expose
	@SerializedName("parentGenreId")
	public String parentGenreId;

	@Expose
	@SerializedName("sequence")
	public int sequence;

	@SerializedName("subGenres")
	public ArrayList<Genre> subGenres;

	@Expose
	@SerializedName("genreDescription")
	public String genreDescription;


	/**
	 * Unlike the other fields it has no Gson annotations; it survives a Parcel round trip as one
	 * byte.
	 */
	public boolean isSelected = false;

	public Genre(String genreId, String genreName) {
		this.genreId = genreId;
		this.genreName = genreName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.genreId);
		dest.writeString(this.genreName);
		dest.writeString(this.parentGenreId);
		dest.writeInt(this.sequence);
		// Children are written with writeTypedList and read back with
		// createTypedArrayList(CREATOR), so each child runs this same method and constructor
		// recursively. A null list round-trips as null.
		dest.writeTypedList(this.subGenres);
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeString(this.genreDescription);
	}

	/**
	 * A shallow copy: the subGenres list is new but holds the same Genre objects. A null
	 * subGenres stays null in the copy.
	 */
	@Override
	public Genre clone() throws CloneNotSupportedException {
		Genre cloneGenre = (Genre) super.clone();
		if (this.subGenres != null) {
			cloneGenre.subGenres = (ArrayList<Genre>) this.subGenres.clone();
		}
		return cloneGenre;
	}

	public Genre(Parcel in) {
		this.genreId = in.readString();
		this.genreName = in.readString();
		this.parentGenreId = in.readString();
		this.sequence = in.readInt();
		// Must stay between sequence and isSelected to match the write order.
		this.subGenres = in.createTypedArrayList(CREATOR);
		this.isSelected = in.readByte() != 0;
		this.genreDescription = in.readString();
	}

	public static final Creator<Genre> CREATOR = new Creator<Genre>() {
		public Genre createFromParcel(Parcel source) {
			return new Genre(source);
		}

		public Genre[] newArray(int size) {
			return new Genre[size];
		}
	};
}
