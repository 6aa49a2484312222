/*
 * Plays one program full screen through ZenteViaPlayerKitWrap, wrapped around a CPPlayer2
 * ExoPlayer instance. onCreate reads the ProgramMediaModel extra and builds the player in
 * setupPlayer. It then starts playback one of three ways: with the play token already in the
 * model, with a direct trailer URL, or after asking the server for a token. Player callbacks drive
 * the seek bar, time labels and end panel, dispatchKeyEvent maps remote keys to playback, and the
 * series view model fills the episode selector and play-next. Switching titles goes back through
 * MediaPaymentControl, and onDestroy stops the player and tells the home page to resync.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiparam.RequestPlayTokenParams;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model.MyPlay;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.SeriesModelSelectorDialog;
import com.zentevia.asiaplay.tv.dialog.SubtitleSelectorDialog;
import com.zentevia.asiaplay.tv.events.PlayVideoHappenEvent;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.model.PlayerDeveloperMode;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;
import com.zentevia.asiaplay.tv.player.ZenteViaPlayerKitWrap;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.viewmodel.SeriesModelSelectorViewModel;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.player.CPPlayer2;
import com.zentevia.asiaplayplayerkit.player.PlayerType;
import com.zentevia.asiaplayplayerkit.type.EnvironmentConfiguration;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

import java.util.List;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen playback of one program that MediaPaymentControl has cleared (it carries the play
 * token in myPlay). The player chrome shows on a key press and hides after a while; episodes get
 * the season/episode selector and "play next", every title gets the subtitle selector.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = PlayerActivity.class.getSimpleName();
    /**
     * Seconds moved by one left or right press.
     */
    public static final int SEEK_STEP_SECONDS = 10;
    /**
     * The end panel shows when this many seconds or fewer are left.
     */
    public static final int ABOUT_END_SECONDS = 30;
    /**
     * How long the chrome stays up after the last key press; every key-down other than back
     * restarts this wait.
     */
    public static final long CONTROLS_TIMEOUT_MS = 5000L;

    // Views bound by PlayerActivity_ViewBinding.
    public RelativeLayout mRoot;
    public CPPlayerView mVideoView;
    public View mPlayerTopGradientSection;
    public View mPlayerBottomGradientSection;
    public View mPlayerIconOperator;
    public View mProgressLoadingBar;
    public RelativeLayout mPlayerTitlesSection;
    public TextView mProgramTitleView;
    public TextView mProgramSubTitle;
    public ViewGroup mProgramLiveLabel;
    public TextView mProgramLiveLabelText;
    public RelativeLayout mPlayerAnchorControlsSection;
    public RelativeLayout mPlayerFromPreviewToFullBtn;
    public TextView mPlayerFromPreviewToFullBtnTxt;
    public RelativeLayout mPlayerSkipTrailBtn;
    public TextView mPlayerSkipTrailBtnTxt;
    public RelativeLayout mPlayerAboutEndContainer;
    public RelativeLayout mPlayerClickToEndBtn;
    public TextView mPlayerClickToEndBtnTxt;
    public RelativeLayout mPlayerClickToNextEpisodeBtn;
    public TextView mPlayerClickToNextEpisodeBtnTxt;
    public View mPlayerBottomControlsSection;
    public RelativeLayout mPlayerSeekBarAndOptionsSection;
    public RelativeLayout mPlayerSeekBarSection;
    public ViewGroup mPlayerTimelineIndicatorContainer;
    public RelativeLayout mPlayerTimelineIndicatorTimeIndicators;
    public TextView mPlayerAlreadyDisplayTimeTxt;
    public TextView mPlayerTotalLengthTxt;
    public RelativeLayout mPlayerLiveIndicatorsContainer;
    public SeekBar mPlayerSeekBar;
    public LinearLayout mPlayerOptionsSection;
    public LinearLayout mPlayerSubtitlesAudioSection;
    public ImageView mPlayerSubtitlesAudioImg;
    public TextView mPlayerSubtitlesAudioTxt;
    public LinearLayout mPlayerSeasonsEpisodesSection;
    public ImageView mPlayerEpisodeImg;
    public TextView mPlayerEpisodeTxt;
    public LinearLayout mPlayerPlayNextSection;
    public ImageView mPlayerPlayNextImg;
    public TextView mPlayerPlayNextTxt;

    /**
     * Set by ButterKnife in onCreate and released in onDestroy.
     */
    public Unbinder unbinder;
    /**
     * The program being played, taken from the launch intent; its myPlay is filled in when a token
     * arrives later.
     */
    public ProgramMediaModel mediaModel;
    public CPPlayer2 player;
    /**
     * Created in setupPlayer and set to null in onDestroy; the token callback checks it to drop
     * replies that arrive after the player is gone.
     */
    public ZenteViaPlayerKitWrap playerKitWrap;
    public PlayerDeveloperMode developerMode;
    public SeriesModelSelectorViewModel seriesViewModel;
    /**
     * Filled by loadSeries only for episodes; while it is null the episode selector stays hidden
     * and showEpisodeSelector does nothing.
     */
    public GenericProgramModel seriesModel;
    /**
     * The episode after this one, or null, which hides both play-next controls.
     */
    public GenericProgramModel nextProgram;
    /**
     * The last track picked in the subtitle dialog, or null until one is picked; it preselects
     * that entry the next time the dialog opens.
     */
    public String selectedSubtitle;
    /**
     * Main-thread handler that carries only hideControlsRunnable; onDestroy clears it so the hide
     * never runs on released views.
     */
    public final Handler handler = new Handler();
    public final Runnable hideControlsRunnable = () -> setControlsVisible(false);

    public static void launch(FragmentActivity activity, ProgramMediaModel model) {
        // Nothing is started if the caller is already finishing; the model travels as a Parcelable
        // extra under the key that onCreate reads.
        if (CommonUtils.isActivityFinished(activity)) {
            return;
        }
        Intent intent = new Intent(activity, PlayerActivity.class);
        intent.putExtra("programModel", model);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        unbinder = ButterKnife.bind(this);

        mediaModel = getIntent().getParcelableExtra("programModel");
        // Without a model there is nothing to play, so the screen closes before any view or player
        // is touched, and onDestroy then skips the player cleanup and the broadcast.
        if (mediaModel == null) {
            CPLog.debugWithValue(TAG, "No playable model, close the player.");
            finish();
            return;
        }

        mProgramTitleView.setText(mediaModel.mediaName);
        mProgramLiveLabel.setVisibility(View.GONE);
        // The preview and trailer buttons appear only for their own watch type. The panels that
        // depend on later data start hidden until progress or series results turn them on.
        mPlayerFromPreviewToFullBtn.setVisibility(TextUtils.equals(mediaModel.watchType, "preview") ? View.VISIBLE : View.GONE);
        mPlayerSkipTrailBtn.setVisibility(TextUtils.equals(mediaModel.watchType, "trailer") ? View.VISIBLE : View.GONE);
        mPlayerAboutEndContainer.setVisibility(View.GONE);
        mPlayerSeasonsEpisodesSection.setVisibility(View.GONE);
        mPlayerPlayNextSection.setVisibility(View.GONE);
        // One listener serves every clickable control, and onClick tells them apart by identity.
        for (View v : new View[]{mPlayerFromPreviewToFullBtn, mPlayerSkipTrailBtn, mPlayerClickToEndBtn, mPlayerClickToNextEpisodeBtn,
                mPlayerSubtitlesAudioSection, mPlayerSeasonsEpisodesSection, mPlayerPlayNextSection}) {
            v.setOnClickListener(this);
        }

        // The player must exist before any of the three start paths, because all of them use
        // playerKitWrap.
        setupPlayer();
        // A ready token plays at once, and a bare video URL plays as a trailer without a token.
        // Anything else waits for requestPlayToken.
        if (mediaModel.myPlay != null) {
            startPlayback(mediaModel.myPlay);
        } else if (!TextUtils.isEmpty(mediaModel.videoUrl)) {
            playerKitWrap.prepareTrailer(mediaModel.videoUrl);
        } else {
            requestPlayToken();
        }
        if (TextUtils.equals(mediaModel.watchType, "episode")) {
            loadSeries();
        }
        // The controls show first so the viewer sees the title; this call also starts the hide
        // timer.
        setControlsVisible(true);

        EventBus.getDefault().post(new PlayVideoHappenEvent());
    }

    public final void setupPlayer() {
        player = CPPlayer2.initialize(PlayerType.EXOPLAYER);
        playerKitWrap = new ZenteViaPlayerKitWrap(this, player, mVideoView);
        // The developer overlay shares the wrapped player and has its own container;
        // updateProgress refreshes it only while it is shown.
        developerMode = new PlayerDeveloperMode(playerKitWrap, (ViewGroup) findViewById(R.id.player_developer_mode_container));
        developerMode.settingPlayerDeveloperMode();
        playerKitWrap.setPlayerListener(new CPPlayerStateBasePlayerListener() {
            @Override
            public void onStartToPlay() {
                CPLog.debugWithValue(TAG, "PlayerKit: onStartToPlay");
            }

            @Override
            public void onReadyToPlay() {
                CPLog.debugWithValue(TAG, "PlayerKit: onReadyToPlay");
                mProgressLoadingBar.setVisibility(View.GONE);
                // The seek bar range is in whole seconds, so values from onProgress map straight
                // onto it; the label takes milliseconds, hence the factor of 1000.
                mPlayerSeekBar.setMax(playerKitWrap.getDurationSeconds());
                mPlayerTotalLengthTxt.setText(CommonUtils.formatDuration(playerKitWrap.getDurationSeconds() * 1000));
                List<String> subtitles = playerKitWrap.getSubtitleList();
                // The subtitle control appears only when the stream reports at least one track.
                mPlayerSubtitlesAudioSection.setVisibility(subtitles != null && !subtitles.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onProgress(int seconds) {
                updateProgress(seconds);
            }

            @Override
            public void onCompleted() {
                CPLog.debugWithValue(TAG, "PlayerKit: onCompleted");
                // Reaching the end closes the player instead of leaving the end panel on screen.
                finish();
            }

            @Override
            public void onCPPlayError(String errorStatus, String errorMessage) {
                CPLog.debugWithValue(TAG, "PlayerKit: onCPPlayError " + errorStatus + ", " + errorMessage);
                mProgressLoadingBar.setVisibility(View.GONE);
                // The player closes once the viewer has read the error.
                MessageDialog.getInstance().showDialog(getSupportFragmentManager(), false, "", true, errorMessage + " (" + errorStatus + ")",
                        true, "", getString(R.string.text_got_it), new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {
                                finish();
                            }

                            @Override
                            public void onNegativeClick() {
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Hands the play token to the player kit the same way as the channel player does. The CMS
     * watch log goes to API.domainCode, where one is configured; an unfinished title resumes where the
     * server says it stopped.
     */
    public final void startPlayback(MyPlay myPlay) {
        mProgressLoadingBar.setVisibility(View.VISIBLE);

        // UAT-RC shares the UAT config, and unknown environments fall back to PROD.
        String vcmsEnvironmentUrl = DevelopController.isProdEnvironment() ? EnvironmentConfiguration.getPRODVCMSEnvironmentConfiguration() :
                DevelopController.isSitEnvironment() ? EnvironmentConfiguration.getSITVCMSEnvironmentConfiguration() :
                        DevelopController.isUatEnvironment() || DevelopController.isUatRcEnvironment() ? EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration() :
                                DevelopController.isVipEnvironment() ? EnvironmentConfiguration.getVIPVCMSEnvironmentConfiguration() :
                                        EnvironmentConfiguration.getPRODVCMSEnvironmentConfiguration();
        // A finished title starts over; otherwise playback resumes at the server's elapsed time,
        // so timeElapsed 754 with playFinished false starts at 754.
        int startPosition = myPlay.playFinished ? 0 : myPlay.timeElapsed;

        // The account id and tokens are read from RecordTool on every start, so a token request
        // that finishes later still uses the current sign-in.
        playerKitWrap.prepareVideo(
                myPlay.zenteviaVideoId,
                myPlay.vcmsAccessToken,
                startPosition,
                mediaModel.watchType,
                RecordTool.getAccountId(CPApplication.getAppContext()),
                myPlay.purchaseOrderId,
                RecordTool.getAccessToken(CPApplication.getAppContext()),
                mediaModel.programId,
                myPlay.playToken,
                API.domainCode,
                mediaModel.locale,
                vcmsEnvironmentUrl,
                RecordTool.getDeviceUdid(CPApplication.getAppContext()),
                0,
                0);
    }

    /**
     * A model cleared without a play token (a redeemed ticket, a playable scenario, another device
     * playing) asks for one here; without it the player closes.
     */
    public final void requestPlayToken() {
        RequestPlayTokenParams params = new RequestPlayTokenParams(mediaModel.programId, mediaModel.watchType,
                GenericModelUtils.mapTypeLabel(mediaModel.programType), RecordTool.getUserDeviceId(this));
        NewServiceApiGenerator.createService(ProgramApiService.class).requestPlayTokenForMovieAndPreview(params).enqueue(
                new CompatibleApiResponseCallback<MyPlay>() {
                    @Override
                    public void onSuccess(MyPlay result) {
                        // The reply may arrive after the screen closed, and onDestroy nulls
                        // playerKitWrap, so both checks drop a late token instead of starting a
                        // released player.
                        if (!CommonUtils.isActivityFinished(PlayerActivity.this) && playerKitWrap != null) {
                            // The token is stored on the model as well as played, so mediaModel
                            // matches what is playing.
                            mediaModel.myPlay = result;
                            startPlayback(result);
                        }
                    }

                    @Override
                    public void onError(int code, JSONObject errorObj, String errorString, Throwable throwable) {
                        CPLog.debugWithValue(TAG, "requestPlayToken failure: " + errorString);
                        // Any failure closes the player, since nothing else starts playback on
                        // this path.
                        finish();
                    }
                });
    }

    /**
     * Loads the series (for the season/episode selector) and the episode that follows this one
     * (for "play next").
     */
    public final void loadSeries() {
        // Scoped to this activity, so the view model and its loads live as long as the player
        // screen.
        seriesViewModel = ViewModelProviders.of(this).get(SeriesModelSelectorViewModel.class);
        // LiveData observers are bound to the activity lifecycle, so results arrive only while it
        // is started and stop once it is destroyed.
        seriesViewModel.loadSeriesWithWatchStatus(mediaModel.programId).observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel series) {
                seriesModel = series;
                mPlayerSeasonsEpisodesSection.setVisibility(series != null ? View.VISIBLE : View.GONE);
            }
        });
        // A null result means there is no next episode, which hides play-next here and the end
        // panel's next-episode button in updateProgress.
        seriesViewModel.loadSeriesModel(mediaModel.programId).observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                nextProgram = program;
                mPlayerPlayNextSection.setVisibility(program != null ? View.VISIBLE : View.GONE);
            }
        });
    }

    public final void updateProgress(int seconds) {
        mPlayerSeekBar.setProgress(seconds);
        mPlayerAlreadyDisplayTimeTxt.setText(CommonUtils.formatDuration(seconds * 1000));
        // With duration 3600 and seconds 3575, remaining is 25, inside the 30-second window, so
        // the end panel shows. At 3600 remaining is 0 and the panel hides again, as it also does
        // while the duration is still 0.
        int remaining = playerKitWrap.getDurationSeconds() - seconds;
        boolean aboutEnd = remaining > 0 && remaining <= ABOUT_END_SECONDS;
        mPlayerClickToNextEpisodeBtn.setVisibility(nextProgram != null ? View.VISIBLE : View.GONE);
        // Visibility changes only when the window is entered or left, so focus moves to the panel
        // once and not on every progress tick.
        if (aboutEnd != (mPlayerAboutEndContainer.getVisibility() == View.VISIBLE)) {
            mPlayerAboutEndContainer.setVisibility(aboutEnd ? View.VISIBLE : View.GONE);
            if (aboutEnd) {
                (nextProgram != null ? mPlayerClickToNextEpisodeBtn : mPlayerClickToEndBtn).requestFocus();
            }
        }
        if (developerMode != null && developerMode.mPlayerDeveloperModeView.getVisibility() == View.VISIBLE) {
            developerMode.refreshPlayerDeveloperInfo();
        }
    }

    /**
     * Shows or hides the titles and the bottom controls; shown controls hide again after
     * CONTROLS_TIMEOUT_MS without a key.
     */
    public final void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        mPlayerTopGradientSection.setVisibility(visibility);
        mPlayerBottomGradientSection.setVisibility(visibility);
        mPlayerTitlesSection.setVisibility(visibility);
        mPlayerBottomControlsSection.setVisibility(visibility);
        // Removing first makes each call restart the timer from now, and hiding cancels any
        // pending hide.
        handler.removeCallbacks(hideControlsRunnable);
        if (visible) {
            handler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT_MS);
        }
    }

    public final boolean isControlsVisible() {
        // The bottom section stands for all of the chrome, because setControlsVisible sets all
        // four parts together.
        return mPlayerBottomControlsSection.getVisibility() == View.VISIBLE;
    }

    public final void togglePlayPause() {
        if (playerKitWrap.isPlaying()) {
            playerKitWrap.pause();
        } else {
            playerKitWrap.play();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (developerMode != null) {
            // The developer overlay sees every key, including back and key-up, before the player
            // handles it.
            developerMode.processDispatchKeyEventToShow(event);
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            // Visibility is read before the controls are forced on, so the switch can tell a key
            // that woke the chrome from one pressed while it was showing.
            boolean wasVisible = isControlsVisible();
            setControlsVisible(true);
            // The first key only brings the controls up, except the media keys and seeking.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    togglePlayPause();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    playerKitWrap.play();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    playerKitWrap.pause();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    playerKitWrap.rewind(SEEK_STEP_SECONDS);
                    return true;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    playerKitWrap.fastForward(SEEK_STEP_SECONDS);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With the chrome hidden or the seek bar focused, left seeks back 10 seconds;
                    // with another control focused it falls through to normal focus movement, and
                    // right and center work the same way.
                    if (!wasVisible || mPlayerSeekBar.hasFocus()) {
                        playerKitWrap.rewind(SEEK_STEP_SECONDS);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!wasVisible || mPlayerSeekBar.hasFocus()) {
                        playerKitWrap.fastForward(SEEK_STEP_SECONDS);
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (!wasVisible || mPlayerSeekBar.hasFocus()) {
                        togglePlayPause();
                        return true;
                    }
                    break;
                default:
                    // Any other key on hidden chrome only focuses the seek bar and is consumed, so
                    // it does not also press the control under it.
                    if (!wasVisible) {
                        mPlayerSeekBar.requestFocus();
                        return true;
                    }
                    break;
            }
        }
        // Back, key-up events and keys not consumed above get the normal handling, so back keeps
        // its usual behaviour.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayerSubtitlesAudioSection) {
            showSubtitleSelector();
        } else if (v == mPlayerSeasonsEpisodesSection) {
            showEpisodeSelector();
        } else if (v == mPlayerPlayNextSection || v == mPlayerClickToNextEpisodeBtn) {
            // Both play-next controls use nextProgram, and playProgram ignores null.
            playProgram(nextProgram);
        } else if (v == mPlayerFromPreviewToFullBtn) {
            // The watch type is derived again from the program, so the full title is requested.
            newPaymentControl().playProgramMedia(this, mediaModel, "", 0);
        } else if (v == mPlayerSkipTrailBtn || v == mPlayerClickToEndBtn) {
            // Skipping the trailer and pressing the end button both just close the player.
            finish();
        }
    }

    public final void showSubtitleSelector() {
        List<String> subtitles = playerKitWrap.getSubtitleList();
        if (subtitles == null || subtitles.isEmpty()) {
            return;
        }
        SubtitleSelectorDialog dialog = SubtitleSelectorDialog.newInstance(subtitles);
        // indexOf returns -1 when nothing was chosen yet or the track is no longer listed, and
        // Math.max turns that into the first entry.
        dialog.setSelectedPosition(Math.max(0, subtitles.indexOf(selectedSubtitle)));
        dialog.setSelectedCallback(new SubtitleSelectorDialog.OnSubtitleSelectedCallback() {
            @Override
            public void onSubtitleSelected(String subTitle) {
                // The choice is remembered for the next dialog and applied to the player at once.
                selectedSubtitle = subTitle;
                playerKitWrap.setSubtitleTrack(subTitle);
                playerKitWrap.showSubtitle();
            }
        });
        dialog.show(getSupportFragmentManager(), "SubtitleSelector");
    }

    public final void showEpisodeSelector() {
        if (seriesModel == null) {
            return;
        }
        SeriesModelSelectorDialog dialog = SeriesModelSelectorDialog.newInstance();
        dialog.setProgram(seriesModel);
        dialog.setEpisodeId(mediaModel.programId);
        // The season holding the playing episode is opened first.
        if (seriesModel.children != null) {
            // The loop does not stop at a match, so if the same id appeared in several seasons the
            // last of them would be opened.
            for (GenericProgramModel season : seriesModel.children) {
                if (season.children == null) continue;
                for (GenericProgramModel episode : season.children) {
                    if (TextUtils.equals(episode.id, mediaModel.programId)) {
                        dialog.setSeasonId(season.id);
                    }
                }
            }
        }
        dialog.setEpisodeCallback(new SeriesModelSelectorDialog.OnChangeEpisodeCallback() {
            @Override
            public void onEpisodeChanged(GenericProgramModel selectedEpisode) {
                playProgram(selectedEpisode);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * Another program goes through the entitlement checks again and opens its own player.
     */
    public final void playProgram(GenericProgramModel program) {
        // Null and the program already playing are ignored, so picking the current episode does
        // not restart it.
        if (program == null || TextUtils.equals(program.id, mediaModel.programId)) {
            return;
        }
        // The check runs against this activity; when it succeeds, the callback from
        // newPaymentControl finishes this player.
        newPaymentControl().playGenericProgram(this, program);
    }

    /**
     * This player closes once the next one is open (or a payment page took over); a failed check
     * leaves it playing.
     */
    public final MediaPaymentControl newPaymentControl() {
        return MediaPaymentControl.newInstance().setCallback(new MediaPaymentControl.MediaPaymentCallback() {
            @Override
            public void onPlayableProgram(ProgramMediaModel model) {
                finish();
            }

            @Override
            public void onFailure(String type) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes on return only if it is not already running, so a running stream is
        // never restarted.
        if (playerKitWrap != null && !playerKitWrap.isPlaying()) {
            playerKitWrap.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the player but keeps it, so onResume can call play again.
        if (playerKitWrap != null && playerKitWrap.isPlaying()) {
            playerKitWrap.pause();
        }
    }

    @Override
    public void onDestroy() {
        // The pending hide is cleared before the views are unbound.
        handler.removeCallbacksAndMessages(null);
        if (playerKitWrap != null) {
            // Stopped and cleared only once; the null check also covers a screen that closed
            // before setupPlayer ran.
            playerKitWrap.stop();
            playerKitWrap = null;
            // The home page reloads its continue-watching row with the new position.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_SYNC_CONTINUE_WATCH"));
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
