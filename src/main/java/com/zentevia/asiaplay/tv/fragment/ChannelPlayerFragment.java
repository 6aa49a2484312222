/*
 * Plays a live channel full-screen on a TV, with an overview panel holding a Watch Now button, a
 * sliding detail panel with a horizontal schedule of guide entries, and an idle reminder that can
 * stop playback. Setup follows the lifecycle: onCreate reads the program id and view models,
 * onCreateView subscribes to events and a local broadcast and binds views, and onViewCreated
 * creates the handler before observing the view models, building the player and requesting payment
 * and program data. The program observer fills the schedule adapter, and focusing a schedule item
 * rebinds the detail panel. The scenario observer tags the Watch Now button, whose click starts
 * playback after a payment check, opens sign-up or shows a reason. Playback state lives in
 * playerStatus and playerKitWrap, while ChannelHandler messages drive the idle reminder; key
 * presses restart it, and backgrounding, errors and view teardown cancel it.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.PricePlanScenarioReason;
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;
import com.zentevia.asiaplay.cloud.models.GenericEpgModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.util.ZenteViaDateFormatUtils;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.models.ProgramMediaModel;
import com.zentevia.asiaplay.tv.player.ZenteViaPlayerKitWrap;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DateUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.viewmodel.ChannelPaymentViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ChannelProgramViewModel;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.zentevia.asiaplayplayerkit.listener.CPPlayerStateBasePlayerListener;
import com.zentevia.asiaplayplayerkit.log.PlayerLogger;
import com.zentevia.asiaplayplayerkit.player.CPPlayer2;
import com.zentevia.asiaplayplayerkit.player.PlayerType;
import com.zentevia.asiaplayplayerkit.type.EnvironmentConfiguration;
import com.zentevia.asiaplayplayerkit.view.CPPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelPlayerFragment extends NewBaseFragment implements View.OnClickListener{
    public static final String  TAG = ChannelPlayerFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the program id and onCreate reads it back; both
     * sides must use this same key or programId stays null and every load is skipped.
     */
    private static final String  ARG_PROGRAM_ID = "programId";
    //Message code
    //重置閒置倒數, start
    private static final int HANDLER_MSG_RESET_IDLE_TIMER = 0x9998;
    //倒數更新
    private static final int HANDLER_MSG_RESET_IDLE_TIMER_DELAY = 0x9999;
    //倒數更新間隔 (ms)
    private static final float  UI_THREAD_UPDATE_INTERVAL = 333;

    /**
     * Shared by every instance because it is static; readScreenHeight overwrites it on each
     * onCreateView, and setDetailVisible uses it as the off-screen y target when hiding the detail
     * panel, falling back to an instant hide while it is still 0.
     */
    public static int screenHeight;

    public String                      programId;
    public GenericProgramModel         program;
    public ChannelProgramViewModel     programViewModel;
    public ChannelPaymentViewModel     paymentViewModel;

    /**
     * Created in onViewCreated, so it is null during onCreateView; the reminder methods check for
     * null and do nothing until it exists.
     */
    public ChannelHandler handler;

    /**
     * player is the raw engine from CPPlayer2.initialize, and playerKitWrap wraps it with the
     * video view; releasePlayer nulls only the wrapper, and every playback call goes through the
     * wrapper.
     */
    public CPPlayer2 player;
    public ZenteViaPlayerKitWrap playerKitWrap;

    public ProgressBar             loadingBar;
    public View                    rootView;
    public CPPlayerView            videoView;
    public View                    overviewContainer;
    public ImageView               channelLogo;
    public TextView                watchNowButton;

    public View                    detailContainer;
    /**
     * Screen y of the detail panel in its laid-out position, recorded once by the global layout
     * listener in bindViews; setDetailVisible slides back to this value and skips the slide while
     * it is still 0.
     */
    public int                     detailTopY = 0;
    public TextView                channelTitle;
    public View                    programContentFlag;
    public TextView                programStatus;
    public TextView                programTitle;
    public View                    programInfoContainer;
    public TextView                programTime;
    public TextView                programDuration;
    public TextView                programRating;
    public View                    timeDurationDivider;
    public View                    durationRatingDivider;
    public TextView                programDescription;
    public View                    scheduleTimelineBase;
    public ImageView               scheduleAnchor;
    public RecyclerView            scheduleList;

    public View                    watchingReminderView;
    public TextView                continueWatchButton;
    public TextView                countDownText;

    /**
     * Registered with LocalBroadcastManager in onCreateView and unregistered and nulled in
     * onDestroyView, so it only lives as long as the view.
     */
    public BroadcastReceiver       syncReceiver;
    /**
     * INIT means no playback has been started on the current player; startOrResumePlayback and
     * startPlayback only begin a new stream in this state, and setupPlayer resets it after an
     * error rebuilds the player.
     */
    public PlayerStatus            playerStatus            = PlayerStatus.INIT;

    /**
     * Schedule position to refocus when the detail panel is shown again; setDetailVisible(false)
     * saves it from the list's index tag, and -1 means nothing to restore.
     */
    public int                     selectedScheduleIndex   = -1;

    /**
     * Creates the fragment with its program id in the arguments bundle, so the id survives when
     * the framework recreates the fragment.
     */
    public static ChannelPlayerFragment newInstance(String programId) {
        Bundle args = new Bundle();
        args.putString(ARG_PROGRAM_ID, programId);

        ChannelPlayerFragment fragment = new ChannelPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the display height in pixels into the static screenHeight; onCreateView calls it, so
     * the value comes from whichever activity created the most recent instance.
     */
    public static void readScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
    }

    /**
     * Milliseconds of inactivity before the reminder countdown starts, one hour by default;
     * onReadyToPlay replaces it with the first value of the player's timeout pair in seconds times
     * 1000, e.g. 1800 gives 1,800,000.
     */
    public long                    reminderDelay           = 60 * 60 * 1000;
    /**
     * Length of the visible countdown in milliseconds, 20 seconds by default; onReadyToPlay
     * replaces it with the second timeout value times 1000.
     */
    public long                    idleExpireDelay         = 20 * 1000;
    /**
     * Both are absolute wall-clock times in milliseconds set by updateReminderTime;
     * clearReminderTimers resets them to 0.
     */
    public long                    lastActivityTime        = 0;
    public long                    reminderFireTime        = 0;

    /**
     * Runs on each countdown tick from ChannelHandler, about every 333 ms once the idle delay has
     * passed. It hides the detail panel, shows the reminder with the remaining seconds
     * highlighted, and when the count reaches zero it stops the timers, pauses and pops this
     * fragment. While the overview panel is showing it returns early without showing anything, but
     * the handler keeps re-posting the tick.
     */
    public final void updateReminderCountdown() {
        if (CommonUtils.isFragmentActivityDestroyed(getActivity())) return;

        if (this.watchingReminderView == null) {
            return;
        }

        if (this.handler == null) {
            return;
        }

        if (this.overviewContainer != null && this.overviewContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        CPLog.debugWithValue(TAG, "channel watching reminder count down.");

        long now = System.currentTimeMillis();
        // The difference is cast to int before the division, and the division truncates toward
        // zero, so 19,500 ms left shows 19 and 999 ms left shows 0, which already ends the
        // countdown below.
        int remain = (int) (this.reminderFireTime - now) / 1000;

        setDetailVisible(false);
        setWatchingReminderVisible(true);

        // The numeric id is a string resource passed to getString and formatted with the remaining
        // seconds; the same number is then searched for in the result to style it.
        String formatString = String.format(getString(2131820624), remain);
        String keyword = String.valueOf(remain);

        int keywordLen      = keyword.length();
        // indexOf finds the first occurrence of the number's digits, so with 5 seconds left in a
        // 30-character string the spans cover just that one digit.
        int keywordStartPos = formatString.indexOf(String.valueOf(remain));
        int keywordEndPos   = keywordStartPos + keywordLen;

        Spannable spannable = new SpannableString(formatString);
        StyleSpan styleSpan;
        ForegroundColorSpan colorSpan;
        RelativeSizeSpan relativeSizeSpan;

        styleSpan = new StyleSpan(Typeface.BOLD);
        // Bold, white and 1.5 times larger are all applied to the same range so only the count
        // stands out from the rest of the message.
        spannable.setSpan(styleSpan, keywordStartPos, keywordEndPos, 0);

        colorSpan = new ForegroundColorSpan(getResources().getColor(android.R.color.white));
        spannable.setSpan(colorSpan, keywordStartPos, keywordEndPos, 0);

        relativeSizeSpan = new RelativeSizeSpan(1.5f);
        spannable.setSpan(relativeSizeSpan, keywordStartPos, keywordEndPos, 0);

        CharSequence text = TextUtils.concat(spannable);
        countDownText.setText(text);

        // 倒數結束
        if (remain <= 0) {
            // Order matters: the reminder is hidden and all handler messages are removed first, so
            // no later tick runs against a fragment that is being popped.
            setWatchingReminderVisible(false);
            ChannelHandler.cancelAll(this.handler);
            pausePlayer();
            removeSelf();
        }
    }

    /**
     * One view tag key with two uses: on the schedule list it stores the current index, and on
     * each item root it stores that item's bound adapter position.
     */
    private static final int KEY_LIST_ITEM_INDEX = R.id.KEY_LIST_ITEM_INDEX;
    /**
     * Centers the schedule anchor arrow under the current item; created in bindViews and posted
     * after scrolls and selections so it runs once layout positions are final.
     */
    public Runnable alignAnchorRunnable;

    /**
     * One-shot listener used by scrollToScheduleItem: once a smooth scroll settles it removes
     * itself and focuses the item at the list's stored index.
     */
    public RecyclerView.OnScrollListener scheduleScrollListener;

    /**
     * Tears down the current player and reports a PlayerClosed analytics event for the program. It
     * returns immediately when there is no wrapper, so calling it twice, as the error path and
     * onDestroyView can, releases only once.
     */
    public final void releasePlayer() {
        if (this.playerKitWrap == null) {
            return;
        }

        pausePlayer();
        // Status is set to STOP_RELEASED before the wrapper is stopped and dropped; a following
        // setupPlayer puts it back to INIT so a new stream can start.
        this.playerStatus = PlayerStatus.STOP_RELEASED;
        this.playerKitWrap.stop();
        this.playerKitWrap.release();
        this.playerKitWrap = null;

        if (program != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setTitle(program.titleEng);
            builder.setProgramId(program.id);
            builder.setVideoType(AnalyticsPropertiesParameter.VIDEO_TYPE_LIVE);
            tracker.trackEvent(getActivity(), "PlayerClosed", builder.build());
        }
    }

    // region Override

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_channel_player, container, false);

        // The isRegistered check keeps a second onCreateView for the same instance from
        // registering twice, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Receives the payment-sync broadcast and does the same reset as a user role change: stop
        // the idle timers, pause, then reload the payment scenario and the program so both
        // observers rebind.
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                CPLog.debugWithValue(TAG,"BroadcastReceiver:onReceive");
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    CPLog.debugWithValue(TAG,"BroadcastReceiver:onReceive action: " + action);
                    if(TextUtils.equals(action, "ACTION_SYNC_PAYMENT_STATUS")) {
                        clearReminderTimers();
                        pausePlayer();
                        loadPaymentStatus();
                        loadProgram();
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYNC_PAYMENT_STATUS");

        /* 註冊廣播 */
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncReceiver, filter);

        // Must run before bindViews and any later hide animation, since setDetailVisible(false)
        // slides the panel to this height.
        readScreenHeight(getActivity());

        // bindViews fills every view field, so any method that touches views is only meaningful
        // after this point.
        bindViews();

        return rootView;
    }

    /**
     * savedElevation uses -1 as a marker meaning no base elevation has been captured yet; the
     * first focused view's z is stored once and reused for every unfocus, while focusedElevation
     * lifts the focused item above its neighbours.
     */
    public float savedElevation = -1.0f;
    public float focusedElevation = 10.0f;

    /**
     * Shows or hides the detail panel with a vertical slide. Showing makes it visible, restores
     * focus to the saved schedule item after layout, and slides it to detailTopY over 300 ms.
     * Hiding saves the current schedule index, slides the panel to the bottom of the screen over
     * 200 ms and marks it GONE at the end. Both directions do nothing when the panel is already in
     * the requested state.
     */
    public final void setDetailVisible(boolean visible) {
        if (this.detailContainer == null) {
            return;
        }

        if (visible) {
            if (this.detailContainer.getVisibility() != View.VISIBLE) {
                this.detailContainer.setVisibility(View.VISIBLE);

                // Posted so the focus request runs after the panel is laid out again;
                // findViewHolderForAdapterPosition returns nothing for items that are not laid
                // out, and in that case focus is left where it was.
                this.detailContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scheduleList != null && selectedScheduleIndex > -1) {
                            View v = getScheduleItemView(selectedScheduleIndex, scheduleList);
                            if (v != null) {
                                CPFocusEffectHelper.requestFocusOrTrigger(v);
                            }
                        }
                    }
                });

                // The slide only runs once the layout listener has recorded a top position; before
                // that, visibility alone is changed.
                if (this.detailTopY > 0) {
                    this.detailContainer.animate().y(detailTopY).setDuration(300).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            detailContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        } else {
            if (this.detailContainer.getVisibility() == View.VISIBLE) {
                // The index is saved before the panel goes away, so reopening it focuses the same
                // item instead of the first.
                selectedScheduleIndex = getCurrentScheduleIndex();

                // screenHeight is 0 until readScreenHeight runs, and a slide to y 0 would move the
                // panel up instead of off the screen, so the panel is hidden at once in that case.
                if (screenHeight > 0) {
                    this.detailContainer.animate().y(screenHeight).setDuration(200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            detailContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    this.detailContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles the panel holding the channel logo and Watch Now button; showing it also hands focus
     * to Watch Now through FocusTool so the remote has a target.
     */
    public final void setOverviewVisible(boolean visible) {
        if (this.overviewContainer == null) {
            return;
        }

        if (visible) {
            if (this.overviewContainer.getVisibility() != View.VISIBLE) {
                this.overviewContainer.setVisibility(View.VISIBLE);

                // Focus is requested only when the panel turns visible, not on every call, so
                // repeated calls do not steal focus from the schedule.
                FocusTool.startFocusWhenShown(getActivity(), this.watchNowButton);
            }
        } else {
            if (this.overviewContainer.getVisibility() == View.VISIBLE) {
                this.overviewContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the idle reminder; showing focuses the continue button and records an
     * IdleLivePage screen view, once per transition to visible.
     */
    public final void setWatchingReminderVisible(boolean visible) {
        if (this.watchingReminderView == null) {
            return;
        }

        if (visible) {
            if (this.watchingReminderView.getVisibility() != View.VISIBLE) {
                this.watchingReminderView.setVisibility(View.VISIBLE);

                // With focus on the continue button, a center press hits onClick, which dismisses
                // the reminder and restarts the idle delay.
                CPFocusEffectHelper.requestFocusOrTrigger(this.continueWatchButton);

                AnalyticsTracker.getInstance().trackScreen(getActivity(), "IdleLivePage");
            }
        } else {
            if (this.watchingReminderView.getVisibility() == View.VISIBLE) {
                this.watchingReminderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Timers are cleared and the player released before the receiver and EventBus are dropped,
        // so no pending tick or player callback reaches views being destroyed.
        clearReminderTimers();

        releasePlayer();

        // The finally block nulls the receiver even if unregistering throws, so a later call does
        // not try to unregister it again.
        if (syncReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(syncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                syncReceiver = null;
            }
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Back key handling in priority order: dismiss the reminder, move schedule focus back to the
     * first item, hide the details while playing, otherwise pause. Returning true consumes the
     * key; returning false leaves it to the host, which can then close this fragment.
     */
    @Override
    public boolean onKeyBackPressed() {
        CPLog.debugWithValue(TAG, "onFragmentBackPressed");
        boolean bypass = false;

        // Dismissing the reminder also restarts the full idle delay, so the countdown does not
        // reappear right away.
        if (this.watchingReminderView.getVisibility() == View.VISIBLE) {
            setWatchingReminderVisible(false);
            scheduleReminder();
            return true;
        }

        // Only applies when focus is on a schedule item, detected by the focused view's parent
        // being the schedule list.
        if (this.focusedView != null && this.focusedView.getParent() != null) {
            View parentView = (View) this.focusedView.getParent();
            int parentViewId = parentView.getId();

            if (this.scheduleList != null && parentViewId == this.scheduleList.getId()) {
                // With the details hidden during playback, back pauses and returns false so the
                // host can continue handling it.
                if (isPlayerPlaying() && detailContainer.getVisibility() != View.VISIBLE) {
                    pausePlayer();
                    return false;
                } else {
                    // Focus sits beyond the first item, e.g. index 3, so back first scrolls or
                    // refocuses to index 0 and is consumed; a second back then reaches the checks
                    // below.
                    int currentScheduleIndex = this.focusedView.getTag(KEY_LIST_ITEM_INDEX) != null
                            ? (int) this.focusedView.getTag(KEY_LIST_ITEM_INDEX) : 0;

                    if (currentScheduleIndex > 0) {
                        if (scrollToScheduleItem(0, scheduleList)) {
                            return true;
                        }
                    }
                }
            }
        }

        // During playback with the details open, back only closes the panel; in every other case
        // it pauses and lets the host handle the key.
        if (isPlayerPlaying() && this.detailContainer.getVisibility() == View.VISIBLE) {
            setDetailVisible(false);
            bypass = true;
        } else {
            pausePlayer();
        }

        return bypass;
    }

    /**
     * Called when a focus change settles. For schedule items it turns focus into selection, which
     * rebinds the detail panel. On newer platforms it raises the focused view's elevation and
     * restores the saved one on loss; on older ones it redraws the list so its drawing-order
     * callback can put the focused item on top.
     */
    @Override
    public void onFocusChangeEnd(View v, boolean hasFocus) {

        if (v != null && v.getParent() != null) {
            View parentView = (View) v.getParent();
            int parentViewId = parentView.getId();

            if (this.scheduleList != null && parentViewId == this.scheduleList.getId()) {
                if (this.scheduleList.getAdapter() instanceof ProgramScheduleAdapter) {
                    ProgramScheduleAdapter adapter = (ProgramScheduleAdapter) this.scheduleList.getAdapter();
                    int position = this.scheduleList.getChildAdapterPosition(v);

                    if (position > -1 && position < adapter.getItemCount()) {
                        // selectItem only reports gains of focus, so losing focus never rebinds
                        // the details.
                        adapter.selectItem(position, hasFocus);
                    }
                }
            }

            if (hasFocus) {
                CPLog.debugWithValue(TAG, "onFocusChange: hasFocus viewId = " + v.getId() + ", parentViewId = " + parentViewId);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The first focused view's own z becomes the base for all views; every later
                    // unfocus sets z back to this one value.
                    if (savedElevation == -1.0f) {
                        savedElevation = v.getZ();
                    }
                    v.setZ(focusedElevation);
                } else {
                    // Before Lollipop there is no z ordering, so the parent list is invalidated
                    // and redrawn using the child drawing-order callback set in bindViews.
                    if (this.scheduleList != null && parentViewId == this.scheduleList.getId()) {
                        parentView.invalidate();
                    }
                }
            } else {
                CPLog.debugWithValue(TAG, "onFocusChange: notFocus viewId = " + v.getId());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    v.setZ(savedElevation);
                }
            }
        }
    }

    /**
     * When a schedule item loses focus, restyles it from its bound style tag; a missing tag counts
     * as style 0.
     */
    @Override
    public void onFocusChangeCompleted(View v, boolean hasFocus) {
        if (v != null && v.getParent() != null) {
            View parentView = (View) v.getParent();
            int parentViewId = parentView.getId();

            if (!hasFocus) {
                // bindItemStyle puts 1 in this tag for an entry airing now and 0 otherwise.
                int viewStyleId = v.getTag(R.id.KEY_VIEW_STYLE_ID) != null
                        ? (int) v.getTag(R.id.KEY_VIEW_STYLE_ID) : 0;

                CPLog.debugWithValue(TAG, "onFragmentFocusPostEffect: notFocus viewId = " + v.getId() + ", parentViewId = " + parentViewId);

                if (this.scheduleList != null && parentViewId == this.scheduleList.getId()) {
                    applyScheduleItemStyle(v, false, viewStyleId);
                }
            }
        }
    }

    /**
     * When a schedule item gains focus, applies the focused look for its style before the focus
     * effect runs.
     */
    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {
        if (v != null && v.getParent() != null) {
            View parentView = (View) v.getParent();
            int parentViewId = parentView.getId();

            if (hasFocus) {
                int viewStyleId = v.getTag(R.id.KEY_VIEW_STYLE_ID) != null
                        ? (int) v.getTag(R.id.KEY_VIEW_STYLE_ID) : 0;

                CPLog.debugWithValue(TAG, "onFragmentFocusPreEffect: hasFocus viewId = " + v.getId() + ", parentViewId = " + parentViewId);
                if (this.scheduleList != null && parentViewId == this.scheduleList.getId()) {
                    applyScheduleItemStyle(v, true, viewStyleId);
                }
            }
        }
    }

    /**
     * Any key while the reminder is hidden restarts the idle delay, so remote activity keeps the
     * reminder away. It also moves focus from Watch Now down into the schedule, and while playing
     * it opens the details on down or center and closes them on up.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyDown keycode= " + keyCode + ", action= " + event.getAction());

        // scheduleReminder clears and re-posts the delayed message, so the reminder fires
        // reminderDelay after the most recent key press.
        if (watchingReminderView != null && watchingReminderView.getVisibility() != View.VISIBLE) {
            scheduleReminder();
        }

        if (this.focusedView != null
                && this.watchNowButton != null
                && this.focusedView.getId() == this.watchNowButton.getId()) {

            if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                if (this.scheduleList != null && this.scheduleList.getAdapter() != null) {
                    // The stored index is clamped to the adapter: a tag of 7 with 5 items becomes
                    // 4, a negative value becomes 0, and a missing tag counts as 0.
                    int currentScheduleIndex = this.scheduleList.getTag(KEY_LIST_ITEM_INDEX) != null
                            ? (int) this.scheduleList.getTag(KEY_LIST_ITEM_INDEX) : 0;

                    if (currentScheduleIndex < 0) {
                        currentScheduleIndex = 0;
                    } else if (currentScheduleIndex >= this.scheduleList.getAdapter().getItemCount()) {
                        currentScheduleIndex = this.scheduleList.getAdapter().getItemCount() -1;
                    }

                    View v = getScheduleItemView(currentScheduleIndex, this.scheduleList);

                    // If the target item is not laid out, no view is found and the key falls
                    // through to the playback checks below.
                    if (v != null) {
                        CPFocusEffectHelper.requestFocusOrTrigger(v);
                        return true;
                    }
                }
            }
        }

        // The panel toggles are skipped while the reminder is up, so keys reach its continue
        // button instead.
        if (isPlayerPlaying() && this.watchingReminderView.getVisibility() != View.VISIBLE) {
            if (this.detailContainer.getVisibility() != View.VISIBLE) {
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                    setDetailVisible(true);
                    return true;
                }
            } else {
                if (this.detailContainer.getVisibility() == View.VISIBLE) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        setDetailVisible(false);
                        return true;
                    }
                }
            }
        }

        // Unhandled keys return false so the host and the view system can still process them.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyUp keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyEvent keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent event) {
        return false;
    }

    // endregion Override

    public final boolean isPlayerPlaying() {
        // Returns false when no player exists, e.g. after releasePlayer and before setupPlayer, so
        // callers do not need their own null check.
        return this.playerKitWrap != null && this.playerKitWrap.isPlaying();
    }

    /**
     * Returns the list's stored index clamped to the adapter range: with 10 items, a tag of -2
     * gives 0 and 12 gives 9; with no list or adapter it gives 0.
     */
    public final int getCurrentScheduleIndex() {
        int currentScheduleIndex = 0;
        if (this.scheduleList != null && this.scheduleList.getAdapter() != null) {
            currentScheduleIndex = this.scheduleList.getTag(KEY_LIST_ITEM_INDEX) != null
                    ? (int) this.scheduleList.getTag(KEY_LIST_ITEM_INDEX) : 0;

            if (currentScheduleIndex < 0) {
                currentScheduleIndex = 0;
            } else if (currentScheduleIndex >= this.scheduleList.getAdapter().getItemCount()) {
                currentScheduleIndex = this.scheduleList.getAdapter().getItemCount() -1;
            }
        }

        return currentScheduleIndex;
    }

    /**
     * Pauses only an actively playing wrapper and sets PAUSE in that case; when nothing is playing
     * the status is left as it was.
     */
    public final void pausePlayer() {
        if (this.playerKitWrap != null) {
            if (this.playerKitWrap.isPlaying()) {
                CPLog.debugWithValue(TAG, "Pause channel program.");
                this.playerKitWrap.pause();
                this.playerStatus = PlayerStatus.PAUSE;
            }
        }
    }

    /**
     * Resumes a paused wrapper and sets PLAY; does nothing if the wrapper is already playing or
     * absent, and does not start a new stream, which is startOrResumePlayback's job.
     */
    public final void resumePlayer() {
        if (this.playerKitWrap != null) {
            if (!this.playerKitWrap.isPlaying()) {
                CPLog.debugWithValue(TAG, "Play channel program.");
                this.playerKitWrap.play();
                this.playerStatus = PlayerStatus.PLAY;
            }
        }
    }

    /**
     * Pops this fragment from the host activity, but only if it is the top fragment and its class
     * is exactly ChannelPlayerFragment, so a subclass or another fragment on top is left in place.
     */
    public void removeSelf() {
        FragmentActivity activity = getActivity();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        if (activity instanceof NewBaseFragmentActivity) {
            NewBaseFragmentActivity baseActivity = (NewBaseFragmentActivity) activity;
            Fragment topFragment = baseActivity.getTopFragment();

            CPLog.debugWithValue(TAG, "removeMyself" + topFragment.getClass().getName());

            // popFragmentInclusive takes the class, so the pop targets this type rather than a
            // particular instance.
            if (topFragment.getClass() == ChannelPlayerFragment.class) {
                baseActivity.popFragmentInclusive(topFragment.getClass());
            }
        }
    }

    /**
     * Looks up every view, sets up the schedule list with its layout manager, divider, adapter and
     * scroll handling, and builds the anchor and scroll-settle callbacks. It ends by setting
     * initial visibility, with only the video view and the overview panel showing. Called once
     * from onCreateView, and the rest of the fragment assumes the view fields it sets are
     * non-null.
     */
    public final void bindViews() {
        this.videoView                  = (CPPlayerView) this.rootView.findViewById(R.id.channel_player_channel_video_view);
        this.overviewContainer          = this.rootView.findViewById(R.id.channel_player_channel_overview_container);
        this.channelLogo                = (ImageView) this.rootView.findViewById(R.id.channel_player_channel_logo);
        this.watchNowButton             = (TextView) this.rootView.findViewById(R.id.channel_player_channel_watch_now);

        // Both Watch Now and the schedule items report focus changes and clicks back to this
        // fragment, which is how onFocusChange* and onClick receive them.
        FocusTool.setFocusableWithEffect(watchNowButton, 14, true, this, this);

        this.detailContainer            = this.rootView.findViewById(R.id.channel_player_channel_detail_container);
        // Records the detail panel's screen y after the first layout and then removes itself, so
        // later slides of the panel cannot overwrite the resting position.
        this.detailContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                detailContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] pos = new int[2];
                detailContainer.getLocationOnScreen(pos);
                int posX = pos[0];
                int posY = pos[1];
                detailTopY = posY;
            }
        });
        this.channelTitle               = (TextView) this.rootView.findViewById(R.id.channel_player_channel_title);
        this.programContentFlag         = this.rootView.findViewById(R.id.channel_player_channel_detail_program_content_flag);
        this.programStatus              = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_status);
        this.programTitle               = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_title);
        this.programInfoContainer       = this.rootView.findViewById(R.id.channel_player_channel_detail_program_info_container);
        this.programTime                = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_time);
        this.programDuration            = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_duration);
        this.programRating              = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_rating);
        this.timeDurationDivider        = this.rootView.findViewById(R.id.channel_player_channel_detail_program_time_duration_divider);
        this.durationRatingDivider      = this.rootView.findViewById(R.id.channel_player_channel_detail_program_duration_rating_divider);
        this.programDescription         = (TextView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_description);
        this.scheduleAnchor             = (ImageView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_anchor);
        this.scheduleTimelineBase       = this.rootView.findViewById(R.id.channel_player_channel_detail_program_schedule_timeline_base);
        this.scheduleList               = (RecyclerView) this.rootView.findViewById(R.id.channel_player_channel_detail_program_schedule);

        FocusLinearLayoutManager layoutManager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the list's own
        // size, so it can skip re-measuring itself.
        this.scheduleList.setHasFixedSize(true); // 固定大小, 可加速UI渲染
        this.scheduleList.setLayoutManager(layoutManager);
        this.scheduleList.addItemDecoration(new DividerItemDecoration(this.getResources().getDrawable(R.drawable.item_cell_channel_program_schedule_divider)));

        // Before Lollipop, focused items cannot be lifted with elevation, so FocusTool reorders
        // child drawing to paint the focused item last.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            scheduleList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                @Override
                public int onGetChildDrawingOrder(int childCount, int i) {
                    CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                    View focusedItem = scheduleList.getFocusedChild();
                    return FocusTool.resolveNextFocusPosition(scheduleList, focusedItem, childCount, i);
                }
            });
        }

        this.scheduleList.setAdapter(new ProgramScheduleAdapter());
        // Each scroll step posts the anchor alignment to the next animation frame, so the arrow
        // follows the items while they move.
        this.scheduleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the field when the callback fires, so it posts the runnable assigned a few
                // lines below.
                scheduleList.postOnAnimation(alignAnchorRunnable);
            }
        });

        // 將箭頭對齊到目前的節目項目中央
        alignAnchorRunnable = new Runnable() {
            // Prefers the focused schedule item and falls back to the item at the list's stored
            // index, then centers the arrow under it. Example: an item at x 400 and 300 wide with
            // a 20 wide arrow gives 400 + 150 - 10 = 540. Nothing moves if neither item is laid
            // out.
            @Override
            public void run() {
                if (scheduleList == null) {
                    return;
                }

                if (scheduleList.getAdapter() == null) {
                    return;
                }

                if (scheduleAnchor == null) {
                    return;
                }

                View itemView = null;

                if (focusedView != null && focusedView.getParent() != null) {
                    int focusedParentViewId = ((View) focusedView.getParent()).getId();

                    if (scheduleList != null && focusedParentViewId == scheduleList.getId()) {
                        itemView = focusedView;
                    }
                }

                if (itemView == null) {
                    int currentScheduleIndex = scheduleList.getTag(KEY_LIST_ITEM_INDEX) != null
                            ? (int) scheduleList.getTag(KEY_LIST_ITEM_INDEX) : 0;

                    if (currentScheduleIndex > -1 && currentScheduleIndex < scheduleList.getAdapter().getItemCount()) {
                        itemView = getScheduleItemView(currentScheduleIndex, scheduleList);
                    }
                }

                if (itemView != null) {
                    int anchorSize = scheduleAnchor.getMeasuredWidth();
                    int itemCenterOffset = itemView.getMeasuredWidth() / 2 - anchorSize / 2;
                    scheduleAnchor.setX(itemView.getX() + itemCenterOffset);
                }
            }
        };

        // Added only for a scroll started by scrollToScheduleItem; the stored index it reads was
        // set just before the scroll began.
        this.scheduleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Removing itself on idle keeps unrelated later scrolls from pulling focus.
                    recyclerView.removeOnScrollListener(this);

                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && recyclerView.getAdapter() != null) {
                        int currentScheduleIndex = recyclerView.getTag(KEY_LIST_ITEM_INDEX) != null
                                ? (int) recyclerView.getTag(KEY_LIST_ITEM_INDEX) : 0;

                        if (currentScheduleIndex < 0) {
                            currentScheduleIndex = 0;
                        } else if (currentScheduleIndex >= recyclerView.getAdapter().getItemCount()) {
                            currentScheduleIndex = recyclerView.getAdapter().getItemCount() -1;
                        }

                        View v = getScheduleItemView(currentScheduleIndex, recyclerView);

                        if (v != null) {
                            CPFocusEffectHelper.requestFocusOrTrigger(v);
                        }
                    }
                }
            }
        };


        this.watchingReminderView       = this.rootView.findViewById(R.id.channel_player_channel_watching_reminder);
        this.continueWatchButton        = (TextView) this.rootView.findViewById(R.id.channel_player_channel_watching_reminder_continue_watch);
        this.countDownText              = (TextView) this.rootView.findViewById(R.id.channel_player_channel_watching_reminder_count_down);

        // Registers the continue button for focus effects and clicks, which onClick handles.
        FocusTool.setFocusableWithEffect(continueWatchButton, 12, true, this, this);

        loadingBar                      = (ProgressBar) this.rootView.findViewById(R.id.channel_player_progress_loading_bar);

        // Set view visibility
        this.videoView.setVisibility(View.VISIBLE);
        // Initial state: only the video view and overview panel show; logo, Watch Now and detail
        // fields appear as the observers bind data, and the loading bar appears in startPlayback.
        this.overviewContainer.setVisibility(View.VISIBLE);
        this.channelLogo.setVisibility(View.GONE);
        this.watchNowButton.setVisibility(View.GONE);

        this.channelTitle.setVisibility(View.INVISIBLE);
        this.programContentFlag.setVisibility(View.GONE);
        this.programStatus.setVisibility(View.GONE);
        this.programTitle.setVisibility(View.GONE);
        this.programInfoContainer.setVisibility(View.GONE);
        this.programTime.setVisibility(View.GONE);
        this.programDuration.setVisibility(View.GONE);
        this.programRating.setVisibility(View.GONE);
        this.timeDurationDivider.setVisibility(View.GONE);
        this.durationRatingDivider.setVisibility(View.GONE);
        this.programDescription.setVisibility(View.GONE);
        this.scheduleAnchor.setVisibility(View.GONE);
        this.scheduleTimelineBase.setVisibility(View.GONE);
        this.watchingReminderView.setVisibility(View.GONE);

        this.loadingBar.setVisibility(View.GONE);
    }

    /**
     * Maps an adapter position to the root view of its holder, or null when that position is not
     * laid out or the holder is another type.
     */
    public final View getScheduleItemView(int i, RecyclerView list) {
        RecyclerView.ViewHolder viewHolder = list.findViewHolderForAdapterPosition(i);

        View v = null;
        if (viewHolder instanceof ProgramScheduleAdapter.ProgramScheduleViewHolder) {
            ProgramScheduleAdapter.ProgramScheduleViewHolder itemViewHolder = (ProgramScheduleAdapter.ProgramScheduleViewHolder) viewHolder;
            v = itemViewHolder.rootView;
        }
        return v;
    }

    /**
     * Applies the look of a schedule item for its style and focus. Style 0 is highlighted with the
     * date showing when focused and dimmed with the date hidden otherwise; style 1, the entry
     * airing now, is always highlighted with the date hidden. Other style ids change nothing.
     */
    public final void applyScheduleItemStyle(View v, boolean hasFocus, int viewStyleId) {
        try {
            View titleContainer = v.findViewById(R.id.item_cell_channel_program_schedule_title_container);
            TextView scheduleDate = (TextView) v.findViewById(R.id.item_cell_channel_program_schedule_date);
            TextView scheduleTitle = (TextView) v.findViewById(R.id.item_cell_channel_program_schedule_title);
            TextView scheduleTime = (TextView) v.findViewById(R.id.item_cell_channel_program_schedule_time);
            TextView scheduleRating = (TextView) v.findViewById(R.id.item_cell_channel_program_schedule_rating);

            // Any exception from missing child views is caught and the item is left as it was.
            switch (viewStyleId) {
                case 0:
                    if (hasFocus) {
                        titleContainer.setBackgroundResource(R.color.gray_ff3a3a3a);
                        scheduleTitle.setTextColor(getResources().getColor(android.R.color.white));
                        scheduleTime.setTextColor(getResources().getColor(android.R.color.white));
                        scheduleRating.setTextColor(getResources().getColor(R.color.gray_ff999999));

                        scheduleDate.setVisibility(View.VISIBLE);
                    } else {
                        titleContainer.setBackgroundResource(R.color.gray_ff1b1b1b);
                        scheduleTitle.setTextColor(getResources().getColor(R.color.gray_ff525252));
                        scheduleTime.setTextColor(getResources().getColor(R.color.gray_ff525252));
                        scheduleRating.setTextColor(getResources().getColor(R.color.gray_ff525252));

                        scheduleDate.setVisibility(View.INVISIBLE);
                    }
                    break;
                // The live entry keeps its highlight whatever the focus, so the item airing now
                // stands out in the row.
                case 1:
                    titleContainer.setBackgroundResource(R.color.gray_ff3a3a3a);
                    scheduleTitle.setTextColor(getResources().getColor(android.R.color.white));
                    scheduleTime.setTextColor(getResources().getColor(android.R.color.white));
                    scheduleRating.setTextColor(getResources().getColor(R.color.gray_ff999999));

                    scheduleDate.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: observers are attached before the fetches start, and the player exists before
     * a scenario or program could lead to playback.
     */
    public final void loadInitialData() {
        observeViewModels();
        setupPlayer();
        loadPaymentStatus();
        loadProgram();
    }

    /**
     * Builds a fresh ExoPlayer-backed wrapper bound to the video view and resets the status to
     * INIT. The listener keeps playerStatus in sync, hides loading, applies the player's timeout
     * values and starts the idle reminder once ready, pops the fragment at the end of the stream,
     * and rebuilds everything after an error.
     */
    public final void setupPlayer() {
        if (CommonUtils.isFragmentActivityDestroyed(getActivity())) return;

        this.playerStatus = PlayerStatus.INIT;

        if(this.videoView.getVisibility() != View.VISIBLE) {
            this.videoView.setVisibility(View.VISIBLE);
        }

        // A new engine is created on every call, including the rebuild after a play error.
        this.player = CPPlayer2.initialize(PlayerType.EXOPLAYER);

        this.playerKitWrap = new ZenteViaPlayerKitWrap(getActivity(), this.player, this.videoView);
        this.playerKitWrap.setPlayerListener(new CPPlayerStateBasePlayerListener() {
            @Override
            public void onStartToPlay() {
                CPLog.debugWithValue(TAG, "PlayerKit: onStartToPlay");
                playerStatus = PlayerStatus.START_PLAY;
            }

            // Called when the stream can play: hides the loading bar, schedules the detail panel
            // to close, reads timeout values and starts the idle delay.
            @Override
            public void onReadyToPlay() {
                CPLog.debugWithValue(TAG, "PlayerKit: onReadyToPlay");
                playerStatus = PlayerStatus.READY;

                loadingBar.setVisibility(View.GONE);

                // The details stay visible for 2 seconds after playback becomes ready, then slide
                // away.
                detailContainer.postDelayed(new Runnable() {
                    public void run() {
                        setDetailVisible(false);
                    }

                }, 2000);

                // Each value in the pair is in seconds and only replaces its default when
                // positive; e.g. (3600, 30) gives a one hour idle delay and a 30 second countdown,
                // while (0, null) keeps both defaults.
                Pair<Integer, Integer> reminderExpire = playerKitWrap.getTimeOutPair();
                if (reminderExpire != null && reminderExpire.first != null && reminderExpire.first > 0) {
                    reminderDelay = reminderExpire.first * 1000;
                }

                if (reminderExpire != null && reminderExpire.second != null && reminderExpire.second > 0) {
                    idleExpireDelay = reminderExpire.second * 1000;
                }

                CPLog.debugWithValue(TAG, "PlayerKit: Setup idleExpireTime: (" + reminderDelay + ", "  + idleExpireDelay + ")");

                // The idle delay starts only once playback is ready, so loading time does not
                // count toward it.
                scheduleReminder();
            }

            // The end of the stream closes the player page by popping this fragment.
            @Override
            public void onCompleted() {
                CPLog.debugWithValue(TAG, "PlayerKit: onCompleted");
                playerStatus = PlayerStatus.COMPLETE;
                pausePlayer();
                removeSelf();
            }

            // Play error recovery: stop the timers, release the broken player, build a new one in
            // INIT, and show both panels so Watch Now can start again.
            @Override
            public void onCPPlayError(String s, String s1) {
                CPLog.debugWithValue(TAG, "PlayerKit: onCPPlayError error " + s + ", " + s1);
                loadingBar.setVisibility(View.GONE);
                clearReminderTimers();
                pausePlayer();
                releasePlayer();
                setupPlayer();
                setOverviewVisible(true);
                setDetailVisible(true);
            }

            @Override
            public void onProgress(int seconds) {
                CPLog.debugWithValue(TAG, "PlayerKit: progress : " + seconds + " sec");
                playerStatus = PlayerStatus.PLAY;
            }
        });
    }

    /**
     * Watch Now handler. In INIT it asks MediaPaymentControl, with forced token verification, for
     * a playable media model and starts it; any other status just resumes the existing player and
     * hides the overview. It does nothing until the program observer has set program.
     */
    public final void startOrResumePlayback() {
        if (CommonUtils.isFragmentActivityDestroyed(getActivity())) return;

        if (this.program == null) {
            return;
        }

        if (this.playerStatus == PlayerStatus.INIT) {
            if (this.playerKitWrap != null) {
                CPLog.debugWithValue(TAG, "Start play channel program.");
                MediaPaymentControl control = MediaPaymentControl.newInstance();
                // On success a non-null media model starts playback and hides the overview; on
                // failure only the loading bar is hidden and the overview stays up.
                control.setCallback(new MediaPaymentControl.MediaPaymentCallback() {
                    @Override
                    public void onPlayableProgram(ProgramMediaModel mediaModel) {
                        if (mediaModel != null) {
                            startPlayback(mediaModel);
                            setOverviewVisible(false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });

                control.setForceTokenVerification(true);
                control.playGenericProgram(getActivity(), this.program);
            }
        } else {
            // Any status other than INIT means a stream was prepared earlier, so resuming is
            // enough.
            CPLog.debugWithValue(TAG, "Resume channel playing");
            resumePlayer();
            setOverviewVisible(false);
        }
    }

    /**
     * Moves focus to schedule position i, clamped to the adapter. If i is the first completely
     * visible item it is focused at once; otherwise the list smooth-scrolls and the one-shot
     * listener focuses it when scrolling settles. Returns true when a focus or scroll was started
     * and false if the list is not set up or the first visible item has no holder.
     */
    public boolean scrollToScheduleItem(int i, RecyclerView list) {
        if (list != null && list.getLayoutManager() instanceof LinearLayoutManager && list.getAdapter() != null) {
            if (i < 0) {
                i = 0;
            } else if (i >= list.getAdapter().getItemCount()) {
                i = list.getAdapter().getItemCount() -1;
            }

            // Only completely visible items count, so a partly cut-off item also triggers a scroll
            // that brings it fully into view.
            int firstVisibleItemPosition = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = ((LinearLayoutManager) list.getLayoutManager()).findLastCompletelyVisibleItemPosition();

            // Stored before scrolling because the settle listener and the anchor read the target
            // from this tag.
            list.setTag(KEY_LIST_ITEM_INDEX, i);

            // 1. 是否可見
            if (i < firstVisibleItemPosition || i > lastVisibleItemPosition) {
                // Removing before adding keeps the listener from being registered twice when
                // scrolls overlap.
                list.removeOnScrollListener(this.scheduleScrollListener);
                list.addOnScrollListener(this.scheduleScrollListener);
                list.smoothScrollToPosition(i);
                return true;
            } else {
                // Example: with positions 2 to 5 fully visible, i = 2 focuses directly, while i =
                // 4 scrolls first even though it is visible.
                if (firstVisibleItemPosition == i) {
                    View v = getScheduleItemView(i, list);

                    if (v != null) {
                        CPFocusEffectHelper.requestFocusOrTrigger(v);
                        return true;
                    }
                } else {
                    list.removeOnScrollListener(this.scheduleScrollListener);
                    list.addOnScrollListener(this.scheduleScrollListener);
                    list.smoothScrollToPosition(i);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Fills the detail panel from one schedule entry: title, airing status, time range, duration,
     * rating and synopsis, hiding each part whose data is missing. Called through the adapter's
     * select listener whenever a schedule item gains focus, and for the first item when the
     * schedule loads.
     */
    public final void bindProgramDetail(final ProgramScheduleData data) {
        if (this.detailContainer == null) {
            return;
        }

        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.title)) {
            this.programTitle.setText(data.title);
            this.programTitle.setVisibility(View.VISIBLE);
        } else {
            this.programTitle.setText("");
            this.programTitle.setVisibility(View.GONE);
        }

        // The content flag is always shown once any entry is bound.
        this.programContentFlag.setVisibility(View.VISIBLE);

        // Status and time range need both dates, because the airing check compares now against
        // start and end.
        if (data.startTime != null && data.endTime != null) {
            String startTimeText  = ZenteViaDateFormatUtils.formatTime(data.startTime, Locale.getDefault());
            String endTimeText    = ZenteViaDateFormatUtils.formatTime(data.endTime, Locale.getDefault());

            this.programTime.setText(startTimeText + " ~ " + endTimeText);
            this.programTime.setVisibility(View.VISIBLE);

            Calendar now = Calendar.getInstance();
            Date nowDate = now.getTime();

            // Inclusive at both ends: an entry from 20:00 to 21:00 counts as airing at exactly
            // 21:00 too, and that choice picks the first of the two status strings.
            if (data.startTime.getTime() <= nowDate.getTime() && data.endTime.getTime() >= nowDate.getTime()) {
                this.programStatus.setText(2131820626);
                this.programStatus.setVisibility(View.VISIBLE);
            } else {
                this.programStatus.setText(2131820630);
                this.programStatus.setVisibility(View.VISIBLE);
            }
        } else {
            this.programTime.setVisibility(View.GONE);
            this.programStatus.setVisibility(View.GONE);
        }

        // A zero or negative duration hides the field instead of showing a zero length.
        if (data.durationMillis > 0) {
            String durationText   = DurationTimeUtils.formatDuration(this.appContext, data.durationMillis);
            this.programDuration.setText(durationText);
            this.programDuration.setVisibility(View.VISIBLE);
        } else {
            this.programDuration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.rating)) {
            this.programRating.setText(data.rating);
            this.programRating.setVisibility(View.VISIBLE);
        } else {
            this.programRating.setVisibility(View.GONE);
        }

        // The info row is shown, then its dividers are recomputed from scratch, and the row is
        // hidden again below if none of its three fields are showing.
        this.programInfoContainer.setVisibility(View.VISIBLE);

        this.timeDurationDivider.setVisibility(View.GONE);
        this.durationRatingDivider.setVisibility(View.GONE);

        // Dividers go only between visible neighbours: time, duration and rating all shown gives
        // both dividers; time and duration alone gives only the first.
        if (this.programTime.getVisibility() == View.VISIBLE && this.programDuration.getVisibility() == View.VISIBLE) {
            this.timeDurationDivider.setVisibility(View.VISIBLE);
        }

        if (this.programDuration.getVisibility() == View.VISIBLE && this.programRating.getVisibility() == View.VISIBLE) {
            this.durationRatingDivider.setVisibility(View.VISIBLE);
        }

        // When the duration is hidden, the time-duration divider also separates time from rating,
        // e.g. time and rating shown leaves exactly that one divider visible.
        if (this.programTime.getVisibility() == View.VISIBLE && this.programRating.getVisibility() == View.VISIBLE) {
            this.timeDurationDivider.setVisibility(View.VISIBLE);
        }

        if (this.programTime.getVisibility() != View.VISIBLE
                && this.programDuration.getVisibility() != View.VISIBLE
                && this.programRating.getVisibility() != View.VISIBLE) {
            this.programInfoContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.synopsis)) {
            this.programDescription.setText(data.synopsis);
            this.programDescription.setVisibility(View.VISIBLE);
        } else {
            this.programDescription.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The handler is created before loadInitialData, so scheduleReminder from the ready
        // callback finds it.
        this.handler = new ChannelHandler(this);
        loadInitialData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        AnalyticsTracker.getInstance().trackScreen(getActivity(), "LivePage");
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
    }

    /**
     * Reads the program id from the arguments and gets both view models scoped to this fragment,
     * so they survive view recreation and are shared by its observers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            this.programId = args.getString(ARG_PROGRAM_ID, null);
        }

        this.programViewModel = ViewModelProviders.of(this).get(ChannelProgramViewModel.class);
        this.paymentViewModel = ViewModelProviders.of(this).get(ChannelPaymentViewModel.class);

        // Player kit logging follows the app's developer mode switch.
        PlayerLogger.enableLogger(DevelopController.isDevelopEnabled());
    }

    //region ViewModel querying

    public final void loadProgram() {
        // Starts a program fetch whose result reaches the program observer; without an id or view
        // model it does nothing, so the schedule stays hidden.
        if (TextUtils.isEmpty(this.programId)) {
            return;
        }

        if (this.programViewModel == null) {
            return;
        }

        this.programViewModel.fetchProgram(this.programId);
    }

    /**
     * Starts a fetch of the price plan scenario, which drives the Watch Now label and action; it
     * needs the button to be bound, so it does nothing before bindViews.
     */
    public final void loadPaymentStatus() {
        if (this.watchNowButton == null) {
            return;
        }

        if (TextUtils.isEmpty(this.programId)) {
            return;
        }

        if (this.paymentViewModel == null) {
            return;
        }

        this.paymentViewModel.fetchScenario(this.programId);
    }

    /**
     * Attaches both observers with the fragment as lifecycle owner. The program observer takes the
     * channel's selected child as the current program, shows its title and poster, and turns its
     * guide entries into schedule items. The scenario observer sets up the Watch Now button.
     */
    public final void observeViewModels() {
        if (this.programViewModel == null) {
            return;
        }

        this.programViewModel.getProgram().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel channelModel) {
                if (scheduleList == null) {
                    return;
                }

                if (channelModel == null) {
                    return;
                }

                // The channel model's selectedChild is what this page plays and lists; a model
                // without one changes nothing on screen.
                GenericProgramModel nowPlaying = channelModel.selectedChild;
                if (nowPlaying == null) {
                    return;
                }

                program = nowPlaying;

                if (!TextUtils.isEmpty(nowPlaying.title)) {
                    channelTitle.setText(nowPlaying.title);
                    channelTitle.setVisibility(View.VISIBLE);
                } else {
                    channelTitle.setText("");
                    channelTitle.setVisibility(View.INVISIBLE);
                }

                channelLogo.setVisibility(View.VISIBLE);

                // Loads the program poster at large size into the logo, with a fade-in and a
                // placeholder on error; source data is kept in the disk cache.
                DrawableRequestBuilder<String> builder = Glide.with(appContext).load(GenericModelUtils.getPosterUrl(nowPlaying, GenericPosterResolutionType.LARGE));
                builder.fitCenter();
                builder.centerCrop();
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                builder.animate(R.anim.fade_in);
                builder.error(R.mipmap.poster_placeholder);
                builder.into(channelLogo);

                if (scheduleList.getAdapter() instanceof ProgramScheduleAdapter) {
                    List<ProgramScheduleData> items = new ArrayList<>();

                    // Each non-null guide entry becomes one schedule item with parsed start and
                    // end dates; null entries are skipped, so positions follow the non-null
                    // entries only.
                    if (nowPlaying.epgs != null && nowPlaying.epgs.size() > 0) {
                        for (GenericEpgModel epg: nowPlaying.epgs) {
                            if (epg == null) {
                                continue;
                            }

                            ProgramScheduleData item = new ProgramScheduleData();
                            item.title = epg.title;
                            String titleEng = epg.titleEng;
                            item.durationMillis = epg.duration;
                            item.startTime = DateUtils.parseDate(epg.startDate);
                            item.endTime = DateUtils.parseDate(epg.endDate);
                            String ratingType = epg.ratingType;
                            item.rating = epg.ratingMessage;
                            item.synopsis = epg.synopsis;
                            items.add(item);
                        }
                    }

                    // With no entries the schedule, anchor and info row are hidden and the
                    // previous adapter items are not touched.
                    if (items.size() == 0) {
                        scheduleList.setVisibility(View.GONE);
                        scheduleAnchor.setVisibility(View.GONE);
                        programInfoContainer.setVisibility(View.GONE);
                        return;
                    }

                    ProgramScheduleAdapter adapter = (ProgramScheduleAdapter) scheduleList.getAdapter();
                    adapter.setItems(items);
                    // Selecting an item rebinds the details, stores its index on the list and
                    // realigns the anchor, which is how focus moves drive the panel.
                    adapter.setOnItemSelectListener(new OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int i, ProgramScheduleData itemData) {
                            if (itemData == null) {
                                return;
                            }

                            bindProgramDetail(itemData);
                            scheduleAnchor.setVisibility(View.VISIBLE);
                            scheduleList.setTag(KEY_LIST_ITEM_INDEX, i);
                            scheduleList.postOnAnimation(alignAnchorRunnable);
                        }
                    });

                    scheduleTimelineBase.setVisibility(View.VISIBLE);
                    scheduleList.setVisibility(View.VISIBLE);
                    scheduleAnchor.setVisibility(View.VISIBLE);

                    // Selecting index 0 binds the first entry's details right away, before any
                    // item has focus.
                    if (items.size() > 0) {
                        adapter.selectItem(0, true);
                    }
                }
            }
        });

        // Maps the scenario's behavior type to an action code on the Watch Now button: 0 to play
        // for PLAYABLE, PAY_REQUIRED and REDEEMABLE, 1 to sign up for LOGIN_REQUIRED, 4 to show
        // the reason for NOT_SUPPORTED. Any other type hides the button.
        this.paymentViewModel.getScenario().observe(this, new Observer<GqlPricePlanScenario>() {
            @Override
            public void onChanged(GqlPricePlanScenario data) {
                if (watchNowButton == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                String label = data.description;
                PricePlanScenarioReason reason = data.reason;
                String reasonMessage = reason != null ? reason.message: null;

                // The behavior type text is kept for the Watch Now analytics event, and the reason
                // message for the dialog shown on code 4.
                watchNowButton.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE, data.behaviorType.toString());
                watchNowButton.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON, reasonMessage);

                if (data.behaviorType == PricePlanScenarioBehaviorType.PLAYABLE
                        || data.behaviorType ==  PricePlanScenarioBehaviorType.PAY_REQUIRED
                        || data.behaviorType ==  PricePlanScenarioBehaviorType.REDEEMABLE) {
                    watchNowButton.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, 0);
                } else if (data.behaviorType ==  PricePlanScenarioBehaviorType.LOGIN_REQUIRED) {
                    watchNowButton.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, 1);
                } else if (data.behaviorType ==  PricePlanScenarioBehaviorType.NOT_SUPPORTED) {
                    watchNowButton.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, 4);
                } else {
                    watchNowButton.setVisibility(View.GONE);
                    return;
                }

                watchNowButton.setText(label);
                watchNowButton.setVisibility(View.VISIBLE);

                // The button is focused each time a scenario is bound, so it receives the remote's
                // center press.
                FocusTool.startFocusWhenShown(getActivity(), watchNowButton);
            }
        });
    }

    //endregion ViewModel querying

    @Override
    public void onClick(View v) {
        // Handles the two clickable controls: the reminder's continue button restarts the idle
        // delay, and Watch Now acts on the code set by the scenario observer.
        int id = v.getId();

        switch (id) {
            case R.id.channel_player_channel_watching_reminder_continue_watch:
                CPLog.debugWithValue(TAG, "OnClick: channel_player_channel_watching_reminder_continue_watch");
                // Hiding the reminder and rescheduling stops the countdown ticks and waits a full
                // reminderDelay again.
                setWatchingReminderVisible(false);
                scheduleReminder();

                // Analytics
                if (this.program != null) {
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    builder.setTitle(program.titleEng);
                    builder.setProgramId(program.id);
                    builder.setVideoType(AnalyticsPropertiesParameter.VIDEO_TYPE_LIVE);
                    tracker.trackEvent(getActivity(), "PlayEvent", builder.build());
                }
                break;
            case R.id.channel_player_channel_watch_now:
                CPLog.debugWithValue(TAG, "OnClick: channel_player_channel_watch_now");

                // Analytics
                if (this.program != null) {
                    String behaviorType = null;
                    try {
                        behaviorType = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE);
                    } catch (Exception e) {
                    }

                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    builder.setPricePlanBehaviorType(behaviorType);
                    builder.setTitle(program.titleEng);
                    builder.setProgramId(program.id);
                    builder.setVideoType(AnalyticsPropertiesParameter.VIDEO_TYPE_LIVE);
                    tracker.trackEvent(getActivity(), "WatchNowClick", builder.build());
                }

                // Defaults to 0, the play path, when no action code was tagged, so a click before
                // the scenario arrives tries to start playback.
                int pricePlanScenarioBehaviorType = 0;

                try {
                    pricePlanScenarioBehaviorType = (int) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE);
                } catch (Exception e) {
                }

                // Code 1 opens sign-up; code 4 shows the reason in a dialog only when the scenario
                // provided one, and otherwise the click does nothing beyond analytics.
                if (pricePlanScenarioBehaviorType == 1) {
                    SSOModule.showSignUp(getActivity());
                } else if (pricePlanScenarioBehaviorType == 4) {
                    String reason = null;

                    try {
                        reason = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON);
                    } catch (Exception e) {
                    }

                    if (!TextUtils.isEmpty(reason)) {
                        MessageDialog.getInstance().showDialog(getActivity().getSupportFragmentManager(), false, "", true, reason, true, getActivity().getString(2131820557), getActivity().getString(2131820595), new IPopupDialogOnButtonClickListener() {
                                    @Override
                                    public void onNegativeClick() {

                                    }

                                    @Override
                                    public void onPositiveClick() {

                                    }
                                });
                    }
                } else {
                    // Codes 0 and any other value go to playback, which performs its own payment
                    // check.
                    startOrResumePlayback();
                }
                break;
        }
    }

    //region Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserRoleChangeEvent event) {
        // A role change can alter entitlement, so playback pauses and both the scenario and the
        // program are fetched again.
        CPLog.debugWithValue(TAG, "onMessageEvent UserRoleChangeEvent");
        clearReminderTimers();
        pausePlayer();
        loadPaymentStatus();
        loadProgram();
    }

    /**
     * On return to the foreground the idle delay restarts from zero, and the player resumes only
     * if playback was started before; INIT means it never was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToForegroundEvent event) {
        CPLog.debugWithValue(TAG, "onMessageEvent AppEnterToForegroundEvent");
        scheduleReminder();
        if (this.playerStatus != PlayerStatus.INIT) {
            resumePlayer();
        }
    }

    /**
     * In the background the reminder is hidden and its timers stopped, so the countdown cannot pop
     * the page while the app is not visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToBackgroundEvent event) {
        CPLog.debugWithValue(TAG, "onMessageEvent AppEnterToBackgroundEvent");
        setWatchingReminderVisible(false);
        clearReminderTimers();
        pausePlayer();
    }

    //endregion Events

    //region Helpers

    public final void updateReminderTime() {
        // Marks the start of the countdown; reminderFireTime is idleExpireDelay later, e.g. now +
        // 20,000 ms with the defaults.
        this.lastActivityTime = System.currentTimeMillis();
        this.reminderFireTime = lastActivityTime + idleExpireDelay;
    }

    /**
     * Resets both reminder times to 0 and removes all pending handler messages; it does nothing
     * before the handler exists.
     */
    public final void clearReminderTimers() {
        if (this.handler == null) {
            return;
        }

        this.lastActivityTime = 0;
        this.reminderFireTime = 0;

        ChannelHandler.cancelAll(this.handler);
    }

    /**
     * Restarts the idle timer: previous messages are cleared, then the reset message is posted
     * after reminderDelay, so only one pending timer exists at a time.
     */
    public final void scheduleReminder() {
        if (this.handler == null) {
            return;
        }

        clearReminderTimers();

        CPLog.debugWithValue(TAG, "channel watching reminder will fire after " + reminderDelay);
        this.handler.sendEmptyMessageDelayed(HANDLER_MSG_RESET_IDLE_TIMER, reminderDelay);
    }

    /**
     * Runs the idle reminder on the main thread. The reset message starts the countdown and sends
     * the first tick; each tick updates the display and re-posts itself every 333 ms until the
     * fragment cancels it.
     */
    public static class ChannelHandler extends Handler {
        /**
         * Holds the fragment weakly so pending delayed messages do not keep a closed fragment
         * alive.
         */
        public final WeakReference<ChannelPlayerFragment> fragmentRef;

        public ChannelHandler(ChannelPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Removes both message kinds; the caller must pass a non-null handler.
         */
        public static void cancelAll(ChannelHandler handler) {
            handler.removeScheduledMessages();
        }

        public final void removeScheduledMessages() {
            removeMessages(HANDLER_MSG_RESET_IDLE_TIMER);
            removeMessages(HANDLER_MSG_RESET_IDLE_TIMER_DELAY);
        }

        /**
         * Both cases remove their own pending messages before posting again, so at most one tick
         * is ever queued.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            // If the fragment is gone or its view destroyed, all scheduled messages are dropped
            // and the chain stops.
            ChannelPlayerFragment fragment = fragmentRef.get();
            if (CommonUtils.isFragmentViewDestroyed(fragment)) {
                this.removeScheduledMessages();
                return;
            }

            switch (msg.what) {
                // Fired after the idle delay: records the fire time and sends the first tick at
                // once, so the reminder appears without waiting 333 ms.
                case HANDLER_MSG_RESET_IDLE_TIMER: {
                    removeMessages(HANDLER_MSG_RESET_IDLE_TIMER);
                    removeMessages(HANDLER_MSG_RESET_IDLE_TIMER_DELAY);

                    fragment.updateReminderTime();
                    sendEmptyMessage(HANDLER_MSG_RESET_IDLE_TIMER_DELAY);
                    break;
                }

                // Each tick refreshes the count and schedules the next; the chain ends when
                // updateReminderCountdown cancels all messages at zero or the timers are cleared.
                case HANDLER_MSG_RESET_IDLE_TIMER_DELAY: {
                    removeMessages(HANDLER_MSG_RESET_IDLE_TIMER_DELAY);

                    fragment.updateReminderCountdown();
                    sendEmptyMessageDelayed(HANDLER_MSG_RESET_IDLE_TIMER_DELAY, (long) UI_THREAD_UPDATE_INTERVAL);
                    break;
                }

            }
        }
    }

    //endregion Helpers

    public final void startPlayback(final ProgramMediaModel model) {
        // Prepares the stream from a payment-approved media model; runs only with a player in INIT
        // status and a model carrying myPlay data. The video and access values come from the model
        // and stored account data, and a PlayerLaunch event is reported after the prepare call.
        if (this.playerKitWrap == null) {
            return;
        }

        if (this.playerStatus != PlayerStatus.INIT) {
            return;
        }

        if (model.myPlay == null) {
            return;
        }

        loadingBar.setVisibility(View.VISIBLE);

        String zenteViaVideoId     = model.myPlay.zenteviaVideoId;
        String vcmsAccessToken      = model.myPlay.vcmsAccessToken;
        String accountId            = RecordTool.getAccountId(CPApplication.getAppContext());
        String purchaseOrderId      = model.myPlay.purchaseOrderId;
        String accessToken          = RecordTool.getAccessToken(CPApplication.getAppContext());
        String programId            = model.programId;
        String playToken            = model.myPlay.playToken;
        String locale               = model.locale;
        String programType          = model.programType;
        String domainCode           = API.domainCode;

        // Takes the player kit environment from the first matching developer environment check,
        // with UAT and UAT-RC sharing the UAT config and production as the fallback when none
        // match.
        String vcmsConfig = DevelopController.isProdEnvironment() ?
                EnvironmentConfiguration.getPRODVCMSEnvironmentConfiguration() :
                DevelopController.isSitEnvironment() ? EnvironmentConfiguration.getSITVCMSEnvironmentConfiguration() :
                        DevelopController.isUatEnvironment() ? EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration() :
                                DevelopController.isUatRcEnvironment() ? EnvironmentConfiguration.getUATVCMSEnvironmentConfiguration() :
                                        DevelopController.isVipEnvironment() ? EnvironmentConfiguration.getVIPVCMSEnvironmentConfiguration() :
                                                EnvironmentConfiguration.getPRODVCMSEnvironmentConfiguration();

        String deviceUdid = RecordTool.getDeviceUdid(CPApplication.getAppContext());

        int mediaType = 0;
        int playListVersion = 0;

        // The arguments are passed in the order this prepareVideo signature expects; reordering
        // them would mismatch the parameter meanings.
        this.playerKitWrap.prepareVideo(
                zenteViaVideoId,
                vcmsAccessToken,
                mediaType,
                programType,
                accountId,
                purchaseOrderId,
                accessToken,
                programId,
                playToken,
                domainCode,
                locale,
                vcmsConfig,
                deviceUdid,
                0,
                playListVersion);

        // Analytics
        if (this.program != null) {
            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setTitle(program.titleEng);
            builder.setProgramId(program.id);
            builder.setVideoType(AnalyticsPropertiesParameter.VIDEO_TYPE_LIVE);
            tracker.trackEvent(getActivity(), "PlayerLaunch", builder.build());
        }
    }

    // region Plain Old Java Object

    public static class ProgramScheduleData {
        /**
         * One guide entry as shown in the schedule and detail panel; durationMillis comes from the
         * guide entry's duration, and the dates may be null when parsing fails.
         */
        public String title;
        public long durationMillis;
        public Date startTime;
        public Date endTime;
        public String rating;
        public String synopsis;

        /**
         * The private constructor limits creation to the enclosing fragment, which builds these
         * from guide entries in the program observer.
         */
        private ProgramScheduleData() {
        }
    }

    /**
     * Callback from the schedule adapter when an item becomes selected by gaining focus, with its
     * position and data.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int i, ProgramScheduleData itemData);
    }

    // endregion Plain Old Java Object

    // region Player instance state

    public enum PlayerStatus {
        /**
         * Player lifecycle as tracked here: INIT before any stream, READY and START_PLAY from
         * player callbacks, PLAY from progress and resume, PAUSE from pausePlayer, COMPLETE at the
         * end and STOP_RELEASED after release.
         */
        INIT,
        READY,
        START_PLAY,
        PLAY,
        COMPLETE,
        PAUSE,
        STOP_RELEASED
    }

    // endregion Player instance state

    public class ProgramScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter for the horizontal schedule; its items list is the one source both binding and
         * selection read from.
         */
        public OnItemSelectListener itemSelectListener;
        public List<ProgramScheduleData> items   = new ArrayList<>();

        /**
         * Replaces all items and rebinds the list; a null or empty list is ignored, leaving the
         * current items.
         */
        public void setItems(List<ProgramScheduleData> programs) {
            if (programs != null && programs.size() != 0) {
                this.items.clear();
                this.items.addAll(programs);
                notifyDataSetChanged();
            }
        }

        public void setOnItemSelectListener(OnItemSelectListener listener) {
            this.itemSelectListener = listener;
        }

        /**
         * Reports selection for a valid index with a non-null item, and only when isSelected is
         * true; deselection is not reported.
         */
        public void selectItem(int index, boolean isSelected) {
            if (index >= 0 && index < this.getItemCount()) {
                ProgramScheduleData itemData = this.items.get(index);
                if (itemData == null) {
                    return;
                }

                if (isSelected) {
                    if (this.itemSelectListener != null) {
                        this.itemSelectListener.onItemSelected(index, itemData);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Binds one entry: stores its position on the root view, fills title, time and rating,
            // and marks the entry airing now with the live label and style 1.
            ProgramScheduleData itemData = this.items.get(position);
            if (itemData == null) {
                return;
            }

            if (holder instanceof ProgramScheduleViewHolder) {
                ProgramScheduleViewHolder itemHolder =  (ProgramScheduleViewHolder) holder;
                // The position tag is what onKeyBackPressed reads from the focused item to decide
                // whether to scroll back to the start.
                itemHolder.rootView.setTag(KEY_LIST_ITEM_INDEX, position);

                if (!TextUtils.isEmpty(itemData.title)) {
                    itemHolder.titleText.setText(itemData.title);
                    itemHolder.titleText.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.titleText.setVisibility(View.INVISIBLE);
                }

                // The date starts hidden on every bind; applyScheduleItemStyle shows it only while
                // a normal-style item has focus.
                itemHolder.dateText.setVisibility(View.INVISIBLE);

                if (itemData.startTime != null && itemData.endTime != null) {
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(itemData.startTime);

                    // Entries starting today get an empty date, and others get the formatted start
                    // date.
                    if (DateUtils.isSameDayAsNow(startCal)) {
                        itemHolder.dateText.setText("");
                    } else {
                        String dateText = ZenteViaDateFormatUtils.formatDate(itemData.startTime, Locale.getDefault());
                        itemHolder.dateText.setText(dateText);
                    }

                    String startTimeText  = ZenteViaDateFormatUtils.formatTime(itemData.startTime, Locale.getDefault());

                    itemHolder.timeText.setText(startTimeText);

                    Date nowDate = Calendar.getInstance().getTime();
                    // Same inclusive now-inside-range test as the detail panel, so the live label
                    // and the airing status agree for the same entry.
                    if (itemData.startTime.getTime() <= nowDate.getTime() && itemData.endTime.getTime() >= nowDate.getTime()) {
                        itemHolder.liveLabel.setVisibility(View.VISIBLE);

                        bindItemStyle(itemHolder, 1);
                    } else {
                        itemHolder.liveLabel.setVisibility(View.GONE);

                        bindItemStyle(itemHolder, 0);
                    }
                } else {
                    // Without both dates the time, date and live label are hidden and no style is
                    // bound.
                    itemHolder.dateText.setVisibility(View.GONE);
                    itemHolder.timeText.setVisibility(View.GONE);
                    itemHolder.liveLabel.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(itemData.rating)) {
                    itemHolder.ratingText.setText(itemData.rating);
                    itemHolder.ratingText.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.ratingText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Items are inflated with the fragment's context through the inner-class reference to
            // the fragment.
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View root = inflater.inflate(R.layout.item_cell_channel_program_schedule_view, parent, false);
            return new ProgramScheduleViewHolder(root);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Pins horizontal focus at both ends: the first item's left and the last item's right
            // point to the item itself, so D-pad left or right cannot leave the list from there.
            super.onViewAttachedToWindow(holder);
            if (holder instanceof ProgramScheduleViewHolder) {
                ProgramScheduleViewHolder itemHolder =  (ProgramScheduleViewHolder) holder;
                if (itemHolder.getAdapterPosition() == 0) {
                    itemHolder.rootView.setNextFocusLeftId(itemHolder.rootView.getId());
                }

                if (itemHolder.getAdapterPosition() == getItemCount() -1) {
                    itemHolder.rootView.setNextFocusRightId(itemHolder.rootView.getId());
                }
            }
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            // Clears only self-pointing focus targets, since the recycled holder may be rebound to
            // a middle position.
            super.onViewDetachedFromWindow(holder);
            if (holder instanceof ProgramScheduleViewHolder) {
                ProgramScheduleViewHolder itemHolder =  (ProgramScheduleViewHolder) holder;
                if (itemHolder.rootView.getNextFocusLeftId() == itemHolder.rootView.getId()) {
                    itemHolder.rootView.setNextFocusLeftId(View.NO_ID);
                }

                if (itemHolder.rootView.getNextFocusRightId() ==itemHolder.rootView.getId()) {
                    itemHolder.rootView.setNextFocusRightId(View.NO_ID);
                }
            }
        }

        public class ProgramScheduleViewHolder extends RecyclerView.ViewHolder {

            /**
             * Holds the item's child views, found once per holder, and registers the root for
             * focus effects reported to the fragment.
             */
            public View rootView;
            public View titleContainer;
            public View liveLabel;
            public TextView dateText;
            public TextView titleText;
            public TextView timeText;
            public TextView ratingText;

            public ProgramScheduleViewHolder(View view) {
                super(view);

                this.rootView       = view.findViewById(R.id.item_cell_channel_program_schedule_view_root);
                this.titleContainer = view.findViewById(R.id.item_cell_channel_program_schedule_title_container);
                this.titleText      = (TextView) view.findViewById(R.id.item_cell_channel_program_schedule_title);
                this.dateText       = (TextView) view.findViewById(R.id.item_cell_channel_program_schedule_date);
                this.timeText       = (TextView) view.findViewById(R.id.item_cell_channel_program_schedule_time);
                this.ratingText     = (TextView) view.findViewById(R.id.item_cell_channel_program_schedule_rating);
                this.liveLabel      = view.findViewById(R.id.item_cell_channel_program_schedule_live_label);

                // The root is made focusable with focus callbacks to the fragment but no click
                // listener, so schedule items only select through focus.
                FocusTool.setFocusableWithEffect(this.rootView, 12, true, null, ChannelPlayerFragment.this);
            }
        }

        /**
         * Sets the base look for an item and stores the style in its tag for later focus changes:
         * 0 dims a normal entry, 1 highlights the entry airing now; any exception leaves the item
         * as it was.
         */
        public final void bindItemStyle(ProgramScheduleViewHolder itemHolder, int viewStyleId) {
            try {
                itemHolder.rootView.setTag(R.id.KEY_VIEW_STYLE_ID, viewStyleId);

                switch (viewStyleId) {
                    case 0:
                        itemHolder.titleContainer.setBackgroundResource(R.color.gray_ff1b1b1b);
                        itemHolder.titleText.setTextColor(getResources().getColor(R.color.gray_ff525252));
                        itemHolder.timeText.setTextColor(getResources().getColor(R.color.gray_ff525252));
                        itemHolder.ratingText.setTextColor(getResources().getColor(R.color.gray_ff525252));
                        break;
                    case 1:
                        itemHolder.titleContainer.setBackgroundResource(R.color.gray_ff3a3a3a);
                        itemHolder.titleText.setTextColor(getResources().getColor(android.R.color.white));
                        itemHolder.timeText.setTextColor(getResources().getColor(android.R.color.white));
                        itemHolder.ratingText.setTextColor(getResources().getColor(R.color.gray_ff999999));
                        break;
                    default:
                        break;
                }
            }  catch (Exception e) {
            }
        }

    }
}
