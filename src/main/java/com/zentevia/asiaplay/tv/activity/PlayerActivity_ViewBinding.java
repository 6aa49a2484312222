/*
 * Looks up each player view by id under a root view and stores it in the matching PlayerActivity
 * field. unbind later sets all those fields back to null. The lookups run once, eagerly, in the
 * constructor. unbind may run only once, and it releases the activity reference first, so a second
 * call fails.
 */
package com.zentevia.asiaplay.tv.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

/**
 * Implements the butterknife Unbinder contract: the owner keeps this object from binding time and
 * calls unbind to release the views.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; null means the bindings were already
   * cleared.
   */
  public PlayerActivity target;

  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the window's decor view as the search root, so every id below must already be in the
    // activity's content view, that is, after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view, so the views can be bound from a layout that is not the window content.
   */
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing under source or
    // the view is not of the given class; the quoted field name is used in that message.
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root_player, "field 'mRoot'", RelativeLayout.class);
    // The layout must hold a CPPlayerView, or a subclass, at videoView, or the typed lookup fails.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", CPPlayerView.class);
    // findRequiredView returns a plain View with no cast, so the gradient, icon and loading fields
    // accept any view class in the layout.
    target.mPlayerTopGradientSection = Utils.findRequiredView(source, R.id.player_top_gradient_section, "field 'mPlayerTopGradientSection'");
    target.mPlayerBottomGradientSection = Utils.findRequiredView(source, R.id.player_bottom_gradient_section, "field 'mPlayerBottomGradientSection'");
    target.mPlayerIconOperator = Utils.findRequiredView(source, R.id.player_icon_operator, "field 'mPlayerIconOperator'");
    target.mProgressLoadingBar = Utils.findRequiredView(source, R.id.progress_loading_bar, "field 'mProgressLoadingBar'");
    target.mPlayerTitlesSection = Utils.findRequiredViewAsType(source, R.id.player_titles_section, "field 'mPlayerTitlesSection'", RelativeLayout.class);
    target.mProgramTitleView = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'mProgramTitleView'", TextView.class);
    target.mProgramSubTitle = Utils.findRequiredViewAsType(source, R.id.program_sub_title, "field 'mProgramSubTitle'", TextView.class);
    // Only ViewGroup is required here, so any container class at this id passes the check.
    target.mProgramLiveLabel = Utils.findRequiredViewAsType(source, R.id.label_live_container, "field 'mProgramLiveLabel'", ViewGroup.class);
    target.mProgramLiveLabelText = Utils.findRequiredViewAsType(source, R.id.label_live_text, "field 'mProgramLiveLabelText'", TextView.class);
    target.mPlayerAnchorControlsSection = Utils.findRequiredViewAsType(source, R.id.player_anchor_controls_section, "field 'mPlayerAnchorControlsSection'", RelativeLayout.class);
    target.mPlayerFromPreviewToFullBtn = Utils.findRequiredViewAsType(source, R.id.player_from_preview_to_full_btn, "field 'mPlayerFromPreviewToFullBtn'", RelativeLayout.class);
    target.mPlayerFromPreviewToFullBtnTxt = Utils.findRequiredViewAsType(source, R.id.player_from_preview_to_full_btn_txt, "field 'mPlayerFromPreviewToFullBtnTxt'", TextView.class);
    target.mPlayerSkipTrailBtn = Utils.findRequiredViewAsType(source, R.id.player_skip_trail_btn, "field 'mPlayerSkipTrailBtn'", RelativeLayout.class);
    target.mPlayerSkipTrailBtnTxt = Utils.findRequiredViewAsType(source, R.id.player_skip_trail_btn_txt, "field 'mPlayerSkipTrailBtnTxt'", TextView.class);
    target.mPlayerAboutEndContainer = Utils.findRequiredViewAsType(source, R.id.player_about_end_container, "field 'mPlayerAboutEndContainer'", RelativeLayout.class);
    target.mPlayerClickToEndBtn = Utils.findRequiredViewAsType(source, R.id.player_click_to_end_btn, "field 'mPlayerClickToEndBtn'", RelativeLayout.class);
    target.mPlayerClickToEndBtnTxt = Utils.findRequiredViewAsType(source, R.id.player_click_to_end_btn_txt, "field 'mPlayerClickToEndBtnTxt'", TextView.class);
    target.mPlayerClickToNextEpisodeBtn = Utils.findRequiredViewAsType(source, R.id.player_click_to_next_episode_btn, "field 'mPlayerClickToNextEpisodeBtn'", RelativeLayout.class);
    target.mPlayerClickToNextEpisodeBtnTxt = Utils.findRequiredViewAsType(source, R.id.player_click_to_next_episode_btn_txt, "field 'mPlayerClickToNextEpisodeBtnTxt'", TextView.class);
    // An untyped lookup, so the bottom controls section may be any View.
    target.mPlayerBottomControlsSection = Utils.findRequiredView(source, R.id.player_bottom_controls_section, "field 'mPlayerBottomControlsSection'");
    target.mPlayerSeekBarAndOptionsSection = Utils.findRequiredViewAsType(source, R.id.player_seek_bar_and_options_section, "field 'mPlayerSeekBarAndOptionsSection'", RelativeLayout.class);
    target.mPlayerSeekBarSection = Utils.findRequiredViewAsType(source, R.id.player_seek_bar_section, "field 'mPlayerSeekBarSection'", RelativeLayout.class);
    target.mPlayerTimelineIndicatorContainer = Utils.findRequiredViewAsType(source, R.id.player_timeline_indicator_container, "field 'mPlayerTimelineIndicatorContainer'", ViewGroup.class);
    target.mPlayerTimelineIndicatorTimeIndicators = Utils.findRequiredViewAsType(source, R.id.player_timeline_indicator_time_indicators, "field 'mPlayerTimelineIndicatorTimeIndicators'", RelativeLayout.class);
    target.mPlayerAlreadyDisplayTimeTxt = Utils.findRequiredViewAsType(source, R.id.player_timeline_indicator_time_indicator_already_display_time, "field 'mPlayerAlreadyDisplayTimeTxt'", TextView.class);
    target.mPlayerTotalLengthTxt = Utils.findRequiredViewAsType(source, R.id.player_timeline_indicator_time_indicator_total_length, "field 'mPlayerTotalLengthTxt'", TextView.class);
    target.mPlayerLiveIndicatorsContainer = Utils.findRequiredViewAsType(source, R.id.player_timeline_indicator_live_indicators, "field 'mPlayerLiveIndicatorsContainer'", RelativeLayout.class);
    // The seek bar must be a SeekBar or a subclass; no listener is attached here.
    target.mPlayerSeekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'mPlayerSeekBar'", SeekBar.class);
    // The three option entries that follow each bind a LinearLayout section, an ImageView and a
    // TextView, in this order: subtitles and audio, seasons and episodes, then play next.
    target.mPlayerOptionsSection = Utils.findRequiredViewAsType(source, R.id.player_options_section, "field 'mPlayerOptionsSection'", LinearLayout.class);
    target.mPlayerSubtitlesAudioSection = Utils.findRequiredViewAsType(source, R.id.player_subtitles_audio_section, "field 'mPlayerSubtitlesAudioSection'", LinearLayout.class);
    target.mPlayerSubtitlesAudioImg = Utils.findRequiredViewAsType(source, R.id.player_subtitles_audio_img, "field 'mPlayerSubtitlesAudioImg'", ImageView.class);
    target.mPlayerSubtitlesAudioTxt = Utils.findRequiredViewAsType(source, R.id.player_subtitles_audio_txt, "field 'mPlayerSubtitlesAudioTxt'", TextView.class);
    target.mPlayerSeasonsEpisodesSection = Utils.findRequiredViewAsType(source, R.id.player_seasons_episodes_section, "field 'mPlayerSeasonsEpisodesSection'", LinearLayout.class);
    target.mPlayerEpisodeImg = Utils.findRequiredViewAsType(source, R.id.player_episode_img, "field 'mPlayerEpisodeImg'", ImageView.class);
    target.mPlayerEpisodeTxt = Utils.findRequiredViewAsType(source, R.id.player_episode_txt, "field 'mPlayerEpisodeTxt'", TextView.class);
    target.mPlayerPlayNextSection = Utils.findRequiredViewAsType(source, R.id.player_play_next_section, "field 'mPlayerPlayNextSection'", LinearLayout.class);
    target.mPlayerPlayNextImg = Utils.findRequiredViewAsType(source, R.id.player_play_next_img, "field 'mPlayerPlayNextImg'", ImageView.class);
    target.mPlayerPlayNextTxt = Utils.findRequiredViewAsType(source, R.id.player_play_next_txt, "field 'mPlayerPlayNextTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views, which makes a repeated call
    // hit the check below.
    PlayerActivity target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is set back to null here in the same order, so the
    // activity no longer holds the views. A field added to one list must be added to the other.
    target.mRoot = null;
    target.mVideoView = null;
    target.mPlayerTopGradientSection = null;
    target.mPlayerBottomGradientSection = null;
    target.mPlayerIconOperator = null;
    target.mProgressLoadingBar = null;
    target.mPlayerTitlesSection = null;
    target.mProgramTitleView = null;
    target.mProgramSubTitle = null;
    target.mProgramLiveLabel = null;
    target.mProgramLiveLabelText = null;
    target.mPlayerAnchorControlsSection = null;
    target.mPlayerFromPreviewToFullBtn = null;
    target.mPlayerFromPreviewToFullBtnTxt = null;
    target.mPlayerSkipTrailBtn = null;
    target.mPlayerSkipTrailBtnTxt = null;
    target.mPlayerAboutEndContainer = null;
    target.mPlayerClickToEndBtn = null;
    target.mPlayerClickToEndBtnTxt = null;
    target.mPlayerClickToNextEpisodeBtn = null;
    target.mPlayerClickToNextEpisodeBtnTxt = null;
    target.mPlayerBottomControlsSection = null;
    target.mPlayerSeekBarAndOptionsSection = null;
    target.mPlayerSeekBarSection = null;
    target.mPlayerTimelineIndicatorContainer = null;
    target.mPlayerTimelineIndicatorTimeIndicators = null;
    target.mPlayerAlreadyDisplayTimeTxt = null;
    target.mPlayerTotalLengthTxt = null;
    target.mPlayerLiveIndicatorsContainer = null;
    target.mPlayerSeekBar = null;
    target.mPlayerOptionsSection = null;
    target.mPlayerSubtitlesAudioSection = null;
    target.mPlayerSubtitlesAudioImg = null;
    target.mPlayerSubtitlesAudioTxt = null;
    target.mPlayerSeasonsEpisodesSection = null;
    target.mPlayerEpisodeImg = null;
    target.mPlayerEpisodeTxt = null;
    target.mPlayerPlayNextSection = null;
    target.mPlayerPlayNextImg = null;
    target.mPlayerPlayNextTxt = null;
  }
}
