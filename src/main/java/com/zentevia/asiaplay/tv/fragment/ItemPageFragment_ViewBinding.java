/*
 * Looks up the fragment's item-page views by resource ID inside a given root view and stores each
 * one in a matching field of ItemPageFragment, then clears those fields again on unbind. The
 * constructor must run on a view hierarchy that already contains every listed ID, because each
 * lookup is required and none is optional. The bound fragment is the state shared between the
 * constructor and unbind(): the constructor fills its fields and unbind() nulls the same fields in
 * the same order. unbind() may be called only once per instance, and a second call throws.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Implements ButterKnife's Unbinder, so the caller that creates this object keeps it and later
 * calls unbind() to drop the fragment's view references.
 */
public class ItemPageFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; it stays non-null from construction until
   * unbind(), and that null check is how unbind() detects a repeated call.
   */
  public ItemPageFragment target;

  /**
   * The target is recorded before any lookup, so if a lookup throws partway, the fields above the
   * failing line are already set and the ones below it keep their previous values.
   */
  public ItemPageFragment_ViewBinding(ItemPageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType searches source with findViewById and throws IllegalStateException if
    // the ID is absent or the view is not of the given class; the quoted field name only appears
    // in that exception's message.
    target.mBackgroundContainer = Utils.findRequiredViewAsType(source, R.id.item_page_background_container, "field 'mBackgroundContainer'", ViewGroup.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.item_page_background_image, "field 'mBackground'", ImageView.class);
    // This uses plain findRequiredView with no class argument, so the field receives an untyped
    // View and only a missing ID can fail here, not a type mismatch.
    target.mBackgroundBottomGradient = Utils.findRequiredView(source, R.id.item_page_background_bottom_gradient, "field 'mBackgroundBottomGradient'");
    target.mScroller = Utils.findRequiredViewAsType(source, R.id.item_page_scroller, "field 'mScroller'", ScrollView.class);
    target.mBackgroundMask = Utils.findRequiredView(source, R.id.item_page_background_mask, "field 'mBackgroundMask'");
    // The tag container is read as a FlexboxLayout, so the layout must declare that exact widget
    // (or a subclass) under this ID, or the cast check fails.
    target.mTagContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_tag_container, "field 'mTagContainer'", FlexboxLayout.class);
    // These two label IDs use the program_tag prefix rather than item_page, but they are still
    // searched only inside source, so they must appear within this same hierarchy.
    target.mLiveLabel = Utils.findRequiredViewAsType(source, R.id.program_tag_live_label, "field 'mLiveLabel'", ViewGroup.class);
    target.mExclusiveLabel = Utils.findRequiredViewAsType(source, R.id.program_tag_exclusive_label, "field 'mExclusiveLabel'", ViewGroup.class);
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.item_page_program_name, "field 'mProgramName'", TextView.class);
    target.mSeriesSeasonInfoContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_info_container, "field 'mSeriesSeasonInfoContainer'", ViewGroup.class);
    target.mSeasonAmount = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_amount, "field 'mSeasonAmount'", TextView.class);
    target.mSeasonNotification = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_notification, "field 'mSeasonNotification'", TextView.class);
    target.mProgramActionContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_action_container, "field 'mProgramActionContainer'", ViewGroup.class);
    // The live-now and watch-now actions are read as TextView while the next two actions are
    // ImageView; changing a widget type in the layout means changing the class argument here as
    // well.
    target.mLiveNow = Utils.findRequiredViewAsType(source, R.id.item_page_program_live_now, "field 'mLiveNow'", TextView.class);
    target.mWatchNow = Utils.findRequiredViewAsType(source, R.id.item_page_program_watch_now, "field 'mWatchNow'", TextView.class);
    target.mMoreOnZenteVia = Utils.findRequiredViewAsType(source, R.id.item_page_program_more_on_zentevia, "field 'mMoreOnZenteVia'", ImageView.class);
    target.mAddFavorite = Utils.findRequiredViewAsType(source, R.id.item_page_program_add_favorite, "field 'mAddFavorite'", ImageView.class);
    // Every list in this binding, starting with the season selector, is read as a RecyclerView;
    // this only fetches the view, and no adapter or layout manager is attached here.
    target.mSeasonSelector = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_selector, "field 'mSeasonSelector'", RecyclerView.class);
    target.mSeasonOption = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_option, "field 'mSeasonOption'", ViewGroup.class);
    target.mSeasonOptionIndicator = Utils.findRequiredViewAsType(source, R.id.item_page_program_series_season_option_indicator, "field 'mSeasonOptionIndicator'", TextView.class);
    // From here on, most sections follow a container, title, content pattern, so hiding a whole
    // section can go through its container field while its title and list stay bound.
    target.mProgramInfoContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_info_container, "field 'mProgramInfoContainer'", ViewGroup.class);
    target.mIMDBInfo = Utils.findRequiredViewAsType(source, R.id.item_page_program_imdb_info, "field 'mIMDBInfo'", ViewGroup.class);
    target.mIMDBScore = Utils.findRequiredViewAsType(source, R.id.item_page_program_imdb_score, "field 'mIMDBScore'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.item_page_program_duration, "field 'mDuration'", TextView.class);
    target.mResolution = Utils.findRequiredViewAsType(source, R.id.item_page_program_resolution, "field 'mResolution'", ImageView.class);
    target.mAudioSound = Utils.findRequiredViewAsType(source, R.id.item_page_program_audio_sound, "field 'mAudioSound'", ImageView.class);
    target.mYear = Utils.findRequiredViewAsType(source, R.id.item_page_program_year, "field 'mYear'", TextView.class);
    target.mCountry = Utils.findRequiredViewAsType(source, R.id.item_page_program_country, "field 'mCountry'", TextView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.item_page_program_rating, "field 'mRating'", TextView.class);
    target.mDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_description_container, "field 'mDescriptionContainer'", ViewGroup.class);
    target.mEditorNoteText = Utils.findRequiredViewAsType(source, R.id.item_page_program_editor_note_text, "field 'mEditorNoteText'", TextView.class);
    target.mSynopsisText = Utils.findRequiredViewAsType(source, R.id.item_page_program_synopsis_text, "field 'mSynopsisText'", TextView.class);
    target.mEpisodeListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_episode_list_container, "field 'mEpisodeListContainer'", ViewGroup.class);
    target.mEpisodeListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_episode_list_title, "field 'mEpisodeListTitle'", TextView.class);
    target.mEpisodeList = Utils.findRequiredViewAsType(source, R.id.item_page_program_episode_list, "field 'mEpisodeList'", RecyclerView.class);
    target.mMaterialListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_material_list_container, "field 'mMaterialListContainer'", ViewGroup.class);
    target.mMaterialListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_material_list_title, "field 'mMaterialListTitle'", TextView.class);
    target.mMaterialList = Utils.findRequiredViewAsType(source, R.id.item_page_program_material_list, "field 'mMaterialList'", RecyclerView.class);
    target.mCastAndCrewListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_cast_and_crew_list_container, "field 'mCastAndCrewListContainer'", ViewGroup.class);
    target.mCastAndCrewListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_cast_and_crew_list_title, "field 'mCastAndCrewListTitle'", TextView.class);
    target.mCastAndCrewList = Utils.findRequiredViewAsType(source, R.id.item_page_program_cast_and_crew_list, "field 'mCastAndCrewList'", RecyclerView.class);
    // Cast and crew gets two separate RecyclerView fields bound to distinct IDs, so both lists
    // must exist in the layout even if only one of them is shown at a time.
    target.mCastAndCrewTagStyleList = Utils.findRequiredViewAsType(source, R.id.item_page_program_cast_and_crew_tag_style_list, "field 'mCastAndCrewTagStyleList'", RecyclerView.class);
    target.mRecommendationGenreListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_genre_list_container, "field 'mRecommendationGenreListContainer'", ViewGroup.class);
    target.mRecommendationGenreListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_genre_list_title, "field 'mRecommendationGenreListTitle'", TextView.class);
    target.mRecommendationGenreList = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_genre_list, "field 'mRecommendationGenreList'", RecyclerView.class);
    target.mRecommendationCastCrewListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_cast_and_crew_list_container, "field 'mRecommendationCastCrewListContainer'", ViewGroup.class);
    target.mRecommendationCastCrewListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_cast_and_crew_list_title, "field 'mRecommendationCastCrewListTitle'", TextView.class);
    target.mRecommendationCastCrewList = Utils.findRequiredViewAsType(source, R.id.item_page_program_recommendation_cast_and_crew_list, "field 'mRecommendationCastCrewList'", RecyclerView.class);
    target.mGenreListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_genre_list_container, "field 'mGenreListContainer'", ViewGroup.class);
    target.mGenreListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_genre_list_title, "field 'mGenreListTitle'", TextView.class);
    target.mGenreList = Utils.findRequiredViewAsType(source, R.id.item_page_program_genre_list, "field 'mGenreList'", RecyclerView.class);
    target.mAwardListContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_award_list_container, "field 'mAwardListContainer'", ViewGroup.class);
    target.mAwardListTitle = Utils.findRequiredViewAsType(source, R.id.item_page_program_award_list_title, "field 'mAwardListTitle'", TextView.class);
    target.mAwardList = Utils.findRequiredViewAsType(source, R.id.item_page_program_award_list, "field 'mAwardList'", RecyclerView.class);
    // The mSESPage group binds a second set of views with their own IDs that repeat the kinds
    // above (tag container, live and exclusive labels, name, season info, season selector); each
    // one is a distinct view and must be present alongside its upper counterpart.
    target.mSESPageContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_container, "field 'mSESPageContainer'", ViewGroup.class);
    target.mSESPageTagContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_tag_container, "field 'mSESPageTagContainer'", FlexboxLayout.class);
    // Like the upper labels, these two use a program_ prefix instead of item_page_, so a search
    // for item_page IDs alone would miss them when renaming.
    target.mSESPageLiveLabel = Utils.findRequiredViewAsType(source, R.id.program_season_expansive_selector_page_tag_live_label, "field 'mSESPageLiveLabel'", ViewGroup.class);
    target.mSESPageExclusiveLabel = Utils.findRequiredViewAsType(source, R.id.program_season_expansive_selector_page_tag_exclusive_label, "field 'mSESPageExclusiveLabel'", ViewGroup.class);
    target.mSESPageProgramName = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_name, "field 'mSESPageProgramName'", TextView.class);
    target.mSESPageSeriesSeasonInfoContainer = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_series_season_info_container, "field 'mSESPageSeriesSeasonInfoContainer'", ViewGroup.class);
    target.mSESPageSeasonAmount = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_series_season_amount, "field 'mSESPageSeasonAmount'", TextView.class);
    target.mSESPageSeasonNotification = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_series_season_notification, "field 'mSESPageSeasonNotification'", TextView.class);
    // This is the last lookup; once it returns, every field listed in unbind() holds a non-null
    // view of the expected type.
    target.mSESPageSeasonSelector = Utils.findRequiredViewAsType(source, R.id.item_page_program_season_expansive_selector_page_selector, "field 'mSESPageSeasonSelector'", RecyclerView.class);
  }

  /**
   * Releases every view reference the constructor stored, so the fragment holds none of these
   * views after the hierarchy is torn down.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first because the instance field is cleared right after the
    // guard, and the local copy is still needed to reach the fragment's fields.
    ItemPageFragment target = this.target;
    // A null target means unbind() already ran on this instance, so a second call fails here with
    // IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before nulling the views means that any later call to unbind() hits the
    // guard above, even if one of the assignments below were to throw.
    this.target = null;

    // Each field set in the constructor is nulled here; a field added to the constructor but left
    // out of this list would keep its view reachable from the fragment after unbind().
    target.mBackgroundContainer = null;
    target.mBackground = null;
    target.mBackgroundBottomGradient = null;
    target.mScroller = null;
    target.mBackgroundMask = null;
    target.mTagContainer = null;
    target.mLiveLabel = null;
    target.mExclusiveLabel = null;
    target.mProgramName = null;
    target.mSeriesSeasonInfoContainer = null;
    target.mSeasonAmount = null;
    target.mSeasonNotification = null;
    target.mProgramActionContainer = null;
    target.mLiveNow = null;
    target.mWatchNow = null;
    target.mMoreOnZenteVia = null;
    target.mAddFavorite = null;
    target.mSeasonSelector = null;
    target.mSeasonOption = null;
    target.mSeasonOptionIndicator = null;
    target.mProgramInfoContainer = null;
    target.mIMDBInfo = null;
    target.mIMDBScore = null;
    target.mDuration = null;
    target.mResolution = null;
    target.mAudioSound = null;
    target.mYear = null;
    target.mCountry = null;
    target.mRating = null;
    target.mDescriptionContainer = null;
    target.mEditorNoteText = null;
    target.mSynopsisText = null;
    target.mEpisodeListContainer = null;
    target.mEpisodeListTitle = null;
    target.mEpisodeList = null;
    target.mMaterialListContainer = null;
    target.mMaterialListTitle = null;
    target.mMaterialList = null;
    target.mCastAndCrewListContainer = null;
    target.mCastAndCrewListTitle = null;
    target.mCastAndCrewList = null;
    target.mCastAndCrewTagStyleList = null;
    target.mRecommendationGenreListContainer = null;
    target.mRecommendationGenreListTitle = null;
    target.mRecommendationGenreList = null;
    target.mRecommendationCastCrewListContainer = null;
    target.mRecommendationCastCrewListTitle = null;
    target.mRecommendationCastCrewList = null;
    target.mGenreListContainer = null;
    target.mGenreListTitle = null;
    target.mGenreList = null;
    target.mAwardListContainer = null;
    target.mAwardListTitle = null;
    target.mAwardList = null;
    // The mSESPage fields are cleared as a group just like the upper section, so fragment code
    // that reads any of them after unbind() gets null.
    target.mSESPageContainer = null;
    target.mSESPageTagContainer = null;
    target.mSESPageLiveLabel = null;
    target.mSESPageExclusiveLabel = null;
    target.mSESPageProgramName = null;
    target.mSESPageSeriesSeasonInfoContainer = null;
    target.mSESPageSeasonAmount = null;
    target.mSESPageSeasonNotification = null;
    // After this last assignment, none of the fragment fields listed here refers to a view, and
    // this binding no longer refers to the fragment.
    target.mSESPageSeasonSelector = null;
  }
}
