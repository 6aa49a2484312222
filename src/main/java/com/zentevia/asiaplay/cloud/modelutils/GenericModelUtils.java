/*
 * Turns two families of source data into the app's shared Generic* view models and offers small
 * read helpers over the results. The Gql-prefixed types are copied almost field for field by small
 * converters that call one another: a program pulls in its posters, cast, awards, genres,
 * trailers, articles and EPG, and, when asked, its children and selected child by recursion. The
 * flat Program and Video records go through three builders instead. These pick a parent or child
 * record for each group of fields, turn role ids and raw tag strings into typed values, group
 * awards by name and year, and add an availability tag from the published window.
 * applyContinueWatch lays watch progress over a series tree that is already built. The class keeps
 * no fields, and its only outside inputs are the default locale and the current clock.
 */
package com.zentevia.asiaplay.cloud.modelutils;

import android.text.TextUtils;

import com.zentevia.asiaplay.cloud.model.Award;
import com.zentevia.asiaplay.cloud.model.CastAndCrew;
import com.zentevia.asiaplay.cloud.model.Person;
import com.zentevia.asiaplay.cloud.model.Video;
import com.zentevia.asiaplay.cloud.model2.ContinueWatchOfSeries;
import com.zentevia.asiaplay.cloud.model2.EpisodeContinueWatch;
import com.zentevia.asiaplay.cloud.model2.FamousPickNote;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.model2.SeasonContinueWatch;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.cloud.model3.GqlArticle;
import com.zentevia.asiaplay.cloud.model3.GqlArticleRelated;
import com.zentevia.asiaplay.cloud.model3.GqlAwards;
import com.zentevia.asiaplay.cloud.model3.GqlCastAndCrew;
import com.zentevia.asiaplay.cloud.model3.GqlChannelEpg;
import com.zentevia.asiaplay.cloud.model3.GqlCuration;
import com.zentevia.asiaplay.cloud.model3.GqlCurationAd;
import com.zentevia.asiaplay.cloud.model3.GqlCurationGenre;
import com.zentevia.asiaplay.cloud.model3.GqlCurationGenres;
import com.zentevia.asiaplay.cloud.model3.GqlCurationPackage;
import com.zentevia.asiaplay.cloud.model3.GqlCurationTab;
import com.zentevia.asiaplay.cloud.model3.GqlFamousPick;
import com.zentevia.asiaplay.cloud.model3.GqlGenre;
import com.zentevia.asiaplay.cloud.model3.GqlPerson;
import com.zentevia.asiaplay.cloud.model3.GqlPosters;
import com.zentevia.asiaplay.cloud.model3.GqlProgram;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.model3.GqlTrailer;
import com.zentevia.asiaplay.cloud.model3.GqlVideoIntros;
import com.zentevia.asiaplay.cloud.model3.type.GqlProgramTag;
import com.zentevia.asiaplay.cloud.models.GenericArticleModel;
import com.zentevia.asiaplay.cloud.models.GenericArticleRelatedModel;
import com.zentevia.asiaplay.cloud.models.GenericAwardsModel;
import com.zentevia.asiaplay.cloud.models.GenericCastAndCrewModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationGenresModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationPackageModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;
import com.zentevia.asiaplay.cloud.models.GenericEditorModel;
import com.zentevia.asiaplay.cloud.models.GenericEpgModel;
import com.zentevia.asiaplay.cloud.models.GenericFamousPickModel;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericPersonModel;
import com.zentevia.asiaplay.cloud.models.GenericPosterModel;
import com.zentevia.asiaplay.cloud.models.GenericPostersModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.GenericScoreModel;
import com.zentevia.asiaplay.cloud.models.GenericVideoFragmentModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCastAndCrewType;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.models.type.GenericResourceType;
import com.zentevia.asiaplay.cloud.time.SimpleDuration;
import com.zentevia.asiaplay.cloud.utils.ParseDateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Several list or array fields are assigned by reference and not copied, such as languages,
 * countryCodes, audios, videoQualities, article countries and the detailed path's tags. The built
 * model and its source therefore share those objects, and changing one is seen through the other.
 */
public class GenericModelUtils {
    /**
     * Copies name and year, then converts each award item through toAwardItemModel, which types
     * every person as CAST. Null items are skipped, so a source list that holds only nulls gives
     * an empty list. A null items list leaves the model's items unset, not empty.
     */
    public static GenericAwardsModel toAwardsModel(GqlAwards awards) {
        GenericAwardsModel awardsModel = new GenericAwardsModel();
        awardsModel.name = awards.name;
        awardsModel.year = awards.year;
        if(awards.items != null) {
            List<GenericAwardsModel.GenericAwardItem> itemList = new ArrayList<>();
            for(GqlAwards.AwardItem item : awards.items) {
                if(item != null) {
                    GenericAwardsModel.GenericAwardItem itemR = toAwardItemModel(item);
                    itemList.add(itemR);
                }
            }
            awardsModel.items = itemList;
        }
        return awardsModel;
    }

    /**
     * Converts each of the four source lists on its own and stamps the role from the list a person
     * came from, not from anything on the person: DIRECTOR, SCREENWRITER, PRODUCER or CAST. Null
     * persons are dropped. A null source list leaves the matching field unset, so readers such as
     * castAndCrewOf may get null for it.
     */
    public static GenericCastAndCrewModel toCastAndCrewModel(GqlCastAndCrew castAndCrew) {
        GenericCastAndCrewModel castAndCrewModel = new GenericCastAndCrewModel();
        castAndCrewModel.displayType = castAndCrew.displayType;
        if(castAndCrew.directors != null) {
            List<GenericPersonModel> directorList = new ArrayList<>();
            for(GqlPerson person : castAndCrew.directors) {
                if(person != null) {
                    GenericPersonModel personModel = toPersonModel(person, GenericCastAndCrewType.DIRECTOR);
                    directorList.add(personModel);
                }
            }
            castAndCrewModel.directors = directorList;
        }
        if(castAndCrew.screenWriters != null) {
            List<GenericPersonModel> swList = new ArrayList<>();
            for(GqlPerson person : castAndCrew.screenWriters) {
                if(person != null) {
                    GenericPersonModel personModel = toPersonModel(person, GenericCastAndCrewType.SCREENWRITER);
                    swList.add(personModel);
                }
            }
            // The source field is screenWriters while the target is screenwriters, so the two
            // spellings differ when either model is renamed or searched.
            castAndCrewModel.screenwriters = swList;
        }
        if(castAndCrew.producers != null) {
            List<GenericPersonModel> producerList = new ArrayList<>();
            for(GqlPerson person : castAndCrew.producers) {
                if(person != null) {
                    GenericPersonModel personModel = toPersonModel(person, GenericCastAndCrewType.PRODUCER);
                    producerList.add(personModel);
                }
            }
            castAndCrewModel.producers = producerList;
        }
        if(castAndCrew.cast != null) {
            List<GenericPersonModel> castList = new ArrayList<>();
            for(GqlPerson person : castAndCrew.cast) {
                if(person != null) {
                    GenericPersonModel personModel = toPersonModel(person, GenericCastAndCrewType.CAST);
                    castList.add(personModel);
                }
            }
            castAndCrewModel.cast = castList;
        }
        return castAndCrewModel;
    }

    /**
     * Copies the ad's own fields and converts its poster only when one is present, so the model's
     * poster stays unset otherwise. The argument loop has no null check, so every argument in the
     * list must be non-null, because toCurationArgumentModel reads its name and value directly.
     */
    public static GenericCurationAdModel toCurationAdModel(GqlCurationAd curationAd) {
        GenericCurationAdModel curationAdModel = new GenericCurationAdModel();
        curationAdModel.contentType = curationAd.contentType;
        curationAdModel.title = curationAd.title;
        if(curationAd.poster != null) {
            curationAdModel.poster = toPosterModel(curationAd.poster);
        }
        curationAdModel.dataType = curationAd.dataType;
        curationAdModel.link = curationAd.link;
        if(curationAd.arguments != null) {
            List<GenericCurationModel.GenericCurationArgumentModel> argList = new ArrayList<>();
            for(GqlCuration.GqlCurationArgument argument : curationAd.arguments) {
                GenericCurationModel.GenericCurationArgumentModel argumentModel = toCurationArgumentModel(argument);
                argList.add(argumentModel);
            }
            curationAdModel.argumentList = argList;
        }
        return curationAdModel;
    }

    /**
     * Splits the title object into its local and eng strings only when it is present, converts the
     * posters bundle through toPostersModel, and converts the arguments. As in the ad converter,
     * argument entries are not null-checked and must be non-null.
     */
    public static GenericCurationGenresModel.GenericCurationGenreModel toCurationGenreModel(GqlCurationGenre curationGenre) {
        GenericCurationGenresModel.GenericCurationGenreModel curationGenreModel = new GenericCurationGenresModel.GenericCurationGenreModel();
        curationGenreModel.id = curationGenre.id;
        if(curationGenre.title != null) {
            curationGenreModel.title = curationGenre.title.local;
            curationGenreModel.titleEng = curationGenre.title.eng;
        }
        if(curationGenre.posters != null) {
            curationGenreModel.posterList = toPostersModel(curationGenre.posters);
        }
        curationGenreModel.path = curationGenre.path;
        if(curationGenre.arguments != null) {
            List<GenericCurationModel.GenericCurationArgumentModel> argList = new ArrayList<>();
            for(GqlCuration.GqlCurationArgument argument : curationGenre.arguments) {
                GenericCurationModel.GenericCurationArgumentModel argumentModel = toCurationArgumentModel(argument);
                argList.add(argumentModel);
            }
            curationGenreModel.argumentList = argList;
        }
        return curationGenreModel;
    }

    /**
     * Only the main genre list is converted, and each entry goes straight into
     * toCurationGenreModel with no null check. A null main list leaves mainList unset, not empty.
     */
    public static GenericCurationGenresModel toCurationGenresModel(GqlCurationGenres curationGenres) {
        GenericCurationGenresModel curationGenresModel = new GenericCurationGenresModel();
        if(curationGenres.main != null) {
            List<GenericCurationGenresModel.GenericCurationGenreModel> genreList = new ArrayList<>();
            for(GqlCurationGenre genre : curationGenres.main) {
                GenericCurationGenresModel.GenericCurationGenreModel genreModel = toCurationGenreModel(genre);
                genreList.add(genreModel);
            }
            curationGenresModel.mainList = genreList;
        }
        return curationGenresModel;
    }

    /**
     * A plain name and value copy that the ad, genre and curation converters share for their
     * argument lists.
     */
    public static GenericCurationModel.GenericCurationArgumentModel toCurationArgumentModel(GqlCuration.GqlCurationArgument curationArgument) {
        GenericCurationModel.GenericCurationArgumentModel argumentModel = new GenericCurationModel.GenericCurationArgumentModel();
        argumentModel.name = curationArgument.name;
        argumentModel.value = curationArgument.value;
        return argumentModel;
    }

    /**
     * Copies the display fields and converts arguments and ads, neither of which skips null
     * entries. A null arguments or ads list leaves the matching list field unset.
     */
    public static GenericCurationModel toCurationModel(GqlCuration curation) {
        GenericCurationModel curationModel = new GenericCurationModel();
        curationModel.type = curation.type;
        curationModel.keyName = curation.keyName;
        curationModel.contentType = curation.contentType;
        curationModel.style = curation.style;
        curationModel.title = curation.title;
        curationModel.subtitle = curation.subtitle;
        curationModel.showSeeAll = curation.showSeeAll;
        if(curation.arguments != null) {
            List<GenericCurationModel.GenericCurationArgumentModel> argList = new ArrayList<>();
            for(GqlCuration.GqlCurationArgument argument : curation.arguments) {
                GenericCurationModel.GenericCurationArgumentModel argumentModel = toCurationArgumentModel(argument);
                argList.add(argumentModel);
            }
            curationModel.argumentList = argList;
        }
        if(curation.ads != null) {
            List<GenericCurationAdModel> adList = new ArrayList<>();
            for(GqlCurationAd ad : curation.ads) {
                GenericCurationAdModel adModel = toCurationAdModel(ad);
                adList.add(adModel);
            }
            curationModel.adList = adList;
        }
        return curationModel;
    }

