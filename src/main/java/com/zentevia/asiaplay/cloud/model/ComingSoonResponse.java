/*
 * Wraps the list of Program objects found under the JSON key program, and carries it across a
 * Parcel as a typed list.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model2.Program;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ComingSoonResponse implements Parcelable {
	@SerializedName("program")
	public List<Program> data;

	public ComingSoonResponse(Parcel in) {
		// Uses Program.CREATOR to rebuild each element; a list that writeTypedList wrote as null
		// comes back null.
		data = in.createTypedArrayList(Program.CREATOR);
	}

	public static final Creator<ComingSoonResponse> CREATOR = new Creator<ComingSoonResponse>() {
		@Override
		public ComingSoonResponse createFromParcel(Parcel in) {
			return new ComingSoonResponse(in);
		}

		@Override
		public ComingSoonResponse[] newArray(int size) {
			return new ComingSoonResponse[size];
		}
	};

	public List<Program> getData() {
		return data;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(data);
	}
}
