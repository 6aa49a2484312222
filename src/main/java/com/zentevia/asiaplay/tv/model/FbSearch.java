/*
 * Represents a page search result with category, id, name, website, like count and a verified
 * flag, and picks one best match from a JSON response: the entry whose category contains Movie
 * with the highest like count.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class FbSearch implements Parcelable {
    public String category;
    public String id;
    public String name;
    public String website;
    public int likes;
    public boolean is_verified;

    public FbSearch() {
    }

    public FbSearch(Parcel in) {
        category = in.readString();
        id = in.readString();
        name = in.readString();
        website = in.readString();
        likes = in.readInt();
        // The boolean travels as one byte: any non-zero value reads back as true.
        is_verified = in.readByte() != 0;
    }

    public static FbSearch getFbSearchFromJsonData(JSONObject response) {
        // A null response gives null; otherwise the response must hold a data array.
        if (response == null) {
            return null;
        }
        JSONArray searches = response.optJSONArray("data");
        Gson gson = new Gson();
        ArrayList<FbSearch> finalSearches = new ArrayList<>();
        for (int i = 0; i < searches.length(); i++) {
            final FbSearch fbSearch = gson.fromJson(String.valueOf(searches.optJSONObject(i)), FbSearch.class);
            // Keeps pages whose category contains "Movie"; a missing category is skipped.
            if (fbSearch.category != null && fbSearch.category.contains("Movie")) {
                finalSearches.add(fbSearch);
            }
        }
        // Sorts by likes, descending: the comparator returns 1 when o2 has more likes, placing o2
        // first, so likes of 50, 300 and 120 sort to 300, 120, 50.
        Collections.sort(finalSearches, new Comparator<FbSearch>() {
            @Override
            public int compare(FbSearch o1, FbSearch o2) {
                if (o2.likes > o1.likes) {
                    return 1;
                }
                return -1;
            }
        });

        // The first element is the most liked match; no matching entry yields null.
        if (!finalSearches.isEmpty()) {
            return finalSearches.get(0);
        }
        return null;
    }

    public static final Creator<FbSearch> CREATOR = new Creator<FbSearch>() {
        @Override
        public FbSearch createFromParcel(Parcel in) {
            return new FbSearch(in);
        }

        @Override
        public FbSearch[] newArray(int size) {
            return new FbSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(website);
        dest.writeInt(likes);
        // Writes 1 or 0 for is_verified to pair with the readByte check.
        dest.writeByte((byte) (is_verified ? 1 : 0));
    }
}