    /**
     * Builds the top-level package. It converts curations and tabs with null entries skipped and
     * converts the genre block through toCurationGenresModel. Tabs then fan out into their own
     * curations, genres and banners through toCurationTabModel.
     */
    public static GenericCurationPackageModel toCurationPackageModel(GqlCurationPackage curationPackage) {
        GenericCurationPackageModel packageModel = new GenericCurationPackageModel();
        packageModel.name = curationPackage.name;
        packageModel.type = curationPackage.type;
        packageModel.version = curationPackage.version;
        packageModel.country = curationPackage.country;
        // The languages value is assigned directly, so the package model and the source share the
        // same object.
        packageModel.languageList = curationPackage.languages;
        packageModel.publishedDate = curationPackage.publishedDate;
        packageModel.updatedDate = curationPackage.updatedDate;
        if(curationPackage.curations != null) {
            List<GenericCurationModel> curationList = new ArrayList<>();
            for(GqlCuration curation : curationPackage.curations) {
                if(curation != null) {
                    GenericCurationModel curationModel = toCurationModel(curation);
                    curationList.add(curationModel);
                }
            }
            packageModel.curationList = curationList;
        }
        if(curationPackage.tabs != null) {
            List<GenericCurationTabModel> tabList = new ArrayList<>();
            for(GqlCurationTab tab : curationPackage.tabs) {
                if(tab != null) {
                    GenericCurationTabModel tabModel = toCurationTabModel(tab);
                    tabList.add(tabModel);
                }
            }
            packageModel.tabList = tabList;
        }
        if(curationPackage.genres != null) {
            packageModel.genre = toCurationGenresModel(curationPackage.genres);
        }
        return packageModel;
    }

    /**
     * A plain copy of the call-to-action fields, used by toCurationTabModel when a tab carries a
     * cta.
     */
    public static GenericCurationTabModel.GenericCurationCtaModel toCurationCtaModel(GqlCurationTab.CurationCta curationTab) {
        GenericCurationTabModel.GenericCurationCtaModel ctaModel = new GenericCurationTabModel.GenericCurationCtaModel();
        ctaModel.type = curationTab.type;
        ctaModel.actionTitle = curationTab.actionTitle;
        ctaModel.action = curationTab.action;
        ctaModel.actionUrl = curationTab.actionUrl;
        return ctaModel;
    }

    /**
     * Each of the four focused and unfocused poster variants, for mobile and for TV, is converted
     * on its own. A missing variant becomes null instead of an empty poster model.
     */
    public static GenericCurationTabModel.GenericCurationTabTitlePostersModel toCurationTabTitlePostersModel(GqlCurationTab.GqlCurationTabTitlePosters tabTitlePosters) {
        GenericCurationTabModel.GenericCurationTabTitlePostersModel titlePostersModel = new GenericCurationTabModel.GenericCurationTabTitlePostersModel();
        titlePostersModel.mobileFocused = tabTitlePosters.mobileFocused != null? toPosterModel(tabTitlePosters.mobileFocused) : null;
        titlePostersModel.mobileUnfocused = tabTitlePosters.mobileUnfocused != null? toPosterModel(tabTitlePosters.mobileUnfocused) : null;
        titlePostersModel.tvFocused = tabTitlePosters.tvFocused != null? toPosterModel(tabTitlePosters.tvFocused) : null;
        titlePostersModel.tvUnfocused = tabTitlePosters.tvUnfocused != null? toPosterModel(tabTitlePosters.tvUnfocused) : null;
        return titlePostersModel;

    }

    /**
     * Copies the tab's scalar fields, then converts each optional part only when it is present:
     * cta, genres, curations, the single title poster, banners and the titlePosters set. Absent
     * parts leave their fields null. titleImage holds the single poster, while titleImages holds
     * the four-variant set.
     */
    public static GenericCurationTabModel toCurationTabModel(GqlCurationTab curationTab) {
        GenericCurationTabModel tabModel = new GenericCurationTabModel();
        tabModel.name = curationTab.name;
        tabModel.type = curationTab.type;
        tabModel.version = curationTab.version;
        tabModel.title = curationTab.title;
        tabModel.description = curationTab.description;

        if(curationTab.cta != null) {
            tabModel.cta = toCurationCtaModel(curationTab.cta);
        }
        tabModel.split = curationTab.split;

        if(curationTab.genres != null) {
            tabModel.genre = toCurationGenresModel(curationTab.genres);
        }

        // Unlike the package loop, this curation loop does not skip nulls, so each tab curation
        // must be non-null. The banner loop below follows the same rule for its posters bundles.
        if(curationTab.curations != null) {
            List<GenericCurationModel> curationModels = new ArrayList<>();
            for(GqlCuration curation : curationTab.curations) {
                GenericCurationModel curationModel = toCurationModel(curation);
                curationModels.add(curationModel);
            }
            tabModel.curationList = curationModels;
        }
        if(curationTab.titlePoster != null) {
            tabModel.titleImage = toPosterModel(curationTab.titlePoster);
        }
        if(curationTab.banners != null) {
            List<GenericPostersModel> bannerList = new ArrayList<>();
            for(GqlPosters posters : curationTab.banners) {
                GenericPostersModel postersModel = toPostersModel(posters);
                bannerList.add(postersModel);
            }
            tabModel.bannerList = bannerList;
        }
        if(curationTab.titlePosters != null) {
            tabModel.titleImages = toCurationTabTitlePostersModel(curationTab.titlePosters);
        }
        return tabModel;
    }

    /**
     * Copies the editor's name and converts the editor's poster only when present. toArticleModel
     * uses this for an article's editor.
     */
    public static GenericEditorModel toEditorModel(GqlArticle.Editor editor) {
        GenericEditorModel editorModel = new GenericEditorModel();
        editorModel.name = editor.name;
        if(editor.poster != null) {
            editorModel.poster = toPosterModel(editor.poster);
        }
        return editorModel;
    }

    /**
     * Splits the title into local and eng parts, converts the duration text to seconds, and copies
     * the schedule and rating fields. The rating type and message stay unset when the rating
     * object is absent.
     */
    public static GenericEpgModel toEpgModel(GqlChannelEpg epg) {
        GenericEpgModel epgModel = new GenericEpgModel();
        if(epg.title != null) {
            epgModel.title = epg.title.local;
            epgModel.titleEng = epg.title.eng;
        }
        // When SimpleDuration cannot parse the text, or the text is null, the exception is
        // swallowed and duration keeps the model's default. One bad EPG entry therefore does not
        // stop the rest of the list from converting.
        try {
            long duration = SimpleDuration.parse(epg.duration).toSeconds();
            epgModel.duration = duration;
        } catch (Exception e) {
            // ignore
        }
        epgModel.synopsis = epg.synopsis;
        epgModel.startDate = epg.startDate;
        epgModel.endDate = epg.endDate;
        if(epg.rating != null) {
            epgModel.ratingType = epg.rating.type;
            epgModel.ratingMessage = epg.rating.message;
        }
        return epgModel;
    }

    /**
     * Copies one note and splits its title into local and eng parts. toFamousPickModel calls this
     * for every non-null note.
     */
    public static GenericFamousPickModel.GenericFamousPickNote toFamousPickNoteModel(GqlFamousPick.FamousPickNote famousPickNote) {
        GenericFamousPickModel.GenericFamousPickNote familyPickNoteModel = new GenericFamousPickModel.GenericFamousPickNote();
        familyPickNoteModel.id = famousPickNote.id;
        if(famousPickNote.title != null) {
            familyPickNoteModel.title = famousPickNote.title.local;
            familyPickNoteModel.titleEng = famousPickNote.title.eng;
        }
        familyPickNoteModel.description = famousPickNote.description;
        familyPickNoteModel.type = famousPickNote.type;
        familyPickNoteModel.note = famousPickNote.note;
        return familyPickNoteModel;
    }
    /**
     * Copies the pick's own fields and converts its notes with null entries skipped. A null
     * pickNotes list leaves the model's list unset, whereas the flat Program and Video builders
     * always create an empty note list.
     */
    public static GenericFamousPickModel toFamousPickModel(GqlFamousPick famousPick) {
        GenericFamousPickModel famousPickModel = new GenericFamousPickModel();
        famousPickModel.id = famousPick.id;
        if(famousPick.title != null) {
            famousPickModel.title = famousPick.title.local;
            famousPickModel.titleEng = famousPick.title.eng;
        }
        famousPickModel.description = famousPick.description;
        famousPickModel.type = famousPick.type;
        if(famousPick.pickNotes != null) {
            List<GenericFamousPickModel.GenericFamousPickNote> noteList = new ArrayList<>();
            for(GqlFamousPick.FamousPickNote note : famousPick.pickNotes) {
                if(note != null) {
                    GenericFamousPickModel.GenericFamousPickNote noteModel = toFamousPickNoteModel(note);
                    noteList.add(noteModel);
                }
            }
            famousPickModel.pickNotes = noteList;
        }
        return famousPickModel;
    }

    /**
     * Recurses into children, so a genre tree of any depth comes out as the same shape of
     * GenericGenreModel. Null sub-genres are dropped, and the recursion stops where children is
     * null.
     */
    public static GenericGenreModel toGenreModel(GqlGenre genre) {
        GenericGenreModel genreModel = new GenericGenreModel();
        genreModel.id = genre.id;
        if(genre.title != null) {
            genreModel.title = genre.title.local;
            genreModel.titleEng = genre.title.eng;
        }
        genreModel.description = genre.description;
        if(genre.children != null) {
            List<GenericGenreModel> genreList = new ArrayList<>();
            for(GqlGenre subGenre : genre.children) {
                if(subGenre != null) {
                    GenericGenreModel subGenreModel = toGenreModel(subGenre);
                    genreList.add(subGenreModel);
                }
            }
            genreModel.children = genreList;
        }
        return genreModel;
    }

    /**
     * Converts a trailer into a material model. The type string copied here is what
     * MaterialComparator.trailerSortOrder later compares against TRAILER and EPK.
     */
    public static GenericMaterialModel toMaterialModel(GqlTrailer trailer) {
        GenericMaterialModel materialModel = new GenericMaterialModel();
        materialModel.type = trailer.type;
        materialModel.title = trailer.title;
        materialModel.videoUrl = trailer.videoUrl;
        if(trailer.posters != null) {
            materialModel.posters = toPostersModel(trailer.posters);
        }
        return materialModel;
    }

    /**
     * Stores the role as the string from type.getType(), so type must be non-null. The string, not
     * the enum, is what ends up on the model.
     */
    public static GenericPersonModel toPersonModel(GqlPerson person, GenericCastAndCrewType type) {
        GenericPersonModel personModel = new GenericPersonModel();
        personModel.id = person.id;
        personModel.name = person.name;
        personModel.photoUrl = person.photoUrl;
        personModel.type = type.getType();
        return personModel;
    }

