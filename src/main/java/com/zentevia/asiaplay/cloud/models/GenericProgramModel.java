/*
 * Holds one program record (titles, dates, playback data, posters, people, recommendations and its
 * place among parent and child programs) and moves it across Android Parcel boundaries.
 * writeToParcel writes every field in one fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same sequence. Both sides must change together, because
 * a field added, removed or reordered on one side shifts every later read. createEmpty gives an
 * instance whose collections and nested objects are mostly non-null, so callers can fill them
 * without null checks.
 */
package com.zentevia.asiaplay.cloud.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class GenericProgramModel implements Parcelable {
    public String id;
    public String type;
    public String title;
    public String titleEng;
    public String titleType;
    public String titleShort;
    public String titlePlaying;
    public String status;
    public String synopsis;
    public String ratingType;
    public String ratingMessage;
    public GenericScoreModel imdb;
    public int releaseYear;
    public String releaseDate;
    public String publishedDate;
    public String unpublishedDate;
    public List<String> audios;
    public boolean downloadable;
    public long playDuration;
    public String playVideoCode;
    public String playVideoId;
    public List<String> videoQualities;
    public List<String> countryCodes;
    public GenericCastAndCrewModel castAndCrew;
    public GenericPostersModel posters;
    public List<GenericAwardsModel> awards;
    public List<GenericGenreModel> genres;
    public List<GenericMaterialModel> trailers;
    public String trailerVideoUrl;
    public List<String> tags;
    public String highlightMessage;
    public String editorPickNote;
    public GenericFamousPickModel famousPick;
    public GenericVideoFragmentModel intro;
    public GenericVideoFragmentModel beginning;
    public GenericVideoFragmentModel recap;
    public GenericVideoFragmentModel credits;
    public List<GenericArticleModel> articles;
    /**
     * Recommendation and child lists hold further full program records, so parcelling one program
     * also writes every nested program below it.
     */
    public List<GenericProgramModel> castAndCrewRecommendations;
    public List<GenericProgramModel> genreRecommendations;
    public String parentId;
    public String parentType;
    public int totalSiblings;
    public int parentSequenceNumber;
    public List<GenericProgramModel> children;
    public int totalChildren;
    public int sequenceNumber;
    public String selectedChildId;
    public String selectedChildType;
    public int selectedChildSequenceNumber;
    public GenericProgramModel selectedChild;
    public int alternatePosition;
    public boolean hasContinueWatch;
    public long timeElapsed;
    public boolean playFinished;
    public String logDate;
    public String lastWatchChildId;
    public String lastWatchGrandChildId;
    public List<GenericEpgModel> epgs;

    /**
     * Allocates the lists and nested models, including the four castAndCrew lists and
     * famousPick.pickNotes, so callers can add to them directly. String and numeric fields and
     * videoQualities keep Java defaults (null, 0, false). selectedChild is a plain new instance
     * whose own lists stay null; it is not filled recursively, so createEmpty does not recurse
     * through selectedChild.
     */
    public static GenericProgramModel createEmpty() {
        GenericProgramModel ins = new GenericProgramModel();
        ins.tags = new ArrayList<>();
        ins.awards = new ArrayList<>();
        ins.imdb = new GenericScoreModel();
        ins.posters = new GenericPostersModel();

        ins.castAndCrew = new GenericCastAndCrewModel();
        ins.castAndCrew.directors = new ArrayList<>();
        ins.castAndCrew.cast = new ArrayList<>();
        ins.castAndCrew.screenwriters = new ArrayList<>();
        ins.castAndCrew.producers = new ArrayList<>();

        ins.audios = new ArrayList<>();
        ins.articles = new ArrayList<>();
        ins.castAndCrewRecommendations = new ArrayList<>();
        ins.children = new ArrayList<>();
        ins.countryCodes = new ArrayList<>();
        ins.famousPick = new GenericFamousPickModel();
        ins.famousPick.pickNotes = new ArrayList<>();
        ins.genreRecommendations = new ArrayList<>();
        ins.genres = new ArrayList<>();
        ins.intro = new GenericVideoFragmentModel();
        ins.beginning = new GenericVideoFragmentModel();
        ins.recap = new GenericVideoFragmentModel();
        ins.credits = new GenericVideoFragmentModel();
        ins.selectedChild = new GenericProgramModel();
        ins.trailers = new ArrayList<>();
        ins.epgs = new ArrayList<>();
        return ins;
    }

    /**
     * Reports only type (labelled programType) and title, so log output stays short even for
     * programs with large nested trees; id and every other field never appear.
     */
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("programType", this.type);
        builder.append("title", this.title);
        return builder.toString();
    }

    /**
     * Returns 0 as the bitmask of special object kinds, such as file descriptors, held in the
     * parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them. Null strings, null
     * lists and null nested models are written as markers that read back as null, so an instance
     * does not need createEmpty before it is parcelled. Typed lists are written without class
     * names, which is why the reader must name the matching CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.titleEng);
        dest.writeString(this.titleType);
        dest.writeString(this.titleShort);
        dest.writeString(this.titlePlaying);
        dest.writeString(this.status);
        dest.writeString(this.synopsis);
        dest.writeString(this.ratingType);
        dest.writeString(this.ratingMessage);
        // writeParcelable stores the class name before the object, so readParcelable can rebuild
        // it with the given class loader.
        dest.writeParcelable(this.imdb, flags);
        dest.writeInt(this.releaseYear);
        dest.writeString(this.releaseDate);
        dest.writeString(this.publishedDate);
        dest.writeString(this.unpublishedDate);
        dest.writeStringList(this.audios);
        // Booleans go out as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.downloadable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.playDuration);
        dest.writeString(this.playVideoCode);
        dest.writeString(this.playVideoId);
        dest.writeStringList(this.videoQualities);
        dest.writeStringList(this.countryCodes);
        dest.writeParcelable(this.castAndCrew, flags);
        dest.writeParcelable(this.posters, flags);
        dest.writeTypedList(this.awards);
        dest.writeTypedList(this.genres);
        dest.writeTypedList(this.trailers);
        dest.writeString(this.trailerVideoUrl);
        dest.writeStringList(this.tags);
        dest.writeString(this.highlightMessage);
        dest.writeString(this.editorPickNote);
        dest.writeParcelable(this.famousPick, flags);
        dest.writeParcelable(this.intro, flags);
        dest.writeParcelable(this.beginning, flags);
        dest.writeParcelable(this.recap, flags);
        dest.writeParcelable(this.credits, flags);
        dest.writeTypedList(this.articles);
        // Each recommendation is a full GenericProgramModel, so this calls its own writeToParcel,
        // including that program's children and recommendations.
        dest.writeTypedList(this.castAndCrewRecommendations);
        dest.writeTypedList(this.genreRecommendations);
        dest.writeString(this.parentId);
        dest.writeString(this.parentType);
        dest.writeInt(this.totalSiblings);
        dest.writeInt(this.parentSequenceNumber);
        dest.writeTypedList(this.children);
        dest.writeInt(this.totalChildren);
        dest.writeInt(this.sequenceNumber);
        dest.writeString(this.selectedChildId);
        dest.writeString(this.selectedChildType);
        dest.writeInt(this.selectedChildSequenceNumber);
        // Written in full as a nested program, separately from selectedChildId, selectedChildType
        // and selectedChildSequenceNumber above, which are not derived from it here.
        dest.writeParcelable(this.selectedChild, flags);
        dest.writeInt(this.alternatePosition);
        dest.writeByte(this.hasContinueWatch ? (byte) 1 : (byte) 0);
        dest.writeLong(this.timeElapsed);
        dest.writeByte(this.playFinished ? (byte) 1 : (byte) 0);
        dest.writeString(this.logDate);
        dest.writeString(this.lastWatchChildId);
        dest.writeString(this.lastWatchGrandChildId);
        dest.writeTypedList(this.epgs);
    }

    /**
     * Leaves every field at its Java default; createEmpty builds on it.
     */
    public GenericProgramModel() {
    }

    /**
     * Reads fields back in writeToParcel's order. Each read must match its write: readString for
     * writeString, createTypedArrayList with the element CREATOR for writeTypedList, and readByte
     * for the boolean bytes. Otherwise every later field receives misaligned data. Lists come back
     * as new ArrayList instances, or null where null was written.
     */
    public GenericProgramModel(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.titleEng = in.readString();
        this.titleType = in.readString();
        this.titleShort = in.readString();
        this.titlePlaying = in.readString();
        this.status = in.readString();
        this.synopsis = in.readString();
        this.ratingType = in.readString();
        this.ratingMessage = in.readString();
        this.imdb = in.readParcelable(GenericScoreModel.class.getClassLoader());
        this.releaseYear = in.readInt();
        this.releaseDate = in.readString();
        this.publishedDate = in.readString();
        this.unpublishedDate = in.readString();
        this.audios = in.createStringArrayList();
        this.downloadable = in.readByte() != 0;
        this.playDuration = in.readLong();
        this.playVideoCode = in.readString();
        this.playVideoId = in.readString();
        this.videoQualities = in.createStringArrayList();
        this.countryCodes = in.createStringArrayList();
        this.castAndCrew = in.readParcelable(GenericCastAndCrewModel.class.getClassLoader());
        this.posters = in.readParcelable(GenericPostersModel.class.getClassLoader());
        this.awards = in.createTypedArrayList(GenericAwardsModel.CREATOR);
        this.genres = in.createTypedArrayList(GenericGenreModel.CREATOR);
        this.trailers = in.createTypedArrayList(GenericMaterialModel.CREATOR);
        this.trailerVideoUrl = in.readString();
        this.tags = in.createStringArrayList();
        this.highlightMessage = in.readString();
        this.editorPickNote = in.readString();
        this.famousPick = in.readParcelable(GenericFamousPickModel.class.getClassLoader());
        this.intro = in.readParcelable(GenericVideoFragmentModel.class.getClassLoader());
        this.beginning = in.readParcelable(GenericVideoFragmentModel.class.getClassLoader());
        this.recap = in.readParcelable(GenericVideoFragmentModel.class.getClassLoader());
        this.credits = in.readParcelable(GenericVideoFragmentModel.class.getClassLoader());
        this.articles = in.createTypedArrayList(GenericArticleModel.CREATOR);
        this.castAndCrewRecommendations = in.createTypedArrayList(GenericProgramModel.CREATOR);
        this.genreRecommendations = in.createTypedArrayList(GenericProgramModel.CREATOR);
        this.parentId = in.readString();
        this.parentType = in.readString();
        this.totalSiblings = in.readInt();
        this.parentSequenceNumber = in.readInt();
        // Nested programs are rebuilt through this class's own CREATOR, once per level of the
        // tree.
        this.children = in.createTypedArrayList(GenericProgramModel.CREATOR);
        this.totalChildren = in.readInt();
        this.sequenceNumber = in.readInt();
        this.selectedChildId = in.readString();
        this.selectedChildType = in.readString();
        this.selectedChildSequenceNumber = in.readInt();
        // Uses readParcelable rather than a typed read because writeToParcel used writeParcelable,
        // which stores the class name first.
        this.selectedChild = in.readParcelable(GenericProgramModel.class.getClassLoader());
        this.alternatePosition = in.readInt();
        this.hasContinueWatch = in.readByte() != 0;
        this.timeElapsed = in.readLong();
        this.playFinished = in.readByte() != 0;
        this.logDate = in.readString();
        this.lastWatchChildId = in.readString();
        this.lastWatchGrandChildId = in.readString();
        this.epgs = in.createTypedArrayList(GenericEpgModel.CREATOR);
    }

    /**
     * Android looks up this static field to unparcel the type; the typed list reads above also
     * pass it directly.
     */
    public static final Creator<GenericProgramModel> CREATOR = new Creator<GenericProgramModel>() {
        @Override
        public GenericProgramModel createFromParcel(Parcel source) {
            return new GenericProgramModel(source);
        }

        @Override
        public GenericProgramModel[] newArray(int size) {
            return new GenericProgramModel[size];
        }
    };
}
