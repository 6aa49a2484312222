/*
 * Drives focus visuals for TV views and a delayed quick-view popup that shows details of a
 * program. Per-view settings live in view tags: the effect number, the advance effect, the
 * quick-view layout type and the cached program. dispatchFocusEffect maps an effect number to a
 * focus type handed to CPFocusHighlightHelper. Effect 99 applies a focus effect at once and posts
 * a message to the view's CPEffectHandler; two seconds later, if the view still has focus,
 * showQuickView fills a PopupWindow through QuickViewViewHolder and the bind methods, measures it
 * and places it within the cached screen size. A CPFocusEffectInfo tag holds each view's popup,
 * handler and lifecycle observer, and clearFocusEffect, ON_DESTROY or a hidden anchor dismisses
 * the popup.
 */
package com.zentevia.asiaplay.tv.widget.focus;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zentevia.asiaplay.cloud.models.GenericPersonModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCastAndCrewType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.model2.LiveProgramInfoWrap;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.LiveStreamingUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CPFocusEffectHelper {

    /**
     * Read once when the class loads; when true, processFocusEffect and requestFocusOrTrigger
     * write verbose log lines that identify the view through describeView.
     */
    public static final boolean debug = DevelopController.isDevelopEnabled();
    /**
     * Set only by initScreenMetrics after a successful read, so later calls skip the WindowManager
     * lookup.
     */
    public static boolean screenMetricsReady = false;
    /**
     * Cached display size in pixels; both stay 0 until initScreenMetrics succeeds, and
     * computePopupPosition clamps against whatever they hold.
     */
    public static int screenWidth, screenHeight;

    /**
     * Stores the focus type under KEY_FOCUS_TYPE before calling CPFocusHighlightHelper, so the tag
     * is already set when that call runs; every applyFocusEffect method ends here.
     */
    public static void setFocusType(View view, int type) {
        view.setTag(R.id.KEY_FOCUS_TYPE, type);
        CPFocusHighlightHelper.applyFocusHighlight(view, true);
    }

    /**
     * The boolean is the focus state passed on to dispatchFocusEffect, not the view's focusable
     * flag. A missing effect tag gives null, which dispatchFocusEffect treats as 0; a tag that is
     * not an Integer throws ClassCastException.
     */
    public static void processFocusEffect(View view, boolean isFocusable) {
        if (view != null) {
            if (debug) {
                CPLog.verboseWithValue("CPFocusEffectHelper", "processFocusEffect " + describeView(view) + " " + isFocusable);
            }
            Integer effectType = (Integer)view.getTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT);
            dispatchFocusEffect(view, isFocusable, effectType);
        }
    }

    /**
     * Same call as processFocusEffect, with hasFocus passed as the focus state.
     */
    public static void setFocusEffect(View view, boolean hasFocus) {
        processFocusEffect(view, hasFocus);
    }

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    @Deprecated
    public static void updateFocusLegacy(View view, float x, float y) {
    }

    /**
     * A fixed pixel size becomes an EXACTLY spec and WRAP_CONTENT becomes UNSPECIFIED. For the
     * quick view this gives an exact width of quick_view_width and lets the height take the
     * content's natural height.
     */
    public static int toMeasureSpec(int size) {
        int mode = View.MeasureSpec.EXACTLY;
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    public static void setProgramModelTag(View view, GenericProgramModel programModel) {
        if (view != null) {
            view.setTag(R.id.KEY_PROGRAM_CACHE, programModel);
        }
    }

    /**
     * Writes the tag read by processFocusEffect and requestFocusOrTrigger;
     * setEnhancedFocusEffectValue writes the same key, so whichever runs last wins.
     */
    public static void setEnhancedFocusEffect(View view, int effectType) {
        if (view != null) {
            view.setTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT, effectType);
        }
    }

    /**
     * Read by showQuickViewDelayed as the effect applied when effect 99 fires; it defaults to 14
     * when unset and also decides the popup placement.
     */
    public static void setEnhancedFocusAdvanceEffect(View view, int effectType) {
        if (view != null) {
            view.setTag(R.id.KEY_CP_ENHANCED_FOCUS_ADVANCE_EFFECT, effectType);
        }
    }

    /**
     * 0 or -1 selects the program layout and 1 the episode layout; showQuickViewDelayed uses -1
     * when the tag is missing.
     */
    public static void setQuickViewType(View view, int quickViewType) {
        if (view != null) {
            view.setTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT_QUICK_VIEW_TYPE, quickViewType);
        }
    }

    public static void setEnhancedFocusEffectValue(View view, int effectValue) {
        if (view != null) {
            view.setTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT, effectValue);
        }
    }

    /**
     * Compute popup top-left relative to view's screen coordinates using placement 0 (centered on the anchor).
     */
    public static float[] computePopupOffset(View anchorView, float searchPointX, float searchPoint, int screenWidth, int screenHeight, int quickViewWidth, int quickViewHeight) {
        // Placement 0 centres the popup on the anchor. The monitor listener calls this with zero
        // offsets to keep a shown popup following the anchor.
        return computePopupPosition(anchorView, searchPointX, searchPoint, screenWidth, screenHeight, quickViewWidth, quickViewHeight, 0);
    }

    /**
     * Compute popup top-left relative to view's screen coordinates.
     */
    public static float[] computePopupPosition(View anchorView, float searchPointX, float searchPoint, int screenWidth, int screenHeight, int quickViewWidth, int quickViewHeight, int placement) {
        // getLocationOnScreen fills xy with the anchor's top-left corner in screen pixels, which
        // all placements start from.
        int[] xy = new int[2];
        anchorView.getLocationOnScreen(xy);
        float newX;
        float newY;
        // Example for placement 0 with zero offsets: an anchor at (100, 200), 300x150, and a popup
        // of 500x400 gives x = 100 - (500-300)/2 = 0 and y = 200 - (400-150)/2 = 75. Placement 6
        // computes the same as 0. Placement 5 keeps the anchor's left edge and centres vertically.
        // Any other value puts the top-left at the anchor corner plus the offsets.
        switch (placement) {
            case 0:
                newX = xy[0] + searchPointX - (quickViewWidth - anchorView.getWidth()) / 2f;
                newY = xy[1] + searchPoint - (quickViewHeight - anchorView.getHeight()) / 2f;
                break;
            case 5:
                newX = xy[0] + searchPointX;
                newY = xy[1] + searchPoint - (quickViewHeight - anchorView.getHeight()) / 2f;
                break;
            case 6:
                newX = xy[0] + searchPointX - (quickViewWidth - anchorView.getWidth()) / 2f;
                newY = xy[1] + searchPoint - (quickViewHeight - anchorView.getHeight()) / 2f;
                break;
            default:
                newX = xy[0] + searchPointX;
                newY = xy[1] + searchPoint;
                break;
        }
        // Clamp within screen
        if (newX < 0) newX = 0;
        else if (newX + quickViewWidth > screenWidth) newX = screenWidth - quickViewWidth;
        // Each axis is clamped on its own: an anchor at x = 1700 on a 1920-wide screen with the
        // popup above gives 1600, and 1600 + 500 exceeds 1920, so x becomes 1420.
        if (newY < 0) newY = 0;
        else if (newY + quickViewHeight > screenHeight) newY = screenHeight - quickViewHeight;

        return new float[]{newX, newY};
    }

    // Caches the screen width and height from the WindowManager
    public static synchronized void initScreenMetrics(Context context) {
        // synchronized keeps concurrent first calls from reading the display twice. A null
        // WindowManager returns without setting the flag, so the next call tries again.
        if (!screenMetricsReady) {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            screenWidth  = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            screenMetricsReady = true;
        }
    }

    /**
     * Holds the quick-view child views looked up by id. Both the program and the episode layout go
     * through it; an id absent from the inflated layout leaves its field null, and most bind
     * methods return early on a null field.
     */
    public static class QuickViewViewHolder {
        public View    container;
        public ImageView poster;
        public TextView title;
        public TextView seasonAmount;
        public TextView seasonNotification;
        public ViewGroup seriesInfoContainer;
        public ViewGroup imdbInfo;
        public TextView imdbScore;
        public ImageView resolution;
        public ImageView audioSound;
        public TextView duration;
        public TextView year;
        public TextView country;
        public TextView rating;
        public TextView director;
        public TextView directorTitle;
        public TextView cast;
        public TextView castTitle;
        public TextView synopsis;

        /**
         * A new holder is built for every showQuickView call, even when the popup and its content
         * view are reused.
         */
        public QuickViewViewHolder(View root) {
            container           = root.findViewById(R.id.quick_view_container);
            poster              = root.findViewById(R.id.quick_view_program_poster);
            title               = root.findViewById(R.id.quick_view_program_name);
            seasonAmount        = root.findViewById(R.id.quick_view_program_series_season_amount);
            seasonNotification  = root.findViewById(R.id.quick_view_program_series_season_notification);
            seriesInfoContainer = root.findViewById(R.id.quick_view_program_series_season_info_container);
            imdbInfo            = root.findViewById(R.id.quick_view_program_imdb_info);
            imdbScore           = root.findViewById(R.id.quick_view_program_imdb_score);
            resolution          = root.findViewById(R.id.quick_view_program_resolution);
            audioSound          = root.findViewById(R.id.quick_view_program_audio_sound);
            year                = root.findViewById(R.id.quick_view_program_year);
            country             = root.findViewById(R.id.quick_view_program_country);
            rating              = root.findViewById(R.id.quick_view_program_rating);
            duration            = root.findViewById(R.id.quick_view_program_duration);
            directorTitle       = root.findViewById(R.id.quick_view_program_director_title);
            director            = root.findViewById(R.id.quick_view_program_director);
            castTitle           = root.findViewById(R.id.quick_view_program_cast_title);
            cast                = root.findViewById(R.id.quick_view_program_cast);
            synopsis            = root.findViewById(R.id.quick_view_program_synopsis_text);
        }
    }

    /**
     * The branch is chosen by the first type check that matches, in the order episode, series,
     * season, movie; a program matching none gets only the hidden duration. type is the layout
     * type after showQuickView's mapping, so 1 means the episode layout.
     */
    public static void bindQuickViewContent(Context ctx, QuickViewViewHolder vh, GenericProgramModel program, LiveProgramInfoWrap wrap, int type) {
        if (program == null || ctx == null) return;
        // Hidden up front because only the live-episode and movie branches call bindDuration; the
        // other branches leave it hidden even when a reused content view showed a duration
        // earlier.
        vh.duration.setVisibility(View.GONE);
        if (GenericModelUtils.isEpisode(program)) {
            // The episode layout gets a shorter set: live styling, poster, title, duration, crew
            // and synopsis. Season info, IMDb score, audio, country, year and rating are not
            // bound, so those views keep their layout defaults or earlier values.
            if (type == 1) {
                applyLiveStyle(vh, wrap, ctx);
                bindPoster(vh, program, ctx);
                bindTitle(vh, program);
                bindDuration(vh, program, ctx);
                bindCrew(vh, program);
                bindSynopsis(vh, program);
            } else {
                bindPoster(vh, program, ctx);
                bindTitle(vh, program);
                bindSeriesInfoContainer(vh, program, ctx);
                bindImdbScore(vh, program);
                bindResolutionAndAudio(vh, program);
                bindCountry(vh, program, ctx);
                bindReleaseYear(vh, program);
                bindRating(vh, program);
                bindCrew(vh, program);
                bindSynopsis(vh, program);
            }

        } else if (GenericModelUtils.isSeries(program)) {
            bindPoster(vh, program, ctx);
            bindTitle(vh, program);
            bindSeriesInfoContainer(vh, program, ctx);
            bindImdbScore(vh, program);
            bindResolutionAndAudio(vh, program);
            bindCountry(vh, program, ctx);
            bindReleaseYear(vh, program);
            bindRating(vh, program);
            bindCrew(vh, program);
            bindSynopsis(vh, program);
        } else if (GenericModelUtils.isSeason(program)) {
            bindPoster(vh, program, ctx);
            bindTitle(vh, program);
            bindSeriesInfoContainer(vh, program, ctx);
            bindImdbScore(vh, program);
            bindResolutionAndAudio(vh, program);
            bindCountry(vh, program, ctx);
            bindReleaseYear(vh, program);
            bindRating(vh, program);
            bindCrew(vh, program);
            bindSynopsis(vh, program);
        } else if (GenericModelUtils.isMovie(program)) {
            bindPoster(vh, program, ctx);
            bindTitle(vh, program);
            bindSeriesInfoContainer(vh, program, ctx);
            bindImdbScore(vh, program);
            bindDuration(vh, program, ctx);
            bindResolutionAndAudio(vh, program);
            bindCountry(vh, program, ctx);
            bindReleaseYear(vh, program);
            bindRating(vh, program);
            bindCrew(vh, program);
            bindSynopsis(vh, program);
        }
    }

    /**
     * A non-empty medium poster URL is loaded with the placeholder shown while loading and on
     * error, centre-cropped, without animation and without the memory cache. Otherwise the
     * placeholder is set directly.
     */
    public static void bindPoster(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        if (vh.poster == null) return;
        boolean isValid = program.posters != null && !TextUtils.isEmpty(program.posters.mediumUrl);
        if (isValid) {
            DrawableRequestBuilder<String> builder = Glide.with(ctx).load(program.posters.mediumUrl)
                    .placeholder(R.mipmap.poster_placeholder)
                    .error(R.mipmap.poster_placeholder)
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(true);
            builder.into(vh.poster);
        } else {
            vh.poster.setImageResource(R.mipmap.poster_placeholder);
        }
    }

    /**
     * An empty or null title hides the view instead of showing blank text.
     */
    public static void bindTitle(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.title == null) return;
        if (TextUtils.isEmpty(program.title)) {
            vh.title.setVisibility(View.GONE);
        } else {
            String content = program.title;
            vh.title.setText(content);
            vh.title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes the asterisks and styles the text between each matched pair as bold italic, and the
     * rest with styleId. Example: "a*b*c" becomes "abc " with bold italic on "b". A final
     * unmatched asterisk stays in the text: "a*b" becomes "a*b " with styleId on "*b ". The result
     * always ends with the appended space.
     */
    public static Spannable buildStyledSpannable(String text, int styleId) {

        // The appended space stops split from dropping a trailing empty part, so "a*" still yields
        // two parts and the trailing asterisk is seen as unmatched.
        String[] parts = (text = text + " ").split("\\*");
        String repChars = "";

        // Parts at odd indexes lie between two asterisks, except the last part when it is odd,
        // which follows an unpaired asterisk that is put back.
        for (int i = 0; i < parts.length; i++) {
            if ((i % 2) == 1 && i >= parts.length -1) {
                repChars = repChars + "*" + parts[i];
            } else {
                repChars = repChars + parts[i];
            }
        }

        Spannable SpanString = new SpannableString(repChars);
        int keep = 0;

        // keep is the end offset of the current part in repChars. The re-inserted asterisk adds
        // one character to the last odd part, which is why that branch adds length + 1.
        for (int i = 0; i < parts.length; i++) {
            if ((i % 2) == 1) {
                if (i < parts.length - 1) {
                    keep = keep + parts[i].length();
                    SpanString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), keep - parts[i].length(), keep, 0);
                } else {
                    keep = keep + parts[i].length() + 1;
                    SpanString.setSpan(new StyleSpan(styleId), keep - parts[i].length() - 1, keep, 0);
                }
            } else {
                keep = keep + parts[i].length();
                SpanString.setSpan(new StyleSpan(styleId), keep - parts[i].length(), keep, 0);
            }
        }
        return SpanString;
    }

    /**
     * Reads no null guard on seasonNotification, unlike bindSeasonCount. The return value feeds
     * bindSeriesInfoContainer's decision.
     */
    public static boolean bindHighlightMessage(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        final String highlightMessage = program.highlightMessage;
        final boolean isShow = !TextUtils.isEmpty(highlightMessage);
        if (isShow) {
            vh.seasonNotification.setText(highlightMessage);
            vh.seasonNotification.setVisibility(View.VISIBLE);
        } else {
            vh.seasonNotification.setVisibility(View.GONE);
        }
        return isShow;
    }

    /**
     * A count of zero or less hides the season text and returns false.
     */
    public static boolean bindSeasonCount(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        if (vh.seasonAmount == null) return false;
        final int totalSeason = program.totalChildren;
        final boolean isShow = totalSeason > 0;
        if (isShow) {
            // Chooses one of two string formats, one when the count is exactly 1 and the other for
            // any larger count, and formats it with the count.
            String season = (totalSeason == 1) ? String.format(ctx.getString(2131820984), program.totalChildren) : String.format(ctx.getString(2131820985), program.totalChildren);
            vh.seasonAmount.setText(season);
            vh.seasonAmount.setVisibility(View.VISIBLE);
        } else {
            vh.seasonAmount.setVisibility(View.GONE);
        }
        return isShow;
    }

    /**
     * The container is shown when at least one of its two children is shown, and hidden otherwise
     * so no empty row is left.
     */
    public static void bindSeriesInfoContainer(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        if (vh.seriesInfoContainer == null) return;
        // Both helpers run before the check, so each child's visibility is updated even when the
        // other one is already shown.
        final boolean isSeasonShown = bindSeasonCount(vh, program, ctx);
        final boolean isHighlightShown = bindHighlightMessage(vh, program, ctx);
        if (isSeasonShown || isHighlightShown) {
            vh.seriesInfoContainer.setVisibility(View.VISIBLE);
        } else {
            vh.seriesInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The duration is formatted before the check, but the text is set only when playDuration is
     * positive; zero or a negative value hides the view.
     */
    public static void bindDuration(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        if (vh.duration == null) return;
        String displaySeconds = DurationTimeUtils.formatDuration(ctx, program.playDuration);
        if (program.playDuration > 0) {
            vh.duration.setText(displaySeconds);
            vh.duration.setVisibility(View.VISIBLE);
        } else {
            vh.duration.setVisibility(View.GONE);
        }
    }

    /**
     * Text between asterisk pairs in the synopsis is shown bold italic through
     * buildStyledSpannable, with the rest in normal style.
     */
    public static void bindSynopsis(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.synopsis == null) return;
        final boolean isValid = !TextUtils.isEmpty(program.synopsis);
        if (isValid) {
            String synopsis = program.synopsis;
            Spannable styled = buildStyledSpannable(synopsis, Typeface.NORMAL);
            vh.synopsis.setText(styled);
            vh.synopsis.setVisibility(View.VISIBLE);
        } else {
            vh.synopsis.setVisibility(View.GONE);
        }
    }

    /**
     * A year of zero or less is treated as unknown and hides the view.
     */
    public static void bindReleaseYear(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.year == null) return;
        if (program.releaseYear > 0) {
            vh.year.setText(String.valueOf(program.releaseYear));
            vh.year.setVisibility(View.VISIBLE);
        } else {
            vh.year.setVisibility(View.GONE);
        }
    }

    /**
     * Each code is turned into a name by CommonUtils.getCountryName and empty names are dropped. A
     * null list, an empty list or a list where no name resolves leaves the text empty and hides
     * the view.
     */
    public static void bindCountry(QuickViewViewHolder vh, GenericProgramModel program, Context ctx) {
        if (vh.country == null) return;
        final List<String> validCountries = program.countryCodes;
        String displayContent = null;
        if (validCountries != null) {
            List<String> countryNames = new ArrayList<>();
            for (String code : validCountries) {
                CharSequence name = CommonUtils.getCountryName(ctx, code);
                if (!TextUtils.isEmpty(name)) {
                    countryNames.add(name.toString());
                }
            }
            // Two resolved names are shown as "first / second"; a single name is shown alone.
            displayContent = TextUtils.join(" / ", countryNames);
        }
        final boolean isValid = !TextUtils.isEmpty(displayContent);
        if (isValid) {
            vh.country.setText(displayContent);
            vh.country.setVisibility(View.VISIBLE);
        } else {
            vh.country.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is set on the surrounding container while the text goes into the score view
     * inside it.
     */
    public static void bindImdbScore(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.imdbInfo == null) return;
        String text = GenericModelUtils.imdbScoreText(program);
        if (!TextUtils.isEmpty(text)) {
            vh.imdbInfo.setVisibility(View.VISIBLE);
            vh.imdbScore.setText(text);
        } else {
            vh.imdbInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Assumes the rating view sits in a FlexboxLayout, since its layout params are cast to
     * FlexboxLayout.LayoutParams. The text is the same in both branches; only the wrap flag
     * differs.
     */
    public static void bindRating(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.rating == null) return;
        String ratingMessage = GenericModelUtils.ratingMessageOf(program);
        final boolean isValid = !TextUtils.isEmpty(ratingMessage);
        if (isValid) {
            FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) vh.rating.getLayoutParams();
            // In the Singapore region the rating starts a new flex line; elsewhere it stays on the
            // current line when it fits.
            if (RegionIdentifier.isSingapore()) {
                vh.rating.setText(ratingMessage);
                lp.setWrapBefore(true);
            } else {
                vh.rating.setText(ratingMessage);
                lp.setWrapBefore(false);
            }
            vh.rating.setVisibility(View.VISIBLE);
        } else {
            vh.rating.setVisibility(View.GONE);
        }
    }

    /**
     * Directors and cast are each joined with ", ", and every label view is shown only when its
     * list produced text, so a missing list hides both the names and their title.
     */
    public static void bindCrew(QuickViewViewHolder vh, GenericProgramModel program) {
        StringBuilder directorsBuilder = new StringBuilder();
        StringBuilder castsBuilder = new StringBuilder();
        final List<GenericPersonModel> directors = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.DIRECTOR);
        if (directors != null && directors.size() > 0) {
            for (GenericPersonModel person : directors) {
                if (directorsBuilder.length() > 0) {
                    directorsBuilder.append(", ");
                }
                directorsBuilder.append(person.name);
            }
        }

        final List<GenericPersonModel> actors = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.CAST);
        if (actors != null && actors.size() > 0) {
            for (GenericPersonModel person : actors) {
                if (castsBuilder.length() > 0) {
                    castsBuilder.append(", ");
                }
                castsBuilder.append(person.name);
            }
        }

        if (vh.director != null) {
            if (directorsBuilder.length() > 0) {
                vh.director.setText(directorsBuilder.toString());
                vh.director.setVisibility(View.VISIBLE);
            } else {
                vh.director.setVisibility(View.GONE);
            }
        }

        if (vh.directorTitle != null) {
            if (directorsBuilder.length() > 0) {
                vh.directorTitle.setVisibility(View.VISIBLE);
            } else {
                vh.directorTitle.setVisibility(View.GONE);
            }
        }

        if (vh.cast != null) {
            if (castsBuilder.length() > 0) {
                vh.cast.setText(castsBuilder.toString());
                vh.cast.setVisibility(View.VISIBLE);
            } else {
                vh.cast.setVisibility(View.GONE);
            }
        }

        if (vh.castTitle != null) {
            if (castsBuilder.length() > 0) {
                vh.castTitle.setVisibility(View.VISIBLE);
            } else {
                vh.castTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both icon views must exist, or the method changes nothing.
     */
    public static void bindResolutionAndAudio(QuickViewViewHolder vh, GenericProgramModel program) {
        if (vh.audioSound == null) return;
        if (vh.resolution == null) return;
        List<String> availableAudios = program.audios;

        // Matches only the exact string "5.1" in the audio list; a null list hides the icon.
        if (availableAudios != null && availableAudios.contains("5.1")) {
            vh.audioSound.setVisibility(View.VISIBLE);
        } else {
            vh.audioSound.setVisibility(View.GONE);
        }
        // The resolution icon is always made visible once both views exist.
        vh.resolution.setVisibility(View.VISIBLE);
    }

    /**
     * Only a live status of 1 changes anything: a white background with black title and synopsis
     * text. A null wrap or any other status leaves the colours as they are.
     */
    public static void applyLiveStyle(QuickViewViewHolder vh, LiveProgramInfoWrap wrap, Context context) {
        boolean isLive = wrap != null && LiveStreamingUtils.getLiveStreamingStatus(wrap) == 1;
        if (isLive) {
            vh.container.setBackgroundResource(android.R.color.white);
            vh.title.setTextColor(context.getResources().getColor(android.R.color.black));
            vh.synopsis.setTextColor(context.getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Returns 0 until initScreenMetrics has succeeded.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }
    public static int getScreenHeight() {
        return screenHeight;
    }


    /**
     * Registered on the anchor's ViewTreeObserver by showQuickView so that before each draw the
     * popup follows the anchor or closes once the anchor is no longer shown.
     */
    public static class QuickViewMonitorListener implements ViewTreeObserver.OnPreDrawListener {
        /**
         * The popup is held weakly, so this listener does not keep a popup alive; the anchor is
         * held strongly.
         */
        public WeakReference<PopupWindow> popupRef;
        public View anchorView;

        public QuickViewMonitorListener(View view, PopupWindow popupWindow) {
            popupRef = new WeakReference<>(popupWindow);
            anchorView = view;
        }

        /**
         * Callback invoked when the view tree is about to be drawn. At this point, all views in the
         * tree have been measured and given a frame. Clients can use this to adjust their scroll
         * bounds or even to request a new layout before drawing occurs.
         *
         * @return Return {@code true} to proceed with the current drawing pass, or {@code false} to
         * cancel.
         */
        @Override
        public boolean onPreDraw() {
            // A cleared or no longer showing popup unregisters the listener, so it does not keep
            // running after the popup has gone.
            PopupWindow popupWindow = popupRef.get();
            if (popupWindow != null && popupWindow.isShowing()) {
                // isShown is false once the anchor or an ancestor is not visible or is detached;
                // the popup is dismissed and the listener removed in the same pass.
                if (!anchorView.isShown()) {
                    popupWindow.dismiss();
                    anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else {
                    // Always uses placement 0 with zero offsets and the measured content size,
                    // whatever placement first showed the popup. update with -1 for width and
                    // height keeps the current size and moves the popup only.
                    float[] p = computePopupOffset(anchorView, 0, 0, getScreenWidth(), getScreenHeight(),
                            popupWindow.getContentView().getMeasuredWidth(), popupWindow.getContentView().getMeasuredHeight());
                    popupWindow.update((int) p[0], (int) p[1], -1, -1);
                }
            } else {
                anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    }

    /**
     * Added to an Activity or Fragment lifecycle so the quick view is closed when its owner is
     * destroyed.
     */
    public static class MainUILifeObserver implements LifecycleObserver {

        /**
         * Held weakly so the observer does not keep the effect info, and through it the anchor and
         * popup, alive.
         */
        public WeakReference<CPFocusEffectInfo> infoRef;

        public MainUILifeObserver(CPFocusEffectInfo effectInfo) {
            infoRef = new WeakReference<>(effectInfo);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        public void onCreated(LifecycleOwner owner) {

        }
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop(LifecycleOwner owner) {
        }

        /**
         * When the info is still reachable, dismisses and forgets the popup and then unregisters
         * itself. If the info was already collected, the observer stays registered.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroyed(LifecycleOwner owner) {
            CPFocusEffectInfo info = infoRef.get();
            if (info != null) {
                if (info.popupWindow != null) {
                    info.popupWindow.dismiss();
                    info.popupWindow = null;
                }
                owner.getLifecycle().removeObserver(this);
            }
        }
    }

    /**
     * Same as clearFocusEffect.
     */
    public static void resetFocusEffect(View anchorView) {
        clearFocusEffect(anchorView);
    }

    /**
     * Same three steps in the same order as clearFocusEffect.
     */
    @Deprecated
    public static void clearFocusEffectLegacy(View anchorView) {
        if (anchorView != null) {
            CPFocusHighlightHelper.applyFocusHighlight(anchorView, false);
            dismissQuickView(anchorView);
            clearFocusEffectInfo(anchorView);
        }
    }

    /**
     * Runs when a view loses focus. dismissQuickView must run before clearFocusEffectInfo: it
     * reads the info from the tag to cancel the pending show message and close the popup, and
     * after the tag is cleared it would find nothing.
     */
    public static void clearFocusEffect(View anchorView) {
        if (anchorView != null) {
            // Passes false so CPFocusHighlightHelper removes the highlight it applied through
            // setFocusType.
            CPFocusHighlightHelper.applyFocusHighlight(anchorView, false);
            dismissQuickView(anchorView);
            clearFocusEffectInfo(anchorView);
        }
    }

    /**
     * @param effectInfo keep effect info
     * @param x x position
     * @param y y position
     * @param programModel program model
     * @param liveInfo live info
     * @param quickViewType quick view type
     * @param placement 0: centered on the anchor
     *                  5: left aligned, vertically centered
     *                  6: centered on the anchor
     */
    public static void showQuickView(CPFocusEffectInfo effectInfo, float x, float y, GenericProgramModel programModel, LiveProgramInfoWrap liveInfo, int quickViewType, int placement) {
        View anchorView = effectInfo.anchorView;
        if (anchorView == null) return;
        Context ctx = anchorView.getContext();
        if (ctx == null) return;
        if (ctx instanceof Activity && CommonUtils.isActivityFinished((Activity)ctx)) return;
        if (programModel == null) return;

        // A popup already on screen is left as it is, so repeated messages do not rebind or move
        // it.
        if (effectInfo.popupWindow != null && effectInfo.popupWindow.isShowing()) {
            return;
        }

        // Re-register the lifecycle observer
        if (effectInfo.lifecycle != null && effectInfo.lifeObserver != null) {
            // Removing before adding leaves the observer registered once, so ON_DESTROY of this
            // lifecycle reaches MainUILifeObserver and closes the popup. It is skipped when no
            // lifecycle was given.
            effectInfo.lifecycle.removeObserver(effectInfo.lifeObserver);
            effectInfo.lifecycle.addObserver(effectInfo.lifeObserver);
        }

        final int quickViewWidth = ctx.getResources().getDimensionPixelSize(R.dimen.quick_view_width);
        final int quickViewHeight = ctx.getResources().getDimensionPixelSize(R.dimen.quick_view_height);

        // The layout is chosen only when no popup exists yet. A reused popup keeps the layout from
        // its first creation, whatever type later calls pass.
        if (effectInfo.popupWindow == null) {
            View contentView = null;
            try {
                // -1 is mapped to 0 so the bind step sees the program layout type; a type other
                // than 0, 1 or -1 inflates nothing and is not changed.
                switch (quickViewType) {
                    case 0:
                        contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_program_quick_view, null);
                        quickViewType = 0;
                        break;
                    case 1:
                        contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_episode_quick_view, null);
                        quickViewType = 1;
                        break;
                    case -1:
                        contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_program_quick_view, null);
                        quickViewType = 0;
                        break;
                }
            }catch (Exception e) {
                if (quickViewType == -1) {
                    quickViewType = 0;
                }
                contentView = LayoutInflater.from(ctx).inflate(R.layout.layout_program_quick_view, null);
            }
            effectInfo.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // Width is fixed at quick_view_width and height follows the content, matching the
            // specs toMeasureSpec builds.
            effectInfo.popupWindow.setWidth(quickViewWidth);
            effectInfo.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Content is bound before measuring, so the measured height reflects the texts and the
        // hidden views of this program.
        QuickViewViewHolder vh = new QuickViewViewHolder(effectInfo.popupWindow.getContentView());
        bindQuickViewContent(ctx, vh, programModel, liveInfo, quickViewType);

        // Measure content to get actual size
        effectInfo.popupWindow.getContentView().measure(toMeasureSpec(effectInfo.popupWindow.getWidth()), toMeasureSpec(effectInfo.popupWindow.getHeight()));
        // These measured sizes, not the dimension resources, are used for placement and clamping,
        // so a tall synopsis shifts the popup to stay on screen.
        int textPopupWidth = effectInfo.popupWindow.getContentView().getMeasuredWidth();
        int textPopupHeight = effectInfo.popupWindow.getContentView().getMeasuredHeight();
        float[] nextPoint = computePopupPosition(anchorView, x, y, screenWidth, screenHeight, textPopupWidth, textPopupHeight, placement);

        // Showing needs the anchor attached to a window; without a token the popup is prepared but
        // not shown, and the monitor listener removes itself on the next pre-draw.
        if (anchorView.getWindowToken() != null) {
            effectInfo.popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, (int) nextPoint[0], (int) nextPoint[1]);
        }

        // Each call adds its own listener; the dismiss listener below removes it, so dismissing
        // the popup from any path stops the tracking.
        QuickViewMonitorListener pollListener = new QuickViewMonitorListener(anchorView, effectInfo.popupWindow);
        anchorView.getViewTreeObserver().addOnPreDrawListener(pollListener);

        // Replaces any dismiss listener set by an earlier call on the same popup, so only the
        // latest pre-draw listener is removed on dismiss.
        effectInfo.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchorView.getViewTreeObserver().removeOnPreDrawListener(pollListener);
            }
        });

    }

    /**
     * True when the view has any focus change listener, an enhanced effect tag or a stored effect
     * info tag.
     */
    public static boolean hasEnhancedFocus(View view) {
        return view != null && (view.getOnFocusChangeListener() != null || view.getTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT) != null || view.getTag(R.id.KEY_CP_FOCUS_EFFECT) != null);
    }

    /**
     * If the view already has focus and uses enhanced focus, its focus effect is cleared and applied again;
     * if it has no focus, focus is requested.
     */
    public static void requestFocusOrTrigger(View focusView) {
        if (focusView != null) {
            if (debug) {
                CPLog.verboseWithValue("CPFocusEffectHelper", "requestFocusOrTriggerFocusEffect " + describeView(focusView) + " hasFous: " + focusView.hasFocus() + " isFocusable: " + focusView.isFocusable() + " useCPFocusable: " + hasEnhancedFocus(focusView));
            }

            // hasFocus is also true when a descendant holds focus. Clearing first closes any popup
            // and removes the effect info, so the dispatch below starts a fresh effect and, for
            // 99, a new two-second wait.
            if (focusView.hasFocus()) {
                if (hasEnhancedFocus(focusView)) {
                    clearFocusEffect(focusView);
                    Integer effectType = (Integer) focusView.getTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT);
                    dispatchFocusEffect(focusView, true, effectType);
                }
            } else {
                focusView.requestFocus();
            }
        }
    }

    /**
     * A null effect type counts as 0, the same as 12. A number not listed in the switch does
     * nothing when focused. Losing focus always clears the effect, the popup and the stored info.
     */
    public static void dispatchFocusEffect(View view, boolean isFocused, Integer effectType) {
        if (view == null) {
            return;
        }
        if (isFocused) {
            int type = (effectType != null ? effectType : 0);
            switch (type) {
                case 0:
                case 12:
                    applyFocusEffect12(view);
                    break;
                case 14:
                    applyFocusEffect14(view);
                    break;
                case 15:
                    applyFocusEffect15(view);
                    break;
                case 16:
                    applyFocusEffect16(view);
                    break;
                case 17:
                    applyFocusEffect17(view);
                    break;
                case 18:
                    applyFocusEffect18(view);
                    break;
                // Passes no lifecycle, so a popup started this way has no ON_DESTROY observer
                // registered.
                case 99:
                    showQuickViewDelayed(null, view, 0, 0);
                    break;
                case -1:
                    applyNoFocusEffect(view);
                    break;
            }
        } else {
            // Any effect, including a pending quick view, is removed on focus loss.
            clearFocusEffect(view);
        }
    }

    /**
     * Effects 12, 15 and 16 share these steps: skip when the highlight is suppressed, cache the
     * screen size, then store the type and apply the highlight.
     */
    public static void applyFocusEffect12(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        initScreenMetrics(view.getContext());
        setFocusType(view, 12);
    }

    public static void applyFocusEffect14(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        // An EditText gets the no-effect type -1 instead of 14; effects 17 and 18 make the same
        // exception.
        if (view instanceof EditText) {
            applyNoFocusEffect(view);
        } else {
            initScreenMetrics(view.getContext());
            setFocusType(view, 14);
        }
    }

    public static void applyFocusEffect15(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        initScreenMetrics(view.getContext());
        setFocusType(view, 15);
    }

    public static void applyFocusEffect16(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        initScreenMetrics(view.getContext());
        setFocusType(view, 16);
    }

    public static void applyFocusEffect17(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        if (view instanceof EditText) {
            applyNoFocusEffect(view);
        } else {
            initScreenMetrics(view.getContext());
            setFocusType(view, 17);
        }
    }

    public static void applyFocusEffect18(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;
        if (view instanceof EditText) {
            applyNoFocusEffect(view);
        } else {
            initScreenMetrics(view.getContext());
            setFocusType(view, 18);
        }
    }

    /**
     * Stores type -1 without checking the context or caching screen metrics, unlike the other
     * effect methods.
     */
    public static void applyNoFocusEffect(View view) {
        if (view == null) return;
        if (isHighlightSuppressed(view)) return;
        setFocusType(view, -1);
    }

    /**
     * Unregisters the lifecycle observer before dropping the tag; the next showQuickViewDelayed
     * then builds new info with a new handler.
     */
    public static void clearFocusEffectInfo(View anchorView) {
        if (anchorView != null) {
            CPFocusEffectInfo effectInfo = (CPFocusEffectInfo)anchorView.getTag(R.id.KEY_CP_FOCUS_EFFECT);
            if (effectInfo != null && effectInfo.lifecycle != null && effectInfo.lifeObserver != null) {
                effectInfo.lifecycle.removeObserver(effectInfo.lifeObserver);
            }
            // After this, hasEnhancedFocus no longer counts the info tag for this view.
            anchorView.setTag(R.id.KEY_CP_FOCUS_EFFECT, null); // clear info
        }
    }

    /**
     * Touches only state stored in the view's effect info; a view without that tag is left
     * unchanged.
     */
    public static void dismissQuickView(View anchorView) {
        if (anchorView != null) {
            CPFocusEffectInfo effectInfo = (CPFocusEffectInfo)anchorView.getTag(R.id.KEY_CP_FOCUS_EFFECT);
            if (effectInfo != null) {
                // Cancels a quick view that is still waiting, so losing focus within the two
                // seconds stops it from opening.
                effectInfo.handler.removeMessages(3);
                if (effectInfo.popupWindow != null) {
                    effectInfo.popupWindow.dismiss();
                    effectInfo.popupWindow = null;
                }
            }
        }
    }

    /**
     * Delay show quick view
     */
    public static void showQuickViewDelayed(Lifecycle lifecycle, View view, float x, float y) {
        // Called for effect 99 and directly with a lifecycle. The focus effect is applied even
        // when no program is cached; without a program the method stops after that.
        if (view == null) return;
        if (view.getContext() == null) return;
        if (isHighlightSuppressed(view)) return;

        // Example: an advance tag of 17 applies effect 17 now and later places the popup with
        // placement 5; a missing tag applies 14 and placement 0.
        Integer effectType = (Integer)view.getTag(R.id.KEY_CP_ENHANCED_FOCUS_ADVANCE_EFFECT);
        if (effectType == null) {
            effectType = 14;
        }
        // The focus effect is applied now; the quick view follows after a 2 second delay.
        dispatchFocusEffect(view, true, effectType);

        // Without a cached program there is nothing to show, so no message is posted.
        if (view.getTag(R.id.KEY_PROGRAM_CACHE) == null) return;
        GenericProgramModel program = (GenericProgramModel)view.getTag(R.id.KEY_PROGRAM_CACHE);
        LiveProgramInfoWrap liveProgramInfo = (view.getTag(R.id.KEY_LIVE_PROGRAM_INFO_CACHE) != null) ? (LiveProgramInfoWrap)view.getTag(R.id.KEY_LIVE_PROGRAM_INFO_CACHE) : null;
        // -1 when no type tag exists; showQuickView maps it to the program layout.
        int quickViewType = (view.getTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT_QUICK_VIEW_TYPE) != null) ? (int)view.getTag(R.id.KEY_CP_ENHANCED_FOCUS_EFFECT_QUICK_VIEW_TYPE) : -1;
        initScreenMetrics(view.getContext());
        CPFocusEffectInfo effectInfo = getOrCreateFocusEffectInfo(view);
        // Overwrites any earlier lifecycle, including with null when called through
        // dispatchFocusEffect.
        effectInfo.lifecycle = lifecycle;
        // Only effects 17 and 18 change the placement, to 5 and 6; every other effect uses 0.
        int placement = 0;
        switch (effectType) {
            case 17:
                placement = 5;
                break;
            case 18:
                placement = 6;
                break;
        }
        QuickViewPopupInfo quickViewInfo = new QuickViewPopupInfo(effectInfo, x, y, program, liveProgramInfo, quickViewType, placement);
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 3;
        msg.obj = quickViewInfo;
        // Removing first keeps at most one pending show per view, so moving focus quickly restarts
        // the two-second wait.
        effectInfo.handler.removeMessages(3);
        effectInfo.handler.sendMessageDelayed(msg, 2 * 1000);
    }

    /**
     * Keeps one info per view in its tag. The Handler is created with no Looper argument, so it is
     * bound to the calling thread's Looper, and delayed messages run on that thread.
     */
    public static CPFocusEffectInfo getOrCreateFocusEffectInfo(View anchorView) {
        CPFocusEffectInfo effectInfo = (CPFocusEffectInfo)anchorView.getTag(R.id.KEY_CP_FOCUS_EFFECT);
        if (effectInfo == null) {
            effectInfo = new CPFocusEffectInfo(anchorView);
            effectInfo.handler = new CPEffectHandler();
            anchorView.setTag(R.id.KEY_CP_FOCUS_EFFECT, effectInfo);
        }
        // Checked on its own because clearFocusEffectInfo does not null this field, and an
        // observer that already exists is reused.
        if (effectInfo.lifeObserver == null) {
            effectInfo.lifeObserver = new MainUILifeObserver(effectInfo);
        }
        return effectInfo;
    }

    /**
     * Gives the view id in hexadecimal, or the hash code when the view has no id; a null view
     * gives null.
     */
    public static String describeView(View view) {
        if (view != null) {
            if (view.getId() == View.NO_ID) {
                return "(hashCode: " + view.hashCode() + ")";
            } else {
                return "(id: " + Integer.toHexString(view.getId()) + ")";
            }
        }
        return null;
    }

    /**
     * Per-anchor state stored under KEY_CP_FOCUS_EFFECT. popupWindow is non-null between creation
     * and dismissal, and handler carries the pending show message.
     */
    public static class CPFocusEffectInfo {
        public View anchorView;    // anchor view
        public PopupWindow popupWindow;    // quick view
        public CPEffectHandler handler; // handler
        public MainUILifeObserver lifeObserver;    // lifecycle observer
        public Lifecycle lifecycle;    // lifecycle

        public CPFocusEffectInfo(View view) {
            anchorView = view;
        }
    }

    /**
     * Carries every argument of showQuickView as the message object, from showQuickViewDelayed to
     * CPEffectHandler.
     */
    public static class QuickViewPopupInfo {
        public CPFocusEffectInfo effectInfo;
        public float x;
        public float y;
        public GenericProgramModel programModel;
        public LiveProgramInfoWrap liveInfo;
        public int quickViewType;
        public int placement;

        public QuickViewPopupInfo(CPFocusEffectInfo effectInfo, float x, float y, GenericProgramModel programModel, LiveProgramInfoWrap liveInfo, int quickViewType, int placement) {
            this.effectInfo = effectInfo;
            this.x = x;
            this.y = y;
            this.programModel = programModel;
            this.liveInfo = liveInfo;
            this.quickViewType = quickViewType;
            this.placement = placement;
        }
    }

    /**
     * Handles only message 3, the delayed quick-view show; any other message falls through to the
     * base handler.
     */
    public static class CPEffectHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    final QuickViewPopupInfo quickViewInfo = (QuickViewPopupInfo)msg.obj;
                    // Focus is checked again when the message fires, so a view that lost focus
                    // without being cleared still gets no popup.
                    if (quickViewInfo != null && quickViewInfo.effectInfo != null && quickViewInfo.effectInfo.anchorView != null && quickViewInfo.effectInfo.anchorView.hasFocus()) {
                        showQuickView(quickViewInfo.effectInfo, quickViewInfo.x, quickViewInfo.y, quickViewInfo.programModel, quickViewInfo.liveInfo, quickViewInfo.quickViewType, quickViewInfo.placement);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Checked first by every effect method and by showQuickViewDelayed, so a suppressed view gets
     * no highlight and no quick view.
     */
    public static boolean isHighlightSuppressed(View view) {
        return CPFocusHighlightHelper.isFocusEffectBanned(view);
    }
 }