    /**
     * Keeps only the photo URL of a single poster and drops any other poster data.
     */
    public static GenericPosterModel toPosterModel(GqlPosters.Poster poster) {
        GenericPosterModel posterModel = new GenericPosterModel();
        posterModel.photoUrl = poster.photoUrl;
        return posterModel;
    }

    /**
     * Flattens the seven named resolutions into URL strings. Each missing resolution becomes null,
     * and posterUrl later picks one of them by GenericPosterResolutionType.
     */
    public static GenericPostersModel toPostersModel(GqlPosters posters) {
        GenericPostersModel postersModel = new GenericPostersModel();
        postersModel.homeKeyVisualUrl = (posters.homeKeyVisual != null)? posters.homeKeyVisual.photoUrl : null;
        postersModel.keyVisualUrl = (posters.keyVisual != null)? posters.keyVisual.photoUrl : null;
        postersModel.extraLargeUrl = (posters.extraLarge != null)? posters.extraLarge.photoUrl : null;
        postersModel.largeUrl = (posters.large != null)? posters.large.photoUrl : null;
        postersModel.mediumUrl = (posters.medium != null)? posters.medium.photoUrl : null;
        postersModel.smallUrl = (posters.small != null)? posters.small.photoUrl : null;
        postersModel.thumbnailUrl = (posters.thumbnail != null)? posters.thumbnail.photoUrl : null;
        return postersModel;
    }

    /**
     * Builds a movie model from a flat Video record. It always sets type to MOVIE, picks the
     * English or local text by the default locale, groups awards by name and year, maps raw tag
     * strings to typed tags, and adds an availability tag from the published window at the current
     * clock time. Unlike toProgramModelFromProgram, it has no parent records to look up.
     */
    public static GenericProgramModel toProgramModelFromVideo(Video video) {
        GenericProgramModel programModel = new GenericProgramModel();
        programModel.id = video.videoId;
        programModel.type = GenericResourceType.MOVIE.toString();
        // Any default language starting with "en" takes the English title. Every other language
        // takes the local title. The synopsis, rating message and editor pick below use the same
        // test.
        if(Locale.getDefault().getLanguage().startsWith("en")) {
            programModel.title = video.videoTitleEng;
        } else {
            programModel.title = video.videoTitleLocal;
        }
        programModel.titleEng = video.videoTitleEng;
        programModel.status = video.status;
        if(Locale.getDefault().getLanguage().startsWith("en")) {
            programModel.synopsis = video.synopsisEng;
        } else {
            programModel.synopsis = video.synopsisLocal;
        }
        programModel.ratingType = video.rating;
        if(Locale.getDefault().getLanguage().startsWith("en")) {
            programModel.ratingMessage = video.ratingMessageEng;
        } else {
            programModel.ratingMessage = video.ratingMessageLocal;
        }
        // ProgramModelUtils.buildScoreMap is read under the key "imdb_rating". A missing, empty or
        // non-numeric value leaves imdb.score unset, but the imdb object itself is always created,
        // so readers never see a null imdb from this path.
        String imdbRating = ProgramModelUtils.buildScoreMap(video.scoreList).get("imdb_rating");
        programModel.imdb = new GenericScoreModel();
        if(!TextUtils.isEmpty(imdbRating)) {
            try {
                double floatValue = Double.parseDouble(imdbRating);
                programModel.imdb.score = floatValue;
            } catch (Exception e) {
                // ignore
            }
        }

        // video.imdbYear is text here, so it is parsed twice: once for imdb.year and once for
        // releaseYear. A null or non-numeric year leaves both at their defaults.
        try {
            programModel.imdb.year = Integer.parseInt(video.imdbYear);
        } catch (Exception e) {
            // ignore
        }
        programModel.imdb.url = video.imdbURL;
        try {
            programModel.releaseYear = Integer.parseInt(video.imdbYear);
        } catch (Exception e) {
            // ignore
        }
        programModel.releaseDate = video.releaseDate;
        programModel.publishedDate = video.publishedDate;
        programModel.unpublishedDate = video.unpublishedDate;
        programModel.audios = video.audios;
        programModel.downloadable = video.downloadable;
        programModel.playVideoCode = video.videoCode;
        programModel.playVideoId = video.videoId;
        // The duration is in minutes and is widened to long before multiplying. For example, 95
        // becomes 5700 seconds. Zero or a negative value leaves playDuration unset.
        if(video.duration > 0) {
            long playDurationInSeconds = (long) video.duration * 60L;
            programModel.playDuration = playDurationInSeconds;
        }
        programModel.countryCodes = video.countryCodeList;
        // Only the directors and cast lists are created here. Screenwriters and producers stay
        // null, so castAndCrewOf returns null for those two types on models built from flat
        // records.
        programModel.castAndCrew = new GenericCastAndCrewModel();
        programModel.castAndCrew.directors = new ArrayList<GenericPersonModel>();
        programModel.castAndCrew.cast = new ArrayList<GenericPersonModel>();
        if(video.castAndCrewList != null) {
            for(CastAndCrew castAndCrew : video.castAndCrewList) {
                GenericPersonModel personModel = new GenericPersonModel();
                // For movie records the code reads roleId "3" as director and "5" as cast. Any
                // other role id is skipped, so that person appears in neither list.
                if(TextUtils.equals(castAndCrew.roleId, "3")) {
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.DIRECTOR.getType();
                    programModel.castAndCrew.directors.add(personModel);
                } else if(TextUtils.equals(castAndCrew.roleId, "5")){
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.CAST.getType();
                    programModel.castAndCrew.cast.add(personModel);
                }
            }
        }
        // The poster set is always created. Only the medium, key visual and large URLs come from
        // the artwork, with homeKeyVisual sharing the key visual URL. Small, thumbnail and
        // extra-large stay null on this path.
        programModel.posters = new GenericPostersModel();
        if(video.artWorksList != null) {
            ProgramWrap programWrap = ProgramModelUtils.wrapArtWorks(video.artWorksList);
            programModel.posters.mediumUrl = programWrap.mediumImageUrl;
            programModel.posters.keyVisualUrl= programModel.posters.homeKeyVisualUrl = programWrap.keyVisualImageUrl;
            programModel.posters.largeUrl = programWrap.largeImageUrl;
        }

        // Awards are grouped so that each award name and year becomes one GenericAwardsModel, with
        // one item per source award.
        List<Award> awardList = video.awardList;
        programModel.awards = new ArrayList<>();
        Map<String, List<Award>> idDateToAwardListMap = new HashMap<>();
        if(awardList != null) {
            for (Award award : awardList) {
                // The key joins name and year with an underscore. For example, name "Best Film"
                // with year "2019" gives "Best Film_2019", and a second award with the same pair
                // joins that group. A null name or year is appended as the text "null", so null
                // values still group together.
                String key = new StringBuilder()
                        .append(award.awardName)
                        .append("_")
                        .append(award.awardYear)
                        .toString();
                if (!idDateToAwardListMap.containsKey(key)) {
                    List<Award> valueList = new ArrayList<>();
                    idDateToAwardListMap.put(key, valueList);
                }
                List<Award> valueList = idDateToAwardListMap.get(key);
                valueList.add(award);
            }
        }

        // The groups come out of a HashMap, so the order of awards in the model is not defined.
        // Callers that need an order use sortedAwards.
        for(Map.Entry<String, List<Award>> entry : idDateToAwardListMap.entrySet()) {
            GenericAwardsModel awards = new GenericAwardsModel();
            awards.name = entry.getValue().get(0).awardName;
            try {
                // The group's year comes from its first award. Non-numeric year text leaves year
                // at its default, which then sorts as the oldest in AwardComparator.
                int awardYear = Integer.parseInt(entry.getValue().get(0).awardYear);
                awards.year = awardYear;
            } catch (Exception e) {
                // ignore
            }
            awards.items = new ArrayList<>();
            for(Award awardItem : entry.getValue()) {
                GenericAwardsModel.GenericAwardItem gAwardItem = new GenericAwardsModel.GenericAwardItem();
                gAwardItem.name = awardItem.itemName;
                gAwardItem.persons = new ArrayList<>();
                // The award's person list is iterated with no null check, so every award record
                // must carry a non-null person list.
                for(Person person : awardItem.person) {
                    GenericPersonModel genericPerson = new GenericPersonModel();
                    genericPerson.id = person.personId;
                    genericPerson.name = person.name;
                    // When the person has no name, actorName is used instead.
                    if(TextUtils.isEmpty(genericPerson.name)) {
                        genericPerson.name = person.actorName;
                    }
                    genericPerson.photoUrl = person.photoURL;
                    gAwardItem.persons.add(genericPerson);
                }
                awards.items.add(gAwardItem);
            }
            programModel.awards.add(awards);
        }
        // The tag list is always created, even when empty, so containsProgramTag can be given it
        // without a null check.
        programModel.tags = new ArrayList<>();
        // A non-empty exclusiveVideoList marks the video exclusive no matter what its raw tags
        // say.
        if(video.exclusiveVideoList != null && !video.exclusiveVideoList.isEmpty()) {
            programModel.tags.add(GqlProgramTag.EXCLUSIVE.getTag());
        }
        if(video.tags != null) {
            // The raw tags are matched case-sensitively against fixed strings. Any other value,
            // including a different letter case such as "free", is dropped and not passed through.
            for (String tag : video.tags) {
                if (TextUtils.equals(tag, "Exclusive")) {
                    programModel.tags.add(GqlProgramTag.EXCLUSIVE.getTag());
                } else if (TextUtils.equals(tag, "New_Release")) {
                    programModel.tags.add(GqlProgramTag.NEW_RELEASE.getTag());
                } else if (TextUtils.equals(tag, "New_Series")) {
                    programModel.tags.add(GqlProgramTag.NEW_SERIES.getTag());
                } else if (TextUtils.equals(tag, "New_Season")) {
                    programModel.tags.add(GqlProgramTag.NEW_SEASON.getTag());
                } else if (TextUtils.equals(tag, "New_Episode")) {
                    programModel.tags.add(GqlProgramTag.NEW_EPISODE.getTag());
                } else if (TextUtils.equals(tag, "FREE")) {
                    programModel.tags.add(GqlProgramTag.FREE.getTag());
                }
            }
        }
        // The availability tag, when there is one, is added after the raw tags. A video inside its
        // published window gets nothing added here.
        GenericProgramTag programTag = videoProgramTag(video, System.currentTimeMillis());
        if(programTag != null) {
            programModel.tags.add(programTag.getTag());
        }
        // A video has no children, so totalChildren is fixed at zero and highlightMessage is
        // always the empty string, never null.
        programModel.totalChildren = 0; // video don't have children
        programModel.highlightMessage = "";
        if(Locale.getDefault().getLanguage().startsWith("en")) {
            programModel.editorPickNote = video.editorPickEng;
        } else {
            programModel.editorPickNote = video.editorPickLocal;
        }
        // The famous-pick wrapper and its note list are always created. Only description, title
        // and note are copied from each non-null note; title comes from the note's name, and there
        // are no id or English fields.
        programModel.famousPick = new GenericFamousPickModel();
        programModel.famousPick.pickNotes = new ArrayList<>();
        if(video.famousPickNoteList != null) {
            for(FamousPickNote note1 : video.famousPickNoteList) {
                if(note1 != null) {
                    GenericFamousPickModel.GenericFamousPickNote gNote = new GenericFamousPickModel.GenericFamousPickNote();
                    gNote.description = note1.famousPickDescription;
                    gNote.title = note1.famousPickName;
                    gNote.note = note1.famousPickNote;
                    programModel.famousPick.pickNotes.add(gNote);
                }
            }
        }
        return programModel;
    }

