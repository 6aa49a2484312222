/*
 * Models one video's catalogue data: titles, synopses, cast, genres, artwork lists, pricing, and
 * download and watch flags. The data is filled from JSON and passed between Android components as
 * a Parcel. Identity rests on videoId alone, since equals and hashCode both use it, so two objects
 * with the same id count as the same video in sets and maps. writeToParcel and the Parcel
 * constructor walk the fields in one shared order that differs from the declaration order, and
 * that order is the only contract between them.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model2.FamousPickList;
import com.zentevia.asiaplay.cloud.model2.FamousPickNote;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 電影相關資訊
 */
public class Video implements Parcelable {
    /**
     * Declared first here, but it travels in the Parcel right after duration. Moving it in only
     * one of the two Parcel methods misaligns every later read.
     */
    public ContinueWatch continueWatch;
    /**
     * 電影 id
     */
    public String videoId;
    /**
     * 電影編號
     */
    public String videoCode;

    /**
     * 作品英文名稱
     */
    public String contractTitleEng;
    /**
     * 作品當地語系名稱
     */
    public String contractTitleLocal;
    public String exploitation;
    public String rating;
    /**
     * Typed lists such as this one are written with writeTypedList. After a Parcel trip, a null
     * list comes back null and an empty list comes back empty.
     */
    public List<Award> awardList;
    public List<ArtWorks> artWorksList;

    /**
     * 當前集數 Brightcove ID
     */
    @SerializedName("brighcoveVideoID")
    public String brighcoveVideoID;
    /**
     * ZenteVia Video Id
     */
    @SerializedName("zenteviaVideoId")
    public String zenteviaVideoId;

    /**
     *  電影正式播出時間
     */
    public String releaseDate;
    /**
     * 所有 actor/director 資訊
     */
    public List<CastAndCrew> castAndCrewList;
    /**
     * 電影分類資訊
     */
    public List<Genre> genreList;
    /**
     * Written and read between genreList and famousPickNoteList, and rebuilt with Score.CREATOR.
     */
    public List<Score> scoreList;
    /**
     * 編輯們的推薦詞
     */
    public List<FamousPickNote> famousPickNoteList;
    /**
     * 編輯們的推薦詞
     */
    public FamousPickList famousPickList;
    /**
     * 編輯小語（英）
     */
    public String editorPickEng;
    /**
     * 編輯小語（當地語系）
     */
    public String editorPickLocal;
    /**
     * 電影出版年
     */
    public String imdbYear;
    /**
     * 未上架時間
     */
    public String unpublishedDate;
    /**
     * 簡介英文名稱
     */
    public String synopsisEng;
    /**
     * 簡介當地語系
     */
    public String synopsisLocal;
    /**
     * 英文電影名稱
     */
    public String videoTitleEng;
    /**
     * 當地語系電影名稱
     */
    public String videoTitleLocal;
    /**
     * 撥放時間
     */
    public double duration;
    /**
     * Travels after continueWatch and before purchasedOrders in the Parcel.
     */
    public String videoURL;
    /**
     * 可觀影地區
     */
    public List<String> countryCodeList;
    /**
     * TVOD 價格
     */
    public String genericTvodPrice;
    /**
     * TVOD 幣別
     */
    public String genericTvodCurrencyCode;
    /**
     * 建檔時間
     */
    public String publishedDate;
    public String videoSubType;
    public String status;
    /**
     * 是否允許下載
     */
    public boolean downloadable;
    /**
     * 支援語系
     */
    public List<String> audios;

    /**
     * IMDB URL
     */
    public String imdbURL;
    /**
     * 評分文字說明(英)
     */
    public String ratingMessageEng;
    /**
     * 評分文字說明(當地語系)
     */
    public String ratingMessageLocal;
    /**
     * show the label : aleady watch complete
     */
    public boolean watchingCompleted;
    /**
     * 電影類別
     */
    @SerializedName("exclusiveVideoList")
    public ArrayList<ExclusiveInfo> exclusiveVideoList;

    public String video544ImageUrl;

    /**
     * Both image URLs travel together, the 544 URL first, right after exclusiveVideoList.
     */
    public String video1200ImageUrl;

    /**
     * Still art works
     */
    public ArrayList<ArtWorks> artWorksStill544List;
    /**
     * Rebuilt with ArtWorks.CREATOR into an ArrayList, the same way as the 544 still list and
     * keyVisualList.
     */
    public ArrayList<ArtWorks> artWorksStill1200List;

    /**
     * Sent as one byte near the end of the Parcel, between the 1200 still list and keyVisualList.
     */
    public boolean isTrailer;
    /**
     * Key visual
     */
    public ArrayList<ArtWorks> keyVisualList;

    /**
     * 判斷首頁或者清單中 是否為假的 Comming Soon 影片
     */
    public boolean isComingSoonFake;

    /**
     * Travels right after videoURL in the Parcel, not at the position where it is declared.
     */
    public List<PurchasedOrder> purchasedOrders;

    /**
     * The last value in the Parcel. A new field can be appended after it, but only at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    public List<String> tags;

    /**
     * Sets only the id and leaves every other field null, false or 0. Such an instance still
     * equals any full Video with the same id.
     */
    public Video(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Two videos are equal when their videoId strings match, whatever their other fields hold. For
     * an argument that is not a Video, it falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Video) {
            Video other = (Video) obj;
            return this.videoId.equals(other.videoId);
        }
        return super.equals(obj);
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoTitleEng() {
        return videoTitleEng;
    }

    public String getVideoTitleLocal() {
        return videoTitleLocal;
    }

    @Override
    public int hashCode() {
        // Hashes on videoId to agree with equals. When the id is null, it uses the identity hash
        // instead.
        return videoId != null ? videoId.hashCode() : super.hashCode();
    }

