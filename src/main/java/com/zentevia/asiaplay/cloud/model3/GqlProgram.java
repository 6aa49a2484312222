/*
 * Holds one program record decoded from JSON by Gson and lets it travel between Android components
 * as a Parcelable. Each @SerializedName key maps a response field onto a public field.
 * writeToParcel and the Parcel constructor work as a pair: the constructor reads the fields back
 * in exactly the order they were written. CREATOR is the entry point the platform uses to call
 * that constructor. The type is recursive, since children, selected and both recommendation lists
 * hold further GqlProgram instances, and each of these is flattened and rebuilt through the same
 * pair of methods.
 */
package com.zentevia.asiaplay.cloud.model3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GqlProgram implements Parcelable
{
    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public GqlResourceTitle title;

    @SerializedName("synopsis")
    public String synopsis;

    @SerializedName("releaseDate")
    public String releaseDate;

    /**
     * A primitive, so a key missing from the JSON leaves it at 0 rather than null; the same holds
     * for totalChildren and sequenceNumber.
     */
    @SerializedName("releaseYear")
    public int releaseYear;

    @SerializedName("rating")
    public GqlRating rating;

    @SerializedName("scores")
    public GqlScores scores;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("publishedDate")
    public String publishedDate;

    @SerializedName("unpublishedDate")
    public String unpublishedDate;

    @SerializedName("playerInfo")
    public GqlPlayerInfo playerInfo;

    @SerializedName("countryCodes")
    public List<String> countryCodes;

    @SerializedName("castAndCrew")
    public GqlCastAndCrew castAndCrew;

    @SerializedName("posters")
    public GqlPosters posters;

    @SerializedName("awards")
    public List<GqlAwards> awards;

    @SerializedName("genres")
    public List<GqlGenre> genres;

    @SerializedName("trailers")
    public List<GqlTrailer> trailers;

    @SerializedName("trailerVideoUrl")
    public String trailerVideoUrl;

    @SerializedName("videoIntros")
    public GqlVideoIntros videoIntros;

    @SerializedName("highlightMessage")
    public String highlightMessage;

    @SerializedName("editorPickNote")
    public String editorPickNote;

    @SerializedName("famousPick")
    public GqlFamousPick famousPick;

    /**
     * Nested programs of this same type; when parcelled, each one is written by its own
     * writeToParcel inside this object's stream, so a deep tree gives a correspondingly large
     * parcel.
     */
    @SerializedName("children")
    public List<GqlProgram> children;

    @SerializedName("totalChildren")
    public int totalChildren;

    @SerializedName("sequenceNumber")
    public int sequenceNumber;

    @SerializedName("selected")
    public GqlProgram selected;

    @SerializedName("epg")
    public List<GqlChannelEpg> epg;

    @SerializedName("articles")
    public List<GqlArticle> articles;

    @SerializedName("genreRecommendations")
    public List<GqlProgram> genreRecommendations;
    @SerializedName("castAndCrewRecommendations")
    public List<GqlProgram> castAndCrewRecommendations;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * empty one keeps plain construction available.
     */
    public GqlProgram() {

    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order here is the wire format: every write must match the read at the same position in
     * GqlProgram(Parcel), because Parcel stores values without names, so inserting or moving one
     * field shifts every later read. Parcel encodes null objects and lists itself, with
     * writeParcelable marking a null and writeTypedList writing a length of -1, so fields missing
     * from the JSON round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeParcelable(title, flags);
        dest.writeString(synopsis);
        dest.writeString(releaseDate);
        dest.writeInt(releaseYear);
        dest.writeParcelable(rating, flags);
        dest.writeParcelable(scores, flags);
        dest.writeStringList(tags);
        dest.writeString(publishedDate);
        dest.writeString(unpublishedDate);
        dest.writeParcelable(playerInfo, flags);
        dest.writeStringList(countryCodes);
        dest.writeParcelable(castAndCrew, flags);
        dest.writeParcelable(posters, flags);
        dest.writeTypedList(awards);
        dest.writeTypedList(genres);
        dest.writeTypedList(trailers);
        dest.writeString(trailerVideoUrl);
        dest.writeParcelable(videoIntros, flags);
        dest.writeString(highlightMessage);
        dest.writeString(editorPickNote);
        dest.writeParcelable(famousPick, flags);
        dest.writeTypedList(children);
        dest.writeInt(totalChildren);
        dest.writeInt(sequenceNumber);
        dest.writeParcelable(selected, flags);
        dest.writeTypedList(epg);
        dest.writeTypedList(articles);
        dest.writeTypedList(genreRecommendations);
        dest.writeTypedList(castAndCrewRecommendations);
    }

    /**
     * Rebuilds the fields in the sequence writeToParcel used. Single nested objects come back
     * through readParcelable, which needs a class loader that can find the concrete class. Lists
     * come back through createTypedArrayList with the element type's CREATOR.
     */
    public GqlProgram(Parcel in)
    {
        id = in.readString();
        type = in.readString();
        title = in.readParcelable(GqlResourceTitle.class.getClassLoader());
        synopsis = in.readString();
        releaseDate = in.readString();
        releaseYear = in.readInt();
        rating = in.readParcelable(GqlRating.class.getClassLoader());
        scores = in.readParcelable(GqlScores.class.getClassLoader());
        tags = in.createStringArrayList();
        publishedDate = in.readString();
        unpublishedDate = in.readString();
        playerInfo = in.readParcelable(GqlPlayerInfo.class.getClassLoader());
        countryCodes = in.createStringArrayList();
        castAndCrew = in.readParcelable(GqlCastAndCrew.class.getClassLoader());
        posters = in.readParcelable(GqlPosters.class.getClassLoader());
        awards = in.createTypedArrayList(GqlAwards.CREATOR);
        genres = in.createTypedArrayList(GqlGenre.CREATOR);
        trailers = in.createTypedArrayList(GqlTrailer.CREATOR);
        trailerVideoUrl = in.readString();
        videoIntros = in.readParcelable(GqlVideoIntros.class.getClassLoader());
        highlightMessage = in.readString();
        editorPickNote = in.readString();
        famousPick = in.readParcelable(GqlFamousPick.class.getClassLoader());
        // Uses this class's own CREATOR, so each child is decoded recursively by this constructor.
        children = in.createTypedArrayList(CREATOR);
        totalChildren = in.readInt();
        sequenceNumber = in.readInt();
        selected = in.readParcelable(GqlProgram.class.getClassLoader());
        epg = in.createTypedArrayList(GqlChannelEpg.CREATOR);
        articles = in.createTypedArrayList(GqlArticle.CREATOR);
        genreRecommendations = in.createTypedArrayList(CREATOR);
        castAndCrewRecommendations = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<GqlProgram> CREATOR = new Creator<GqlProgram>()
    {
        @Override
        public GqlProgram createFromParcel(Parcel in)
        {
            return new GqlProgram(in);
        }

        @Override
        public GqlProgram[] newArray(int size)
        {
            return new GqlProgram[size];
        }
    };
}
