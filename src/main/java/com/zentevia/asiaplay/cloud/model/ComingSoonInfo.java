/*
 * Parses coming-soon items from a JSON object into ComingSoonInfo objects, each holding text
 * fields and a map from poster-size keys to image URLs. Callers can then pick the two preferred
 * poster sizes from that map. getComingSoonInfoList is the entry point, and the poster getters
 * only return values after it or the Parcel constructor has filled imageMap. Parcel support writes
 * and reads the five strings and then the map.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComingSoonInfo implements Parcelable {
	public HashMap<String, String> imageMap = new HashMap<>();
	public String publish_date;
	public String video_id;
	public String title;
	public String banner;
	public String comment;

	public ComingSoonInfo() {
	}

	public static final String KEY_PUBLISH_DATE = "publish-date";
	public static final String KEY_VIDEO_ID = "video-id";
	public static final String KEY_POSTERS = "posters";
	public static final String KEY_TITLE = "title";
	public static final String KEY_BANNER = "banner";
	public static final String KEY_COMMENT = "comment";

	/**
	 * Returns an empty queue when the items array is absent; otherwise it holds one entry per
	 * array element, in array order. Missing text keys become empty strings because optString
	 * defaults to empty.
	 */
	public static Queue<ComingSoonInfo> getComingSoonInfoList(JSONObject jsonObject) {
		Queue<ComingSoonInfo> comingSoonInfoList = new LinkedList<>();
		JSONArray itemJSONArray = jsonObject.optJSONArray("items");
		if(itemJSONArray!=null){
			int length = itemJSONArray.length();
			for(int i=0;i<length;i++){
				JSONObject eachItem = itemJSONArray.optJSONObject(i);
				ComingSoonInfo tempComingSoonInfo = new ComingSoonInfo();
				tempComingSoonInfo.publish_date=eachItem.optString(KEY_PUBLISH_DATE);
				tempComingSoonInfo.video_id=eachItem.optString(KEY_VIDEO_ID);
				tempComingSoonInfo.banner=eachItem.optString(KEY_BANNER);
				tempComingSoonInfo.title=eachItem.optString(KEY_TITLE);
				tempComingSoonInfo.comment=eachItem.optString(KEY_COMMENT);
				// Each key of the posters object becomes a map key; for example, {"544x306":
				// "s.jpg"} maps 544x306 to s.jpg. A missing posters object leaves the map empty.
				JSONObject posters = eachItem.optJSONObject(KEY_POSTERS);
				if(posters!=null){
					Iterator<String> keysIterator = posters.keys();
					if(keysIterator!=null){
						while(keysIterator.hasNext()){
							String posterSize = keysIterator.next();
							if(posterSize!=null){
								String posterImage = posters.optString(posterSize);
								if (posterImage != null) {
									tempComingSoonInfo.imageMap.put(posterSize, posterImage);
								}
							}
						}
					}
				}
				comingSoonInfoList.add(tempComingSoonInfo);
			}
		}
		return comingSoonInfoList;
	}

	/**
	 * Returns null when no poster was stored under the 544x306 key.
	 */
	public String getPreferSmallPoster(){
		return imageMap.get("544x306");
	}

	/**
	 * Returns null when no poster was stored under the 1200x675 key.
	 */
	public String getPreferLargePoster(){
		return imageMap.get("1200x675");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * imageMap is parceled after the string fields, so posters survive a Parcel round trip.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(publish_date);
		dest.writeString(video_id);
		dest.writeString(title);
		dest.writeString(banner);
		dest.writeString(comment);
		dest.writeMap(imageMap);
	}

	public ComingSoonInfo(Parcel in) {
		publish_date=in.readString();
		video_id=in.readString();
		title=in.readString();
		banner=in.readString();
		comment=in.readString();
		// Fills the field's already-created map after the five strings, mirroring the order in
		// writeToParcel.
		in.readMap(imageMap, String.class.getClassLoader());
	}

	public static final Creator<ComingSoonInfo> CREATOR = new Creator<ComingSoonInfo>() {
		public ComingSoonInfo createFromParcel(Parcel source) {
			return new ComingSoonInfo(source);
		}

		public ComingSoonInfo[] newArray(int size) {
			return new ComingSoonInfo[size];
		}
	};

}
