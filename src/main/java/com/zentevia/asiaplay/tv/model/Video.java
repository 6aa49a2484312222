/*
 * Describes one catalog video, filled either by Gson from a "data" array or by hand from a
 * coming-soon "items" array, and passed between components as a Parcelable. After Gson parsing,
 * init() must run: it replaces missing titles, dates and lists with empty values, moves directors
 * to the front of the cast list, and splits artWorksList into key visuals and width-based still
 * lists. It then derives the 544 and 1200 image URLs. clearArtWorks may follow init to drop the
 * artwork lists once the URLs exist. writeToParcel and the Parcel constructor share one fixed
 * field order.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.CastAndCrew;
import com.zentevia.asiaplay.cloud.model.Score;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video implements Parcelable,Serializable {
    /**
     * Values for the type field; init() sets TYPE_MOVIE and the coming-soon parser sets
     * TYPE_COMING_SOON.
     */
    public static final String TYPE_COMING_SOON = "type_coming_soon";
    public static final String TYPE_MOVIE = "type_movie";

    public String videoId;
    public String videoCode;
    public String zenteviaVideoId;
    public String brighcoveVideoID;
    public String genericTvodPrice;
    public String genericTvodCurrencyCode;
    public String contractTitleEng;
    public String contractTitleLocal;
    public String exploitation;
    public String rating;
    public String ratingMessageLocal;
    public String ratingMessageEng;
    public List<String> audios;
    public List<Award> awardList;
    public List<ArtWorks> artWorksList;
    public String releaseDate;
    public List<CastAndCrew> castAndCrewList;
    public List<Genre> genreList;
    public List<Score> scoreList;
    public String editorPickEng;
    public String editorPickLocal;
    public String imdbYear;
    public String unpublishedDate;
    public String synopsisEng;
    public String synopsisLocal;
    public String videoTitleEng;
    public String videoTitleLocal;
    public double duration;
    public ContinueWatch continueWatch;
    public String videoURL;//影片网址
    public List<PurchasedOrder> purchasedOrders;
    public List<String> countryCodeList;
    public String videoSubType;//目前用来识别是否是预告片

    /**
     * Set by initVideoImageUrlv2 from artwork widths for Gson-parsed videos, or taken straight
     * from the posters map for coming-soon videos.
     */
    public String video544ImageUrl;
    public String video1200ImageUrl;

    /**
     * Rebuilt by initArtWorks on each init(); both lists end up holding the same stills, each
     * sorted by the code after the last dash.
     */
    public ArrayList<ArtWorks> artWorksStill544List;
    public ArrayList<ArtWorks> artWorksStill1200List;

    public boolean isTrailer;
    public ArrayList<ArtWorks> keyVisualList;


    public String type;//用来判断即将上架影片或是一般影片,服务器并没有回传，手动加
    public String publishDate;
    public String banner;
    public String publishedDate;

    /**
     * Not written to the Parcel, so a Video rebuilt from a Parcel starts with false. Gson creates
     * Video without calling a constructor, because none takes no arguments, so field initializers
     * may not run; init() therefore assigns a fresh flag.
     */
    public AtomicBoolean isSendECommerce = new AtomicBoolean(false);

    /**
     * Stays null unless Gson or the Parcel supplies a list; writeTypedList and
     * createTypedArrayList carry the null through.
     */
    public List<ExclusiveVideo> exclusiveVideoList=null;


    ///=== parcelable ===
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every value is written in the exact order Video(Parcel) reads it back; a new field has to go
     * at the same position in both. isTrailer becomes one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoId);
        dest.writeString(this.videoCode);
        dest.writeString(this.zenteviaVideoId);
        dest.writeString(this.brighcoveVideoID);
        dest.writeString(this.genericTvodPrice);
        dest.writeString(this.genericTvodCurrencyCode);
        dest.writeString(this.contractTitleEng);
        dest.writeString(this.contractTitleLocal);
        dest.writeString(this.exploitation);
        dest.writeString(this.rating);
        dest.writeString(this.ratingMessageLocal);
        dest.writeString(this.ratingMessageEng);
        dest.writeStringList(this.audios);
        dest.writeTypedList(this.awardList);
        dest.writeTypedList(this.artWorksList);
        dest.writeString(this.releaseDate);
        dest.writeTypedList(this.castAndCrewList);
        dest.writeTypedList(this.genreList);
        dest.writeTypedList(this.scoreList);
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
        dest.writeStringList(this.countryCodeList);
        dest.writeString(this.videoSubType);
        dest.writeString(this.video544ImageUrl);
        dest.writeString(this.video1200ImageUrl);
        dest.writeTypedList(this.artWorksStill544List);
        dest.writeTypedList(this.artWorksStill1200List);
        dest.writeByte(this.isTrailer ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.keyVisualList);
        dest.writeString(this.type);
        dest.writeString(this.publishDate);
        dest.writeString(this.banner);
        dest.writeString(this.publishedDate);
        dest.writeTypedList(this.exclusiveVideoList);
    }

    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Sub-type values; init() only guarantees that videoSubType is non-null, using an empty string
     * when it is absent.
     */
    public static final String SUB_TYPE_TRAILER = "Trailer";
    public static final String SUB_TYPE_EPISODE_TRAILER = "Episode_Trailer";

    /**
     * Sets only the id; the coming-soon parser fills the rest and never calls init().
     */
    public Video(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Returns this so the parsers can chain it after Gson. The null checks run before initArtWorks
     * because that method iterates artWorksList. Calling init again reruns every step and resets
     * type, banner and publishDate.
     */
    public Video init() {
        this.type = TYPE_MOVIE;
        banner = "";
        publishDate = "";
        isSendECommerce = new AtomicBoolean(false);
        //做初始化
        if (videoTitleLocal == null) {
            videoTitleLocal = "";
        }
        if (releaseDate == null) {
            releaseDate = "";
        }
        if (synopsisLocal == null) {
            synopsisLocal = "";
        }
        if (artWorksList == null) {
            artWorksList = new ArrayList<>();
        }

        initArtWorks();
        // Directors are first collected into a separate list, because removing items inside the
        // for-each would throw ConcurrentModificationException. They are then removed and
        // reinserted at index 0 in their original relative order; for example [A actor, D
        // director, B actor] becomes [D, A, B].
        if (castAndCrewList == null) {
            castAndCrewList = new ArrayList<>();
        } else {
            // move directors to the front of the list
            final List<CastAndCrew> directorList = new ArrayList<>(2);
            for (CastAndCrew crew : castAndCrewList) {
                if (crew != null && "Director".equals(crew.roleName)) {
                    directorList.add(crew);
                }
            }
            castAndCrewList.removeAll(directorList);
            castAndCrewList.addAll(0, directorList);
        }

        if(videoSubType==null){
            videoSubType="";
        }
        //=== init video image ===
        initVideoImageUrlv2();
        return this;
    }

    /**
     * Key visuals are matched by type alone. Stills are bucketed only when the width string is
     * exactly 544, 1200 or 2000, and any other width is ignored. The 544 and 1200 lists are then
     * cross-filled, skipping entries already present. 2000 stills are appended to both lists. For
     * stills a(544), b(1200) and c(2000), both lists end with a, b and c before sorting.
     */
    private void initArtWorks() {
        artWorksStill544List = new ArrayList<>();
        artWorksStill1200List = new ArrayList<>();
        keyVisualList = new ArrayList<>();
        final ArrayList<ArtWorks> tempWorks2000List = new ArrayList<>();
        for (ArtWorks artWorks : artWorksList) {
            if ("KeyVisual".equals(artWorks.type)) {
                keyVisualList.add(artWorks);
            }
        }
        for (ArtWorks artWorks : this.artWorksList) {
            if ("Still".equals(artWorks.type)) {
                if ("544".equals(artWorks.width)) {
                    this.artWorksStill544List.add(artWorks);
                } else if ("1200".equals(artWorks.width)) {
                    this.artWorksStill1200List.add(artWorks);
                } else if ("2000".equals(artWorks.width)) {
                    tempWorks2000List.add(artWorks);
                }
            }
        }

        for (ArtWorks artWork : this.artWorksStill544List) {
            if (!this.artWorksStill1200List.contains(artWork)) {
                this.artWorksStill1200List.add(artWork);
            }
        }
        for (ArtWorks artWork : this.artWorksStill1200List) {
            if (!this.artWorksStill544List.contains(artWork)) {
                this.artWorksStill544List.add(artWork);
            }
        }

        // 2000 stills go into both lists
        for (ArtWorks artWork : tempWorks2000List) {
            if (!this.artWorksStill544List.contains(artWork)) {
                this.artWorksStill544List.add(artWork);
            }
            if (!this.artWorksStill1200List.contains(artWork)) {
                this.artWorksStill1200List.add(artWork);
            }
        }

        // Sorting compares the code between the last dash and the last dot, ignoring case; for
        // example img-b2.jpg sorts by b2.
        Collections.sort(this.artWorksStill544List, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks o1, ArtWorks o2) {
                return artworkPostfixCode(o1.fileURL).compareToIgnoreCase(artworkPostfixCode(o2.fileURL));
            }
        });

        Collections.sort(this.artWorksStill1200List, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks o1, ArtWorks o2) {
                return artworkPostfixCode(o1.fileURL).compareToIgnoreCase(artworkPostfixCode(o2.fileURL));
            }
        });
    }

    /**
     * Picks the first Post artwork after sorting by fileURL, or else the first artwork. It then
     * derives the 544, 1200 and 2000 names by swapping the size token, and searches the list for
     * those exact URLs. For example x-S1200.jpg yields x-S544.jpg, x-S1200.jpg and x-S2000.jpg.
     */
    private void initVideoImageUrl() {
        /**
         * 初始化影片图片
         * picks the first "Post" artwork (or the first artwork) and derives
         * its 544/1200/2000 variants from the S (still) or P (poster) naming
         */
        Collections.sort(this.artWorksList, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks o1, ArtWorks o2) {
                return o1.fileURL.compareToIgnoreCase(o2.fileURL);
            }
        });
        video544ImageUrl = "";
        // The break stops at the first Post. Before that, only the first artwork fills an empty
        // value, so later non-Post artworks do not overwrite it.
        for (ArtWorks artWork : this.artWorksList) {
            if ("Post".equals(artWork.type)) {
                video544ImageUrl = artWork.fileURL;
                break;
            }
            if ("".equals(video544ImageUrl)) {
                video544ImageUrl = artWork.fileURL;
            }
        }
        // Names with -S use the still tokens; every other name, including an empty one, uses the
        // poster tokens in the else branch.
        if (video544ImageUrl.contains("-S")) {
            final String url544 = video544ImageUrl.replace("S544", "S544").replace("S1200", "S544").replace("S2000", "S544");
            final String url1200 = video544ImageUrl.replace("S544", "S1200").replace("S1200", "S1200").replace("S2000", "S1200");
            final String url2000 = video544ImageUrl.replace("S544", "S2000").replace("S1200", "S2000").replace("S2000", "S2000");
            video544ImageUrl = "";
            video1200ImageUrl = "";
            for (ArtWorks artWork : this.artWorksList) {
                if (artWork.fileURL.equals(url544)) {
                    video544ImageUrl = artWork.fileURL;
                }
                if (artWork.fileURL.equals(url1200) && !video544ImageUrl.equals("")) {
                    video544ImageUrl = artWork.fileURL;
                }
                if (artWork.fileURL.equals(url2000) && !video544ImageUrl.equals("")) {
                    video544ImageUrl = artWork.fileURL;
                }
                if (artWork.fileURL.equals(url1200)) {
                    video1200ImageUrl = artWork.fileURL;
                }
                if (artWork.fileURL.equals(url544) && !video1200ImageUrl.equals("")) {
                    video1200ImageUrl = artWork.fileURL;
                }
                if (artWork.fileURL.equals(url2000) && !video1200ImageUrl.equals("")) {
                    video1200ImageUrl = artWork.fileURL;
                }
            }
        } else {
            final String url544 = video544ImageUrl.replace("P544", "P544").replace("P1200", "P544").replace("P2000", "P544");
            final String url1200 = video544ImageUrl.replace("P544", "P1200").replace("P1200", "P1200").replace("P2000", "P1200");
            final String url2000 = video544ImageUrl.replace("P544", "P2000").replace("P1200", "P2000").replace("P2000", "P2000");
            video544ImageUrl = "";
            video1200ImageUrl = "";
            for (ArtWorks artWork : this.artWorksList) {
                if (url544.equals(artWork.fileURL)) {
                    video544ImageUrl = artWork.fileURL;
                } else if ("".equals(video544ImageUrl)) {
                    if (url1200.equals(artWork.fileURL)) {
                        video544ImageUrl = artWork.fileURL;
                    } else if (url2000.equals(artWork.fileURL)) {
                        video544ImageUrl = artWork.fileURL;
                    }
                }
                if (url1200.equals(artWork.fileURL)) {
                    video1200ImageUrl = artWork.fileURL;
                } else if ("".equals(video1200ImageUrl)) {
                    if (url544.equals(artWork.fileURL)) {
                        video1200ImageUrl = artWork.fileURL;
                    } else if (url2000.equals(artWork.fileURL)) {
                        video1200ImageUrl = artWork.fileURL;
                    }
                }
            }
        }
    }

    /**
     * Artworks are sorted by fileURL first, so among equally near widths the earliest URL wins,
     * because only a strictly smaller distance replaces a choice. Widths below 900 go to the 544
     * bucket, 900 to 1599 to the 1200 bucket, and the rest to the 2000 bucket. Each bucket keeps
     * one Post and one other candidate, but they share a single distance.
     */
    private void initVideoImageUrlv2() {
        /**
         * 初始化影片图片
         * 1, artworks are grouped by width into 544, 1200 and 2000 buckets;
         *    in each bucket the one nearest to the bucket size is kept
         * 2, "Post" takes precedence over other types
         * 3, an empty 544 or 1200 url falls back to the other buckets
         */
        Collections.sort(this.artWorksList, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks o1, ArtWorks o2) {
                return o1.fileURL.compareToIgnoreCase(o2.fileURL);
            }
        });
        video544ImageUrl = "";
        video1200ImageUrl = "";
        // Starting at 3600 means any artwork 3600 or more away from its bucket size, such as width
        // 5600, is never chosen.
        int diff544 = 3600;
        int diff1200 = 3600;
        int diff2000 = 3600;
        int diff = 3600;

        String image544 = "";
        String postImage544 = "";
        String image1200 = "";
        String postImage1200 = "";
        String image2000 = "";
        String postImage2000 = "";

        int size;
        for (ArtWorks artWork : this.artWorksList) {
            String fileUrl = artWork.fileURL;
            // width must be a decimal integer string and type must be non-null; otherwise the
            // exception escapes init().
            size = Integer.parseInt(artWork.width);
            if (size < 900) {
                diff = (Math.abs(size - 544));
                // Example: Post at width 560 (diff 16) and then a still at 544 (diff 0) in sorted
                // order. Both are kept, and the Post is used. If the still came first, the Post's
                // 16 is not below 0, and only the still is kept.
                if (diff < diff544) {
                    if (artWork.type.contentEquals("Post")) {
                        postImage544 = fileUrl;
                    } else {
                        image544 = fileUrl;
                    }
                    diff544 = diff;
                }
            } else if (size < 1600) {
                diff = (Math.abs(size - 1200));
                if (diff < diff1200) {
                    if (artWork.type.contentEquals("Post")) {
                        postImage1200 = fileUrl;
                    } else {
                        image1200 = fileUrl;
                    }
                    diff1200 = diff;
                }
            } else {
                diff = (Math.abs(size - 2000));
                if (diff < diff2000) {
                    if (artWork.type.contentEquals("Post")) {
                        postImage2000 = fileUrl;
                    } else {
                        image2000 = fileUrl;
                    }
                    diff2000 = diff;
                }
            }
        }

        // The 544 URL prefers its own bucket, then 1200, then 2000. Within a bucket a Post
        // candidate beats a non-Post one. With no artworks, both URLs stay empty.
        video544ImageUrl = !postImage544.isEmpty()?postImage544:image544;
        if(video544ImageUrl.isEmpty()) video544ImageUrl = !postImage1200.isEmpty()?postImage1200:image1200;
        if(video544ImageUrl.isEmpty()) video544ImageUrl = !postImage2000.isEmpty()?postImage2000:image2000;

        // The 1200 URL falls back in the order 544 then 2000.
        video1200ImageUrl = !postImage1200.isEmpty()?postImage1200:image1200;
        if(video1200ImageUrl.isEmpty()) video1200ImageUrl = !postImage544.isEmpty()?postImage544:image544;
        if(video1200ImageUrl.isEmpty()) video1200ImageUrl = !postImage2000.isEmpty()?postImage2000:image2000;
    }

    /**
     * An unoptimized method to decide whether it is 544 OR 1200
     * 土炮逻辑，以现有的命名规则进行判断图片尺寸
     *
     * @return 544, 1200, 2000 or -1
     */
    private int obtainSize(final String image) {
        if (!TextUtils.isEmpty(image)) {
            if (image.contains("P544") || image.contains("S544")) {
                return 544;
            } else if (image.contains("P1200") || image.contains("S1200")) {
                return 1200;
            } else if (image.contains("P2000") || image.contains("S2000")) {
                return 2000;
            }
        }
        return -1;
    }

    /**
     * Returns the text between the last dash and the last dot, for example poster-S544.jpg gives
     * S544. The input comes back unchanged, including null or empty, when the dash is missing or
     * first, or no character lies before the dot.
     */
    public static String artworkPostfixCode(final String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            int start = fileUrl.lastIndexOf("-");
            int end = fileUrl.lastIndexOf(".");
            if (start > 0 && end > 0 && end > (start + 1)) {
                return fileUrl.substring(start + 1, end);
            }
        }

        return fileUrl;
    }

    /**
     * Reads in the writeToParcel order. Field initializers run here, so isSendECommerce starts
     * false.
     */
    public Video(Parcel in) {
        this.videoId = in.readString();
        this.videoCode = in.readString();
        this.zenteviaVideoId = in.readString();
        this.brighcoveVideoID = in.readString();
        this.genericTvodPrice = in.readString();
        this.genericTvodCurrencyCode = in.readString();
        this.contractTitleEng = in.readString();
        this.contractTitleLocal = in.readString();
        this.exploitation = in.readString();
        this.rating = in.readString();
        this.ratingMessageLocal = in.readString();
        this.ratingMessageEng = in.readString();
        this.audios = in.createStringArrayList();
        this.awardList = in.createTypedArrayList(Award.CREATOR);
        this.artWorksList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.releaseDate = in.readString();
        this.castAndCrewList = in.createTypedArrayList(CastAndCrew.CREATOR);
        this.genreList = in.createTypedArrayList(Genre.CREATOR);
        this.scoreList = in.createTypedArrayList(Score.CREATOR);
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
        this.videoSubType = in.readString();
        this.video544ImageUrl = in.readString();
        this.video1200ImageUrl = in.readString();
        this.artWorksStill544List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.artWorksStill1200List = in.createTypedArrayList(ArtWorks.CREATOR);
        this.isTrailer = in.readByte() != 0;
        this.keyVisualList = in.createTypedArrayList(ArtWorks.CREATOR);
        this.type = in.readString();
        this.publishDate = in.readString();
        this.banner = in.readString();
        this.publishedDate = in.readString();
        this.exclusiveVideoList = in.createTypedArrayList(ExclusiveVideo.CREATOR);
    }

    /**
     * Two videos are equal when their ids are equal, which needs a non-null videoId on this
     * object. Other objects fall back to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Video) {
            return this.videoId.equals(((Video) o).videoId);
        }
        return super.equals(o);
    }

    /**
     * A missing "items" array gives an empty list, and entries that are not objects are skipped.
     * The title fills both title fields and the comment fills both editor picks. Missing text keys
     * give empty strings through optString. init() is not called, which keeps TYPE_COMING_SOON,
     * banner and publishDate, and leaves the list fields null.
     */
    public static ArrayList<Video> getVideoListFromComingSoonJsonData(JSONObject jsonObject) {
        final ArrayList<Video> videos = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject itemJsonObject = jsonArray.optJSONObject(i);
                if (itemJsonObject != null) {
                    Video video = new Video(itemJsonObject.optString("video-id"));
                    video.type = TYPE_COMING_SOON;
                    video.videoTitleEng = itemJsonObject.optString("title");
                    video.videoTitleLocal = itemJsonObject.optString("title");
                    video.publishDate = itemJsonObject.optString("publish-date");
                    video.editorPickEng = itemJsonObject.optString("comment");
                    video.editorPickLocal = itemJsonObject.optString("comment");
                    video.banner = itemJsonObject.optString("banner");

                    final HashMap<String, String> posterMap = new HashMap<>();
                    final JSONObject posterJsonObject = itemJsonObject.optJSONObject("posters");
                    if (posterJsonObject != null) {
                        final Iterator<String> keys = posterJsonObject.keys();
                        if (keys != null) {
                            while (keys.hasNext()) {
                                final String key = keys.next();
                                if (key != null) {
                                    final String value = posterJsonObject.optString(key);
                                    if (value != null) {
                                        posterMap.put(key, value);
                                    }
                                }
                            }
                        }
                    }
                    // Image URLs come from the 544x306 and 1200x675 poster keys; a missing key
                    // leaves the field null.
                    video.video544ImageUrl = posterMap.get("544x306");
                    video.video1200ImageUrl = posterMap.get("1200x675");

                    videos.add(video);
                }
            }
        }
        return videos;
    }

    /**
     * Needs a "data" array whose entries are all objects. clearArtWorks runs after init so that
     * the image URLs are derived before the artwork lists are dropped.
     */
    public static ArrayList<Video> getVideoListFromJsonDataAndClearArtWorks(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        Gson gson = new Gson();
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            videos.add(gson.fromJson(String.valueOf(jsonArray.optJSONObject(i)), Video.class)
                    .init().clearArtWorks());
        }
        return videos;
    }

    /**
     * Like the method above, but each video keeps its artwork lists.
     */
    public static ArrayList<Video> getVideoListFromJsonData(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        Gson gson = new Gson();
        ArrayList<Video> videos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            videos.add(gson.fromJson(String.valueOf(jsonArray.optJSONObject(i)), Video.class)
                    .init());
        }
        return videos;
    }

    /**
     * artWorksList is set to null while the other three lists are only emptied. A later init()
     * then starts from a new empty list, leaving both image URLs empty.
     */
    public Video clearArtWorks(){
        if (artWorksList!=null) {
            artWorksList.clear();
            artWorksList=null;
        }
        if (artWorksStill544List!=null){
            artWorksStill544List.clear();
        }
        if (artWorksStill1200List!=null){
            artWorksStill1200List.clear();
        }
        if (keyVisualList!=null){
            keyVisualList.clear();
        }
        return this;
    }

    /**
     * True only when audios holds the exact string 5.1; a null list gives false.
     */
    public boolean is51SoundTrack(){
        boolean result = (audios!=null && audios.contains("5.1"));
        return result;
    }

}
