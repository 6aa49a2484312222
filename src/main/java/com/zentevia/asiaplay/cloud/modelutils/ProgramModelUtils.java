/*
 * Turns raw Program records (video, series, season or episode) into ProgramWrap view models and
 * answers questions about them. wrapProgram creates a wrap and passes it to fillProgramWrap. That
 * method copies ids, titles, dates and ratings either from the program itself or from its series
 * and season, then calls fillStillImages and fillPostImageUrls to sort artwork into still lists
 * and poster URLs, and finally derives the new-release, exclusive and new-coming tags. The static
 * preferSwappedImages flag is read by fillPostImageUrls on every call, so it must be set before
 * wrapping. Other helpers read inherited fields such as audios, awards, scores and release year
 * from the right level of the series/season/episode hierarchy.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.ArtWorks;
import com.zentevia.asiaplay.cloud.model.Award;
import com.zentevia.asiaplay.cloud.model.Score;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.utils.ParseDateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProgramModelUtils {

    /**
     * If preferSwappedImages is true, the 272 and 544 poster images are used for mediumImageUrl and largeImageUrl
     * instead of the 544 and 1200 ones.
     */
    public static boolean preferSwappedImages;


    /**
     * @param program
     * @return The program itself if it is a Series, otherwise its series.
     */
    public static Program getSeriesProgram(Program program) {
        // Anything other than a Series, including a null programType, steps up to its series
        // field, which may be null; a Series is returned unchanged.
        if (program != null && !TextUtils.equals(program.programType, "Series")) {
            program = program.series;
        }
        return program;
    }

    /**
     * Sorts the caller's list in place and returns that same list. Entries that are null or have
     * an empty fileURL go to the end. Example: "b.jpg", null and "A.jpg" become "A.jpg", "b.jpg",
     * null.
     */
    public static List<ArtWorks> sortArtWorksByUrl(List<ArtWorks> artWorksList) {
        Collections.sort(artWorksList, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks lhs, ArtWorks rhs) {
                boolean left = lhs != null && !TextUtils.isEmpty(lhs.fileURL);
                boolean right = rhs != null && !TextUtils.isEmpty(rhs.fileURL);
                if (!left && !right) {//both null or empty
                    return 0;//equal
                } else if (!left) {
                    return 1;//null at last
                } else if (!right) {
                    return -1;//without null at first
                } else {
                    return lhs.fileURL.compareToIgnoreCase(rhs.fileURL);//compare by ignoring case.
                }
            }
        });
        return artWorksList;
    }

    /**
     * Takes the text after the last dash and before the last dot, so "poster-03.jpg" gives "03".
     * The input is returned unchanged if the dash is missing or at index 0, if there is no dot, or
     * if the dot is not past the character after the dash, as in "a-.jpg". Null or empty input is
     * returned as it is.
     */
    public static String getNameBetweenDashAndDot(String filename) {
        if (!TextUtils.isEmpty(filename)) {
            int indexDash = filename.lastIndexOf("-");
            int indexDot = filename.lastIndexOf(".");
            if (indexDash > 0 && indexDot > 0 && indexDot > ++indexDash) {
                filename = filename.substring(indexDash, indexDot);
            }
        }
        return filename;
    }

    /**
     * Not a main wrap: episodes, seasons and series take their titles and artwork from their
     * series and season.
     */
    public static ProgramWrap wrapProgram(Program program) {
        return wrapProgram(program, false);
    }

    /**
     * @param program
     * @return Wrap original program models into a new model for more convenient programs handling.
     */
    public static ProgramWrap wrapProgram(Program program, boolean mainProgram) {
        // A null program gives null. programType is set here and set again inside fillProgramWrap.
        ProgramWrap wrap = null;
        if (program != null) {
            wrap = new ProgramWrap();
            wrap.program = program;
            wrap.programType = program.programType;

            fillProgramWrap(wrap, mainProgram);
        }

        return wrap;
    }

    /**
     * Keeps one entry per input, in order, so a null element becomes a null wrap. A null list
     * returns null rather than an empty list.
     */
    public static ArrayList<ProgramWrap> wrapPrograms(List<Program> programs) {
        ArrayList<ProgramWrap> wraps = null;
        if (programs != null) {
            wraps = new ArrayList<>(programs.size());
            for (Program program : programs) {
                wraps.add(wrapProgram(program));
            }
        }
        return wraps;
    }

    /**
     * Gives "S2E5" for episode 5 in a season whose seasonNumber is 2, with no zero padding. A
     * non-episode, a null program or an episode without a season gives an empty string.
     */
    public static String buildSeasonEpisodeCode(Program program) {
        StringBuilder str = new StringBuilder();
        if (program != null && TextUtils.equals(program.programType, "Episode")) {
            Program season = program.season;
            if (season != null) {
                int seasonNumber = season.seasonNumber;
                int episodeNumber = program.episodeNumber;
                str.append("S");
                str.append(seasonNumber);
                str.append("E");
                str.append(episodeNumber);
            }
        }
        return str.toString();
    }

    /**
     * Videos and seasons return their own list, and episodes return their season's list. Series
     * and unknown types get null. program must be non-null, and the field's list is returned
     * itself.
     */
    public static List<String> getAudios(Program program) {
        List<String> results = null;
        if (TextUtils.equals("Video", program.programType)) {
            results = program.audios;
        } else if (TextUtils.equals("Season", program.programType)) {
            results = program.audios;
        } else if (TextUtils.equals("Episode", program.programType)) {
            Program season = program.season;
            if (season != null) {
                results = season.audios;
            }
        }
        return results;
    }

    /**
     * Uses the same type-based lookup as getAudios, applied to awards; getCountryCodes does the
     * same for country codes.
     */
    public static List<Award> getAwards(Program program) {
        List<Award> results = null;
        if (TextUtils.equals("Video", program.programType)) {
            results = program.awards;
        } else if (TextUtils.equals("Season", program.programType)) {
            results = program.awards;
        } else if (TextUtils.equals("Episode", program.programType)) {
            Program season = program.season;
            if (season != null) {
                results = season.awards;
            }
        }
        return results;
    }

    public static List<String> getCountryCodes(Program program) {
        List<String> results = null;
        if (TextUtils.equals("Video", program.programType)) {
            results = program.countryCodeList;
        } else if (TextUtils.equals("Season", program.programType)) {
            results = program.countryCodeList;
        } else if (TextUtils.equals("Episode", program.programType)) {
            Program season = program.season;
            if (season != null) {
                results = season.countryCodeList;
            }
        }
        return results;
    }

    /**
     * Videos use imdbYear directly. Seasons and episodes parse the season's releaseDate with
     * ParseDateUtils and take its year in the default time zone. A video with imdbYear 0 still
     * returns 0, because date stays empty. Series and unknown types also return 0.
     */
    public static int getReleaseYear(Program program) {
        int year = 0;
        String date = "";
        if (TextUtils.equals("Video", program.programType)) {
            year = program.imdbYear;
        } else if (TextUtils.equals("Season", program.programType)) {
            date = program.releaseDate;
        } else if (TextUtils.equals("Episode", program.programType)) {
            Program season = program.season;
            if (season != null) {
                date = season.releaseDate;
            }
        }
        if (year == 0 && !TextUtils.isEmpty(date)) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(ParseDateUtils.parseDate(date));
            year = cal.get(Calendar.YEAR);
        }
        return year;
    }

    /**
     * Scores are read at the series level: videos and series use their own scoreList, while
     * seasons and episodes use their series'. A missing list gives an empty map, never null.
     */
    public static Map<String, String> getScoreMap(Program program) {
        List<Score> scores = null;
        if (TextUtils.equals("Video", program.programType)) {
            scores = program.scoreList;
        } else if (TextUtils.equals("Series", program.programType)) {
            scores = program.scoreList;
        } else if (TextUtils.equals("Season", program.programType)) {
            Program series = program.series;
            if (series != null) {
                scores = series.scoreList;
            }
        } else if (TextUtils.equals("Episode", program.programType)) {
            Program series = program.series;
            if (series != null) {
                scores = series.scoreList;
            }
        }
        Map<String, String> scoreMap = new HashMap<>();
        if (scores != null) {
            scoreMap = buildScoreMap(scores);
        }
        return scoreMap;
    }

    /**
     * Only two score names are kept. imdb_rating is formatted to one decimal with US symbols, so
     * "7.46" becomes "7.5". ASIAPLAY is truncated to an integer, so "87.9" becomes "87". A later
     * score with the same name overwrites an earlier one. Every non-null score string goes through
     * Float.parseFloat, even for names that are not kept, so a non-numeric value throws
     * NumberFormatException.
     */
    public static Map<String, String> buildScoreMap(List<Score> scoreList) {
        Map<String, String> map = new HashMap<>();
        if (scoreList != null) {
            for (Score score : scoreList) {
                String scorePoint = score.score;
                if (scorePoint != null) {
                    float point = Float.parseFloat(scorePoint);
                    if ("imdb_rating".equals(score.name)) {
                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        map.put("imdb_rating", df.format(point));
                    } else if ("ASIAPLAY".equals(score.name)) {
                        map.put("ASIAPLAY", Integer.toString((int) point));
                    }
                }
            }
        }
        return map;
    }

    /**
     * @param program
     * @return If the program, or the season of an episode, season or series, contains exclusive tag.
     */

    public static boolean hasExclusiveTag(Program program) {
        // Episodes and series are checked through their season field, which may be null. A Season
        // or a Video is checked on its own tags.
        if (program == null) {
            return false;
        }
        if (isEpisodeSeasonOrSeries(program)) {
            program = getSeasonProgram(program);
        }
        return program != null && containsExclusiveTag(program.tags);
    }

    /**
     * @param tags
     * @return true if the "Exclusive" tag exists.
     */

    public static boolean containsExclusiveTag(List<String> tags) {
        return tags != null && tags.contains("Exclusive");
    }

    /**
     * @param tags
     * @return true if the "tagText" exists.
     */

    public static boolean containsTag(List<String> tags, String tagText) {
        // Exact, case-sensitive match; null elements in tags are allowed and never match.
        if (tags != null && tagText != null) {
            for (String tag : tags) {
                if (TextUtils.equals(tagText, tag)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * @param wrap        Wrapped program.
     * @param mainProgram Use the properties of the wrapped program itself instead of its season and series.
     */
    public static ProgramWrap fillProgramWrap(ProgramWrap wrap, boolean mainProgram) {
        Program program = wrap.program;
        wrap.programType = program.programType;
        wrap.seriesId = program.seriesId;
        wrap.seasonId = program.seasonId;
        wrap.episodeId = program.episodeId;
        wrap.videoId = program.videoId;
        // -1 marks an unknown position. It stays -1 when program.position is null or is not an
        // integer, because the parse exception is swallowed.
        wrap.position = -1;
        if (program.position != null) {
            try {
                wrap.position = Integer.parseInt(program.position);
            } catch (Exception ex) {
            }
        }
        // Videos, and programs flagged as main, copy their own fields; all other types inherit
        // from their series and season.
        if (mainProgram || isVideo(program)) {//Video(Movie) program.
            wrap.title = program.title;
            wrap.titleEng = program.titleEng;
            // An empty localized title falls back to the English title.
            if (TextUtils.isEmpty(wrap.title)) {
                wrap.title = wrap.titleEng;
            }
            wrap.displayTitle = wrap.title;
            wrap.famousPickNoteList = program.famousPickNoteList;
            wrap.famousPickList = program.famousPickList;
            wrap.editorPickNote = program.editorPickNote;
            wrap.synopsis = program.synopsis;
            wrap.publishedDate = program.publishedDate;
            wrap.unpublishedDate = program.unpublishedDate;
            wrap.playStartDate = program.playStartDate;
            wrap.playEndDate = program.playEndDate;
            // A missing play window bound defaults to the matching publication bound.
            if (wrap.playStartDate == null) {
                wrap.playStartDate = wrap.publishedDate;
            }
            if (wrap.playEndDate == null) {
                wrap.playEndDate = program.unpublishedDate;
            }
            wrap.rating = program.rating;
            wrap.ratingMessage = program.ratingMessage;
            fillStillImages(wrap, wrap.program.artWorksList);
            fillPostImageUrls(wrap, wrap.program.artWorksList);
        } else {//For programs of Episode, season and series, we only care the properties in season and series.
            //If season is null, the season-inherited property is from its series program.

            wrap.getEpisode();
            Program series = wrap.getSeries();
            Program season = wrap.getSeason();
            // Titles and publication dates come from the series. Synopsis, picks, rating and
            // artwork come from the season when there is one, otherwise from the series.
            if (series != null) {
                wrap.title = series.title;
                wrap.titleEng = series.titleEng;
                if (TextUtils.isEmpty(wrap.title)) {
                    wrap.title = wrap.titleEng;//fallback
                }
                wrap.displayTitle = wrap.title;
                wrap.publishedDate = series.publishedDate;
                wrap.unpublishedDate = series.unpublishedDate;
                wrap.playStartDate = series.playStartDate;
                wrap.playEndDate = series.playEndDate;
                if (wrap.playStartDate == null) {
                    wrap.playStartDate = wrap.publishedDate;
                }
                if (wrap.playEndDate == null) {
                    wrap.playEndDate = series.unpublishedDate;
                }
            }
            // The series variable is reused to hold whichever program supplies the season-level
            // fields.
            if (season != null) {
                series = season;
            }
            if (series != null) {
                wrap.famousPickNoteList = series.famousPickNoteList;
                wrap.famousPickList = series.famousPickList;
                wrap.editorPickNote = series.editorPickNote;
                wrap.synopsis = series.synopsis;
                wrap.rating = series.rating;
                wrap.ratingMessage = series.ratingMessage;
                fillStillImages(wrap, series.artWorksList);
                fillPostImageUrls(wrap, series.artWorksList);
            }
        }

        // Videos read New_Release and Exclusive from their own tags, and this branch only ever
        // sets the flags to true. For other types the flags come from the season's tags. With no
        // season the flags keep their previous values and the new-coming tag becomes null.
        if (isVideo(program)) {
            List<String> tags = program.tags;
            if (tags != null) {
                for (String tag : tags) {
                    if (TextUtils.equals("New_Release", tag)) {
                        wrap.mHasNewRelease = true;
                    }
                    if (TextUtils.equals("Exclusive", tag)) {
                        wrap.mIsExclusvie = true;
                    }
                }
            }
        } else {//For series, season, and episode.
            Program series = getSeriesProgram(program);
            Program season = getSeasonProgram(program);
            if (season != null) {
                wrap.mHasNewRelease = containsTag(season.tags, "New_Release");
            }
            if (season != null) {
                wrap.mIsExclusvie = containsExclusiveTag(season.tags);
            }
            wrap.mNewComingProgramTag = getNewComingTag(series, season);
        }
        return wrap;
    }

    /**
     * A null list does nothing and leaves the wrap's lists as they were. Otherwise keyVisualList
     * and both still lists are rebuilt. Stills of width 544 and 1200 are split by width, then each
     * list receives the other's entries and all 2000-wide stills, so both end up holding the same
     * union. Stills of any other width are dropped. Each still needs a non-null fileURL for the
     * sort below.
     */
    public static void fillStillImages(ProgramWrap wrap, List<ArtWorks> artWorksList) {
        if (artWorksList == null) {
            return;
        }

        wrap.artWorksStill544List = new ArrayList<>();
        wrap.artWorksStill1200List = new ArrayList<>();
        wrap.keyVisualList = new ArrayList<>();
        ArrayList<ArtWorks> stillWidth2000List = new ArrayList<>();

        //Separate key visual and still to different lists.
        for (ArtWorks artWorks : artWorksList) {
            if ("KeyVisual".equals(artWorks.type)) {
                wrap.keyVisualList.add(artWorks);
            }
        }
        //Separate "Still" to different lists.
        for (ArtWorks artWorks : artWorksList) {
            if ("Still".equals(artWorks.type)) {
                int width = artWorks.width;
                if (544 == width) {
                    wrap.artWorksStill544List.add(artWorks);
                } else if (1200 == width) {
                    wrap.artWorksStill1200List.add(artWorks);
                } else if (2000 == width) {
                    stillWidth2000List.add(artWorks);
                }
            }
        }
        //Add image(s) between the two still lists.
        for (ArtWorks artWorks : wrap.artWorksStill544List) {
            if (!wrap.artWorksStill1200List.contains(artWorks)) {
                wrap.artWorksStill1200List.add(artWorks);
            }
        }
        // This loop runs over the 1200 list after it has taken in the 544 entries, so the 544 list
        // gains only the entries that were 1200-only.
        for (ArtWorks artWorks : wrap.artWorksStill1200List) {
            if (!wrap.artWorksStill544List.contains(artWorks)) {
                wrap.artWorksStill544List.add(artWorks);
            }
        }
        //Merge still-2000 to both still lists.
        for (ArtWorks artWorks : stillWidth2000List) {
            if (!wrap.artWorksStill544List.contains(artWorks)) {
                wrap.artWorksStill544List.add(artWorks);
            }
            if (!wrap.artWorksStill1200List.contains(artWorks)) {
                wrap.artWorksStill1200List.add(artWorks);
            }
        }
        // The sort compares the suffix as a string, not as a number. "x-02.jpg" comes before
        // "x-10.jpg", but "x-2.jpg" comes after "x-10.jpg".
        Collections.sort(wrap.artWorksStill544List, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks lhs, ArtWorks rhs) {
                String lhsName = getNameBetweenDashAndDot(lhs.fileURL);
                String rhsName = getNameBetweenDashAndDot(rhs.fileURL);

                int result = lhsName.compareToIgnoreCase(rhsName);
                return result;
            }
        });
        Collections.sort(wrap.artWorksStill1200List, new Comparator<ArtWorks>() {
            @Override
            public int compare(ArtWorks lhs, ArtWorks rhs) {
                String lhsName = getNameBetweenDashAndDot(lhs.fileURL);
                String rhsName = getNameBetweenDashAndDot(rhs.fileURL);

                int result = lhsName.compareToIgnoreCase(rhsName);
                return result;
            }
        });
    }

    /**
     * Fills the poster image urls, falling back to other widths when one is missing.
     *
     * @param wrap
     */
    public static void fillPostImageUrls(ProgramWrap wrap, List<ArtWorks> artWorksList) {
        if (artWorksList == null) {
            return;
        }
        // The caller's list is sorted in place. Because a later match overwrites an earlier one,
        // when several posters share a width the last one in sorted order wins.
        artWorksList = sortArtWorksByUrl(artWorksList);

        String smallUrl = "";
        String mediumUrl = "";
        String largeUrl = "";
        String xLargeUrl = "";
        for (ArtWorks artWorks : artWorksList) {
            String url = artWorks.fileURL;
            if ("Post".equals(artWorks.type)) {
                int width = artWorks.width;
                switch (width) {
                    case 2000:
                        xLargeUrl = url;
                        break;
                    case 1200:
                        largeUrl = url;
                        break;
                    case 544:
                        mediumUrl = url;
                        break;
                    case 272:
                        smallUrl = url;
                        break;
                    default:
                }
            }
        }
        String smallImageUrl = smallUrl;
        String mediumImageUrl = mediumUrl;
        String largeImageUrl = largeUrl;

        // Each size falls back to the other sizes in a fixed order, using only the raw values.
        // Small tries medium, large, then xlarge. Medium tries small, large, then xlarge. Large
        // tries xlarge, medium, then small. Example: with only a 1200 poster, all three slots get
        // the 1200 URL.
        if (TextUtils.isEmpty(smallUrl)) {
            if (!TextUtils.isEmpty(mediumUrl)) {
                smallImageUrl = mediumUrl;
            } else if (!TextUtils.isEmpty(largeUrl)) {
                smallImageUrl = largeUrl;
            } else if (!TextUtils.isEmpty(xLargeUrl)) {
                smallImageUrl = xLargeUrl;
            }
        }
        if (TextUtils.isEmpty(mediumUrl)) {
            if (!TextUtils.isEmpty(smallUrl)) {
                mediumImageUrl = smallUrl;
            } else if (!TextUtils.isEmpty(largeUrl)) {
                mediumImageUrl = largeUrl;
            } else if (!TextUtils.isEmpty(xLargeUrl)) {
                mediumImageUrl = xLargeUrl;
            }
        }
        if (TextUtils.isEmpty(largeUrl)) {
            if (!TextUtils.isEmpty(xLargeUrl)) {
                largeImageUrl = xLargeUrl;
            } else if (!TextUtils.isEmpty(mediumUrl)) {
                largeImageUrl = mediumUrl;
            } else if (!TextUtils.isEmpty(smallUrl)) {
                largeImageUrl = smallUrl;
            }
        }

        wrap.mediumImageUrl = mediumImageUrl;
        wrap.largeImageUrl = largeImageUrl;

        // With the flag set, the medium and large slots shift down one size, to the small-based
        // and medium-based values.
        if (preferSwappedImages) {
            wrap.mediumImageUrl = smallImageUrl;
            wrap.largeImageUrl = mediumImageUrl;
        }

        if (TextUtils.isEmpty(wrap.largeImageUrl)) {
            wrap.largeImageUrl = wrap.mediumImageUrl;
        }
        // Uses the first key visual, so fillStillImages must run first for the same artwork.
        // Otherwise a keyVisualList left from an earlier fill, or null, is read.
        wrap.keyVisualImageUrl = (wrap.keyVisualList != null && wrap.keyVisualList.size() > 0 ? wrap.keyVisualList.get(0).fileURL : null);
    }


    /**
     * Each type check returns false for null and compares programType exactly.
     */
    public static boolean isEpisode(Program program) {
        return program != null ? TextUtils.equals(program.programType, "Episode") : false;
    }

    public static boolean isVideo(Program program) {
        return (program != null && TextUtils.equals(program.programType, "Video"));
    }

    public static boolean isSeason(Program program) {
        return program != null ? TextUtils.equals(program.programType, "Season") : false;
    }

    public static boolean isSeries(Program program) {
        return program != null ? TextUtils.equals(program.programType, "Series") : false;
    }

    public static boolean isEpisodeSeasonOrSeries(Program program) {
        return program != null && (TextUtils.equals(program.programType, "Episode") || TextUtils.equals(program.programType, "Season") || TextUtils.equals(program.programType, "Series"));
    }

    /**
     * Builds a wrap from artwork alone, with no program attached. Only the still lists, the key
     * visuals and the image URLs are filled.
     */
    public static ProgramWrap wrapArtWorks(List<ArtWorks> artWorksList) {
        ProgramWrap wrap = new ProgramWrap();
        fillStillImages(wrap, artWorksList);
        fillPostImageUrls(wrap, artWorksList);
        return wrap;
    }

    /**
     * The priority is New_Episode, then New_Season, then New_Series, all read from the season's
     * tags. A New_Season tag without New_Episode is reported as New_Series unless the series has
     * more than one season. Example: tags [New_Season] with totalSeasons 1 give New_Series, and
     * with totalSeasons 3 give New_Season. A null season gives null.
     */
    public static String getNewComingTag(Program series, Program season) {
        String tag = null;
        boolean hasNewEpisode = false;
        boolean hasNewSeason = false;
        boolean hasNewSeries = false;
        if (season != null) {
            hasNewEpisode = containsTag(season.tags, "New_Episode");
            hasNewSeason = containsTag(season.tags, "New_Season");
            hasNewSeries = containsTag(season.tags, "New_Series");
        }

        if (hasNewEpisode) {
            tag = "New_Episode";
        } else if (hasNewSeason) {
            tag = "New_Season";
        } else if (hasNewSeries) {
            tag = "New_Series";
        }

        if (hasNewSeason && !hasNewEpisode) {
            if (series != null && series.totalSeasons > 1) {
                //Do nothing
            } else {
                tag = "New_Series";
            }
        }

        return tag;
    }

    /**
     * @param program
     * @return The real unique ID of any wrapped program.
     */
    public static String getProgramId(Program program) {
        // Picks the id field that matches programType; unknown types and a null program return
        // null.
        if (program != null) {
            String programType = program.programType;
            if (TextUtils.equals(programType, "Video")) {
                return program.videoId;
            } else if (TextUtils.equals(programType, "Series")) {
                return program.seriesId;
            } else if (TextUtils.equals(programType, "Season")) {
                return program.seasonId;
            } else if (TextUtils.equals(programType, "Episode")) {
                return program.episodeId;
            }
        }
        return null;
    }

    public static Program getSeasonProgram(Program program) {
        // Mirrors getSeriesProgram: anything other than a Season steps to its season field. A
        // Season is returned unchanged, and null stays null.
        if (program != null && !TextUtils.equals(program.programType, "Season")) {
            program = program.season;
        }
        return program;
    }

}