    /**
     * Builds a model from a flat Program that may be a series, season, episode or movie. Each
     * group of fields is read from whichever related record holds it: titles and dates from the
     * series, rating, cast and artwork from the season, falling back to the record itself.
     * displaySeries lifts the id and type up to the series or season when those parents are
     * attached.
     */
    public static GenericProgramModel toProgramModelFromProgram(Program program, boolean displaySeries) {
        GenericProgramModel programModel = new GenericProgramModel();
        // Worked cases: with displaySeries true, an episode with a series attached gets the series
        // id and type SERIES. With only a season attached it gets the season id and type SEASON.
        // With neither it keeps its own episode id. With displaySeries false, a season or episode
        // always keeps its own id and type.
        if(ProgramModelUtils.isSeries(program)) {
            programModel.id = program.seriesId;
            programModel.type = GenericResourceType.SERIES.getType();
        } else if(ProgramModelUtils.isSeason(program)) {
            if(displaySeries) {
                if(program.series != null) {
                    programModel.id = program.series.seriesId;
                    programModel.type = GenericResourceType.SERIES.getType();
                } else {
                    programModel.id = program.seasonId;
                    programModel.type = GenericResourceType.SEASON.getType();
                }
            } else {
                programModel.id = program.seasonId;
                programModel.type = GenericResourceType.SEASON.getType();
            }
        } else if(ProgramModelUtils.isEpisode(program)) {
            if(displaySeries) {
                if(program.series != null) {
                    programModel.id = program.series.seriesId;
                    programModel.type = GenericResourceType.SERIES.getType();
                } else if(program.season != null) {
                    programModel.id = program.season.seasonId;
                    programModel.type = GenericResourceType.SEASON.getType();
                } else {
                    programModel.id = program.episodeId;
                    programModel.type = GenericResourceType.EPISODE.getType();
                }
            } else {
                programModel.id = program.episodeId;
                programModel.type = GenericResourceType.EPISODE.getType();
            }
        } else {
            programModel.id = program.videoId;
            programModel.type = GenericResourceType.MOVIE.getType();
        }

        // Titles come from the series when one is attached to a season or an episode. A series or
        // movie uses its own title.
        Program titleProgram = program;
        if(ProgramModelUtils.isSeries(program) || ProgramModelUtils.isSeason(program)) {
            titleProgram = ProgramModelUtils.isSeries(program) ? program : program.series != null ? program.series : program;
        } else if(ProgramModelUtils.isEpisode(program)) {
            titleProgram = program.series != null ? program.series : program;
        }

        programModel.title = titleProgram.title;
        programModel.titleEng = titleProgram.titleEng;
        // An empty local title falls back to the English one, so the title is empty only when both
        // are empty.
        if(TextUtils.isEmpty(programModel.title)) {
            programModel.title = programModel.titleEng;
        }
        programModel.status = program.status;
        // Rating and synopsis come from the season level: a season uses itself, an episode uses
        // its attached season or itself, and a series uses program.season. For a series that
        // season can be null, which the check below covers.
        Program ratingProgram = program;
        if(ProgramModelUtils.isSeries(program) || ProgramModelUtils.isSeason(program)) {
            ratingProgram = ProgramModelUtils.isSeason(program) ? program : program.season;
        } else if(ProgramModelUtils.isEpisode(program)) {
            ratingProgram = program.season != null ? program.season : program;
        }
        // With no season attached to a series, the synopsis, rating type and message stay unset.
        // An empty rating message falls back to the rating type string.
        if(ratingProgram != null) {
            programModel.synopsis = ratingProgram.synopsis;
            programModel.ratingType = ratingProgram.rating;
            programModel.ratingMessage = ratingProgram.ratingMessage;
            if(TextUtils.isEmpty(programModel.ratingMessage)) {
                programModel.ratingMessage = ratingProgram.rating;
            }
        }

        // Same "imdb_rating" parsing as the Video path, but the score map comes from
        // ProgramModelUtils.getScoreMap(program), and the year below is copied as a number without
        // parsing.
        String imdbRating = ProgramModelUtils.getScoreMap(program).get("imdb_rating");
        programModel.imdb = new GenericScoreModel();
        if(!TextUtils.isEmpty(imdbRating)) {
            try {
                double floatValue = Double.parseDouble(imdbRating);
                programModel.imdb.score = floatValue;
            } catch (Exception e) {
                // ignore
            }
        }
        programModel.imdb.year = program.imdbYear;
        programModel.imdb.url = program.imdbURL;
        programModel.releaseYear = ProgramModelUtils.getReleaseYear(program);
        // The release, published and unpublished dates follow the same choice as the title: from
        // the series when one is attached, otherwise from the record itself.
        Program dateProgram = program;
        if(ProgramModelUtils.isSeries(program) || ProgramModelUtils.isSeason(program)) {
            dateProgram = ProgramModelUtils.isSeries(program) ? program : program.series != null? program.series : program;
        } else if(ProgramModelUtils.isEpisode(program)) {
            dateProgram = program.series != null? program.series : program;
        }
        programModel.releaseDate = dateProgram.releaseDate;
        programModel.publishedDate = dateProgram.publishedDate;
        programModel.unpublishedDate = dateProgram.unpublishedDate;
        // Audios, release year, country codes and awards are read through ProgramModelUtils
        // helpers that receive the original program, not one of the chosen parents.
        programModel.audios = ProgramModelUtils.getAudios(program);
        // Only movies and episodes get play data: movies use videoCode and episodes use
        // episodeCode. Series and seasons leave downloadable, playVideoCode and playVideoId unset.
        if(ProgramModelUtils.isVideo(program)) {
            programModel.downloadable = program.downloadable;
            programModel.playVideoCode = program.videoCode;
            programModel.playVideoId = program.zenteviaVideoId;
        } else if(ProgramModelUtils.isEpisode(program)) {
            programModel.downloadable = program.downloadable;
            programModel.playVideoCode = program.episodeCode;
            programModel.playVideoId = program.zenteviaVideoId;
        }
        // Minutes to seconds, widened to long first. For example, 45 gives 2700. Zero or a
        // negative value leaves playDuration unset.
        if(program.duration > 0) {
            long playDurationInSeconds = (long) program.duration * 60L;
            programModel.playDuration = playDurationInSeconds;
        }
        programModel.countryCodes = ProgramModelUtils.getCountryCodes(program);
        programModel.castAndCrew = new GenericCastAndCrewModel();
        programModel.castAndCrew.directors = new ArrayList<GenericPersonModel>();
        programModel.castAndCrew.cast = new ArrayList<GenericPersonModel>();
        // Cast comes from the season level, as rating does, except that a series with no season
        // falls back to itself. Non-movie records use role ids "7" and "9" for director and cast,
        // and movies switch to "3" and "5" in the else branch.
        Program castProgram = program;
        // series, seasons and episodes use other role ids than movies
        String directorId = "7";
        String castId = "9";
        if(ProgramModelUtils.isSeries(program) || ProgramModelUtils.isSeason(program)) {
            castProgram = ProgramModelUtils.isSeason(program) ? program : program.season != null? program.season : program;
        } else if(ProgramModelUtils.isEpisode(program)) {
            castProgram = program.season != null ? program.season : program;
        } else {
            directorId = "3";
            castId = "5";
        }
        if(castProgram.castAndCrewList != null) {
            for(CastAndCrew castAndCrew : castProgram.castAndCrewList) {
                GenericPersonModel personModel = new GenericPersonModel();
                if(TextUtils.equals(castAndCrew.roleId, directorId)) {
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.DIRECTOR.getType();
                    programModel.castAndCrew.directors.add(personModel);
                } else if(TextUtils.equals(castAndCrew.roleId, castId)){
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.CAST.getType();
                    programModel.castAndCrew.cast.add(personModel);
                }
            }
        }
        // Artwork follows the same choice as cast: the season for a season, the attached season
        // for a series or episode when there is one, and otherwise the record itself.
        Program artworkProgram = program;
        if(ProgramModelUtils.isSeries(program) || ProgramModelUtils.isSeason(program)) {
            artworkProgram = ProgramModelUtils.isSeason(program) ? program : program.season != null ? program.season : program;
        } else if(ProgramModelUtils.isEpisode(program)) {
            artworkProgram = program.season != null? program.season : program;
        }
        // All seven poster slots are filled from three artwork URLs. Small, thumbnail and medium
        // share the medium URL, extraLarge repeats large, and homeKeyVisual repeats key visual.
        // Readers asking any resolution therefore get a URL whenever the artwork had one.
        programModel.posters = new GenericPostersModel();
        if(artworkProgram.artWorksList != null) {
            ProgramWrap programWrap = ProgramModelUtils.wrapArtWorks(artworkProgram.artWorksList);
            programModel.posters.smallUrl = programWrap.mediumImageUrl;
            programModel.posters.thumbnailUrl = programWrap.mediumImageUrl;
            programModel.posters.mediumUrl = programWrap.mediumImageUrl;
            programModel.posters.keyVisualUrl= programModel.posters.homeKeyVisualUrl = programWrap.keyVisualImageUrl;
            programModel.posters.largeUrl = programWrap.largeImageUrl;
            programModel.posters.extraLargeUrl = programWrap.largeImageUrl;
        }

        // Grouped by name and year exactly as in the Video builder. Each group's year is parsed
        // from its first award, and each person falls back to actorName when name is empty.
        List<Award> awardList = ProgramModelUtils.getAwards(program);
        programModel.awards = new ArrayList<>();
        Map<String, List<Award>> idDateToAwardListMap = new HashMap<>();
        if(awardList != null) {
            for (Award award : awardList) {
                String key = new StringBuilder()
                        .append(award.awardName)
                        .append("_")
                        .append(award.awardYear)
                        .toString();
                if (!idDateToAwardListMap.containsKey(key)) {
                    List<Award> valueList = new ArrayList<>();
                    idDateToAwardListMap.put(key, valueList);
                }
                List<Award> valueList = idDateToAwardListMap.get(key);
                valueList.add(award);
            }
        }

        // HashMap iteration order decides the award order here too, so use sortedAwards for
        // display.
        for(Map.Entry<String, List<Award>> entry : idDateToAwardListMap.entrySet()) {
            GenericAwardsModel awards = new GenericAwardsModel();
            awards.name = entry.getValue().get(0).awardName;
            try {
                int awardYear = Integer.parseInt(entry.getValue().get(0).awardYear);
                awards.year = awardYear;
            } catch (Exception e) {
                // ignore
            }
            awards.items = new ArrayList<>();
            for(Award awardItem : entry.getValue()) {
                GenericAwardsModel.GenericAwardItem gAwardItem = new GenericAwardsModel.GenericAwardItem();
                gAwardItem.name = awardItem.itemName;
                gAwardItem.persons = new ArrayList<>();
                for(Person person : awardItem.person) {
                    GenericPersonModel genericPerson = new GenericPersonModel();
                    genericPerson.id = person.personId;
                    genericPerson.name = person.name;
                    if(TextUtils.isEmpty(genericPerson.name)) {
                        genericPerson.name = person.actorName;
                    }
                    genericPerson.photoUrl = person.photoURL;
                    gAwardItem.persons.add(genericPerson);
                }
                awards.items.add(gAwardItem);
            }
            programModel.awards.add(awards);
        }
        // Raw tags are read from the original program only, never from a parent. Matching is
        // case-sensitive, and unknown tags are dropped.
        programModel.tags = new ArrayList<>();
        if(program.tags != null) {
            for (String tag : program.tags) {
                if (TextUtils.equals(tag, "Exclusive")) {
                    programModel.tags.add(GqlProgramTag.EXCLUSIVE.getTag());
                } else if (TextUtils.equals(tag, "New_Release")) {
                    programModel.tags.add(GqlProgramTag.NEW_RELEASE.getTag());
                } else if (TextUtils.equals(tag, "New_Series")) {
                    programModel.tags.add(GqlProgramTag.NEW_SERIES.getTag());
                } else if (TextUtils.equals(tag, "New_Season")) {
                    programModel.tags.add(GqlProgramTag.NEW_SEASON.getTag());
                } else if (TextUtils.equals(tag, "New_Episode")) {
                    programModel.tags.add(GqlProgramTag.NEW_EPISODE.getTag());
                } else if (TextUtils.equals(tag, "FREE")) {
                    programModel.tags.add(GqlProgramTag.FREE.getTag());
                }
            }
        }
        // The availability window uses the program's own published and unpublished dates. For an
        // episode these can differ from the series dates that were copied into releaseDate and
        // publishedDate above.
        GenericProgramTag programTag = programTag(program, System.currentTimeMillis());
        if(programTag != null) {
            programModel.tags.add(programTag.getTag());
        }
        // A series reports its own season count. A season or episode reports its series' count, or
        // 0 when no series is attached. A movie falls to no branch and keeps the default.
        // highlightMessage follows the same parent choice.
        if(ProgramModelUtils.isSeries(program)) {
            programModel.totalChildren = program.totalSeasons;
            programModel.highlightMessage = program.highlightMessage;
        } else if(ProgramModelUtils.isSeason(program)) {
            programModel.totalChildren = program.series != null ? program.series.totalSeasons : 0;
            programModel.highlightMessage = program.series == null? program.highlightMessage : program.series.highlightMessage;
        } else if (ProgramModelUtils.isEpisode(program)) {
            programModel.totalChildren = program.series != null ? program.series.totalSeasons : 0;
            programModel.highlightMessage = program.series == null? program.highlightMessage : program.series.highlightMessage;
        }

        // A series or episode prefers its attached season's editor note. Seasons and movies use
        // their own note.
        if(ProgramModelUtils.isSeries(program)) {
            programModel.editorPickNote = program.season == null? program.editorPickNote : program.season.editorPickNote;
        } else if(ProgramModelUtils.isEpisode(program)) {
            programModel.editorPickNote = program.season == null? program.editorPickNote : program.season.editorPickNote;
        } else {
            programModel.editorPickNote = program.editorPickNote;
        }
        // Same famous-pick handling as the Video builder: the wrapper is always present, and only
        // name, description and note are copied from each non-null note.
        programModel.famousPick = new GenericFamousPickModel();
        programModel.famousPick.pickNotes = new ArrayList<>();
        if(program.famousPickNoteList != null) {
            for(FamousPickNote note1 : program.famousPickNoteList) {
                if(note1 != null) {
                    GenericFamousPickModel.GenericFamousPickNote gNote = new GenericFamousPickModel.GenericFamousPickNote();
                    gNote.description = note1.famousPickDescription;
                    gNote.title = note1.famousPickName;
                    gNote.note = note1.famousPickNote;
                    programModel.famousPick.pickNotes.add(gNote);
                }
            }
        }
        return programModel;
    }

