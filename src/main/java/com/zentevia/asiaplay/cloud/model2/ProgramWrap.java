/*
 * Carries one catalogue item between Android components. It holds a nested Program, flattened ids,
 * titles, dates, artwork lists and playback and tag flags, all packed into a Parcel field by
 * field. The Parcel constructor reads back in exactly the order writeToParcel writes, so any added
 * or reordered field must change in both places in step. The accessors read either the nested
 * program, resolving series, season, episode or movie from its programType and its series or
 * season links, or the flat programType string with its matching id field.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.ArtWorks;
import com.zentevia.asiaplay.cloud.model.ContinueWatch;
import com.zentevia.asiaplay.cloud.model.PurchasedOrder;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramWrap implements Parcelable {
    public Program program;
    public String programType;
    public String videoId;
    public String seriesId;
    public String seasonId;
    public String episodeId;
    public String title;
    public String titleEng;
    public List<FamousPickNote> famousPickNoteList; //精選宣告，式可為空的
    public FamousPickList famousPickList;
    public String editorPickNote; //編輯推薦
    public String synopsis;
    public String publishedDate;
    public String unpublishedDate;
    public String playStartDate;
    public String playEndDate;
    public String rating;
    public String ratingMessage;
    public List<PurchasedOrder> purchasedOrderList;
    public ContinueWatch continueWatch;
    public String largeImageUrl;
    public String mediumImageUrl;
    public String keyVisualImageUrl;
    public ArrayList<ArtWorks> artWorksStill544List;
    public ArrayList<ArtWorks> artWorksStill1200List;
    public boolean isTrailer;
    public ArrayList<ArtWorks> keyVisualList;
    public String comingSoomPublishedDate;
    public boolean isComingSoonFake;
    /**
     * Starts at -1 for objects built with the no-argument constructor. A parcelled copy takes
     * whatever int was written, so -1 survives a round trip.
     */
    public int position = -1;
    public int timeElapsed;
    public boolean playFinished;
    public String logDate;
    public boolean hasContinueWatch;
    public boolean mIsExclusvie;
    public boolean mHasNewRelease;
    public String mNewComingProgramTag;
    public String displayTitle;
    /**
     * Leaves every field except position at its Java default (null, false or 0); callers fill the
     * public fields directly.
     */
    public ProgramWrap(){}


    /**
     * Reads fields in the same sequence writeToParcel writes them. Booleans come back from a
     * single byte, where any non-zero value means true. Typed lists are rebuilt through each
     * element type's CREATOR, so a list written as null reads back as null.
     */
    public ProgramWrap(Parcel in) {
        this.program = in.readParcelable(Program.class.getClassLoader());
        this.programType = in.readString();
        this.videoId = in.readString();
        this.seriesId = in.readString();
        this.seasonId = in.readString();
        this.episodeId = in.readString();
        this.title = in.readString();
        this.titleEng = in.readString();
        this.famousPickNoteList = in.createTypedArrayList(FamousPickNote.CREATOR);
        this.famousPickList = in.readParcelable(FamousPickList.class.getClassLoader());
        this.editorPickNote = in.readString();
        this.synopsis = in.readString();
        this.publishedDate = in.readString();
        this.unpublishedDate = in.readString();
        this.playStartDate = in.readString();
        this.playEndDate = in.readString();
        this.rating = in.readString();
        this.ratingMessage = in.readString();
        this.purchasedOrderList = in.createTypedArrayList(PurchasedOrder.CREATOR);
        this.continueWatch = in.readParcelable(ContinueWatch.class.getClassLoader());
        this.largeImageUrl = in.readString();
        this.mediumImageUrl = in.readString();
        this.keyVisualImageUrl = in.readString();
        this.artWorksStill544List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.artWorksStill1200List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.isTrailer = in.readByte() != 0;
        this.keyVisualList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.comingSoomPublishedDate = in.readString();
        this.isComingSoonFake = in.readByte() != 0;
        this.position = in.readInt();
        this.timeElapsed = in.readInt();
        this.playFinished = in.readByte() != 0;
        this.logDate = in.readString();
        this.hasContinueWatch = in.readByte() != 0;
        this.mIsExclusvie = in.readByte() != 0;
        this.mHasNewRelease = in.readByte() != 0;
        this.mNewComingProgramTag = in.readString();
        this.displayTitle = in.readString();
    }

    /**
     * Lets a Parcel rebuild single instances and arrays of this type; createFromParcel simply
     * delegates to the Parcel constructor.
     */
    public static final Creator<ProgramWrap> CREATOR = new Creator<ProgramWrap>() {
        @Override
        public ProgramWrap createFromParcel(Parcel in) {
            return new ProgramWrap(in);
        }

        @Override
        public ProgramWrap[] newArray(int size) {
            return new ProgramWrap[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is passed on to each nested Parcelable. The program must be written
        // first, because the Parcel constructor reads it first.
        parcel.writeParcelable(this.program, i);
        parcel.writeString(this.programType);
        parcel.writeString(this.videoId);
        parcel.writeString(this.seriesId);
        parcel.writeString(this.seasonId);
        parcel.writeString(this.episodeId);
        parcel.writeString(this.title);
        parcel.writeString(this.titleEng);
        parcel.writeTypedList(this.famousPickNoteList);
        parcel.writeParcelable(this.famousPickList, i);
        parcel.writeString(this.editorPickNote);
        parcel.writeString(this.synopsis);
        parcel.writeString(this.publishedDate);
        parcel.writeString(this.unpublishedDate);
        parcel.writeString(this.playStartDate);
        parcel.writeString(this.playEndDate);
        parcel.writeString(this.rating);
        parcel.writeString(this.ratingMessage);
        parcel.writeTypedList(this.purchasedOrderList);
        parcel.writeParcelable(this.continueWatch, i);
        parcel.writeString(this.largeImageUrl);
        parcel.writeString(this.mediumImageUrl);
        parcel.writeString(this.keyVisualImageUrl);
        parcel.writeTypedList(this.artWorksStill544List);
        parcel.writeTypedList(this.artWorksStill1200List);
        // Each boolean is stored as one byte, 1 or 0, because the constructor reads it back with
        // readByte.
        parcel.writeByte((byte) (this.isTrailer ? 1 : 0));
        parcel.writeTypedList(this.keyVisualList);
        parcel.writeString(this.comingSoomPublishedDate);
        parcel.writeByte((byte) (this.isComingSoonFake ? 1 : 0));
        parcel.writeInt(this.position);
        parcel.writeInt(this.timeElapsed);
        parcel.writeByte((byte) (this.playFinished ? 1 : 0));
        parcel.writeString(this.logDate);
        parcel.writeByte((byte) (this.hasContinueWatch ? 1 : 0));
        parcel.writeByte((byte) (this.mIsExclusvie ? 1 : 0));
        parcel.writeByte((byte) (this.mHasNewRelease ? 1 : 0));
        parcel.writeString(this.mNewComingProgramTag);
        parcel.writeString(this.displayTitle);
    }

    public String getNewComingProgramTag() {
        return mNewComingProgramTag;
    }

    public String getReleaseTag() {
        return null;
    }

    /**
     * Returns null when there is no program or when the resolved series is null.
     */
    public String getSeriesHighlightMessage() {
        Program series = getSeries();
        return series != null ? series.highlightMessage : null;
    }

    /**
     * A program that is itself a Series is returned as is; otherwise its series link is returned,
     * so an Episode program yields program.series. With no program the result is null.
     */
    public Program getSeries() {
        return program != null ? TextUtils.equals(program.programType, "Series") ? program : program.series : null;
    }

    public String getSeriesTitle() {
        Program series = getSeries();
        return series != null ? series.title : null;
    }

    public String getSeriesTitleEng() {
        Program series = getSeries();
        return series != null ? series.titleEng : null;
    }

    /**
     * Works like getSeries. A Season program is returned itself, while any other type, for example
     * Series, yields program.season, which may be null.
     */
    public Program getSeason() {
        return program != null ? TextUtils.equals(program.programType, "Season") ? program : program.season : null;
    }

    /**
     * Returns only an Episode program. Unlike getSeries and getSeason, there is no fallback to a
     * linked object.
     */
    public Program getEpisode() {
        return program != null && TextUtils.equals(program.programType, "Episode") ? program : null;
    }

    public Program getMovie() {
        return program != null && TextUtils.equals(program.programType, "Video") ? program : null;
    }

    /**
     * Checks the flat programType field, not program.programType, so it can be false even when
     * program is set.
     */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(programType);
    }

    public boolean isMovie() {
        return TextUtils.equals(programType, "Video");
    }

    /**
     * Any of the three series-level type strings counts. TextUtils.equals makes the comparison
     * case-sensitive and null-safe.
     */
    public boolean isTVSeries() {
        return TextUtils.equals(programType, "Episode") || TextUtils.equals(programType, "Season") || TextUtils.equals(programType, "Series");
    }

    public boolean hasNewReleaseTag() {
        return mHasNewRelease;
    }

    public boolean hasExclusiveTag() {
        return mIsExclusvie;
    }

    /**
     * A nested program takes priority, and its id comes from ProgramModelUtils. Otherwise the flat
     * id matching programType is chosen: with program null and programType "Season" the result is
     * seasonId, and an unknown or null type gives null.
     */
    public String obtainProgramIdByProgramType() {
        return program != null
                ? ProgramModelUtils.getProgramId(program)
                : TextUtils.equals(programType, "Video")
                ? videoId :
                TextUtils.equals(programType, "Series")
                        ? seriesId : TextUtils.equals(programType, "Season")
                        ? seasonId : TextUtils.equals(programType, "Episode")
                        ? episodeId : null;
    }


}