    public void setVideoTitleEng(String videoTitleEng) {
        this.videoTitleEng = videoTitleEng;
    }

    public void setVideoTitleLocal(String videoTitleLocal) {
        this.videoTitleLocal = videoTitleLocal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every value is written in a fixed order, and the Parcel constructor must read them in
     * exactly that order and with matching types, because the Parcel holds no field names.
     * Booleans go out as one byte: 1 for true, 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.videoCode);
        dest.writeString(this.contractTitleEng);
        dest.writeString(this.contractTitleLocal);
        dest.writeString(this.exploitation);
        dest.writeString(this.rating);
        dest.writeTypedList(this.awardList);
        dest.writeTypedList(this.artWorksList);
        dest.writeString(this.brighcoveVideoID);
        dest.writeString(this.zenteviaVideoId);
        dest.writeString(this.releaseDate);
        dest.writeTypedList(this.castAndCrewList);
        dest.writeTypedList(this.genreList);
        dest.writeTypedList(this.scoreList);
        dest.writeTypedList(this.famousPickNoteList);
        // writeParcelable also records the class name, so that readParcelable can find the right
        // creator through the class loader given in the constructor.
        dest.writeParcelable(this.famousPickList, flags);
        dest.writeString(this.editorPickEng);
        dest.writeString(this.editorPickLocal);
        dest.writeString(this.imdbYear);
        dest.writeString(this.unpublishedDate);
        dest.writeString(this.synopsisEng);
        dest.writeString(this.synopsisLocal);
        dest.writeString(this.videoTitleEng);
        dest.writeString(this.videoTitleLocal);
        dest.writeDouble(this.duration);
        dest.writeParcelable(this.continueWatch, flags);
        dest.writeString(this.videoURL);
        dest.writeTypedList(this.purchasedOrders);
        // String lists go out with writeStringList and come back as an ArrayList through
        // createStringArrayList. A null list stays null.
        dest.writeStringList(this.countryCodeList);
        dest.writeString(this.genericTvodPrice);
        dest.writeString(this.genericTvodCurrencyCode);
        dest.writeString(this.publishedDate);
        dest.writeString(this.videoSubType);
        dest.writeString(this.status);
        dest.writeByte(this.downloadable ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.audios);
        dest.writeString(this.imdbURL);
        dest.writeString(this.ratingMessageEng);
        dest.writeString(this.ratingMessageLocal);
        dest.writeByte(this.watchingCompleted ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.exclusiveVideoList);
        dest.writeString(this.video544ImageUrl);
        dest.writeString(this.video1200ImageUrl);
        dest.writeTypedList(this.artWorksStill544List);
        dest.writeTypedList(this.artWorksStill1200List);
        dest.writeByte(this.isTrailer ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.keyVisualList);
        dest.writeByte(this.isComingSoonFake ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.tags);
    }

    /**
     * Mirrors writeToParcel line for line. Adding, removing or reordering a value in only one of
     * the two methods shifts every later read onto the wrong bytes.
     */
    public Video(Parcel in) {
        this.videoId = in.readString();
        this.videoCode = in.readString();
        this.contractTitleEng = in.readString();
        this.contractTitleLocal = in.readString();
        this.exploitation = in.readString();
        this.rating = in.readString();
        this.awardList = in.createTypedArrayList(Award.CREATOR);
        this.artWorksList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.brighcoveVideoID = in.readString();
        this.zenteviaVideoId = in.readString();
        this.releaseDate = in.readString();
        this.castAndCrewList = in.createTypedArrayList(CastAndCrew.CREATOR);
        this.genreList = in.createTypedArrayList(Genre.CREATOR);
        this.scoreList = in.createTypedArrayList(Score.CREATOR);
        this.famousPickNoteList = in.createTypedArrayList(FamousPickNote.CREATOR);
        // The class loader lets readParcelable resolve the class name stored by writeParcelable. A
        // null written there comes back as null.
        this.famousPickList = in.readParcelable(FamousPickList.class.getClassLoader());
        this.editorPickEng = in.readString();
        this.editorPickLocal = in.readString();
        this.imdbYear = in.readString();
        this.unpublishedDate = in.readString();
        this.synopsisEng = in.readString();
        this.synopsisLocal = in.readString();
        this.videoTitleEng = in.readString();
        this.videoTitleLocal = in.readString();
        this.duration = in.readDouble();
        this.continueWatch = in.readParcelable(ContinueWatch.class.getClassLoader());
        this.videoURL = in.readString();
        this.purchasedOrders = in.createTypedArrayList(PurchasedOrder.CREATOR);
        this.countryCodeList = in.createStringArrayList();
        this.genericTvodPrice = in.readString();
        this.genericTvodCurrencyCode = in.readString();
        this.publishedDate = in.readString();
        this.videoSubType = in.readString();
        this.status = in.readString();
        // Any nonzero byte reads as true, mirroring the 1 or 0 that was written.
        this.downloadable = in.readByte() != 0;
        this.audios = in.createStringArrayList();
        this.imdbURL = in.readString();
        this.ratingMessageEng = in.readString();
        this.ratingMessageLocal = in.readString();
        this.watchingCompleted = in.readByte() != 0;
        this.exclusiveVideoList = in.createTypedArrayList(ExclusiveInfo.CREATOR);
        this.video544ImageUrl = in.readString();
        this.video1200ImageUrl = in.readString();
        this.artWorksStill544List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.artWorksStill1200List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.isTrailer = in.readByte() != 0;
        this.keyVisualList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.isComingSoonFake = in.readByte() != 0;
        this.tags = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild Video objects from a Parcel and to allocate arrays of them.
     */
    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