    /**
     * Prefers the episode record over the video record, so an entry that holds both is shown as
     * the episode. At least one of the two must be non-null, because program is read at once.
     */
    public static GenericProgramModel toContinueWatchModel(UserContinueWatchListElement item) {
        Program program;
        if(item.episodeBO != null) {
            program = item.episodeBO;
        } else {
            program = item.videoBO;
        }
        String title = program.title;
        // The season and episode code is built only for episodes. For seasons and series it stays
        // empty, and no leading code or space is added.
        String episodeCode = (ProgramModelUtils.isEpisode(program)) ? ProgramModelUtils.buildSeasonEpisodeCode(program) : "";
        StringBuilder displayTitle = new StringBuilder();
        // For series-related items the title becomes the episode code, a space, then the series
        // title, with the local series title falling back to English when empty. With no series
        // found, the record's own title follows the code.
        if(ProgramModelUtils.isEpisodeSeasonOrSeries(program)) {
            if(!TextUtils.isEmpty(episodeCode)) {
                displayTitle.append(episodeCode).append(" ");
            }
            Program series = ProgramModelUtils.getSeriesProgram(program);
            if(series != null) {
                title = TextUtils.isEmpty(series.title) ? series.titleEng : series.title;
            }
            displayTitle.append(title);
        } else {
            displayTitle.append(title);
        }
        // The model is built from the record itself with no parent lifting. The title is then
        // replaced by the display title, and the watch progress fields are stamped on.
        GenericProgramModel programModel = toProgramModelFromSeries(program);
        programModel.title = displayTitle.toString();
        programModel.hasContinueWatch = true;
        programModel.timeElapsed = item.timeElapsed;
        programModel.logDate = item.logDate;
        programModel.playFinished = item.playFinished;
        return programModel;
    }

    /**
     * A shallow conversion: children are not expanded, but a selected child and recommendations
     * still are, through toProgramModelDetailed.
     */
    public static GenericProgramModel toProgramModel(GqlProgram program) {
        return toProgramModelDetailed(program, false);
    }

    /**
     * Copies a Gql program, converting each nested part only when present. includeChildren
     * controls only the children list: each child is converted with children included and gets its
     * parent's id, type, sibling count and sequence number. Recommendations and related article
     * resources are converted shallowly through toProgramModel, so the recursion stops at that
     * level.
     */
    public static GenericProgramModel toProgramModelDetailed(GqlProgram program, boolean includeChildren) {
        GenericProgramModel programModel = new GenericProgramModel();
        programModel.id = program.id;
        programModel.type = program.type;
        // Without a title object, all five title fields stay null. Unlike the flat builders, there
        // is no fallback from local to English.
        if(program.title != null) {
            programModel.title = program.title.local;
            programModel.titleEng = program.title.eng;
            programModel.titleShort = program.title.shortTitle;
            programModel.titleType = program.title.type;
            programModel.titlePlaying = program.title.playing;
        }
        programModel.synopsis = program.synopsis;
        if(program.rating != null) {
            programModel.ratingType = program.rating.type;
            programModel.ratingMessage = program.rating.message;
        }
        // imdb is created only when the source has an imdb score. On this path programModel.imdb
        // can therefore be null, which imdbScore checks for.
        if(program.scores != null && program.scores.imdb != null) {
            programModel.imdb = new GenericScoreModel();
            programModel.imdb.score = program.scores.imdb.score;
            programModel.imdb.url = program.scores.imdb.url;
            programModel.imdb.year = program.scores.imdb.year;
        }
        programModel.releaseYear = program.releaseYear;
        programModel.releaseDate = program.releaseDate;
        programModel.publishedDate = program.publishedDate;
        programModel.unpublishedDate = program.unpublishedDate;
        // Every play field, including videoQualities, comes from playerInfo. Without it the model
        // has no play code, video id or duration.
        if(program.playerInfo != null) {
            programModel.audios = program.playerInfo.audios;
            programModel.downloadable = program.playerInfo.downloadable;
            // The duration text is parsed by SimpleDuration into seconds. An unparsable or null
            // value leaves playDuration unset, and the play code, id and qualities are still
            // copied.
            try {
                long duration = SimpleDuration.parse(program.playerInfo.duration).toSeconds();
                programModel.playDuration = duration;
            } catch (Exception e) {
                // ignore
            }
            programModel.playVideoCode = program.playerInfo.videoCode;
            programModel.playVideoId = program.playerInfo.videoId;
            programModel.videoQualities = program.playerInfo.videoQualities;

        }
        programModel.countryCodes = program.countryCodes;
        if(program.castAndCrew != null) {
            programModel.castAndCrew = toCastAndCrewModel(program.castAndCrew);
        }
        if(program.posters != null) {
            programModel.posters = toPostersModel(program.posters);
        }

        if(program.awards != null) {
            List<GenericAwardsModel> awardsList = new ArrayList<>();
            for(GqlAwards awards : program.awards) {
                if(awards != null) {
                    GenericAwardsModel model = toAwardsModel(awards);
                    awardsList.add(model);
                }
            }
            programModel.awards = awardsList;
        }
        if(program.genres != null) {
            List<GenericGenreModel> genreList = new ArrayList<>();
            for(GqlGenre genre : program.genres) {
                if(genre != null) {
                    GenericGenreModel genreModel = toGenreModel(genre);
                    genreList.add(genreModel);
                }
            }
            programModel.genres = genreList;
        }
        if(program.trailers != null) {
            List<GenericMaterialModel> trailerList = new ArrayList<>();
            for(GqlTrailer trailer : program.trailers) {
                if(trailer != null) {
                    GenericMaterialModel materialModel = toMaterialModel(trailer);
                    trailerList.add(materialModel);
                }
            }
            programModel.trailers = trailerList;
        }
        programModel.trailerVideoUrl = program.trailerVideoUrl;
        // Tags are assigned directly from the source. This list is not rebuilt and gets no
        // availability tag, unlike the flat builders.
        programModel.tags = program.tags;
        programModel.highlightMessage = program.highlightMessage;
        programModel.editorPickNote = program.editorPickNote;
        if(program.famousPick != null) {
            programModel.famousPick = toFamousPickModel(program.famousPick);
        }
        if (program.videoIntros != null) {
            if(program.videoIntros.intro != null) {
                programModel.intro = toVideoFragmentModel(program.videoIntros.intro);
            }
            if(program.videoIntros.beginning != null) {
                programModel.beginning = toVideoFragmentModel(program.videoIntros.beginning);
            }
            if(program.videoIntros.recap != null) {
                programModel.recap = toVideoFragmentModel(program.videoIntros.recap);
            }
            if(program.videoIntros.credits != null) {
                programModel.credits = toVideoFragmentModel(program.videoIntros.credits);
            }
        }
        if(program.articles != null) {
            List<GenericArticleModel> articleList = new ArrayList<>();
            for(GqlArticle article : program.articles) {
                if(article != null) {
                    GenericArticleModel articleModel = toArticleModel(article);
                    articleList.add(articleModel);
                }
            }
            programModel.articles = articleList;
        }

        // Recommendations use the shallow toProgramModel, so their children are never expanded. A
        // recommended program still converts its selected child, though.
        if(program.castAndCrewRecommendations != null) {
            List<GenericProgramModel> programList = new ArrayList<>();
            for(GqlProgram program1 : program.castAndCrewRecommendations) {
                if(program1 != null) {
                    GenericProgramModel programModel1 = toProgramModel(program1);
                    programList.add(programModel1);
                }
            }
            programModel.castAndCrewRecommendations = programList;
        }

        if(program.genreRecommendations != null) {
            List<GenericProgramModel> programList = new ArrayList<>();
            for(GqlProgram program1 : program.genreRecommendations) {
                if(program1 != null) {
                    GenericProgramModel programModel1 = toProgramModel(program1);
                    programList.add(programModel1);
                }
            }
            programModel.genreRecommendations = programList;
        }
        // The children list is filled only when includeChildren is true. Each child is converted
        // with includeChildren true again, so a series, its seasons and their episodes all come
        // out in one call.
        if(includeChildren) {
            if (program.children != null) {
                List<GenericProgramModel> programList = new ArrayList<>();
                for (GqlProgram program1 : program.children) {
                    if (program1 != null) {
                        GenericProgramModel programModel1 = toProgramModelDetailed(program1, true);
                        // Each child copies its parent's id, type, totalChildren and
                        // sequenceNumber. This lets a child model be used without a pointer back
                        // to its parent.
                        programModel1.parentId = program.id;
                        programModel1.parentType = program.type;
                        programModel1.totalSiblings = program.totalChildren;
                        programModel1.parentSequenceNumber = program.sequenceNumber;
                        programList.add(programModel1);
                    }
                }
                programModel.children = programList;
            }
        }
        programModel.totalChildren = program.totalChildren;
        programModel.sequenceNumber = program.sequenceNumber;
        // The selected child is converted with children even when includeChildren is false. It is
        // skipped when its id is null or empty. Its id, type and sequence number are also copied
        // onto the parent for quick access.
        if(program.selected != null && !TextUtils.isEmpty(program.selected.id)) {
            GenericProgramModel programModel1 = toProgramModelDetailed(program.selected, true);
            programModel1.parentId = program.id;
            programModel1.parentType = program.type;
            programModel1.totalSiblings = program.totalChildren;
            programModel1.parentSequenceNumber = program.sequenceNumber;
            programModel.selectedChild = programModel1;
            programModel.selectedChildId = programModel1.id;
            programModel.selectedChildType = programModel1.type;
            programModel.selectedChildSequenceNumber = programModel1.sequenceNumber;
        }

        // EPG entries are converted without a null check, so each entry must be non-null. Their
        // durations go through the same lenient parse as the play duration.
        if(program.epg != null) {
            List<GenericEpgModel> epgList = new ArrayList<>();
            for(GqlChannelEpg epg : program.epg) {
                GenericEpgModel epgModel = toEpgModel(epg);
                epgList.add(epgModel);
            }
            programModel.epgs = epgList;
        }
        return programModel;
    }

