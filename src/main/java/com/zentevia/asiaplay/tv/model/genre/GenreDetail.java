/*
 * Describes one genre with its id, localized name, path and two image URLs, filled by Gson from
 * the JSON keys in the @SerializedName annotations. It can travel as Serializable or Parcelable.
 * The Parcel form is five writeValue entries, which the Parcel constructor reads back in the same
 * order, with the nested GenreName written and read through its own Parcelable code.
 */
package com.zentevia.asiaplay.tv.model.genre;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GenreDetail implements Serializable, Parcelable {

    /**
     * Fixed so Java serialization keeps accepting earlier serialized instances; changing it makes
     * them unreadable.
     */
    public final static long serialVersionUID = -8776742583380978650L;
    @Expose
    @SerializedName("genreId")
    public String genreId;
    @Expose
    @SerializedName("genreName")
    public GenreName genreName;
    @Expose
    @SerializedName("path")
    public String path;
    @Expose
    @SerializedName("keyVisualUrl")
    public String keyVisualUrl;
    @Expose
    @SerializedName("photoURL")
    public String photoURL;

    /**
     * writeValue stores a type tag before each value, so a null field is read back as null instead
     * of shifting the remaining reads.
     */
    public GenreDetail(Parcel in) {
        this.genreId = ((String) in.readValue((String.class.getClassLoader())));
        // The class loader lets readValue find GenreName.CREATOR for the nested Parcelable.
        this.genreName = ((GenreName) in.readValue((GenreName.class.getClassLoader())));
        this.path = ((String) in.readValue((String.class.getClassLoader())));
        this.keyVisualUrl = ((String) in.readValue((String.class.getClassLoader())));
        this.photoURL = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No-argument constructor for Gson and for building instances by hand.
     */
    public GenreDetail() {
    }

    public String getGenreId() {
        return genreId;
    }

    public void setGenreId(String genreId) {
        this.genreId = genreId;
    }

    public GenreName getGenreName() {
        return genreName;
    }

    public void setGenreName(GenreName genreName) {
        this.genreName = genreName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getKeyVisualUrl() {
        return keyVisualUrl;
    }

    public void setKeyVisualUrl(String keyVisualUrl) {
        this.keyVisualUrl = keyVisualUrl;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(genreId);
        dest.writeValue(genreName);
        dest.writeValue(path);
        dest.writeValue(keyVisualUrl);
        dest.writeValue(photoURL);
    }

    public static final Creator<GenreDetail> CREATOR = new Creator<GenreDetail>() {
        public GenreDetail createFromParcel(Parcel in) {
            return new GenreDetail(in);
        }

        public GenreDetail[] newArray(int size) {
            return (new GenreDetail[size]);
        }

    };
}
