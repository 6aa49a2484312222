/*
 * Carries a media id, mode, video type, string extras and license across Android parcels.
 * writeToParcel and the Parcel constructor must keep the same order: type name, mode, id, extras,
 * license. A null or unknown type name leaves the default VOD, so a MediaInfo whose videoType is
 * null comes back as VOD. CREATOR rebuilds instances through that constructor.
 */
package com.zentevia.vcms.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class MediaInfo implements Parcelable {
	public VideoType videoType = VideoType.VOD;
	public int mode;
	public String id;
	public Map<String, String> extras;
	public License license;

	public MediaInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (videoType != null) {
			dest.writeString(videoType.name());
		} else {
			dest.writeString(null);
		}
		dest.writeInt(mode);
		dest.writeString(id);
		ParcelUtils.writeStringMap(extras,dest);
		dest.writeParcelable(license, flags);
	}

	public MediaInfo(Parcel in) {
		String viewTypeString = in.readString();
		if (viewTypeString != null) {
			try {
				this.videoType = VideoType.valueOf(viewTypeString);
			} catch (Exception e) {
			}
		}
		mode = in.readInt();
		id = in.readString();
		extras = ParcelUtils.readStringMap(in);
		license = in.readParcelable(License.class.getClassLoader());
	}

	public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
		public MediaInfo createFromParcel(Parcel in) {
			return new MediaInfo(in);
		}

		public MediaInfo[] newArray(int size) {
			return new MediaInfo[size];
		}
	};

}
