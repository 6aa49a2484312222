/*
 * Flattens a live program's schedule, text, image URLs, counters, timing and pricing into one
 * Parcelable, alongside the related Liveshow, its list of LivePlayerInfo entries and the Program.
 * Instances start empty from the no-arg constructor and are filled field by field. writeToParcel
 * and the Parcel constructor walk the fields in one fixed order, so any field added, removed or
 * moved must change in both places at once, or every later read picks up the wrong bytes.
 */
package com.zentevia.asiaplay.tv.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model2.LivePlayerInfo;
import com.zentevia.asiaplay.cloud.model2.Liveshow;
import com.zentevia.asiaplay.cloud.model2.Program;

import java.util.List;

/**
 * Wrap program info
 */
public class LiveProgramInfoWrap implements Parcelable {
    public long startTime;
    public long endTime;
    public String title;
    public Liveshow liveshow;
    public long createTime;
    public long updateTime;
    public String description;
    public float rating;
    public String imageUrl;
    public String thumbnailUrl;
    public String posterUrl;
    public String bannerUrl;
    public long viewCount;
    public long duration;
    public long sequence;
    public long price;
    public long expireTime;
    public long availableTime;
    public String languageCode;
    public String subtitle;
    public List<LivePlayerInfo> livePlayers = null;
    public Program program;

    public LiveProgramInfoWrap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.title);
        // writeParcelable stores the class name first, letting readParcelable rebuild the object,
        // or return null when liveshow was null.
        dest.writeParcelable(this.liveshow, flags);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.description);
        // A float written with writeFloat must be read with readFloat; mixing widths would
        // misalign every field after it.
        dest.writeFloat(this.rating);
        dest.writeString(this.imageUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.posterUrl);
        dest.writeString(this.bannerUrl);
        dest.writeLong(this.viewCount);
        dest.writeLong(this.duration);
        dest.writeLong(this.sequence);
        dest.writeLong(this.price);
        dest.writeLong(this.expireTime);
        dest.writeLong(this.availableTime);
        dest.writeString(this.languageCode);
        dest.writeString(this.subtitle);
        // writeTypedList stores no class names, so every element must be a LivePlayerInfo to be
        // rebuilt by LivePlayerInfo.CREATOR; a null list is written as -1 and createTypedArrayList
        // returns null for it, so null survives the round trip.
        dest.writeTypedList(this.livePlayers);
        dest.writeParcelable(this.program, flags);
    }

    public LiveProgramInfoWrap(Parcel in) {
        // Primitive longs keep their 0 default when never set and travel as 0.
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.title = in.readString();
        this.liveshow = in.readParcelable(Liveshow.class.getClassLoader());
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.description = in.readString();
        this.rating = in.readFloat();
        this.imageUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.posterUrl = in.readString();
        this.bannerUrl = in.readString();
        this.viewCount = in.readLong();
        this.duration = in.readLong();
        this.sequence = in.readLong();
        this.price = in.readLong();
        this.expireTime = in.readLong();
        this.availableTime = in.readLong();
        this.languageCode = in.readString();
        this.subtitle = in.readString();
        this.livePlayers = in.createTypedArrayList(LivePlayerInfo.CREATOR);
        this.program = in.readParcelable(Program.class.getClassLoader());
    }

    public static final Creator<LiveProgramInfoWrap> CREATOR = new Creator<LiveProgramInfoWrap>() {
        @Override
        public LiveProgramInfoWrap createFromParcel(Parcel source) {
            return new LiveProgramInfoWrap(source);
        }

        @Override
        public LiveProgramInfoWrap[] newArray(int size) {
            return new LiveProgramInfoWrap[size];
        }
    };
}