    /**
     * Both times are parsed in one try block. If the start fails, the end is never parsed and both
     * stay at their defaults. If only the end fails, the start is kept.
     */
    public static GenericVideoFragmentModel toVideoFragmentModel(GqlVideoIntros.VideoIntro videoIntro) {
        GenericVideoFragmentModel fragmentModel = new GenericVideoFragmentModel();
        try {
            long startTime = SimpleDuration.parse(videoIntro.startTime).toSeconds();
            fragmentModel.startTime = startTime;
            long endTime = SimpleDuration.parse(videoIntro.endTime).toSeconds();
            fragmentModel.endTime = endTime;
        } catch (Exception e) {
            // ignore
        }
        return fragmentModel;
    }

    /**
     * Flattens the grandchildren, such as a series' episodes across all its seasons, into one map
     * by id. Children without children are skipped. When the same id appears in two seasons, the
     * later season's entry replaces the earlier one.
     */
    public static Map<String, GenericProgramModel> childrenOfChildrenById(GenericProgramModel programModel) {
        Map<String, GenericProgramModel> childrenMap = new HashMap<>();
        if(programModel.children != null && programModel.children.size() > 0) {
            for(GenericProgramModel model : programModel.children) {
                if(model != null && model.children != null && model.children.size() > 0) {
                    childrenMap.putAll(mapById(model.children));
                }
            }
        }
        return childrenMap;
    }

    /**
     * Null records are dropped, and a null or empty records list gives an empty list, never null.
     * programs itself must be non-null.
     */
    public static List<GenericProgramModel> toProgramModels(GqlPrograms programs) {
        List<GenericProgramModel> programModelList = new ArrayList<>();
        if(programs.records != null && programs.records.size() > 0) {
            for (GqlProgram program : programs.records) {
                if(program != null) {
                    programModelList.add(toProgramModel(program));
                }
            }
        }
        return programModelList;
    }

    /**
     * Changes the given model in place and returns it. Only a series whose id equals item.seriesId
     * is touched. The series is flagged and given the last season and episode ids, then each
     * matching season and each matching episode inside it is flagged, and episodes also receive
     * elapsed time, finished state and log date.
     */
    public static GenericProgramModel applyContinueWatch(GenericProgramModel programModel, ContinueWatchOfSeries item) {
        if(isSeries(programModel)) {
            if(TextUtils.equals(programModel.id, item.seriesId)) {
                programModel.hasContinueWatch = true;
                programModel.lastWatchChildId = item.lastSeason;
                programModel.lastWatchGrandChildId = item.lastEpisode;
                // Builds a season id to episode id to progress lookup. A season or episode id
                // listed twice keeps its last entry. Every season must have a non-null episode
                // list, because it is iterated directly.
                Map<String, Map<String, EpisodeContinueWatch>> seasons = new HashMap<>();
                for (SeasonContinueWatch season : item.seansonList) {
                    Map<String, EpisodeContinueWatch> episodes = new HashMap<>();
                    for (EpisodeContinueWatch episode : season.episodeList) {
                        episodes.put(episode.episodeId, episode);
                    }
                    seasons.put(season.seasonId, episodes);
                }
                // A season is flagged when it appears in the progress data, even if none of its
                // episodes match. Episodes are only updated when they are type EPISODE and their
                // id is in that season's map.
                if(programModel.children != null) {
                    for (GenericProgramModel childModel : programModel.children) {
                        if (isSeason(childModel) && seasons.containsKey(childModel.id)) {
                            Map<String, EpisodeContinueWatch> episodes = seasons.get(childModel.id);
                            childModel.hasContinueWatch = true;
                            if(childModel.children != null) {
                                for (GenericProgramModel grandChildModel : childModel.children) {
                                    if (isEpisode(grandChildModel) && episodes.containsKey(grandChildModel.id)) {
                                        EpisodeContinueWatch episode = episodes.get(grandChildModel.id);
                                        grandChildModel.hasContinueWatch = true;
                                        grandChildModel.timeElapsed = episode.timeElapsed;
                                        grandChildModel.playFinished = episode.playFinished;
                                        grandChildModel.logDate = episode.logDate;
                                    }
                                }
                            }
                        }
                    }
                }
                // A selectedChild built by toProgramModelDetailed is a separate object from the
                // matching entry in children, so it is marked by the same rules on its own.
                if(programModel.selectedChild != null ) {
                    GenericProgramModel childModel = programModel.selectedChild;
                    if (isSeason(childModel) && seasons.containsKey(childModel.id)) {
                        Map<String, EpisodeContinueWatch> episodes = seasons.get(childModel.id);
                        childModel.hasContinueWatch = true;
                        if(childModel.children != null) {
                            for (GenericProgramModel grandChildModel : childModel.children) {
                                if (isEpisode(grandChildModel) && episodes.containsKey(grandChildModel.id)) {
                                    EpisodeContinueWatch episode = episodes.get(grandChildModel.id);
                                    grandChildModel.hasContinueWatch = true;
                                    grandChildModel.timeElapsed = episode.timeElapsed;
                                    grandChildModel.playFinished = episode.playFinished;
                                    grandChildModel.logDate = episode.logDate;
                                }
                            }
                        }
                    }
                }


            }
        }

        return programModel;
    }

    /**
     * Accepts a mixed list and handles two item types: continue-watch entries go through
     * toContinueWatchModel, and Program items go through toProgramModelFromProgram with
     * displaySeries true, so episodes and seasons are lifted to their series when one is attached.
     * Nulls and any other type are skipped, so the output can be shorter than the input.
     */
    public static <T> List<GenericProgramModel> toProgramModelsFromItems(List<T> items) {
        List<GenericProgramModel> programList = new ArrayList<>();
        for(T item : items) {
            if(item != null) {
                if(item instanceof UserContinueWatchListElement) {
                    GenericProgramModel programModel = toContinueWatchModel((UserContinueWatchListElement) item);
                    programList.add(programModel);
                } else if(item instanceof Program) {
                    Program program = (Program) item;
                    GenericProgramModel programModel = toProgramModelFromProgram(program, true);
                    programList.add(programModel);
                }
            }
        }
        return programList;
    }

