/*
 * Holds the play request for either a program or a material. The convenience constructors feed one
 * main constructor, which also fixes the locale tag from the default locale and the current region
 * at creation time. As a Parcelable it can travel in Intents and Bundles. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.zentevia.asiaplay.tv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment;
import com.zentevia.asiaplay.cloud.model.MyPlay;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;

import java.util.Locale;

/**
 * What the player needs to play a program or a material (trailer): its id, resource type, how it
 * is watched, its rating and, once requested, the play token (myPlay).
 */
public class ProgramMediaModel implements Parcelable {
    public String programId;
    /**
     * GenericResourceType of the program, e.g. "MOVIE", "EPISODE", "CHANNEL".
     */
    public String programType;
    /**
     * Watch type: "movie", "episode", "channel", "trailer" or "preview".
     */
    public String watchType;
    /**
     * The rating type, which decides the parental control check.
     */
    public String rating;
    public String mediaName;
    public String locale;
    public int seasonNumber;
    /**
     * The stream of a material (trailer), which plays without a play token.
     */
    public String videoUrl;
    public MyPlay myPlay;

    public ProgramMediaModel(GenericProgramModel program, String watchType) {
        // The program must not be null; id, type, title and rating type come from it, while
        // seasonNumber, videoUrl and myPlay stay unset.
        this(program.id, program.type, program.title, program.ratingType, watchType);
    }

    public ProgramMediaModel(GenericMaterialModel material, String watchType) {
        // A material has no program id or rating here, so both are null and only its videoUrl
        // identifies what plays.
        this(null, material.type, material.title, null, watchType);
        this.videoUrl = material.videoUrl;
    }

    public ProgramMediaModel(String programId, String programType, String title, String rating, String watchType) {
        this.programId = programId;
        this.programType = programType;
        this.mediaName = title;
        this.rating = rating;
        this.watchType = watchType;
        // The locale is resolved once, so a later change of language or region leaves an existing
        // model unchanged; the parcel constructor reads the stored tag instead of resolving it
        // again.
        this.locale = ApiHostEnvironment.resolveLocaleTag(Locale.getDefault(), RegionIdentifier.getCurrentRegion());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one needs the
     * same change to the other.
     */
    public ProgramMediaModel(Parcel in) {
        programId = in.readString();
        programType = in.readString();
        watchType = in.readString();
        rating = in.readString();
        mediaName = in.readString();
        locale = in.readString();
        seasonNumber = in.readInt();
        videoUrl = in.readString();
        // myPlay may be null; the MyPlay class loader is needed to recreate it from the parcel.
        myPlay = in.readParcelable(MyPlay.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programId);
        dest.writeString(programType);
        dest.writeString(watchType);
        dest.writeString(rating);
        dest.writeString(mediaName);
        dest.writeString(locale);
        // No constructor here sets seasonNumber, so it travels as 0 unless a caller assigns it.
        dest.writeInt(seasonNumber);
        dest.writeString(videoUrl);
        dest.writeParcelable(myPlay, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    /**
     * The platform uses this to rebuild models from a Parcel, one at a time or as arrays.
     */
    public static final Creator<ProgramMediaModel> CREATOR = new Creator<ProgramMediaModel>() {
        @Override
        public ProgramMediaModel createFromParcel(Parcel in) {
            return new ProgramMediaModel(in);
        }

        @Override
        public ProgramMediaModel[] newArray(int size) {
            return new ProgramMediaModel[size];
        }
    };
}
