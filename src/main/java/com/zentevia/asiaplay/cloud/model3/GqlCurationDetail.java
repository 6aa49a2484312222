/*
 * Models a curation node whose children and filter entries are themselves nodes of the same type,
 * forming a tree that Gson fills from JSON and that can be flattened into a Parcel. Both
 * directions walk the tree depth-first in the same field order: id, title, children, filter.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gql Curation detail
 * */
public class GqlCurationDetail implements Parcelable {

    @SerializedName("id")
    public String                 id;
    @SerializedName("title")
    public String                 title;
    @SerializedName("children")
    public List<GqlCurationDetail> children;
    @SerializedName("filter")
    public List<GqlCurationDetail> filter;

    public GqlCurationDetail(Parcel in) {
        id = in.readString();
        title = in.readString();
        // Each child is built through this class's own CREATOR, so a child's whole subtree,
        // including its filter list, is read before the next sibling.
        children = in.createTypedArrayList(GqlCurationDetail.CREATOR);
        filter = in.createTypedArrayList(GqlCurationDetail.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeTypedList(children);
        dest.writeTypedList(filter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GqlCurationDetail> CREATOR = new Creator<GqlCurationDetail>() {
        @Override
        public GqlCurationDetail createFromParcel(Parcel in) {
            return new GqlCurationDetail(in);
        }

        @Override
        public GqlCurationDetail[] newArray(int size) {
            return new GqlCurationDetail[size];
        }
    };
}
