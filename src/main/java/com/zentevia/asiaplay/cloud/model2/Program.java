/*
 * Holds one catalog program as a flat set of public fields that Gson fills from JSON and that
 * Android can pass between components as a Parcelable. The series and season fields are themselves
 * Programs, so one object can carry its parent series and season with it. Equality and hashing
 * look only at a few identifier fields, so records that differ in title, dates or prices can still
 * be equal. writeToParcel and the Parcel constructor walk the fields in one fixed order that both
 * must keep.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.ArtWorks;
import com.zentevia.asiaplay.cloud.model.Award;
import com.zentevia.asiaplay.cloud.model.CastAndCrew;
import com.zentevia.asiaplay.cloud.model.Genre;
import com.zentevia.asiaplay.cloud.model.Score;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class Program implements Parcelable {


    /**
     * position
     */
    @Expose
    @SerializedName("position")
    public String position;
    /**
     * 版面圖片路徑
     */
    @Expose
    @SerializedName("keyVisual")
    public String keyVisualUrl;
    /**
     * 節目類別
     */
    @Expose
    @SerializedName("programType")
    public String programType;
    /**
     * 節目名稱
     */
    @Expose
    @SerializedName("title")
    public String title;
    /**
     * titleType
     */
    @Expose
    @SerializedName("titleType")
    public String titleType;
    /**
     * 電影英文名稱
     */
    @Expose
    @SerializedName("titleEng")
    public String titleEng;
    /**
     * 分級
     */
    @Expose
    @SerializedName("rating")
    public String rating;
    /**
     * 分級訊息
     */
    @Expose
    @SerializedName("ratingMessage")
    public String ratingMessage;
    /**
     * IMDB連結
     */
    @Expose
    @SerializedName("imdbURL")
    public String imdbURL;
    /**
     * IMDB年份
     */
    @Expose
    @SerializedName("imdbYear")
    public int imdbYear;
    /**
     * 節目簡介
     */
    @Expose
    @SerializedName("synopsis")
    public String synopsis;
    /**
     * 精選推薦-選播說明
     */
    @Expose
    @SerializedName("famousPickNoteList")
    public List<FamousPickNote> famousPickNoteList;
    /**
     * 選播類型和格式
     */
    @Expose
    @SerializedName("famousPickList")
    public FamousPickList famousPickList;

    /**
     * editorPickNote
     */
    @Expose
    @SerializedName("editorPickNote")
    public String editorPickNote;
    /**
     * 編輯推薦
     */
    @Expose
    @SerializedName("editorPick")
    public boolean editorPick;
    /**
     * 上映日期
     */
    @Expose
    @SerializedName("releaseDate")
    public String releaseDate;
    /**
     * 販售類型
     */
    @Expose
    @SerializedName("exploitation")
    public String exploitation;
    /**
     * 上架日期
     */
    @Expose
    @SerializedName("publishedDate")
    public String publishedDate;
    /**
     * 下架日期
     */
    @Expose
    @SerializedName("unpublishedDate")
    public String unpublishedDate;
    /**
     * 開始Show影片時間
     */
    @Expose
    @SerializedName("showStartDate")
    public String showStartDate;
    /**
     * 結束Show影片時間
     */
    @Expose
    @SerializedName("showEndDate")
    public String showEndDate;
    /**
     * 開始播放影片時間
     */
    @Expose
    @SerializedName("playStartDate")
    public String playStartDate;
    /**
     * 結束播放影片時間
     */
    @Expose
    @SerializedName("playEndDate")
    public String playEndDate;
    /**
     * Program status
     */
    @Expose
    @SerializedName("status")
    public String status;

    /**
     * Programs country collection
     */
    @Expose
    @SerializedName("countryCodeList")
    public List<String> countryCodeList = null;
    /**
     * 影片標籤
     */
    @Expose
    @SerializedName("tags")
    public List<String> tags = null;
    /**
     * scoreList
     */
    @Expose
    @SerializedName("scoreList")
    public List<Score> scoreList = null;
    /**
     * castAndCrewList
     */
    @Expose
    @SerializedName("castAndCrewList")
    public List<CastAndCrew> castAndCrewList = null;
    /**
     * artWorksList
     */
    @Expose
    @SerializedName("artWorksList")
    public List<ArtWorks> artWorksList = null;
    /**
     * partnerList
     */
    @Expose
    @SerializedName("partnerList")
    public List<String> partnerList = null;
    /**
     * genreList
     */
    @Expose
    @SerializedName("genreList")
    public List<Genre> genreList = null;
    /**
     * episodeId
     */
    @Expose
    @SerializedName("episodeId")
    public String episodeId;
    /**
     * series
     */
    @Expose
    @SerializedName("series")
    public Program series;
    /**
     * season
     */
    @Expose
    @SerializedName("season")
    public Program season;
    /**
     * episodeNumber
     */
    @Expose
    @SerializedName("episodeNumber")
    public int episodeNumber;
    /**
     * seasonId
     */
    @Expose
    @SerializedName("seasonId")
    public String seasonId;
    /**
     * seriesId
     */
    @Expose
    @SerializedName("seriesId")
    public String seriesId;
    /**
     * episodeCode
     */
    @Expose
    @SerializedName("episodeCode")
    public String episodeCode;
    /**
     * 「多語系」的節目現有哪幾種語言
     */
    @Expose
    @SerializedName("audios")
    public List<String> audios = null;
    /**
     * highlightMessage
     */
    @Expose
    @SerializedName("highlightMessage")
    public String highlightMessage;
    /**
     * 单片均一租的节目价格
     */
    @Expose
    @SerializedName("genericTvodPrice")
    public float genericTvodPrice;
    /**
     * 单片均一租的货币代码
     */
    @Expose
    @SerializedName("genericTvodCurrencyCode")
    public String genericTvodCurrencyCode;
    /**
     * totalEpisodes
     */
    @Expose
    @SerializedName("totalEpisodes")
    public int totalEpisodes;
    /**
     * seasonNumber
     */
    @Expose
    @SerializedName("seasonNumber")
    public int seasonNumber;
    /**
     * 影片所得獎項訊息
     */
    @Expose
    @SerializedName("awards")
    public List<Award> awards;
    /**
     * seasonCode
     */
    @Expose
    @SerializedName("seasonCode")
    public String seasonCode;
    /**
     * trailerURL
     */
    @Expose
    @SerializedName("trailerURL")
    public String trailerURL;
    /**
     * videoQuality
     */
    @Expose
    @SerializedName("videoQuality")
    public List<String> videoQuality;
    /**
     * soundQuality
     */
    @Expose
    @SerializedName("soundQuality")
    public List<String> soundQuality;
    /**
     * totalSeasons
     */
    @Expose
    @SerializedName("totalSeasons")
    public int totalSeasons;
    /**
     * seriesCode
     */
    @Expose
    @SerializedName("seriesCode")
    public String seriesCode;
    /**
     * 可下載
     */
    @Expose
    @SerializedName("downloadable")
    public boolean downloadable;
    /**
     * cppDtw
     */
    @Expose
    @SerializedName("cppDtw")
    public boolean cppDtw;
    /**
     * zenteviaVideoId
     */
    @Expose
    @SerializedName("zenteviaVideoId")
    public String zenteviaVideoId;
    /**
     * videoCode
     */
    @Expose
    @SerializedName("videoCode")
    public String videoCode;
    /**
     * duration
     */
    @Expose
    @SerializedName("duration")
    public float duration;
    /**
     * videoId
     */
    @Expose
    @SerializedName("videoId")
    public String videoId;
    /**
     * videoIntroList
     */
    @Expose
    @SerializedName("videoIntroList")
    public List<VideoIntro> videoIntroList;

    /**
     * 直播時長（秒）
     */
    @Expose
    @SerializedName("liveDuration")
    public int liveDurationSecond;


    /**
     * The result depends only on programType, seriesId, episodeId and videoId. For example, two
     * Programs that both have programType "X", seriesId "s1", episodeId "e1" and a null videoId
     * are equal even if their titles differ.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // instanceof also accepts subclasses, and it makes a null argument return false here.
        if (!(o instanceof Program)) {
            return false;
        }

        Program rhs = (Program) o;

        // EqualsBuilder compares each pair with equals, treating two nulls as equal, and isEquals
        // turns false as soon as any pair differs.
        EqualsBuilder builder = new EqualsBuilder();
        builder.append(programType, rhs.programType);
        builder.append(seriesId, rhs.seriesId);
        builder.append(episodeId, rhs.episodeId);
        builder.append(seriesId, rhs.seriesId);
        builder.append(videoId, rhs.videoId);

        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Appends the same fields in the same order as equals, so equal Programs get equal hashes.
        // Any change to the fields used for identity must be made in both methods.
        HashCodeBuilder builder = new HashCodeBuilder();
        builder.append(programType);
        builder.append(seriesId);
        builder.append(episodeId);
        builder.append(seriesId);
        builder.append(videoId);

        return builder.toHashCode();
    }

    @Override
    public String toString() {
        // Only programType and title appear in the output; the other fields are left out.
        ToStringBuilder toStringBuilder = new ToStringBuilder(this);
        toStringBuilder.append("programType", programType);
        toStringBuilder.append("title", title);
        return toStringBuilder.toString();
    }

    @Override
    public int describeContents() {
        // Zero declares that no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.position);
        dest.writeString(this.keyVisualUrl);
        dest.writeString(this.programType);
        dest.writeString(this.title);
        dest.writeString(this.titleType);
        dest.writeString(this.titleEng);
        dest.writeString(this.rating);
        dest.writeString(this.ratingMessage);
        dest.writeString(this.imdbURL);
        dest.writeInt(this.imdbYear);
        dest.writeString(this.synopsis);
        // writeTypedList writes each element through its own writeToParcel; a null list is written
        // as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.famousPickNoteList);
        // writeParcelable stores the class name before the contents, which is why the reading side
        // needs a ClassLoader; a null field round-trips as null.
        dest.writeParcelable(this.famousPickList, flags);
        dest.writeString(this.editorPickNote);
        // A boolean is stored as one byte, 1 for true and 0 for false, and is read back as nonzero
        // meaning true.
        dest.writeByte(this.editorPick ? (byte) 1 : (byte) 0);
        dest.writeString(this.releaseDate);
        dest.writeString(this.exploitation);
        dest.writeString(this.publishedDate);
        dest.writeString(this.unpublishedDate);
        dest.writeString(this.showStartDate);
        dest.writeString(this.showEndDate);
        dest.writeString(this.playStartDate);
        dest.writeString(this.playEndDate);
        dest.writeString(this.status);
        // Written with writeStringList and read with createStringArrayList; a null list comes back
        // as null.
        dest.writeStringList(this.countryCodeList);
        dest.writeStringList(this.tags);
        dest.writeTypedList(this.scoreList);
        dest.writeTypedList(this.castAndCrewList);
        dest.writeTypedList(this.artWorksList);
        dest.writeStringList(this.partnerList);
        dest.writeTypedList(this.genreList);
        dest.writeString(this.episodeId);
        // series and season are written in full by their own writeToParcel. This recursion goes as
        // deep as the chain of nested Programs, so that chain must not lead back to an object
        // already being written.
        dest.writeParcelable(this.series, flags);
        dest.writeParcelable(this.season, flags);
        dest.writeInt(this.episodeNumber);
        dest.writeString(this.seasonId);
        dest.writeString(this.seriesId);
        dest.writeString(this.episodeCode);
        dest.writeStringList(this.audios);
        dest.writeString(this.highlightMessage);
        dest.writeFloat(this.genericTvodPrice);
        dest.writeString(this.genericTvodCurrencyCode);
        dest.writeInt(this.totalEpisodes);
        dest.writeInt(this.seasonNumber);
        dest.writeTypedList(this.awards);
        dest.writeString(this.seasonCode);
        dest.writeString(this.trailerURL);
        dest.writeStringList(this.videoQuality);
        dest.writeStringList(this.soundQuality);
        dest.writeInt(this.totalSeasons);
        dest.writeString(this.seriesCode);
        dest.writeByte(this.downloadable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cppDtw ? (byte) 1 : (byte) 0);
        dest.writeString(this.zenteviaVideoId);
        dest.writeString(this.videoCode);
        dest.writeFloat(this.duration);
        dest.writeString(this.videoId);
        dest.writeTypedList(this.videoIntroList);
        // This is the last value written, so it must also be the last value read in the Parcel
        // constructor.
        dest.writeInt(this.liveDurationSecond);
    }

    /**
     * A no-argument constructor that Gson can use, so the field initializers run and absent list
     * fields stay null.
     */
    public Program() {
    }

    public Program(Parcel in) {
        // Reads values back in the order writeToParcel wrote them; each read must match the write
        // at the same position in both order and type.
        this.position = in.readString();
        this.keyVisualUrl = in.readString();
        this.programType = in.readString();
        this.title = in.readString();
        this.titleType = in.readString();
        this.titleEng = in.readString();
        this.rating = in.readString();
        this.ratingMessage = in.readString();
        this.imdbURL = in.readString();
        this.imdbYear = in.readInt();
        this.synopsis = in.readString();
        this.famousPickNoteList = in.createTypedArrayList(FamousPickNote.CREATOR);
        // The FamousPickList class loader resolves the class name stored by writeParcelable;
        // readParcelable returns null when null was written.
        this.famousPickList = in.readParcelable(FamousPickList.class.getClassLoader());
        this.editorPickNote = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 that writeToParcel stores.
        this.editorPick = in.readByte() != 0;
        this.releaseDate = in.readString();
        this.exploitation = in.readString();
        this.publishedDate = in.readString();
        this.unpublishedDate = in.readString();
        this.showStartDate = in.readString();
        this.showEndDate = in.readString();
        this.playStartDate = in.readString();
        this.playEndDate = in.readString();
        this.status = in.readString();
        this.countryCodeList = in.createStringArrayList();
        this.tags = in.createStringArrayList();
        this.scoreList = in.createTypedArrayList(Score.CREATOR);
        this.castAndCrewList = in.createTypedArrayList(CastAndCrew.CREATOR);
        this.artWorksList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.partnerList = in.createStringArrayList();
        this.genreList = in.createTypedArrayList(Genre.CREATOR);
        this.episodeId = in.readString();
        // A nested series Program is rebuilt through CREATOR, which calls back into this
        // constructor, so the same field order holds at every level.
        this.series = in.readParcelable(Program.class.getClassLoader());
        this.season = in.readParcelable(Program.class.getClassLoader());
        this.episodeNumber = in.readInt();
        this.seasonId = in.readString();
        this.seriesId = in.readString();
        this.episodeCode = in.readString();
        this.audios = in.createStringArrayList();
        this.highlightMessage = in.readString();
        this.genericTvodPrice = in.readFloat();
        this.genericTvodCurrencyCode = in.readString();
        this.totalEpisodes = in.readInt();
        this.seasonNumber = in.readInt();
        this.awards = in.createTypedArrayList(Award.CREATOR);
        this.seasonCode = in.readString();
        this.trailerURL = in.readString();
        this.videoQuality = in.createStringArrayList();
        this.soundQuality = in.createStringArrayList();
        this.totalSeasons = in.readInt();
        this.seriesCode = in.readString();
        this.downloadable = in.readByte() != 0;
        this.cppDtw = in.readByte() != 0;
        this.zenteviaVideoId = in.readString();
        this.videoCode = in.readString();
        this.duration = in.readFloat();
        this.videoId = in.readString();
        this.videoIntroList = in.createTypedArrayList(VideoIntro.CREATOR);
        // After this read the Parcel position is just past this Program, so an enclosing object
        // can go on reading its own remaining fields.
        this.liveDurationSecond = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild Program from a Parcel, including the
     * nested series and season reads in the Parcel constructor.
     */
    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel code that fills typed
            // arrays.
            return new Program[size];
        }
    };
}