    /**
     * Sorts the model's own awards list in place and returns that same list, so the model's order
     * changes too. When awards is null, the sort throws and null is returned.
     */
    public static   List<GenericAwardsModel> sortedAwards(GenericProgramModel programModel) {
        try {
            List<GenericAwardsModel> modelList = programModel.awards;
            Collections.sort(modelList, new AwardComparator());
            return modelList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Orders awards by year, newest first. Equal years compare as equal, and because
     * Collections.sort is stable, their earlier order is kept.
     */
    public static class AwardComparator implements Comparator<GenericAwardsModel> {
        private AwardComparator() {}

        @Override
        public int compare(GenericAwardsModel o1, GenericAwardsModel o2) {
            // For example, years 2015, 2021 and 0 sort to 2021, 2015, 0. An award whose year text
            // did not parse keeps the default and goes last.
            if(o1.year > o2.year) {
                return -1;
            } if(o1.year < o2.year) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Models that are null or have an empty id are skipped. With duplicate ids, the later model in
     * the list wins.
     */
    public static Map<String, GenericProgramModel> mapById(List<GenericProgramModel> programModelList) {
        Map<String, GenericProgramModel> modelMap = new HashMap<>();
        for(GenericProgramModel model : programModelList) {
            if(model != null && !TextUtils.isEmpty(model.id)) {
                modelMap.put(model.id, model);
            }
        }
        return modelMap;
    }

    /**
     * Returns the live list from the model, not a copy. A null model, a null castAndCrew or a null
     * type throws inside the try and gives null. Models built from flat records have null
     * screenwriters and producers lists.
     */
    public static List<GenericPersonModel> castAndCrewOf(GenericProgramModel programModel, GenericCastAndCrewType type) {
        try {
            switch (type) {
                case DIRECTOR:
                    return programModel.castAndCrew.directors;
                case SCREENWRITER:
                    return programModel.castAndCrew.screenwriters;
                case PRODUCER:
                    return programModel.castAndCrew.producers;
                case CAST:
                    return programModel.castAndCrew.cast;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a model from the record alone, never looking at attached series or season records.
     * toContinueWatchModel uses it so that each entry keeps its own id, type, rating, cast and
     * artwork.
     */
    public static GenericProgramModel toProgramModelFromSeries(Program program) {
        GenericProgramModel programModel = new GenericProgramModel();
        if(ProgramModelUtils.isSeries(program)) {
            programModel.id = program.seriesId;
            programModel.type = GenericResourceType.SERIES.getType();
        } else if(ProgramModelUtils.isSeason(program)) {
            programModel.id = program.seasonId;
            programModel.type = GenericResourceType.SEASON.getType();
        } else if(ProgramModelUtils.isEpisode(program)) {
            programModel.id = program.episodeId;
            programModel.type = GenericResourceType.EPISODE.getType();
        } else {
            programModel.id = program.videoId;
            programModel.type = GenericResourceType.MOVIE.getType();
        }

        // Unlike toProgramModelFromProgram, the title here is the record's own, so for an episode
        // it is the episode title. toContinueWatchModel replaces it afterwards.
        programModel.title = program.title;
        programModel.titleEng = program.titleEng;
        if(TextUtils.isEmpty(programModel.title)) {
            programModel.title = programModel.titleEng;
        }

        if(program != null) {
            programModel.synopsis = program.synopsis;
            programModel.ratingType = program.rating;
            programModel.ratingMessage = program.ratingMessage;
            if(TextUtils.isEmpty(programModel.ratingMessage)) {
                programModel.ratingMessage = program.rating;
            }
        }

        String imdbRating = ProgramModelUtils.getScoreMap(program).get("imdb_rating");
        programModel.imdb = new GenericScoreModel();
        if(!TextUtils.isEmpty(imdbRating)) {
            try {
                double floatValue = Double.parseDouble(imdbRating);
                programModel.imdb.score = floatValue;
            } catch (Exception e) {
                // ignore
            }
        }
        programModel.imdb.year = program.imdbYear;
        programModel.imdb.url = program.imdbURL;
        programModel.releaseYear = ProgramModelUtils.getReleaseYear(program);
        programModel.releaseDate = program.releaseDate;
        programModel.publishedDate = program.publishedDate;
        programModel.unpublishedDate = program.unpublishedDate;
        programModel.audios = ProgramModelUtils.getAudios(program);
        if(ProgramModelUtils.isVideo(program)) {
            programModel.downloadable = program.downloadable;
            programModel.playVideoCode = program.videoCode;
            programModel.playVideoId = program.zenteviaVideoId;
        } else if(ProgramModelUtils.isEpisode(program)) {
            programModel.downloadable = program.downloadable;
            programModel.playVideoCode = program.episodeCode;
            programModel.playVideoId = program.zenteviaVideoId;
        }
        if(program.duration > 0) {
            long playDurationInSeconds = (long) program.duration * 60L;
            programModel.playDuration = playDurationInSeconds;
        }
        programModel.countryCodes = ProgramModelUtils.getCountryCodes(program);
        programModel.castAndCrew = new GenericCastAndCrewModel();
        programModel.castAndCrew.directors = new ArrayList<GenericPersonModel>();
        programModel.castAndCrew.cast = new ArrayList<GenericPersonModel>();
        // Movie role ids "3" and "5" are the defaults. Any series, season or episode record
        // switches to "7" and "9", the same split that toProgramModelFromProgram makes.
        String directorId = "3";
        String castId = "5";
        if(ProgramModelUtils.isEpisodeSeasonOrSeries(program)) {
            directorId = "7";
            castId = "9";
        }
        if(program.castAndCrewList != null) {
            for(CastAndCrew castAndCrew : program.castAndCrewList) {
                GenericPersonModel personModel = new GenericPersonModel();
                if(TextUtils.equals(castAndCrew.roleId, directorId)) {
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.DIRECTOR.getType();
                    programModel.castAndCrew.directors.add(personModel);
                } else if(TextUtils.equals(castAndCrew.roleId, castId)){
                    personModel.id = castAndCrew.personId;
                    personModel.name = castAndCrew.actorName;
                    personModel.photoUrl = castAndCrew.photoURL;
                    personModel.type = GenericCastAndCrewType.CAST.getType();
                    programModel.castAndCrew.cast.add(personModel);
                }
            }
        }
        // Fills all seven poster slots from the record's own artwork, in the same way as
        // toProgramModelFromProgram.
        programModel.posters = new GenericPostersModel();
        if(program.artWorksList != null) {
            ProgramWrap programWrap = ProgramModelUtils.wrapArtWorks(program.artWorksList);
            programModel.posters.smallUrl = programWrap.mediumImageUrl;
            programModel.posters.thumbnailUrl = programWrap.mediumImageUrl;
            programModel.posters.mediumUrl = programWrap.mediumImageUrl;
            programModel.posters.keyVisualUrl= programModel.posters.homeKeyVisualUrl = programWrap.keyVisualImageUrl;
            programModel.posters.largeUrl = programWrap.largeImageUrl;
            programModel.posters.extraLargeUrl = programWrap.largeImageUrl;
        }

        // Awards are grouped by name and year into one model each, in HashMap order. The group
        // year is parsed from the first award, and a person falls back to actorName when name is
        // empty.
        List<Award> awardList = ProgramModelUtils.getAwards(program);
        programModel.awards = new ArrayList<>();
        Map<String, List<Award>> idDateToAwardListMap = new HashMap<>();
        if(awardList != null) {
            for (Award award : awardList) {
                String key = new StringBuilder()
                        .append(award.awardName)
                        .append("_")
                        .append(award.awardYear)
                        .toString();
                if (!idDateToAwardListMap.containsKey(key)) {
                    List<Award> valueList = new ArrayList<>();
                    idDateToAwardListMap.put(key, valueList);
                }
                List<Award> valueList = idDateToAwardListMap.get(key);
                valueList.add(award);
            }
        }

        for(Map.Entry<String, List<Award>> entry : idDateToAwardListMap.entrySet()) {
            GenericAwardsModel awards = new GenericAwardsModel();
            awards.name = entry.getValue().get(0).awardName;
            try {
                int awardYear = Integer.parseInt(entry.getValue().get(0).awardYear);
                awards.year = awardYear;
            } catch (Exception e) {
                // ignore
            }
            awards.items = new ArrayList<>();
            for(Award awardItem : entry.getValue()) {
                GenericAwardsModel.GenericAwardItem gAwardItem = new GenericAwardsModel.GenericAwardItem();
                gAwardItem.name = awardItem.itemName;
                gAwardItem.persons = new ArrayList<>();
                for(Person person : awardItem.person) {
                    GenericPersonModel genericPerson = new GenericPersonModel();
                    genericPerson.id = person.personId;
                    genericPerson.name = person.name;
                    if(TextUtils.isEmpty(genericPerson.name)) {
                        genericPerson.name = person.actorName;
                    }
                    genericPerson.photoUrl = person.photoURL;
                    gAwardItem.persons.add(genericPerson);
                }
                awards.items.add(gAwardItem);
            }
            programModel.awards.add(awards);
        }
        programModel.tags = new ArrayList<>();
        if(program.tags != null) {
            for (String tag : program.tags) {
                if (TextUtils.equals(tag, "Exclusive")) {
                    programModel.tags.add(GqlProgramTag.EXCLUSIVE.getTag());
                } else if (TextUtils.equals(tag, "New_Release")) {
                    programModel.tags.add(GqlProgramTag.NEW_RELEASE.getTag());
                } else if (TextUtils.equals(tag, "New_Series")) {
                    programModel.tags.add(GqlProgramTag.NEW_SERIES.getTag());
                } else if (TextUtils.equals(tag, "New_Season")) {
                    programModel.tags.add(GqlProgramTag.NEW_SEASON.getTag());
                } else if (TextUtils.equals(tag, "New_Episode")) {
                    programModel.tags.add(GqlProgramTag.NEW_EPISODE.getTag());
                } else if (TextUtils.equals(tag, "FREE")) {
                    programModel.tags.add(GqlProgramTag.FREE.getTag());
                }
            }
        }
        // The availability tag uses this record's own published and unpublished dates, by the
        // rules in programTag.
        GenericProgramTag programTag = programTag(program, System.currentTimeMillis());
        if(programTag != null) {
            programModel.tags.add(programTag.getTag());
        }
        // totalSeasons is copied for every kind of record, so an episode or movie reports whatever
        // its own totalSeasons field holds.
        programModel.totalChildren = program.totalSeasons;
        programModel.highlightMessage = program.highlightMessage;
        programModel.editorPickNote = program.editorPickNote;
        programModel.famousPick = new GenericFamousPickModel();
        programModel.famousPick.pickNotes = new ArrayList<>();
        if(program.famousPickNoteList != null) {
            for(FamousPickNote note1 : program.famousPickNoteList) {
                if(note1 != null) {
                    GenericFamousPickModel.GenericFamousPickNote gNote = new GenericFamousPickModel.GenericFamousPickNote();
                    gNote.description = note1.famousPickDescription;
                    gNote.title = note1.famousPickName;
                    gNote.note = note1.famousPickNote;
                    programModel.famousPick.pickNotes.add(gNote);
                }
            }
        }
        return programModel;
    }

    /**
     * Returns the live genres list. A null model is caught and gives null, as does a model whose
     * genres were never set.
     */
    public static List<GenericGenreModel> genresOf(GenericProgramModel programModel) {
        try {
            return programModel.genres;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the IMDb score as one-decimal text, or null when the score is zero or missing, so
     * callers can hide the label instead of showing "0.0".
     */
    public static String imdbScoreText(GenericProgramModel programModel) {
        // A score within 1e-8 of zero counts as no score. This covers a null imdb, an unset score
        // and a score of exactly 0.
        if(Math.abs(imdbScore(programModel) - 0F) < 0.00000001F) {
            return null;
        } else {
            try {
                // Locale.US keeps the decimal point as '.' whatever the device locale. For
                // example, 8 becomes "8.0" and 7.46 becomes "7.5".
                return new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(imdbScore(programModel));
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Returns 0 when imdb is null. An unset boxed score makes floatValue throw, which is caught
     * and also gives 0, so callers cannot tell a missing score from a score of zero.
     */
    public static float imdbScore(GenericProgramModel programModel) {
        if(programModel.imdb == null) {
            return 0F;
        } else {
            try {
                return programModel.imdb.score.floatValue();
            } catch (Exception e) {
                return 0F;
            }
        }
    }

    /**
     * Maps the requested resolution to its URL field. A resolution with no case falls to default
     * and gives null, and so does an unset field. resolutionType must be non-null, because a
     * switch on a null enum throws and nothing here catches it.
     */
    public static String posterUrl(GenericPostersModel postersModel, GenericPosterResolutionType resolutionType) {
        if(postersModel == null) {
            return null;
        }
        String posterUrl = null;
        switch (resolutionType) {
            case KEY_VISUAL:
                posterUrl = postersModel.keyVisualUrl;
                break;
            case HOME_KEY_VISUAL:
                posterUrl = postersModel.homeKeyVisualUrl;
                break;
            case MEDIUM:
                posterUrl = postersModel.mediumUrl;
                break;
            case LARGE:
                posterUrl = postersModel.largeUrl;
                break;
            case EXTRA_LARGE:
                posterUrl = postersModel.extraLargeUrl;
                break;
            case SMALL:
                posterUrl = postersModel.smallUrl;
                break;
            case THUMBNAIL:
                posterUrl = postersModel.thumbnailUrl;
                break;

            default:
                break;
        }
        return posterUrl;
    }

    /**
     * programModel must be non-null. A model without a poster set gives null before the resolution
     * is looked at.
     */
    public static String posterUrlOf(GenericProgramModel programModel, GenericPosterResolutionType resolutionType) {
        GenericPostersModel postersModel = programModel.posters;
        if(postersModel == null) {
            return null;
        } else {
            return posterUrl(postersModel, resolutionType);
        }
    }

    /**
     * Another name for posterUrlOf with the same null rules.
     */
    public static String getPosterUrl(GenericProgramModel programModel, GenericPosterResolutionType resolutionType) {
        return posterUrlOf(programModel, resolutionType);
    }

    /**
     * A movie with a video to play can be watched as a preview from its material list.
     */
    public static boolean isPreview(GenericProgramModel programModel) {
        // The null check comes first, so isMovie is never called on a null model.
        return programModel != null && isMovie(programModel) && !TextUtils.isEmpty(programModel.playVideoId);
    }

    /**
     * Returns an availability tag for a flat Video at the given time, or null when the video is
     * inside its window. Missing dates count as unpublished.
     */
    public static  GenericProgramTag videoProgramTag(Video inVideo, long mCurrentTime)  {
        GenericProgramTag tag = null;
        if(TextUtils.isEmpty(inVideo.publishedDate) || TextUtils.isEmpty(inVideo.unpublishedDate)) {
            tag = GenericProgramTag.UNPUBLISHED;
        } else {
            String startDate = inVideo.publishedDate;
            String endDate = inVideo.unpublishedDate;
            Date now = new Date(mCurrentTime);
            Date startDateTemp =  ParseDateUtils.parseDate(startDate);
            Date endDateTemp = ParseDateUtils.parseDate(endDate);
            // An unparsable published date skips this check, so that video can never be tagged
            // COMING_SOON. The time comparison is strict, so being exactly at the start time
            // counts as published.
            if(startDateTemp != null) {
                if(now.getTime() < startDateTemp.getTime()) {
                    tag = GenericProgramTag.COMING_SOON;
                }
            }
            // The end date is checked only when the video is not upcoming. An unparsable end date
            // marks it UNPUBLISHED. Being exactly at the end time still counts as inside the
            // window.
            if(tag == null) {
                if(endDateTemp != null) {
                    if(now.getTime() > endDateTemp.getTime()) {
                        tag = GenericProgramTag.UNPUBLISHED;
                    }
                } else {
                    tag = GenericProgramTag.UNPUBLISHED;
                }
            }
        }

        return tag;
    }

    /**
     * Same rules as videoProgramTag, for a flat Program. For example, with start at 1000 ms and
     * end at 5000 ms: now 500 gives COMING_SOON, now 3000 gives null, and now 6000 gives
     * UNPUBLISHED. An empty published or unpublished text gives UNPUBLISHED without any parsing.
     */
    public static  GenericProgramTag programTag(Program inVideo, long mCurrentTime)  {
        GenericProgramTag tag = null;
        if(TextUtils.isEmpty(inVideo.publishedDate) || TextUtils.isEmpty(inVideo.unpublishedDate)) {
            tag = GenericProgramTag.UNPUBLISHED;
        } else {
            String startDate = inVideo.publishedDate;
            String endDate = inVideo.unpublishedDate;
            Date now = new Date(mCurrentTime);
            Date startDateTemp =  ParseDateUtils.parseDate(startDate);
            Date endDateTemp = ParseDateUtils.parseDate(endDate);
            if(startDateTemp != null) {
                if(now.getTime() < startDateTemp.getTime()) {
                    tag = GenericProgramTag.COMING_SOON;
                }
            }
            if(tag == null) {
                if(endDateTemp != null) {
                    if(now.getTime() > endDateTemp.getTime()) {
                        tag = GenericProgramTag.UNPUBLISHED;
                    }
                } else {
                    tag = GenericProgramTag.UNPUBLISHED;
                }
            }
        }

        return tag;
    }

    /**
     * Returns the stored message, which the flat builders may already have filled with the rating
     * type. A null model is caught and gives null.
     */
    public static String ratingMessageOf(GenericProgramModel programModel) {
        try {
            return programModel.ratingMessage;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sorts the model's trailers in place and returns the same list. A null model or null trailers
     * list makes the sort throw, and null is returned.
     */
    public static List<GenericMaterialModel> sortedTrailers(GenericProgramModel programModel) {
        try {
            List<GenericMaterialModel> modelList = programModel.trailers;
            Collections.sort(modelList, new MaterialComparator());
            return modelList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Orders materials as trailers first, then EPK, then everything else. For example, [other,
     * EPK, trailer] becomes [trailer, EPK, other], and because the sort is stable, items of the
     * same rank keep their earlier order.
     */
    public static class MaterialComparator implements Comparator<GenericMaterialModel> {
        private MaterialComparator() {}

        @Override
        public int compare(GenericMaterialModel o1, GenericMaterialModel o2) {
            // Subtracting ranks cannot overflow, because trailerSortOrder only returns 1, 2 or 99.
            return trailerSortOrder(o1) - trailerSortOrder(o2);
        }

        /**
         * Compares the material's type string against the getType values of TRAILER and EPK. A
         * null or unknown type gets rank 99.
         */
        public static int trailerSortOrder(GenericMaterialModel materialModel) {
            if (TextUtils.equals(materialModel.type, GenericResourceType.TRAILER.getType())) {
                return 1;
            } else if(TextUtils.equals(materialModel.type, GenericResourceType.EPK.getType())) {
                return 2;
            } else {
                return 99;
            }
        }
    }

    /**
     * Compares case-insensitively with the tag's string and skips null entries. A null tag gives
     * false at once, but for any other tag tagList must be non-null.
     */
    public static boolean containsProgramTag(List<String> tagList, GenericProgramTag tag) {
        boolean found = false;
        if(tag != null) {
            for(String tagItem : tagList) {
                if(tagItem != null && tagItem.equalsIgnoreCase(tag.getTag())) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Exact, case-sensitive match that returns false for a null list or a null name. A null entry
     * in the list never matches, because name is non-null.
     */
    public static boolean containsString(List<String> tagList, String name) {
        boolean found = false;
        if(tagList != null && name != null) {
            for(String tagItem : tagList) {
                if(TextUtils.equals(name, tagItem)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The isChannel, isEpisode, isMovie, isSeason and isSeries helpers compare the model's type
     * string with the enum's getType value. A null type matches none of them, and a null model
     * throws.
     */
    public static boolean isChannel(GenericProgramModel programModel) {
        return TextUtils.equals(programModel.type, GenericResourceType.CHANNEL.getType());
    }

    public static boolean isEpisode(GenericProgramModel programModel) {
        return TextUtils.equals(programModel.type, GenericResourceType.EPISODE.getType());
    }

    public static boolean isMovie(GenericProgramModel programModel) {
        return TextUtils.equals(programModel.type, GenericResourceType.MOVIE.getType());
    }

    public static boolean isSeason(GenericProgramModel programModel) {
        return TextUtils.equals(programModel.type, GenericResourceType.SEASON.getType());
    }

    public static boolean isSeries(GenericProgramModel programModel) {
        return TextUtils.equals(programModel.type, GenericResourceType.SERIES.getType());
    }

    /**
     * Maps the upper-case labels MOVIE, EPISODE and CHANNEL to display words, and MOVIE shows as
     * "Video". Any other label, including null, is returned unchanged.
     */
    public static String mapTypeLabel(String typeLabel) {
        String newTypeLabel = typeLabel;
        if(TextUtils.equals(typeLabel, "MOVIE")) {
            newTypeLabel = "Video";
        } else if(TextUtils.equals(typeLabel, "EPISODE")) {
            newTypeLabel = "Episode";
        } else if(TextUtils.equals(typeLabel, "CHANNEL")) {
            newTypeLabel = "Channel";
        }
        return newTypeLabel;
    }

    /**
     * Null-safe over the list, returning an empty list for null or empty input. Each non-null
     * genre is converted with its whole subtree through toGenreModel.
     */
    public static List<GenericGenreModel> toGenreModels(List<GqlGenre> list) {
        List<GenericGenreModel> genreModelList = new ArrayList<>();
        if(list != null && list.size() > 0) {
            for (GqlGenre genre : list) {
                if(genre != null) {
                    GenericGenreModel genreModel = toGenreModel(genre);
                    genreModelList.add(genreModel);
                }
            }
        }
        return genreModelList;
    }

    /**
     * Copies the article's fields and converts the editor, poster and related block only when
     * present. The countries value is assigned directly and shares the source object.
     */
    public static GenericArticleModel toArticleModel(GqlArticle article) {
        GenericArticleModel articleModel = new GenericArticleModel();
        articleModel.id = article.id;
        articleModel.title = article.title;
        articleModel.url = article.url;
        articleModel.type = article.type;
        articleModel.typeLabel = article.typeLabel;
        articleModel.language = article.language;
        articleModel.countries = article.countries;
        articleModel.template = article.template;
        articleModel.createdDate = article.createdDate;
        articleModel.publishedDate = article.publishedDate;
        if(article.editor != null) {
            articleModel.editor = toEditorModel(article.editor);
        }
        if(article.poster != null) {
            articleModel.poster = toPosterModel(article.poster);
        }
        // The related block can hold further articles and programs. toArticleRelatedModel calls
        // back into this method and into toProgramModel, so nesting goes as deep as the source
        // data does.
        if(article.related != null) {
            articleModel.related = toArticleRelatedModel(article.related);
        }
        articleModel.content = article.content;
        return articleModel;
    }

    /**
     * Plain id and name copy, used for the related block's movie and person tags.
     */
    public static GenericArticleRelatedModel.GenericArticleTag toArticleTagModel(GqlArticleRelated.ArticleTag articleTag) {
        GenericArticleRelatedModel.GenericArticleTag gArticleTag = new GenericArticleRelatedModel.GenericArticleTag();
        gArticleTag.id = articleTag.id;
        gArticleTag.name = articleTag.name;
        return gArticleTag;
    }

    /**
     * Converts each optional list of the related block, dropping null entries. A null source list
     * leaves its field unset, not empty.
     */
    public static GenericArticleRelatedModel toArticleRelatedModel(GqlArticleRelated articleRelated) {
        GenericArticleRelatedModel articleRelatedModel = new GenericArticleRelatedModel();
        if(articleRelated.posters != null) {
            List<GenericPosterModel> posterList = new ArrayList<>();
            for(GqlPosters.Poster poster : articleRelated.posters) {
                if(poster != null) {
                    GenericPosterModel posterModel = toPosterModel(poster);
                    posterList.add(posterModel);
                }
            }
            articleRelatedModel.posters = posterList;
        }
        if(articleRelated.movieTags != null) {
            List<GenericArticleRelatedModel.GenericArticleTag> movieTagList = new ArrayList<>();
            for(GqlArticleRelated.ArticleTag tag : articleRelated.movieTags) {
                if(tag != null) {
                    GenericArticleRelatedModel.GenericArticleTag articleTag = toArticleTagModel(tag);
                    movieTagList.add(articleTag);
                }
            }
            articleRelatedModel.movieTags = movieTagList;
        }
        if(articleRelated.personTags != null) {
            List<GenericArticleRelatedModel.GenericArticleTag> personTagList = new ArrayList<>();
            for(GqlArticleRelated.ArticleTag tag : articleRelated.personTags) {
                if(tag != null) {
                    GenericArticleRelatedModel.GenericArticleTag articleTag = toArticleTagModel(tag);
                    personTagList.add(articleTag);
                }
            }
            articleRelatedModel.personTags = personTagList;
        }
        if(articleRelated.genres != null) {
            List<GenericGenreModel> genreList = new ArrayList<>();
            for(GqlGenre genre : articleRelated.genres) {
                if(genre != null) {
                    GenericGenreModel genreModel = toGenreModel(genre);
                    genreList.add(genreModel);
                }
            }
            articleRelatedModel.genres = genreList;
        }
        if(articleRelated.relatedArticles != null) {
            List<GenericArticleModel> articleList = new ArrayList<>();
            for(GqlArticle article : articleRelated.relatedArticles) {
                if(article != null) {
                    GenericArticleModel articleModel = toArticleModel(article);
                    articleList.add(articleModel);
                }
            }
            articleRelatedModel.relatedArticles = articleList;
        }
        // Recommended resources use the shallow toProgramModel, which converts each program's own
        // articles again. A program that lists this article would come back through here once per
        // level of nesting.
        if(articleRelated.recommendedResources != null) {
            List<GenericProgramModel> programList = new ArrayList<>();
            for(GqlProgram program : articleRelated.recommendedResources) {
                if(program != null) {
                    GenericProgramModel programModel = toProgramModel(program);
                    programList.add(programModel);
                }
            }
            articleRelatedModel.recommendedResources = programList;
        }

        return articleRelatedModel;
    }

    /**
     * Every person under an award item is stamped CAST, whatever role they had. A null persons
     * list leaves the item's persons unset, whereas the flat builders always create the list.
     */
    public static GenericAwardsModel.GenericAwardItem toAwardItemModel(GqlAwards.AwardItem item) {
        GenericAwardsModel.GenericAwardItem awardItem = new GenericAwardsModel.GenericAwardItem();
        awardItem.name = item.name;
        if(item.persons != null) {
            List<GenericPersonModel> personModelList = new ArrayList<>();
            for(GqlPerson person : item.persons) {
                if(person != null) {
                    GenericPersonModel personModel = toPersonModel(person, GenericCastAndCrewType.CAST);
                    personModelList.add(personModel);
                }
            }
            awardItem.persons = personModelList;
        }
        return awardItem;
    }
}
