/*
 * Runs the TV home screen. At the top is a hot-picks row with a key-visual info panel and delayed
 * trailer autoplay; below it is a strip of filter tabs, and the selected tab fills a scrollable
 * pool of rows, banners and a call-to-action. A curation package from a view model, also cached
 * through Hawk, feeds both parts. Each tab's curations become HomeDataListHandler rows, kept in
 * handlerMap and filled through view-model observers. Two message handlers on the main looper
 * debounce focus and scroll events and decide when the empty-result view appears. Key, back and
 * focus callbacks route D-pad navigation between the side menu, hot picks, tabs and rows.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.model2.UserContinueWatchListElement;
import com.zentevia.asiaplay.cloud.model3.GqlPrograms;
import com.zentevia.asiaplay.cloud.models.GenericCurationAdModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationPackageModel;
import com.zentevia.asiaplay.cloud.models.GenericCurationTabModel;
import com.zentevia.asiaplay.cloud.models.GenericPostersModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCurationCtaType;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericCurationPackageUtils;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.deeplink.DeepLinkInfo;
import com.zentevia.asiaplay.commonlib.deeplink.DeepLinkPage;
import com.zentevia.asiaplay.commonlib.deeplink.DeepLinkParser;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.home.HomeDataListHandler;
import com.zentevia.asiaplay.tv.home.HomeListInfo;
import com.zentevia.asiaplay.tv.home.adapter.HomeDataListAdapter;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.ILifeCycleNotify;
import com.zentevia.asiaplay.tv.interfaces.IOnListItemClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.model3.ImageGenericCurationTabModel;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.GenericCurationAdModelUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.viewmodel.CurationPackageViewModel;
import com.zentevia.asiaplay.tv.viewmodel.HomeProgramListViewModel;
import com.zentevia.asiaplay.tv.viewmodel.MainFrameViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ProgramListViewModel;
import com.zentevia.asiaplay.tv.widget.contentfilter.ContentFilterAdapter;
import com.zentevia.asiaplay.tv.widget.contentfilter.ContentFilterHandler;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for the call-to-action button and as the list-item click and focus
 * listener for every row and tab it builds, passing `this` into each handler's setup call.
 */
public class HomePageFragment extends NewBaseFragment implements View.OnClickListener, IOnListItemClickListener {

    public static final String logTag = HomePageFragment.class.getSimpleName();

    // Messages of HomePageHandler
    private static final int MSG_TO_SHOW_PROGRAM_INFO = 0x1001;
    private static final int MSG_TO_PLAY_PROGRAM_TRAILER = 0x1002;
    private static final int MSG_TO_CHECK_CONTENT_POOL_LOAD_MORE = 0x1003;
    private static final int MSG_TO_LOAD_HANDLER = 0x1004;

    // Messages of ContentPoolEmptyHandler
    private static final int MSG_TO_CHECK_CONTENT_POOL_EMPTY = 0x1001;
    /**
     * These values repeat those of HomePageHandler. That causes no clash, because each set is only
     * sent to and read by its own Handler instance.
     */
    private static final int MSG_CONTENT_POOL_LIST_LOADED = 0x1002;
    private static final int MSG_CONTENT_POOL_TIMEOUT = 0x1003;

    /**
     * Inflated in onCreateView. bindViews, initContentPool and showUnlimitedTutorial all find
     * views in it or add views to it, so they can only run after inflation.
     */
    public View rootView;

    /**
     * The outer scroller that holds the key visual, hot picks and the content pool. Code scrolls
     * it to 0 to reveal hot picks and to its bottom to reveal the filter tabs.
     */
    public NestedScrollView mainScrollView;
    /**
     * Shown while focus is on a content row or a filter tab, and hidden again as soon as a
     * hot-picks card takes focus (see onFocusChangeEnd).
     */
    public View keyVisualMask;
    public ImageView keyVisualImage;
    public FlexboxLayout programTagContainer;

    public ViewGroup liveLabel;
    public ViewGroup exclusiveLabel;

    public TextView programNameView;

    public TextView seasonAmountView;
    public TextView seasonNotificationView;

    public TextView editorNoteView;

    public LinearLayout imdbInfoContainer;
    public TextView imdbScoreView;

    public TextView durationView;
    public ImageView resolutionView;
    public ImageView audioSoundView;
    public TextView yearView;
    public TextView ratingView;
    public TextView countryView;

    /**
     * Hidden until playTrailer starts a video. It is hidden again when stopTrailer finds it
     * playing.
     */
    public VideoView trailerVideoView;

    public ConstraintLayout programInfoContainer;
    /**
     * Faded in while a newer show-info message is still queued and faded out when the info panel
     * is rendered (see animateProgramInfoMask).
     */
    public View programInfoMask;

    public LinearLayout hotPicksListContainer;

    public LinearLayout programRowsContainer;
    public LinearLayout contentPoolContainerRoot;
    public ScrollView contentPoolScrollView;

    public View contentPoolTopGradient;
    public View contentPoolBottomGradient;
    public View contentPoolMask;
    /**
     * Marks the selected filter tab. It is hidden while the selected tab itself has focus and
     * shown while focus sits on another tab, positioned by setContentFilterIndicatorPosition.
     */
    public ImageView contentPoolIndicator;

    public LinearLayout contentPoolBannerContainer;
    public LinearLayout contentPoolCallToActionContainer;

    public FrameLayout emptyResultContainer;

    /**
     * -1 means not yet captured. The first view to gain focus records its Z here, and every view
     * that loses focus is set back to this value, so all cards share one resting elevation.
     */
    public float savedItemZ = -1f;
    /**
     * The Z a focused card is raised to on Lollipop and later, so that its focus effect draws over
     * neighbouring cards.
     */
    public float raisedItemZ = 10f;
    /**
     * Same scheme as savedItemZ, applied to the whole container of an ad-list row when one of its
     * cards is focused.
     */
    public float savedGroupZ = -1f;
    public float raisedGroupZ = 10f;

    /**
     * Set to true once a finished trailer has been restarted by the completion listener in
     * playTrailer.
     */
    public boolean isReplayMode;
    /**
     * Gate read by the prepared and completion listeners. stopTrailer and the error listener clear
     * it, so a trailer that finishes preparing after focus has moved is stopped rather than shown.
     */
    public boolean isTrailerPlaying = false;
    /**
     * True from showSideMenu until restoreFocus or updateHomePage clears it. While it is set,
     * onKeyUp stops after the side-menu dispatch, and back returns without moving focus inside the
     * page.
     */
    public boolean isSideMenuActive = false;

    public CPNavigationFragment navigationFragment;

    /**
     * Created in onCreate and used from the focus and scroll callbacks. It must exist before any
     * of them fires, because stopTrailer and the scroll listener dereference it directly.
     */
    public HomePageHandler homeHandler;
    public ContentPoolEmptyHandler contentPoolEmptyHandler;

    /**
     * The latest package from the view model, or the copy cached in Hawk under
     * KEY_CURATION_PACKAGE. Hot picks use its first curation and the filter strip uses its
     * tabList.
     */
    public GenericCurationPackageModel curationPackageModel;
    public CurationPackageViewModel curationPackageViewModel;
    public HomeProgramListViewModel homeProgramListViewModel;
    public ProgramListViewModel programListViewModel;

    /**
     * Created once by initHotPicksList and reused across package reloads. Its list info carries
     * the action URL "from_curationList", which is how clicks, keys and focus changes recognise
     * hot-picks cards.
     */
    public HomeDataListHandler hotPicksHandler;
    /**
     * Created lazily by initContentPool from the filter RecyclerView and reused afterwards.
     * Several key and focus handlers test it for null because it is absent until the first package
     * arrives.
     */
    public ContentFilterHandler contentFilterHandler;
    /**
     * Holds the selected tab's content rows, keyed by curation keyName, in a LinkedHashMap created
     * in onCreate. Each row's HomeListInfo.title holds that same keyName, so lookups by
     * listInfo.title elsewhere find the row. Row order for navigation comes from each row's limit,
     * not from map order.
     */
    public Map<String, HomeDataListHandler> handlerMap;
    /**
     * Holds one LiveData observer per curation keyName, registered the first time that key loads.
     * clearContentPoolRows does not touch it, so observers outlive tab switches; later loads only
     * re-request data, and the observer finds its row through handlerMap when data arrives.
     */
    public Map<String, Observer> observerMap = new HashMap<>();

    /**
     * Index of the selected tab. The key handlers use it to send focus back to the selected tab
     * from hot picks, from the CTA button or from the first row.
     */
    public int contentFilterSelectedIndex = 0;

    /**
     * Non-null while the tutorial overlay exists. Its onLifeCycleStart callback sets this back to
     * null when the overlay is dismissed.
     */
    public SpecialViewHandler specialViewHandler = null;

    /**
     * Takes no arguments. All content is loaded from view models after the view has been created.
     */
    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        return fragment;
    }

    /**
     * After the filter strip lays out, the indicator is hidden if the focused tab has scrolled out
     * of the visible range. If the focused tab is on screen, the indicator moves under the first
     * selected tab found in that range. If no tab holds focus, the indicator is shown.
     */
    public View.OnLayoutChangeListener contentFilterLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (contentFilterHandler == null) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) contentFilterHandler.getRecyclerView().getLayoutManager();
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();

            View focusedView = contentFilterHandler.getRecyclerView().getFocusedChild();
            // A negative position is treated as focus being outside the strip, which the final
            // else branch handles by showing the indicator.
            int focusIndex = contentFilterHandler.getChildPosition(focusedView);

            CPLog.debugWithValue(logTag, "mOnProgramContentPoolFilterLayoutChangeListener focusIndex = " + focusIndex + ", firstIndex = " + firstIndex + ", lastIndex = " + lastIndex);
            if (focusIndex >= 0) {
                // Only visible positions are searched, so a selected tab scrolled off screen
                // leaves the indicator at its last translation.
                if (focusIndex < firstIndex || focusIndex > lastIndex) {
                    contentPoolIndicator.setVisibility(View.INVISIBLE);
                } else {
                    for (int i = firstIndex; i <= lastIndex; i++) {
                        ContentFilterAdapter.ContentFilterData filterData = contentFilterHandler.getContentFilterData(i);
                        if (filterData != null && filterData.selected) {
                            setContentFilterIndicatorPosition(i);
                            break;
                        }
                    }
                }
            } else {
                contentPoolIndicator.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Runs the same search as the layout listener on every scroll step, but only while the focused
     * tab lies inside the visible range. Otherwise the indicator is left as it was.
     */
    public RecyclerView.OnScrollListener contentFilterScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) contentFilterHandler.getRecyclerView().getLayoutManager();
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            int lastIndex = layoutManager.findLastVisibleItemPosition();
            View focusedView = contentFilterHandler.getRecyclerView().getFocusedChild();
            int focusIndex = contentFilterHandler.getChildPosition(focusedView);

            CPLog.debugWithValue(logTag, "mOnProgramContentFilterScrollListener focusIndex = " + focusIndex + ", firstIndex = " + firstIndex + ", lastIndex = " + lastIndex);
            // Example: with positions 2 to 6 visible and focus on tab 4, the loop scans tabs 2 to
            // 6 and puts the indicator under the first one flagged as selected.
            if (focusIndex >= firstIndex && focusIndex <= lastIndex) {
                for (int i = firstIndex; i <= lastIndex; i++) {
                    ContentFilterAdapter.ContentFilterData filterData = contentFilterHandler.getContentFilterData(i);
                    if (filterData != null && filterData.selected) {
                        setContentFilterIndicatorPosition(i);
                        break;
                    }
                }
            }
        }
    };

    public ViewTreeObserver.OnScrollChangedListener contentScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // The bottom is detected by exact equality of scrollY plus viewport height with the
            // content height, e.g. 1400 + 600 = 2000. At the bottom or the top only one gradient
            // is hidden, and the other keeps its last state; only the middle case shows both.
            if (contentPoolScrollView.getScrollY() + contentPoolScrollView.getMeasuredHeight() == contentPoolContainerRoot.getMeasuredHeight()) {
                // This is Bottom
                CPLog.debugWithValue(logTag, "mOnProgramContentPoolScrollChangeListener on Bottom");

                if (contentPoolBottomGradient != null) {
                    contentPoolBottomGradient.setVisibility(View.GONE);
                }
            } else if (contentPoolScrollView.getScrollY() == 0) {
                // This is TOP
                if (contentPoolTopGradient != null) {
                    contentPoolTopGradient.setVisibility(View.GONE);
                }
            } else {
                // This is Middle
                if (contentPoolTopGradient != null) {
                    contentPoolTopGradient.setVisibility(View.VISIBLE);
                }
                if (contentPoolBottomGradient != null) {
                    contentPoolBottomGradient.setVisibility(View.VISIBLE);
                }
            }

            // Each scroll event queues a check 100 ms later that carries the scroll view's hit
            // rect. The handler drops a check while a newer one is still queued, so only the last
            // event of a scroll burst reaches updateVisibleHandlers.
            Rect rectToCheckProgramListVisible = new Rect();
            contentPoolScrollView.getHitRect(rectToCheckProgramListVisible);
            Message msg = homeHandler.obtainMessage();
            msg.what = MSG_TO_CHECK_CONTENT_POOL_LOAD_MORE;
            msg.obj = rectToCheckProgramListVisible;
            homeHandler.sendMessageDelayed(msg, 100);
        }
    };

    /**
     * Main-thread handler for the two-step hot-picks flow (render the info panel, then play the
     * trailer) and for staggered row loading. Holding the fragment through a WeakReference lets
     * the fragment be collected while messages are pending; after that, messages are ignored.
     */
    public static class HomePageHandler extends Handler {
        public final WeakReference<HomePageFragment> fragmentRef;

        public HomePageHandler(HomePageFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            // A null referent means the fragment is gone, and the message is dropped without any
            // work.
            HomePageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_TO_SHOW_PROGRAM_INFO:
                    // Guard against stale messages: if a newer show-info message is still queued,
                    // only the mask is faded in, and rendering is left to that newer message.
                    if (hasMessages(MSG_TO_SHOW_PROGRAM_INFO)) {
                        fragment.animateProgramInfoMask(true);
                        break;
                    }
                    if ((msg.obj instanceof View)) {
                        View focusedView = (View) msg.obj;
                        // After rendering, any trailer request for an earlier card is removed, and
                        // a new one is queued 1.5 s later for this card. Focus must therefore rest
                        // on a card for the 200 ms show delay plus 1.5 s before its trailer
                        // starts.
                        fragment.animateProgramInfoMask(false);
                        fragment.renderProgramInfoForViewTag(focusedView);
                        removeMessages(MSG_TO_PLAY_PROGRAM_TRAILER);
                        Message playTrailerMsg = this.obtainMessage();
                        playTrailerMsg.what = MSG_TO_PLAY_PROGRAM_TRAILER;
                        playTrailerMsg.obj = focusedView;
                        this.sendMessageDelayed(playTrailerMsg, 1500);
                    }
                    break;
                case MSG_TO_PLAY_PROGRAM_TRAILER:
                    // Same stale check: a newer trailer request supersedes this one.
                    if (hasMessages(MSG_TO_PLAY_PROGRAM_TRAILER)) {
                        break;
                    }
                    if ((msg.obj instanceof View)) {
                        View focusedView = (View) msg.obj;
                        fragment.playTrailerOnFocusView(focusedView);
                    }
                    break;
                case MSG_TO_CHECK_CONTENT_POOL_LOAD_MORE:
                    // The debounce for the scroll listener's checks: only the last queued check
                    // runs.
                    if (hasMessages(MSG_TO_CHECK_CONTENT_POOL_LOAD_MORE)) {
                        break;
                    }
                    if ((msg.obj instanceof Rect)) {
                        fragment.updateVisibleHandlers((Rect) msg.obj);
                    }
                    break;
                // Posted by updateVisibleHandlers with staggered delays. There is no stale check
                // here, because each message targets a different row.
                case MSG_TO_LOAD_HANDLER:
                    Object object = msg.obj;
                    if (object instanceof HomeDataListHandler) {
                        fragment.showHandler((HomeDataListHandler) object);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decides whether the content pool shows the empty-result view. For each tab it receives one
     * check message carrying the number of curations, one loaded message per finished row carrying
     * its item count, and a 10-second timeout. Messages sent with sendMessage run in the order
     * sent, so the check is handled before the loaded reports that follow it.
     */
    public static class ContentPoolEmptyHandler extends Handler {
        public final WeakReference<HomePageFragment> fragmentRef;

        /**
         * Rows still expected to report. The decrement has no floor, so extra reports can push it
         * below zero, which is why the test below uses <= 0.
         */
        public int pendingCount = 0;
        /**
         * True while the outcome for the current tab is open. It is settled by the first row with
         * items, by the last empty report, or by the timeout; after that, further messages change
         * nothing on screen.
         */
        public boolean isEmptyPending = false;

        public ContentPoolEmptyHandler(HomePageFragment fragment) {
            pendingCount = 0;
            isEmptyPending = false;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            HomePageFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case MSG_TO_CHECK_CONTENT_POOL_EMPTY:
                    // Reset Empty Container visibility
                    Object object = msg.obj;
                    if (object instanceof Integer) {
                        isEmptyPending = true;
                        // Example: a tab with three curations sets pendingCount to 3 and opens the
                        // pending state.
                        pendingCount = (int) object;
                    }
                    // The empty view is hidden at the start of every tab load, so an empty state
                    // from the previous tab never stays on screen while the new rows load.
                    fragment.setEmptyResultVisible(false);

                    // The timeout left by a previous tab is dropped before this message is sent,
                    // so the new tab's timeout stays queued.
                    break;
                case MSG_CONTENT_POOL_LIST_LOADED: // A list finished loading, obj is its item count
                    Object objData = msg.obj;
                    if (objData instanceof Integer) {
                        // Trace for pendingCount 3: reports of 0, 0 and 0 leave 2, 1 and 0, and
                        // the third shows the empty view. Reports of 0 then 5 hide the view at the
                        // second report and close the pending state, so the third report changes
                        // nothing.
                        pendingCount = pendingCount - 1;
                        if (isEmptyPending) {
                            if ((int) objData > 0) {
                                isEmptyPending = false;
                                fragment.setEmptyResultVisible(false);
                            } else {
                                if (pendingCount <= 0) {
                                    // All pending lists are done without data, show the empty UI
                                    isEmptyPending = false;
                                    fragment.setEmptyResultVisible(true);
                                }
                            }
                        }
                    }
                    break;
                case MSG_CONTENT_POOL_TIMEOUT: // When Timeout
                    // Acts only while no row has reported items and not every row has reported,
                    // for example when a row's request never answers or a row sends no report at
                    // all.
                    if (isEmptyPending) {
                        isEmptyPending = false;
                        fragment.setEmptyResultVisible(true);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Delegates to the handler's refresh. The hot-picks handler itself and its container are kept.
     */
    public final void clearHotPicks() {
        if (hotPicksHandler != null) {
            hotPicksHandler.refresh();
        }
    }

    /**
     * Refreshes every row handler, empties handlerMap and detaches all row views. observerMap is
     * left alone, so each keyName's observer survives the switch to another tab.
     */
    public final void clearContentPoolRows() {
        if (handlerMap != null) {
            for (Iterator<Map.Entry<String, HomeDataListHandler>> it = handlerMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, HomeDataListHandler> entry = it.next();
                HomeDataListHandler handler = entry.getValue();
                if (handler != null) {
                    handler.refresh();
                }

                CPLog.debugWithValue(logTag, "removeContentPoolRowsContentData " + entry.getKey() + " data removed.");
                // Removing through the iterator keeps the loop valid while entries are dropped.
                it.remove();
            }
            handlerMap.clear();
        }
        if (programRowsContainer != null) {
            programRowsContainer.removeAllViews();
        }
    }

    public final void clearContentFilter() {
        if (contentFilterHandler != null) {
            contentFilterHandler.clear();
        }
    }

    /**
     * Called from onDestroy. It empties hot picks, all content rows and the filter strip.
     */
    public final void clearAllContent() {
        clearHotPicks();
        clearContentPoolRows();
        clearContentFilter();
    }

    /**
     * Must run after rootView has been inflated. Besides the lookups, it sets the starting
     * visibility: the masks, gradients, banner, CTA, empty view and trailer become GONE, and the
     * info panel and indicator become INVISIBLE, so nothing shows before data arrives.
     */
    public final void bindViews() {
        mainScrollView = rootView.findViewById(R.id.fragment_home_page_main_scrollview);

        keyVisualMask = rootView.findViewById(R.id.fragment_home_page_key_visual_and_hotpicks_mask);
        keyVisualMask.setVisibility(View.GONE);
        keyVisualImage = rootView.findViewById(R.id.fragment_home_page_key_visual_image);
        programTagContainer = rootView.findViewById(R.id.fragment_home_page_program_tag_container);

        liveLabel = rootView.findViewById(R.id.program_tag_live_label);
        exclusiveLabel = rootView.findViewById(R.id.program_tag_exclusive_label);

        programNameView = rootView.findViewById(R.id.fragment_home_page_program_name);

        seasonAmountView = rootView.findViewById(R.id.fragment_home_page_program_series_season_amount);
        seasonNotificationView = rootView.findViewById(R.id.fragment_home_page_program_series_season_notification);
        editorNoteView = rootView.findViewById(R.id.fragment_home_page_program_editor_note);

        imdbInfoContainer = rootView.findViewById(R.id.fragment_home_page_program_imdb_info_container);
        imdbScoreView = imdbInfoContainer.findViewById(R.id.fragment_home_page_program_imdb_score);

        durationView = rootView.findViewById(R.id.fragment_home_page_program_duration);
        resolutionView = rootView.findViewById(R.id.fragment_home_page_program_resolution);
        audioSoundView = rootView.findViewById(R.id.fragment_home_page_program_audio_sound);
        yearView = rootView.findViewById(R.id.fragment_home_page_program_year);
        ratingView = rootView.findViewById(R.id.fragment_home_page_program_rating);
        countryView = rootView.findViewById(R.id.fragment_home_page_program_country);

        trailerVideoView = rootView.findViewById(R.id.fragment_home_page_key_visual_trailer);

        programInfoContainer = rootView.findViewById(R.id.fragment_home_page_program_info_container);
        programInfoContainer.setVisibility(View.INVISIBLE);
        programInfoMask = rootView.findViewById(R.id.fragment_home_page_program_info_and_key_visual_mask);
        programInfoMask.setVisibility(View.GONE);

        hotPicksListContainer = rootView.findViewById(R.id.fragment_home_page_hot_picks_list_container);

        contentPoolScrollView = rootView.findViewById(R.id.fragment_home_page_program_content_pool_scrollview);
        contentPoolContainerRoot = contentPoolScrollView.findViewById(R.id.fragment_home_page_program_content_pool_container_root);
        programRowsContainer = contentPoolContainerRoot.findViewById(R.id.fragment_home_page_program_rows_container);

        emptyResultContainer = rootView.findViewById(R.id.layout_empty_result_container);
        emptyResultContainer.setVisibility(View.GONE);

        contentPoolTopGradient = rootView.findViewById(R.id.fragment_home_page_program_content_pool_top_gradient);
        contentPoolTopGradient.setVisibility(View.GONE);
        contentPoolBottomGradient = rootView.findViewById(R.id.fragment_home_page_program_content_pool_bottom_gradient);
        contentPoolBottomGradient.setVisibility(View.GONE);
        contentPoolMask = rootView.findViewById(R.id.fragment_home_page_program_content_pool_mask);
        contentPoolMask.setVisibility(View.GONE);

        contentPoolIndicator = rootView.findViewById(R.id.fragment_home_page_program_content_pool_indicator);
        contentPoolIndicator.setVisibility(View.INVISIBLE);

        contentPoolBannerContainer = contentPoolContainerRoot.findViewById(R.id.fragment_home_page_program_content_pool_banner_container);
        contentPoolBannerContainer.setVisibility(View.GONE);

        contentPoolCallToActionContainer = contentPoolContainerRoot.findViewById(R.id.fragment_home_page_program_content_pool_call_to_action_container);
        contentPoolCallToActionContainer.setVisibility(View.GONE);

        trailerVideoView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        homeHandler = new HomePageHandler(this);
        contentPoolEmptyHandler = new ContentPoolEmptyHandler(this);
        handlerMap = new LinkedHashMap<>();

        curationPackageViewModel = ViewModelProviders.of(this).get(CurationPackageViewModel.class);
        programListViewModel = ViewModelProviders.of(this).get(ProgramListViewModel.class);
        homeProgramListViewModel = ViewModelProviders.of(this).get(HomeProgramListViewModel.class);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYNC_CONTINUE_WATCH");
        // Registered here and unregistered in onDestroy; the receiver field is set to null after
        // unregistering so it is never unregistered twice.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(continueWatchReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_page, container, false);

        bindViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeCurationPackage();
        initSideMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (continueWatchReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(continueWatchReceiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                continueWatchReceiver = null;
            }
        }

        if (contentPoolScrollView != null
                && contentPoolScrollView.getViewTreeObserver().isAlive()) {
            contentPoolScrollView.getViewTreeObserver().removeOnScrollChangedListener(contentScrollChangedListener);
        }

        clearAllContent();

        if (specialViewHandler != null) {
            // dismiss runs the overlay's onLifeCycleStart callback, which also sets
            // specialViewHandler to null.
            specialViewHandler.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment sideMenuFragment = getChildFragmentManager().findFragmentByTag("SideMenu");
        if (sideMenuFragment instanceof OnFragmentKeyEventListener) {
            OnFragmentKeyEventListener listener = (OnFragmentKeyEventListener) sideMenuFragment;
            return listener.onKeyDown(event.getKeyCode(), event);
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            if (handleSpecialViewKeyEvent(keyCode, event)) {
                return true;
            }

            if (dispatchKeyToSideMenu(keyCode, event)) {
                return true;
            }

            // With the menu active, the page's own rules are skipped even when the menu did not
            // consume the key.
            if (isSideMenuActive) {
                return false;
            }

            if (focusedView != null) {
                if (handleContentFilterKeyEvent(keyCode, event)) {
                    return true;
                }
                if (handleCallToActionKeyEvent(keyCode, event)) {
                    return true;
                }
                if (handleHotPicksKeyEvent(keyCode, event)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Fragment sideMenuFragment = getChildFragmentManager().findFragmentByTag("SideMenu");
        if (sideMenuFragment instanceof OnFragmentKeyEventListener) {
            OnFragmentKeyEventListener listener = (OnFragmentKeyEventListener) sideMenuFragment;
            return listener.onKeyLongPress(event.getKeyCode(), event);
        }
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        if (specialViewHandler != null && specialViewHandler.isShowing()) {
            specialViewHandler.dismiss();
            return true;
        }

        boolean isEnabled = false;
        Fragment sideMenuFragment = getChildFragmentManager().findFragmentByTag("SideMenu");
        if (sideMenuFragment instanceof OnFragmentKeyEventListener) {
            OnFragmentKeyEventListener listener = (OnFragmentKeyEventListener) sideMenuFragment;
            isEnabled = listener.onKeyBackPressed();
        }

        if (!isEnabled) {
            // The menu is active but declined the key, so false lets the host handle back.
            if (isSideMenuActive) {
                return isEnabled;
            }
            if (focusedView != null) {
                HomeListInfo listInfo = (HomeListInfo) focusedView.getTag(R.id.KEY_HOME_LIST_INFO);
                if (listInfo != null) {
                    HomeDataListHandler listHandler = null;
                    // Hot-picks cards resolve to hotPicksHandler, and row cards resolve to their
                    // handlerMap entry by keyName.
                    if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                        listHandler = hotPicksHandler;
                    } else {
                        listHandler = handlerMap.get(listInfo.title);
                    }
                    if (listHandler != null) {
                        // Example: focus on card 4 of a content row. The first press returns to
                        // card 0, the second reaches the first hot-picks card, and the third opens
                        // the side menu.
                        int index = (int) focusedView.getTag(R.id.KEY_HOME_LIST_ITEM_INDEX);
                        if (index > 0) {
                            // If the item is not the first one, focus to the first one in the list
                            loadHandlerFirstPage(listHandler);
                            return true;
                        } else if (index == 0) {
                            if (!listHandler.equals(hotPicksHandler)) {
                                // If this is not hot picks, focus to the first one of the hot picks
                                try {
                                    // Both scrollers are reset first. The hot-picks focus request
                                    // is posted so it runs after the pending scroll and layout
                                    // work on the main thread.
                                    if (mainScrollView != null) {
                                        mainScrollView.scrollTo(0, 0);
                                    }
                                    if (contentPoolScrollView != null) {
                                        contentPoolScrollView.scrollTo(0, 0);
                                    }
                                    mainScrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadHandlerFirstPage(hotPicksHandler);
                                        }
                                    });
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Show Side Menu
                                showSideMenu();
                            }
                            return true;
                        }
                    }
                } else {
                    // Focus is not on a list card. From a filter tab other than the first, back
                    // returns to the first tab; from the first tab or any other view it opens the
                    // side menu. Either way back is consumed.
                    if (contentFilterHandler != null && contentFilterHandler.hasFocus()) {
                        int childPosition = contentFilterHandler.getChildPosition(focusedView);
                        if (childPosition > 0) {
                            loadContentFilterFirstPage(contentFilterHandler);
                        } else {
                            showSideMenu();
                        }
                    } else {
                        showSideMenu();
                    }
                    return true;
                }
            }
        }
        return isEnabled;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.layout_call_to_action_button) {
            GenericCurationTabModel.GenericCurationCtaModel ctaModel = (GenericCurationTabModel.GenericCurationCtaModel) v.getTag();
            if (ctaModel != null && !TextUtils.isEmpty(ctaModel.action)) {
                if (TextUtils.equals(GenericCurationCtaType.SIGN_UP.getType(), ctaModel.action)) {
                    SSOModule.showSignUp(getActivity());
                } else if (TextUtils.equals(GenericCurationCtaType.UPGRADE.getType(), ctaModel.action)) {
                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 0);
                }

                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                builder.setCtaDescription(ctaModel.actionTitle);
                tracker.trackEvent(getActivity(), "TabUpsellClick", builder.build());
            }
        }
    }

    /**
     * Visibility becomes VISIBLE only when a fade-in ends, so a mask that is still fading in
     * counts as not visible. Showing starts a 300 ms fade-in unless the mask is already visible.
     * Hiding a mask that is not yet visible removes the listener and cancels the fade, so a late
     * onAnimationEnd cannot set it VISIBLE again; hiding a visible mask fades it out over 300 ms
     * and then sets GONE.
     */
    public final void animateProgramInfoMask(boolean isMaskVisible) {
        if (programInfoMask == null) {
            return;
        }

        if (isMaskVisible) {
            if (programInfoMask.getVisibility() != View.VISIBLE) {
                programInfoMask.animate().alpha(1.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                programInfoMask.setVisibility(View.VISIBLE);
                            }
                        });
            }
        } else {
            if (programInfoMask.getVisibility() != View.VISIBLE) {
                programInfoMask.animate().setListener(null);
                programInfoMask.animate().cancel();

                programInfoMask.setVisibility(View.GONE);
            } else {
                programInfoMask.animate().alpha(0.0f)
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(final Animator animation) {
                                super.onAnimationEnd(animation);
                                programInfoMask.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        CPLog.debugWithValue(logTag, "onListItemClick");
        if (view.getTag(R.id.KEY_HOME_LIST_INFO) != null
                && data != null
                && data instanceof HomeDataListAdapter.HomeItemData) {
            HomeListInfo listInfo = (HomeListInfo) view.getTag(R.id.KEY_HOME_LIST_INFO);
            HomeDataListAdapter.HomeItemData cardItemData = (HomeDataListAdapter.HomeItemData) data;
            if (cardItemData.data instanceof GenericProgramModel) {
                GenericProgramModel programModel = (GenericProgramModel) cardItemData.data;
                // Hot-picks card: the item page opens only when the host is a
                // NewBaseFragmentActivity and the row's section is of curations type. The
                // view_item event is tracked either way, with a one-based sequence number.
                if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                    CPLog.debugWithValue(logTag, "onListItemClick index = " + position + ", hot picks program = " + programModel.toString());
                    if (getActivity() instanceof NewBaseFragmentActivity && GenericCurationPackageUtils.isCurationsType(listInfo.sectionId)) {
                        ItemPageFragment itemPageFragment = ItemPageFragment.createWithProgram(programModel);
                        ((NewBaseFragmentActivity) getActivity()).pushFragment(itemPageFragment);
                    }
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    AnalyticsEventProperties.Builder eventBuilder = new AnalyticsEventProperties.Builder();
                    eventBuilder.setItemName(programModel.titleEng);
                    eventBuilder.setItemId(programModel.id);
                    eventBuilder.setItemVariant(programModel.type);
                    eventBuilder.setListType("list");
                    eventBuilder.setCuration1(listInfo.title);
                    eventBuilder.setCuration2(listInfo.tag);
                    eventBuilder.setSeqNumber(position + 1); // UI position index +1
                    tracker.trackEvent(appContext, "view_item", eventBuilder.build());
                } else {
                    // The card does NOT belong to the Hot Picks UI
                    HomeDataListHandler listHandler = handlerMap.get(listInfo.title);
                    if (listHandler != null && (getActivity() instanceof NewBaseFragmentActivity)) {
                        if (listHandler.getItemViewType(position) == 6) {
                            // See all item at the end of the list
                            if (GenericCurationPackageUtils.isContinueWatchingType(listInfo.sectionId)) {
                                CPLog.debugWithValue(logTag, "onListItemClick continue watching see all");
                                DetailInfo.Builder builder = new DetailInfo.Builder();
                                // The side menu passes the same "-7000" value as genreId, which is
                                // set as the title and opens MyListFragment, so both routes build
                                // the list page the same way.
                                builder.setTitle("-7000");
                                builder.setSubtitle("-7001");
                                builder.setDescription(getString(R.string.continue_watching_subtitle));
                                builder.setImageUrl(getResources().getString(R.string.img_continue_watching_default));
                                DetailInfo detailInfo = builder.build();
                                MyListFragment fragment = MyListFragment.newInstance(detailInfo);
                                ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                            } else if (GenericCurationPackageUtils.isCurationsType(listInfo.sectionId)) {
                                // SeeAll
                                CPLog.debugWithValue(logTag, "onListItemClick see all values = " + listInfo.items.toString());
                                DetailInfo.Builder builder = new DetailInfo.Builder();
                                builder.addTags(listInfo.items); // Args
                                DetailInfo detailInfo = builder.build();
                                SeeAllFragment fragment = SeeAllFragment.newInstance(detailInfo);
                                ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                            }
                        } else {
                            CPLog.debugWithValue(logTag, "onListItemClick index = " + position + ", program = " + programModel.toString());
                            // Continue-watching cards start playback directly with continue-watch
                            // mode set. Curation cards open the channel player for channels and
                            // the item page for everything else. Only curation cards are tracked
                            // as view_item.
                            if (GenericCurationPackageUtils.isContinueWatchingType(listInfo.sectionId)) {
                                // Play
                                CPLog.debugWithValue(logTag, "onListItemClick type is continue watching");
                                MediaPaymentControl control = MediaPaymentControl.newInstance();
                                control.setContinueWatch(true);
                                control.playGenericProgram(hostActivity, programModel);
                            } else if (GenericCurationPackageUtils.isCurationsType(listInfo.sectionId)) {
                                // Detail
                                if (GenericModelUtils.isChannel(programModel)) {
                                    CPLog.debugWithValue(logTag, "onListItGemClick type is channel");
                                    ChannelPlayerFragment fragment = ChannelPlayerFragment.newInstance(programModel.id);
                                    ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                                } else {
                                    CPLog.debugWithValue(logTag, "onListItGemClick type is movie or series");
                                    ItemPageFragment itemPageFragment = ItemPageFragment.createWithProgram(programModel);
                                    ((NewBaseFragmentActivity) getActivity()).pushFragment(itemPageFragment);
                                }

                                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                                AnalyticsEventProperties.Builder eventBuilder = new AnalyticsEventProperties.Builder();
                                eventBuilder.setItemName(programModel.titleEng);
                                eventBuilder.setItemId(programModel.id);
                                eventBuilder.setItemVariant(programModel.type);
                                eventBuilder.setListType("list");
                                eventBuilder.setCuration1(listInfo.title);
                                eventBuilder.setCuration2(listInfo.tag);
                                eventBuilder.setSeqNumber(position + 1); // UI position index +1
                                tracker.trackEvent(appContext, "view_item", eventBuilder.build());
                            }
                        }
                    }
                }
            } else if (cardItemData.data instanceof GenericCurationAdModel) {
                // Each ad target takes the first entry of the ad's argumentList and falls back to
                // values parsed from its deep link, which is parsed before the type check for that
                // purpose. A person target also needs a NewBaseFragmentActivity host; the other
                // targets cast the activity directly.
                GenericCurationAdModel adModel = (GenericCurationAdModel) cardItemData.data;
                if (adModel != null) {
                    DeepLinkInfo deepLinkInfo = DeepLinkParser.parse(adModel.link);
                    if (GenericCurationPackageUtils.isProgramType(adModel.contentType)) { // For Program
                        String programId = adModel.argumentList != null && adModel.argumentList.size() > 0
                                ? adModel.argumentList.get(0).value : deepLinkInfo.contentValue;
                        ItemPageFragment itemPageFragment = ItemPageFragment.createWithProgramId(programId);
                        ((NewBaseFragmentActivity) getActivity()).pushFragment(itemPageFragment);
                    } else if (GenericCurationPackageUtils.isSearchType(adModel.contentType)) { // For Search Key Word
                        String keyword = adModel.argumentList != null && adModel.argumentList.size() > 0
                                ? adModel.argumentList.get(0).value : deepLinkInfo.contentValue;
                        SearchFragment searchFragment = SearchFragment.newInstanceWithKeyword(keyword);
                        ((NewBaseFragmentActivity) getActivity()).pushFragment(searchFragment);
                    } else if (GenericCurationPackageUtils.isCurationDetailType(adModel.contentType)) {
                        // For Genre and See All
                        ArrayList<String> values = GenericCurationPackageUtils.extractAdArguments(adModel);
                        // With no extracted arguments, the deep link's content value becomes the
                        // only tag, so the detail page receives one entry.
                        if (values.size() == 0) {
                            values.add(deepLinkInfo.contentValue);
                        }
                        DetailInfo.Builder builder = new DetailInfo.Builder();
                        builder.setSubtitle(deepLinkInfo.contentValue);
                        builder.addTags(values); // Args
                        DetailInfo detailInfo = builder.build();
                        // The deep link's page, not the ad's content type, decides between the
                        // genre page and the see-all page.
                        if (deepLinkInfo.page == DeepLinkPage.SEARCH_GENRE) {
                            // For genre
                            SubGenreFragment fragment = SubGenreFragment.newInstance2(detailInfo);
                            ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                        } else {
                            // For see all
                            SeeAllFragment fragment = SeeAllFragment.newInstance(detailInfo);
                            ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                        }
                    } else if (GenericCurationPackageUtils.isPersonType(adModel.contentType)
                            && getActivity() instanceof NewBaseFragmentActivity) {
                        // Example: an argumentList of two values gives both id and name; a single
                        // value takes the name from the deep link's secondary value; an empty or
                        // null list takes both from the deep link.
                        String personId;
                        String personName;
                        if (adModel.argumentList != null && adModel.argumentList.size() > 0) {
                            personId = adModel.argumentList.get(0).value;
                            personName = adModel.argumentList.size() > 1
                                    ? adModel.argumentList.get(1).value : deepLinkInfo.secondaryValue;
                        } else {
                            personId = deepLinkInfo.contentValue;
                            personName = deepLinkInfo.secondaryValue;
                        }
                        ContentInfo.Builder contentBuilder = new ContentInfo.Builder();
                        contentBuilder.setTitle(personId);
                        contentBuilder.setDescription(personName);
                        contentBuilder.setSubtitle("CONTENT_TYPE_PERSON");

                        ContentInfo searchContentInfo = contentBuilder.build();
                        GridContentFragment fragment = GridContentFragment.newInstance();
                        fragment.setContentInfo(searchContentInfo);
                        ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);
                    }

                    // Tracked for every ad click, including content types that match no branch,
                    // and labelled as title_contentType.
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    AnalyticsEventProperties.Builder eventBuilder = new AnalyticsEventProperties.Builder();
                    eventBuilder.setAdList(adModel.title + "_" + adModel.contentType);
                    tracker.trackEvent(getActivity(), "AdlistClick", eventBuilder.build());
                }
            }
        } else if (data != null && data instanceof GenericCurationTabModel) {
            // Selecting the tab rebuilds the content pool through selectContentFilterItem before
            // the click is tracked.
            GenericCurationTabModel tabModel = (GenericCurationTabModel) data;
            selectContentFilterItem(position);
            String tabType = tabModel.type;
            if (!TextUtils.isEmpty(tabType)) {
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                AnalyticsEventProperties.Builder eventBuilder = new AnalyticsEventProperties.Builder();
                eventBuilder.setTab(tabType);
                tracker.trackEvent(getActivity(), "TabFilter", eventBuilder.build());
            }
            // Picking the "ALL" tab also shows the side menu's pack popup when PaymentHelper
            // reports that both payment and the popup are required.
            if (TextUtils.equals("ALL", tabModel.type)) {
                if (PaymentHelper.shouldRequirePayment() && PaymentHelper.shouldShowPopup()) {
                    showRegionPopup();
                }
            }
        }
    }

    /**
     * Looks up the hot-picks item at the index and renders it only if it holds a
     * GenericProgramModel. Any other item, or a missing adapter or item, leaves the panel as it
     * was.
     */
    public final void renderHomeProgramInfoAt(int homeListIndex) {
        if (hotPicksHandler == null) {
            return;
        }

        CPLog.debugWithValue(logTag, "renderHomeProgramInfoSection, HotPickProgram Index = " + homeListIndex);
        HomeDataListAdapter adapter = hotPicksHandler.getAdapter();
        if (adapter != null) {
            HomeDataListAdapter.HomeItemData itemData = adapter.getItem(homeListIndex);
            if (itemData != null) {
                if (itemData.data instanceof GenericProgramModel) {
                    GenericProgramModel programModel = (GenericProgramModel) itemData.data;
                    renderHomeProgramInfoSection(programModel);
                }
            }
        }
    }

    /**
     * Reads the card's position tag and renders that hot-picks item. The debounced show-info
     * message calls this, so the panel follows the last focused hot-picks card.
     */
    public final void renderProgramInfoForViewTag(View view) {
        if (view != null && view.getTag(R.id.KEY_HOME_LIST_ITEM_INDEX) != null) {
            int index = (int) view.getTag(R.id.KEY_HOME_LIST_ITEM_INDEX);
            renderHomeProgramInfoAt(index);
        }
    }

    /**
     * Each config step sets both the content and the visibility of its own views, so a program
     * with fewer fields hides what the previous program showed. The container starts INVISIBLE in
     * bindViews and becomes visible after the first render.
     */
    public final void renderHomeProgramInfoSection(GenericProgramModel homeProgram) {
        if (homeProgram == null) {
            return;
        }

        CPLog.debugWithValue(logTag, "renderHomeProgramInfoSection, HotPickProgram Id = " + homeProgram.id);
        configProgramTags(homeProgram);
        configTitle(homeProgram);
        configNotification(homeProgram);

        configScore(homeProgram);
        configDuration(homeProgram);
        configResolutionIcon(homeProgram);
        configAudioIcon(homeProgram);
        configReleaseYear(homeProgram);
        configCountryText(homeProgram);
        configRating(homeProgram);
        CPLog.debugWithValue(logTag, "renderHomeProgramInfoSection, HotPickProgram editNote = " + homeProgram.editorPickNote);
        configEditorNote(homeProgram.editorPickNote);
        loadKeyVisualImage(homeProgram);

        if (programInfoContainer != null) {
            programInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The live label is always hidden; only the exclusive label can be switched on. The container
     * is shown when any of its children is visible, so children other than these two labels count
     * as well.
     */
    public final void configProgramTags(GenericProgramModel programModel) {
        liveLabel.setVisibility(View.GONE);
        exclusiveLabel.setVisibility(View.GONE);
        if (GenericModelUtils.containsString(programModel.tags, GenericProgramTag.EXCLUSIVE.getTag())) {
            exclusiveLabel.setVisibility(View.VISIBLE);
        }
        int visibleCount = 0;
        for (int i = 0; i < programTagContainer.getChildCount(); i++) {
            if (programTagContainer.getChildAt(i).getVisibility() == View.VISIBLE) {
                visibleCount++;
            }
        }
        programTagContainer.setVisibility(visibleCount > 0 ? View.VISIBLE : View.GONE);
    }

    public final void configTitle(GenericProgramModel programModel) {
        String mainTitle = programModel.title;
        try {
            programNameView.setText(mainTitle);
            // Selection is cleared now and set again 1.5 s later, so any behaviour of the view
            // that depends on selection restarts for each new title.
            programNameView.setSelected(false);
            programNameView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    programNameView.setSelected(true);
                }
            }, 1500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The season count and the highlight are independent. totalChildren 1 uses the single-season
     * string, 3 uses the plural string, and 0 or less hides the count; an empty highlightMessage
     * hides the notification.
     */
    public final void configNotification(GenericProgramModel programModel) {
        CPLog.debugWithValue(logTag, "configProgramNotification type = " + programModel.type);

        String notification = null;
        if (!TextUtils.isEmpty(programModel.highlightMessage)) {
            notification = programModel.highlightMessage;
        }

        int totalSeasons = programModel.totalChildren;
        if (totalSeasons > 0) {
            String seasonText = "";
            if (totalSeasons == 1) {
                seasonText = String.format(getString(R.string.season_text_single), totalSeasons);
            } else {
                seasonText = String.format(getString(R.string.season_text_multi), totalSeasons);
            }
            seasonAmountView.setText(seasonText);
            seasonAmountView.setVisibility(View.VISIBLE);
        } else {
            seasonAmountView.setText("");
            seasonAmountView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(notification)) {
            seasonNotificationView.setText(notification);
            seasonNotificationView.setVisibility(View.VISIBLE);
        } else {
            seasonNotificationView.setText("");
            seasonNotificationView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the quoted note, styled by TextTool, followed by " - " and the localized attribution
     * string. An empty note clears and hides the view.
     */
    public final void configEditorNote(String editorNote) {
        if (!TextUtils.isEmpty(editorNote)) {
            String editorName = " - " + getString(R.string.editor_message_from);
            Spannable editorSpannable = new SpannableString(editorName);
            // The bold span covers the whole suffix, including the leading " - ".
            editorSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, editorName.length(), 0);

            String formatEditorNote = "\"" + editorNote + "\"";
            Spannable qSpannable = TextTool.buildStyledText(formatEditorNote, 2);

            editorNoteView.setText(TextUtils.concat(qSpannable, editorSpannable));
            editorNoteView.setVisibility(View.VISIBLE);
        } else {
            editorNoteView.setText("");
            editorNoteView.setVisibility(View.GONE);
        }
    }

    /**
     * An empty score hides the IMDb block and resets its text to "0.0".
     */
    public final void configScore(GenericProgramModel programModel) {
        String imdbScore = GenericModelUtils.imdbScoreText(programModel);
        if (!TextUtils.isEmpty(imdbScore)) {
            imdbScoreView.setText(imdbScore);
            imdbInfoContainer.setVisibility(View.VISIBLE);
        } else {
            imdbScoreView.setText("0.0");
            imdbInfoContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only movies with a positive playDuration show a duration. Non-movies, and movies with 0,
     * hide the view.
     */
    public final void configDuration(GenericProgramModel programModel) {
        if (GenericModelUtils.isMovie(programModel)) {
            if (programModel.playDuration > 0) {
                CPLog.debugWithValue(logTag, "configDuration playDuration = " + programModel.playDuration);
                durationView.setText(DurationTimeUtils.formatDuration(getContext(), programModel.playDuration));
                durationView.setVisibility(View.VISIBLE);
                return;
            }
        }
        durationView.setVisibility(View.GONE);
    }

    /**
     * The icon depends only on whether the program has a non-empty type; the image itself comes
     * from the layout.
     */
    public final void configResolutionIcon(GenericProgramModel programModel) {
        if (TextUtils.isEmpty(programModel.type)) {
            resolutionView.setVisibility(View.GONE);
        } else {
            resolutionView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null audios field hides the icon, just like audios without "5.1".
     */
    public final void configAudioIcon(GenericProgramModel programModel) {
        if (programModel.audios != null && programModel.audios.contains("5.1")) {
            audioSoundView.setVisibility(View.VISIBLE);
        } else {
            audioSoundView.setVisibility(View.GONE);
        }
    }

    /**
     * A year of 0 or below is treated as unknown and hides the view.
     */
    public final void configReleaseYear(GenericProgramModel programModel) {
        int releaseYear = programModel.releaseYear;
        if (releaseYear > 0) {
            yearView.setText(String.valueOf(releaseYear));
            yearView.setVisibility(View.VISIBLE);
        } else {
            yearView.setVisibility(View.GONE);
        }
    }

    /**
     * For Singapore the rating starts a new Flexbox line with a DPI-scaled top margin; elsewhere
     * it stays inline with no margin. The empty case also resets the margin and the wrap flag, so
     * the previous program's layout does not carry over.
     */
    public final void configRating(GenericProgramModel programModel) {
        String ratingMessage = programModel.ratingMessage;
        FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) ratingView.getLayoutParams();
        if (!TextUtils.isEmpty(ratingMessage)) {
            if (RegionIdentifier.isSingapore()) {
                ratingView.setText(ratingMessage);
                layoutParams.topMargin = Utils.scaleToDpi(getResources().getDimension(R.dimen.rating_message_margin_top), getContext());
                layoutParams.setWrapBefore(true);
            } else {
                ratingView.setText(ratingMessage);
                layoutParams.topMargin = 0;
                layoutParams.setWrapBefore(false);
            }
            ratingView.setVisibility(View.VISIBLE);
        } else {
            ratingView.setText("");
            layoutParams.topMargin = 0;
            layoutParams.setWrapBefore(false);
            ratingView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the home key-visual poster as a bitmap. If that fails, it tries the plain key-visual
     * poster once, provided its URL is non-empty. If the fallback also fails, the image already
     * shown stays in place.
     */
    public final void loadKeyVisualImage(GenericProgramModel homeProgram) {
        if (keyVisualImage == null) {
            return;
        }

        String keyVisualUrl = GenericModelUtils.posterUrlOf(homeProgram, GenericPosterResolutionType.HOME_KEY_VISUAL);
        CPLog.debugWithValue(logTag, "configKeyVisualImage, key visual url = " + keyVisualUrl);
        Glide.with(getContext())
                .load(keyVisualUrl)
                .asBitmap() // set Bitmap type result
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        keyVisualImage.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        String fallbackKeyVisualUrl = GenericModelUtils.posterUrlOf(homeProgram, GenericPosterResolutionType.KEY_VISUAL);
                        if (!TextUtils.isEmpty(fallbackKeyVisualUrl)) {
                            Glide.with(getContext())
                                    .load(fallbackKeyVisualUrl)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            keyVisualImage.setImageBitmap(resource);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Codes that resolve to no name are dropped. Two resolving codes give "nameA / nameB"; no
     * names, or a null code list, hide the view.
     */
    public final void configCountryText(GenericProgramModel homeProgram) {
        String countriesText = "";
        if (homeProgram.countryCodes != null) {
            ArrayList<String> validNames = new ArrayList<>();
            for (String code : homeProgram.countryCodes) {
                CharSequence name = CommonUtils.getCountryName(getActivity(), code);
                if (!TextUtils.isEmpty(name)) {
                    validNames.add(name.toString());
                }
            }
            countriesText = TextUtils.join(" / ", validNames);
        }

        if (!TextUtils.isEmpty(countriesText)) {
            countryView.setText(countriesText);
            countryView.setVisibility(View.VISIBLE);
        } else {
            countryView.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the given row to position 0, passing the handler's true flag. It does nothing once
     * the hosting activity is destroyed or when no handler is given.
     */
    public final void loadHandlerFirstPage(HomeDataListHandler handler) {
        if (CommonUtils.isFragmentActivityDestroyed((NewBaseFragmentActivity) getActivity())) {
            return;
        }

        if (handler == null) {
            return;
        }
        handler.scrollToPosition(0, true);
    }

    public final void loadContentFilterFirstPage(ContentFilterHandler handler) {
        if (CommonUtils.isFragmentActivityDestroyed((NewBaseFragmentActivity) getActivity())) {
            return;
        }

        if (handler != null) {
            handler.scrollToPosition(0, true);
        }
    }

    @Override
    public void onFocusChangeStart(View view, boolean hasFocus) {
        HomeListInfo listInfo = null;
        if (view.getTag(R.id.KEY_HOME_LIST_INFO) != null) {
            listInfo = (HomeListInfo) view.getTag(R.id.KEY_HOME_LIST_INFO);
        }
        if (listInfo != null) {
            if (GenericCurationPackageUtils.isContinueWatchStyle(listInfo.subTitle)
                    && view.getId() == R.id.item_row_card_view_container && hasFocus) {
                try {
                    ImageView iconView = view.findViewById(R.id.item_row_card_view_play_icon);
                    iconView.setImageResource(R.drawable.icon_play_on);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (view.getId() == R.id.item_cell_home_content_pool_filter_tab_container && hasFocus) {
                ImageView tabImageView = view.findViewById(R.id.item_cell_home_content_pool_filter_tab_img);
                if (tabImageView != null && tabImageView.getVisibility() == View.VISIBLE) {
                    view.setBackgroundResource(R.drawable.home_content_filter_focus_effect_transparent_bg);
                } else {
                    view.setBackgroundResource(R.drawable.home_content_filter_focus_effect_ff0e0e0e_bg);
                }
            }
        }
    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {
        if (hasFocus && navigationFragment != null) {
            navigationFragment.collapseToIconMenu();
        }

        stopTrailer();

        boolean isListCard = false;
        boolean isHotPicksList = false;
        boolean isKenBurnScrollList = false;
        HomeListInfo listInfo = null;
        HomeDataListHandler handler = null;

        if (view.getTag(R.id.KEY_HOME_LIST_INFO) != null) {
            listInfo = (HomeListInfo) view.getTag(R.id.KEY_HOME_LIST_INFO);
            isListCard = true;
        }
        if (isListCard) {
            // handler is first looked up by title and then replaced with hotPicksHandler for
            // hot-picks cards, so the Z-order code below acts on the list that owns the card.
            handler = handlerMap.get(listInfo.title);
            if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                isHotPicksList = true;
                handler = hotPicksHandler;
            } else if (GenericCurationPackageUtils.isAdListStyle(listInfo.subTitle)) {
                isKenBurnScrollList = true;
            }
        }
        if (isListCard) {
            if (isHotPicksList) {
                if (hasFocus) {
                    // stopTrailer, called above, has already dropped any queued show-info message.
                    // With the 200 ms delay, moving across cards faster than that renders only the
                    // last one.
                    Message msg = homeHandler.obtainMessage();
                    msg.what = MSG_TO_SHOW_PROGRAM_INFO;
                    msg.obj = view;
                    homeHandler.sendMessageDelayed(msg, 200);
                    if (mainScrollView != null && mainScrollView.getScrollY() != 0) {
                        mainScrollView.smoothScrollTo(0, 0);
                    }
                    if (keyVisualMask != null && keyVisualMask.getVisibility() != View.GONE) {
                        keyVisualMask.setVisibility(View.GONE);
                    }
                }
            } else {
                if (hasFocus) {
                    scrollViewToCenter(view);
                    if (keyVisualMask != null && keyVisualMask.getVisibility() != View.VISIBLE) {
                        keyVisualMask.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (view.getId() == R.id.layout_call_to_action_button) {
                if (hasFocus) {
                    if (contentPoolScrollView != null) {
                        contentPoolScrollView.scrollTo(0, 0);
                    }
                }
            } else if (view.getId() == R.id.item_cell_home_content_pool_filter_tab_container) {
                if (hasFocus) {
                    if (mainScrollView != null) {
                        // A target past the maximum scroll is clamped by the scroller, so this
                        // shows the bottom of the page, where the filter strip sits.
                        mainScrollView.scrollTo(0, mainScrollView.getBottom());
                    }
                    if (keyVisualMask != null && keyVisualMask.getVisibility() != View.VISIBLE) {
                        keyVisualMask.setVisibility(View.VISIBLE);
                    }
                    if (contentPoolScrollView != null) {
                        contentPoolScrollView.scrollTo(0, 0);
                    }
                    // The indicator hides while the selected tab itself has focus and shows while
                    // another tab is focused, so it marks the selection only when focus is
                    // elsewhere in the strip.
                    int adapterPosition = contentFilterHandler.getChildPosition(view);
                    ContentFilterAdapter.ContentFilterData contentFilterData = contentFilterHandler.getContentFilterData(adapterPosition);
                    if (contentFilterData.selected) {
                        contentPoolIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        contentPoolIndicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Handle the Z order issue
        if (hasFocus) {
            // On Lollipop and later the focused card is raised to Z 10, and for ad-list rows the
            // row container is raised too. Older releases have no Z, so a child drawing-order
            // callback lets FocusTool decide the focused child's drawing position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Captured only once, so every card returns to the first resting Z seen: for
                // example 0, raised to 10, back to 0.
                if (savedItemZ == -1f) {
                    savedItemZ = view.getZ();
                }
                view.setZ(raisedItemZ);
                if (isKenBurnScrollList && handler != null) {
                    ViewGroup listContainer = handler.getContainer();
                    if (listContainer != null) {
                        if (savedGroupZ == -1f) {
                            savedGroupZ = listContainer.getZ();
                        }
                        listContainer.setZ(raisedGroupZ);
                    }
                }
            } else {
                if (handler != null) {
                    RecyclerView recyclerView = handler.getRecyclerView();
                    if (recyclerView != null) {
                        // A new callback is installed on every focus gain; invalidate forces a
                        // redraw in the new order.
                        recyclerView.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                            @Override
                            public int onGetChildDrawingOrder(int childCount, int i) {
                                CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                                View focusedChild = recyclerView.getFocusedChild();
                                return FocusTool.resolveNextFocusPosition(recyclerView, focusedChild, childCount, i);
                            }
                        });
                        recyclerView.invalidate();
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Restores the shared resting Z. Below Lollipop nothing is undone, because the
                // drawing-order callback stays installed.
                view.setZ(savedItemZ);
                if (isKenBurnScrollList && handler != null) {
                    ViewGroup listContainer = handler.getContainer();
                    if (listContainer != null) {
                        listContainer.setZ(savedGroupZ);
                    }
                }
            }
        }
    }

    @Override
    public void onFocusChangeCompleted(View view, boolean hasFocus) {
        HomeListInfo listInfo = null;
        if (view.getTag(R.id.KEY_HOME_LIST_INFO) != null) {
            listInfo = (HomeListInfo) view.getTag(R.id.KEY_HOME_LIST_INFO);
        }
        if (listInfo != null) {
            if (GenericCurationPackageUtils.isContinueWatchStyle(listInfo.subTitle)
                    && view.getId() == R.id.item_row_card_view_container && !hasFocus) {
                try {
                    ImageView iconView = view.findViewById(R.id.item_row_card_view_play_icon);
                    iconView.setImageResource(R.drawable.icon_play_off);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            if (view.getId() == R.id.item_cell_home_content_pool_filter_tab_container && !hasFocus) {
                view.setBackgroundResource(0);
            }
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        restoreFocus();
        AnalyticsTracker.getInstance().trackPage(getActivity(), "HomePage");
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        CPLog.debugWithValue(logTag, logTag + " is on Background!");
        stopTrailer();
    }

    /**
     * Trailer autoplay is switched off entirely for the Singapore region.
     */
    public final void playTrailerOnFocusView(View focusedView) {
        if (RegionIdentifier.isSingapore()) {
            return;
        }

        playTrailerForView(focusedView);
    }

    /**
     * The program comes from the card's KEY_HOME_LIST_PROGRAM_ITEM tag. A card without that tag or
     * without a trailer URL plays nothing.
     */
    public final void playTrailerForView(View focusedView) {
        if (focusedView == null) {
            return;
        }
        Object obj = focusedView.getTag(R.id.KEY_HOME_LIST_PROGRAM_ITEM);
        if (obj == null) {
            return;
        }
        GenericProgramModel programModel = (GenericProgramModel) obj;
        if (!TextUtils.isEmpty(programModel.trailerVideoUrl)) {
            playTrailer(programModel.trailerVideoUrl);
        }
    }

    /**
     * Runs from the staggered MSG_TO_LOAD_HANDLER messages. It makes the row's title visible and
     * then calls the handler's clear method.
     */
    public final void showHandler(HomeDataListHandler listHandler) {
        if (listHandler == null) {
            return;
        }

        View titleView = listHandler.getTitleView();
        titleView.setVisibility(View.VISIBLE);

        listHandler.clear();
    }

    /**
     * Queues one MSG_TO_LOAD_HANDLER for each row that already has items and whose title view
     * reports a visible area, spaced 500 ms apart in map order. Three such rows are handled after
     * 0, 500 and 1000 ms.
     */
    public final void updateVisibleHandlers(Rect rect) {
        if (handlerMap == null) {
            return;
        }
        if (rect == null) {
            return;
        }

        int idx = 0;
        for (Map.Entry<String, HomeDataListHandler> entry : handlerMap.entrySet()) {
            HomeDataListHandler handler = entry.getValue();
            if (handler == null) {
                continue;
            }
            // Rows without items are skipped and do not use up a delay slot.
            if (!handler.hasItems()) {
                continue;
            }
            View titleView = handler.getTitleView();
            if (titleView != null
                    && handler.getTitleView().getLocalVisibleRect(rect)) {
                Message listMessage = homeHandler.obtainMessage();
                listMessage.what = MSG_TO_LOAD_HANDLER;
                listMessage.obj = handler;
                homeHandler.sendMessageDelayed(listMessage, idx * 500L);
                idx++;
            }
        }
    }

    /**
     * Replaces the filter strip's items with the package's tabs and selects the first tab, which
     * builds that tab's rows. A package with no tabs hides both the strip and the pool scroller.
     */
    public final void updateContentPool(GenericCurationPackageModel curationPackageModel) {
        CPLog.debugWithValue(logTag, "updateProgramContentPool");
        if (curationPackageModel == null) {
            CPLog.debugWithValue(logTag, "updateProgramContentPool, GenericCurationPackageModel is null");
            return;
        }

        clearContentFilter();
        if (curationPackageModel.tabList.size() > 0) {
            contentFilterHandler.setItems(curationPackageModel.tabList);
            contentFilterHandler.setVisibility(View.VISIBLE);

            selectContentFilterItem(0);
        } else {
            contentFilterHandler.setVisibility(View.GONE);
            contentPoolScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the package's images have been preloaded. Each plain tab model is wrapped in an
     * ImageGenericCurationTabModel with view type 2 and keeps its selection; items already wrapped
     * are kept as they are. If any item is of a third kind, the whole update is abandoned.
     */
    public final void resetContentFilterData() {
        CPLog.debugWithValue(logTag, "resetDataToImageGenericTabModel");
        List<ContentFilterAdapter.ContentFilterData> filterDataList = contentFilterHandler.getContentFilterDataList();
        if (filterDataList != null) {
            List<ContentFilterAdapter.ContentFilterData> newFilterDataList = new ArrayList<>();
            for (ContentFilterAdapter.ContentFilterData filterData : filterDataList) {
                if (filterData.value instanceof GenericCurationTabModel) {
                    ImageGenericCurationTabModel imageModel = new ImageGenericCurationTabModel((GenericCurationTabModel) filterData.value);
                    ContentFilterAdapter.ContentFilterData imageFilterData = new ContentFilterAdapter.ContentFilterData<ImageGenericCurationTabModel>();
                    imageFilterData.value = imageModel;
                    imageFilterData.selected = filterData.selected;
                    imageFilterData.viewType = 2;

                    newFilterDataList.add(imageFilterData);
                } else if (filterData.value instanceof ImageGenericCurationTabModel) {
                    newFilterDataList.add(filterData);
                } else {
                    return;
                }
            }
            Activity activity = getActivity();
            if (CommonUtils.isActivityAlive(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter update is posted to the UI thread, so it runs there whatever
                        // thread the preload callback came from, and only while the activity is
                        // alive.
                        contentFilterHandler.updateData(newFilterDataList);
                    }
                });
            }
        }
    }

    /**
     * Out-of-range indices, and any index on an empty strip, are ignored. The stored index is
     * where the key handlers return focus when moving back into the strip.
     */
    public final void setContentFilterTabSelected(int index) {
        CPLog.debugWithValue(logTag, "setProgramContentPoolFilterTabSelected index = " + index);
        if (contentFilterHandler.getItemCount() == 0) {
            return;
        }
        if (index < 0 || index >= contentFilterHandler.getItemCount()) {
            return;
        }
        // The indicator is hidden because selecting a tab here goes together with that tab holding
        // focus.
        contentFilterSelectedIndex = index;
        contentFilterHandler.selectItem(index);
        contentPoolIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Centers the indicator horizontally under the tab at the index. Nothing happens for an index
     * outside the strip or a tab that has no view.
     */
    public final void setContentFilterIndicatorPosition(int index) {
        CPLog.debugWithValue(logTag, "setProgramContentPoolIndicatorPosition index = " + index);
        if (contentFilterHandler.getItemCount() == 0) {
            return;
        }
        if (index < 0 || index >= contentFilterHandler.getItemCount()) {
            return;
        }
        View selectedFocusView = contentFilterHandler.getViewAt(index);
        if (selectedFocusView != null) {
            int selectedFocusViewWidth = selectedFocusView.getMeasuredWidth();
            int indicatorWidth = contentPoolIndicator.getMeasuredWidth();

            // Example: a tab at x 300 with width 200 and an indicator 40 wide gives an offset of
            // 100 - 20 = 80, so the translation is 380. Integer division drops odd halves.
            int indicatorXOffset = (selectedFocusViewWidth / 2) - (indicatorWidth / 2);
            contentPoolIndicator.setTranslationX(selectedFocusView.getX() + indicatorXOffset);
        }
    }

    /**
     * Builds the hot-picks row from the first curation only, adds its container to the page and
     * starts observing its programs. The handler is created even when the package has no
     * curations, but then it is neither set up nor added.
     */
    public final void initHotPicksList() {
        CPLog.debugWithValue(logTag, "initHotPicksList");
        if (curationPackageModel == null) {
            return;
        }

        if (hotPicksHandler == null) {
            hotPicksHandler = new HomeDataListHandler(getContext());
        }

        if (curationPackageModel.curationList != null && curationPackageModel.curationList.size() > 0) {
            GenericCurationModel curationModel = curationPackageModel.curationList.get(0);
            if (curationModel != null) {
                HomeListInfo.Builder builder = new HomeListInfo.Builder();
                builder.setTitle(curationModel.keyName);
                builder.setSubTitle(curationModel.style.getType());
                builder.setSectionId(curationModel.contentType.getType());
                // The marker that clicks, back, keys, focus and isFocusOnCurationList use to
                // recognise hot-picks cards.
                builder.setActionUrl("from_curationList");
                HomeListInfo listInfo = builder.build();

                hotPicksHandler.setTitle(curationModel.title);
                hotPicksHandler.setSubTitle(curationModel.subtitle);

                hotPicksHandler.setup(listInfo, false,
                        R.layout.item_cell_row_card_view,
                        R.drawable.common_program_list_divider,
                        this, this, null);

                // Runs once per fragment, because observeCurationPackage calls initHotPicksList
                // only while hotPicksHandler is null.
                hotPicksListContainer.addView(hotPicksHandler.getContainer());

                observeHotPicksPrograms();
            }
        }
    }

    /**
     * Each delivery replaces the placeholder cards: the adapter is refreshed, the data is set, and
     * a one-shot layout listener focuses the first card once the new items are laid out. The info
     * panel is rendered for item 0 straight away.
     */
    public final void observeHotPicksPrograms() {
        if (homeProgramListViewModel == null) {
            return;
        }

        homeProgramListViewModel.getPrograms().observe(this, new Observer<List<GenericProgramModel>>() {
            @Override
            public void onChanged(List<GenericProgramModel> programList) {
                if (programList != null) {
                    for (GenericProgramModel programModel : programList) {
                        CPLog.debugWithValue(logTag, "retrieveHotPicksProgramList: program name = " + programModel.title);
                        CPLog.debugWithValue(logTag, "retrieveHotPicksProgramList: tags = " + Arrays.toString(programModel.tags.toArray()));
                    }
                    if (hotPicksHandler != null) {
                        hotPicksHandler.refreshAdapter(false);
                        hotPicksHandler.setData(programList, 1, null, false);
                        hotPicksHandler.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                // The listener removes itself on its first layout, so it fires
                                // once per delivery. The focus request is posted so it runs after
                                // that layout pass, when position 0 has a view holder.
                                hotPicksHandler.getRecyclerView().removeOnLayoutChangeListener(this);
                                hotPicksHandler.getRecyclerView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestFocusHotPicksItem(0);
                                    }
                                });
                            }
                        });
                        hotPicksHandler.notifyDataChanged();
                        renderHomeProgramInfoAt(0);
                    }
                }
            }
        });
    }

    /**
     * A non-null package is cached in Hawk and stored in curationPackageModel; hot picks are
     * created on the first such arrival, and the page is rebuilt. A null delivery only reloads the
     * cached package into the field and redraws nothing. loadPackage is called after observe, and
     * reloadCurationPackage reuses this same observer.
     */
    public final void observeCurationPackage() {
        CPLog.debugWithValue(logTag, "requireCurationPackage");
        curationPackageViewModel.getCurationPackage().observe(this, new Observer<GenericCurationPackageModel>() {
            @Override
            public void onChanged(GenericCurationPackageModel packageModel) {
                if (packageModel == null) {
                    // Fall back to the cached package
                    try {
                        // Hawk.get returns the given default of null when nothing is cached. A
                        // read failure is logged, and the field keeps its previous value.
                        curationPackageModel = Hawk.get("KEY_CURATION_PACKAGE", null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Hawk.put("KEY_CURATION_PACKAGE", packageModel);
                    curationPackageModel = packageModel;
                    if (hotPicksHandler == null) {
                        initHotPicksList();
                    }
                    updateHomePage();
                }
            }
        });
        curationPackageViewModel.loadPackage();
    }

    /**
     * Resets the menu state and scrolls to the top; the main scroller is reset only when no
     * tutorial overlay is showing. It then puts placeholder cards into hot picks, requests the
     * real hot picks, and rebuilds the filter strip and the first tab's rows.
     */
    public final void updateHomePage() {
        CPLog.debugWithValue(logTag, "updateHomePage");
        isSideMenuActive = false;
        if (navigationFragment != null) {
            navigationFragment.collapseToIconMenu();
        }
        if (specialViewHandler == null || !specialViewHandler.isShowing()) {
            if (mainScrollView != null) {
                mainScrollView.scrollTo(0, 0);
            }
        }
        if (contentPoolScrollView != null) {
            contentPoolScrollView.scrollTo(0, 0);
        }
        // Placeholders go in before the request, so the row already has cards to focus while the
        // programs load.
        resetHotPicksPlaceholder();
        retrieveHotPicksProgramList();
        initContentPool();
    }

    /**
     * Requests programs for the first curation's arguments. The results arrive through the
     * observer registered in observeHotPicksPrograms.
     */
    public final void retrieveHotPicksProgramList() {
        if (curationPackageModel != null) {
            if (curationPackageModel.curationList != null && curationPackageModel.curationList.size() > 0) {
                GenericCurationModel curationModel = curationPackageModel.curationList.get(0);
                if (curationModel != null) {
                    CPLog.debugWithValue(logTag, "retrieveHotPicksAndComingSoonProgramList");
                    ArrayList<String> arguments = GenericCurationPackageUtils.extractArguments(curationModel);
                    homeProgramListViewModel.loadPrograms(arguments);
                }
            }
        }
    }

    /**
     * Creates the filter-strip handler on first use from the RecyclerView in rootView. Each
     * listener is removed before it is added, so repeated page updates leave exactly one of each.
     * Image preloading switches the tabs to their image variants on success; on failure the text
     * tabs stay.
     */
    public final void initContentPool() {
        CPLog.debugWithValue(logTag, "initProgramContentPool");
        if (contentFilterHandler == null) {
            RecyclerView contentFilterView = rootView.findViewById(R.id.fragment_home_page_program_content_pool_filter);
            contentFilterHandler = new ContentFilterHandler(getContext(), contentFilterView);
            contentFilterHandler.setupAdapter(0, this, this);
        }

        updateContentPool(curationPackageModel);

        contentFilterHandler.getRecyclerView().removeOnScrollListener(contentFilterScrollListener);
        contentFilterHandler.getRecyclerView().addOnScrollListener(contentFilterScrollListener);

        contentFilterHandler.getRecyclerView().removeOnLayoutChangeListener(contentFilterLayoutChangeListener);
        contentFilterHandler.getRecyclerView().addOnLayoutChangeListener(contentFilterLayoutChangeListener);

        IAlternativeCallback alternativeCallback = new IAlternativeCallback() {
            @Override
            public void onSuccess() {
                resetContentFilterData();
            }

            @Override
            public void onFailure() {

            }
        };
        contentFilterHandler.preloadPackageImages(curationPackageModel, alternativeCallback);
    }

    /**
     * Creates the navigation fragment in menu mode 0 and wires its callbacks. Genre ids "-6000"
     * and "-7000" open the account page and the my-list page; any other id opens a sub-genre page
     * built from the same DetailInfo. Choosing the region item reloads the curation package, which
     * rebuilds the page through its observer.
     */
    public final void initSideMenu() {
        navigationFragment = CPNavigationFragment.newInstance();
        navigationFragment.setMenuMode(0);
        navigationFragment.setMenuCallbackListener(new CPNavigationFragment.MenuCallbackListener() {
            @Override
            public void onGenreSelected(String genreId, String genreTitle, String description, String imageUrl) {
                CPLog.debugWithValue(logTag, "menu genre item selected, mainGenreId: " + genreId
                        + ", mainGenreName: " + genreTitle
                        + ", subGenreId: " + description
                        + ", subGenreName: " + imageUrl);

                if ((getActivity() instanceof NewBaseFragmentActivity) && CommonUtils.isActivityAlive(getActivity())) {
                    DetailInfo.Builder subGenreBuilder = new DetailInfo.Builder();
                    subGenreBuilder.setTitle(genreId);
                    subGenreBuilder.setSubtitle(description);
                    subGenreBuilder.setDescription(genreTitle);
                    subGenreBuilder.setImageUrl(imageUrl);
                    DetailInfo data = subGenreBuilder.build();

                    NewBaseFragmentActivity activity = (NewBaseFragmentActivity) getActivity();
                    if (TextUtils.equals("-6000", genreId)) {
                        activity.pushFragment(MyAccountFragment.newInstance(data));
                    } else if (TextUtils.equals("-7000", genreId)) {
                        activity.pushFragment(MyListFragment.newInstance(data));
                    } else {
                        activity.pushFragment(SubGenreFragment.newInstance2(data));
                    }
                }
            }

            @Override
            public void onMenuItemSelected(int iconId) {
                CPLog.debugWithValue(logTag, "menu main item selected view id: " + iconId);
                if (iconId == R.id.menu_home_region) {
                    // switch region is selected
                    reloadCurationPackage();
                }
            }
        });

        showSideMenuFragment();
    }

    /**
     * Places the menu in fragment_home_menu_container under the "SideMenu" tag that the key
     * handlers use to find it. An existing menu is replaced; otherwise the menu is added.
     * commitAllowingStateLoss lets this run even after the state has been saved.
     */
    public final void showSideMenuFragment() {
        if (navigationFragment == null) {
            return;
        }
        CPLog.debugWithValue(logTag, "Display Side Menu Fragment!");
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag("SideMenu") instanceof CPNavigationFragment) {
            ft.replace(R.id.fragment_home_menu_container, navigationFragment, "SideMenu");
            ft.commitAllowingStateLoss();
        } else {
            ft.add(R.id.fragment_home_menu_container, navigationFragment, "SideMenu");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Marks the menu active and hands focus to its home entry. When the menu invokes actionNotify,
     * restoreFocus runs and clears the flag again.
     */
    public final void showSideMenu() {
        if (navigationFragment != null) {
            isSideMenuActive = true;
            navigationFragment.focusHomeWithNotify(actionNotify);
        }
    }

    public IActionNotify actionNotify = new IActionNotify() {
        @Override
        public void onAction() {
            restoreFocus();
        }
    };

    /**
     * On "ACTION_SYNC_CONTINUE_WATCH" it reloads the continue-watching list with the same
     * arguments the row uses, but only if the current tab has a continue-watching row. Exceptions
     * are logged and dropped.
     */
    public BroadcastReceiver continueWatchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CPLog.debugWithValue(logTag, "BroadcastReceiver:onReceive");

            try {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                CPLog.debugWithValue(logTag, "BroadcastReceiver:onReceive action: " + action);
                if (TextUtils.equals(action, "ACTION_SYNC_CONTINUE_WATCH")) {
                    HomeDataListHandler listHandler = null;
                    for (Map.Entry<String, HomeDataListHandler> entry : handlerMap.entrySet()) {
                        HomeDataListHandler handler = entry.getValue();
                        // Whether the handler contains continue watching
                        if (handler != null
                                && handler.getListInfo() != null
                                && GenericCurationPackageUtils.isContinueWatchingType(handler.getListInfo().sectionId)) {
                            CPLog.debugWithValue(logTag, "BroadcastReceiver:onReceive found the continue watching list");
                            listHandler = handler;
                            break;
                        }
                    }
                    if (listHandler != null) {
                        CPLog.debugWithValue(logTag, "BroadcastReceiver:onReceive continue watching list API request");
                        programListViewModel.loadContinueWatchList(0, 20);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Clears the side-menu flag. With nothing focused yet, both scrollers return to the top and
     * the first hot-picks card is focused. Otherwise the existing focus is kept, and only the
     * focus effect is switched according to isLifeCycleEnabled().
     */
    public final void restoreFocus() {
        isSideMenuActive = false;

        if (focusedView == null) {
            if (mainScrollView != null) {
                mainScrollView.scrollTo(0, 0);
            }
            if (contentPoolScrollView != null) {
                contentPoolScrollView.scrollTo(0, 0);
            }

            requestFocusHotPicksItem(0);
        } else {
            setFocusEffectEnabled(isLifeCycleEnabled());
        }
    }

    /**
     * Triggers a new package load. The result reaches the observer set up in
     * observeCurationPackage, which rebuilds the page.
     */
    public void reloadCurationPackage() {
        if (curationPackageViewModel != null) {
            curationPackageViewModel.loadPackage();
        }
    }

    /**
     * After the popup closes, focus returns to the first hot-picks card 200 ms later, through a
     * Handler on the thread that ran the dismiss listener.
     */
    public void showRegionPopup() {
        if (navigationFragment != null) {
            navigationFragment.showTvodPackPopup(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    new Handler().postDelayed(() -> requestFocusHotPicksItem(0), 200L);
                }
            });
        }
    }

    /**
     * On the UI thread, finds the first tab whose model type matches, unwrapping image tab models,
     * records that tab's view as focusedView and selects it, which rebuilds the rows. 50 ms later
     * the main scroller moves to its bottom so the strip is in view. Without a match, only the
     * scroll happens.
     */
    public void focusTabByType(String tabType) {
        Activity activity = getActivity();
        if (!CommonUtils.isActivityFinished(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < contentFilterHandler.getItemCount(); i++) {
                        ContentFilterAdapter.ContentFilterData filterData = contentFilterHandler.getContentFilterData(i);
                        if (filterData == null || filterData.value == null) {
                            continue;
                        }
                        GenericCurationTabModel tabModel = null;
                        if (filterData.value instanceof ImageGenericCurationTabModel) {
                            ImageGenericCurationTabModel imageTabModel = (ImageGenericCurationTabModel) filterData.value;
                            tabModel = imageTabModel.tabModel;
                        } else if (filterData.value instanceof GenericCurationTabModel) {
                            tabModel = (GenericCurationTabModel) filterData.value;
                        }

                        if (tabModel != null) {
                            if (TextUtils.equals(tabModel.type, tabType)) {
                                focusedView = contentFilterHandler.getViewAt(i);
                                selectContentFilterItem(i);
                                break;
                            }
                        }
                    }

                    if (mainScrollView != null) {
                        mainScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainScrollView.scrollTo(0, mainScrollView.getBottom());
                            }
                        }, 50);
                    }
                }
            });
        }
    }

    public void focusHomeListItem(int limit, int itemIndex) {
        int handlerCount = handlerMap.size();
        // Both arguments fall back to 0 when out of range. Example with four rows: (1, 1) scrolls
        // the row with limit 1 to item 1; (7, 1) uses row 0; an item index past the row's count
        // uses item 0.
        int finalLimit = (limit < 0 || limit >= handlerCount) ? 0 : limit;

        HomeDataListHandler listHandler = getHandlerByListIndex(finalLimit);
        if (listHandler != null) {
            int maxItem = listHandler.getItemCount();
            int finalItemIndex = (itemIndex < 0 || itemIndex >= maxItem) ? 0 : itemIndex;
            listHandler.scrollToPosition(finalItemIndex, false);
        }
    }

    /**
     * Checks bounds and data, marks the tab selected, then rebuilds the pool rows for it. Image
     * tab models are unwrapped to their GenericCurationTabModel first.
     */
    public final void selectContentFilterItem(int selectedPosition) {
        if (contentFilterHandler.getItemCount() == 0) {
            return;
        }
        if (selectedPosition < 0 || selectedPosition >= contentFilterHandler.getItemCount()) {
            return;
        }

        ContentFilterAdapter.ContentFilterData filterData = contentFilterHandler.getContentFilterData(selectedPosition);
        if (filterData == null || filterData.value == null) {
            return;
        }

        setContentFilterTabSelected(selectedPosition);

        if (filterData.value instanceof ImageGenericCurationTabModel) {
            ImageGenericCurationTabModel imageTabModel = (ImageGenericCurationTabModel) filterData.value;
            initContentPoolRows(imageTabModel.tabModel);
        } else if (filterData.value instanceof GenericCurationTabModel) {
            GenericCurationTabModel tabModel = (GenericCurationTabModel) filterData.value;
            initContentPoolRows(tabModel);
        }
    }

    /**
     * A tab without curations shows the empty view and hides the pool. Otherwise it starts the
     * empty check with the curation count, clears the old rows, creates a hidden row for each new
     * keyName and starts each row's load according to its content type; results arrive through
     * observers keyed by keyName. Then the 10-second timeout, banners, CTA row and scroll listener
     * are set up. The loading state is cleared in both cases.
     */
    public final void initContentPoolRows(GenericCurationTabModel tabModel) {
        CPLog.debugWithValue(logTag, "initOrUpdateProgramContentPoolRowsContent");
        if (tabModel == null || tabModel.curationList == null || tabModel.curationList.size() <= 0) {
            setEmptyResultVisible(true);
            contentPoolScrollView.setVisibility(View.GONE);
        } else {
            contentPoolEmptyHandler.removeMessages(MSG_CONTENT_POOL_TIMEOUT);
            Message msg = contentPoolEmptyHandler.obtainMessage();
            msg.what = MSG_TO_CHECK_CONTENT_POOL_EMPTY;
            msg.obj = tabModel.curationList.size();
            contentPoolEmptyHandler.sendMessage(msg);

            clearContentPoolRows();

            // Holds the smallest row limit that has shown data so far, in a one-element array so
            // the observers below can update it. A row is in center mode when its limit is 3 or
            // less or smaller than every limit seen before. Example: with limits 6, 4 and 5
            // answering in that order, 6 and 4 are centered and 5 is not, since 4 > 5 is false.
            final int[] lastListIndex = {Integer.MAX_VALUE};
            // Becomes each row's limit. Only curations whose content type matches a branch below
            // advance it.
            int contentPoolIndex = 0;
            for (final GenericCurationModel curationModel : tabModel.curationList) {
                // A duplicate keyName in the same tab is skipped, keeping the first, and sends no
                // loaded report.
                if (handlerMap.containsKey(curationModel.keyName)) {
                    continue;
                }
                HomeDataListHandler listHandler = createRowHandler(contentPoolIndex, tabModel, curationModel);
                if (listHandler != null) {
                    // Rows start hidden; each is made visible only once its data arrives with at
                    // least one item.
                    listHandler.setVisible(false);
                    programRowsContainer.addView(listHandler.getContainer());

                    handlerMap.put(curationModel.keyName, listHandler);
                } else {
                    // A curation whose style matches no row layout counts as a finished empty row,
                    // so pendingCount can still reach zero.
                    msg = contentPoolEmptyHandler.obtainMessage();
                    msg.what = MSG_CONTENT_POOL_LIST_LOADED;
                    msg.obj = 0;
                    contentPoolEmptyHandler.sendMessage(msg);
                    continue;
                }

                if (GenericCurationPackageUtils.isAdListType(curationModel.contentType.getType())) {
                    HomeDataListHandler handler = handlerMap.get(curationModel.keyName);
                    if (handler != null) {
                        ArrayList<GenericCurationAdModel> filteredAdList = GenericCurationAdModelUtils.filterDisplayableAds(curationModel.adList);
                        if (filteredAdList.size() > 0) {
                            CPLog.debugWithValue(logTag, "initOrUpdateProgramContentPoolRowsContent: List " + curationModel.keyName + ", size = " + filteredAdList.size());
                            boolean isCenterMode = false;
                            if (handler.getListInfo().limit <= 3 || lastListIndex[0] > handler.getListInfo().limit) {
                                lastListIndex[0] = handler.getListInfo().limit;
                                isCenterMode = true;
                            }

                            // Ads are passed with the inverse of center mode as the last flag.
                            // Outside center mode, title and subtitle are INVISIBLE, which keeps
                            // their space in the layout.
                            handler.setData(filteredAdList, 4, null, !isCenterMode);
                            handler.setTitle(curationModel.title);
                            handler.setSubTitle(curationModel.subtitle);
                            handler.getTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);
                            handler.getSubTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);
                            handler.setVisible(true);
                        } else {
                            handler.setVisible(false);
                        }
                        // Sent even when no ad survived filtering, reporting 0 so the empty check
                        // can complete.
                        msg = contentPoolEmptyHandler.obtainMessage();
                        msg.what = MSG_CONTENT_POOL_LIST_LOADED;
                        msg.obj = filteredAdList.size();
                        contentPoolEmptyHandler.sendMessage(msg);
                    }
                } else if (GenericCurationPackageUtils.isContinueWatchingType(curationModel.contentType.getType())) {
                    // Observe first
                    if (observerMap.get(curationModel.keyName) == null) {
                        // The observer is registered only on the first load of this keyName. Later
                        // loads just call loadContinueWatchList again and rely on that observer.
                        Observer observer = new Observer<List<UserContinueWatchListElement>>() {
                            @Override
                            public void onChanged(List<UserContinueWatchListElement> watchHistoryList) {
                                HomeDataListHandler handler = handlerMap.get(curationModel.keyName);
                                if (handler != null) {
                                    if (watchHistoryList != null && watchHistoryList.size() > 0) {

                                        CPLog.debugWithValue(logTag, "initOrUpdateProgramContentPoolRowsContent: List " + curationModel.keyName + ", size = " + watchHistoryList.size());
                                        boolean isCenterMode = false;
                                        if (handler.getListInfo().limit <= 3 || lastListIndex[0] > handler.getListInfo().limit) {
                                            lastListIndex[0] = handler.getListInfo().limit;
                                            isCenterMode = true;
                                        }
                                        // A row not centered by its limit is still centered when
                                        // its title lies inside the pool scroller's visible area.
                                        if (!isCenterMode) {
                                            Rect rectToCheckProgramListVisible = new Rect();
                                            contentPoolScrollView.getHitRect(rectToCheckProgramListVisible);
                                            View titleView = handler.getTitleView();
                                            boolean isHitRect = false;
                                            if (titleView != null) {
                                                isHitRect = handler.getTitleView().getLocalVisibleRect(rectToCheckProgramListVisible);
                                            }
                                            CPLog.debugWithValue(logTag, "initOrUpdateProgramContentPoolRowsContent: continuewatching is Hit = " + isHitRect);
                                            isCenterMode = isHitRect;
                                        }
                                        List<GenericProgramModel> programList = GenericModelUtils.toProgramModelsFromItems(watchHistoryList);
                                        handler.setData(programList, 1, null, !isCenterMode);
                                        handler.setTitle(curationModel.title);
                                        handler.setSubTitle(curationModel.subtitle);
                                        handler.getTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);
                                        handler.getSubTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);

                                        handler.setVisible(true);
                                    } else {
                                        handler.setVisible(false);
                                    }
                                    Message msg = contentPoolEmptyHandler.obtainMessage();
                                    msg.what = MSG_CONTENT_POOL_LIST_LOADED;
                                    // A null list reports 0, the same as an empty one.
                                    msg.obj = watchHistoryList != null ? watchHistoryList.size() : 0;
                                    contentPoolEmptyHandler.sendMessage(msg);
                                }
                            }
                        };
                        // observe(this, ...) ties the observer to the fragment's lifecycle rather
                        // than to the view's.
                        programListViewModel.loadContinueWatchList(0, 20).observe(this, observer);
                        observerMap.put(curationModel.keyName, observer);
                    } else {
                        programListViewModel.loadContinueWatchList(0, 20);
                    }
                } else if (GenericCurationPackageUtils.isCurationsType(curationModel.contentType.getType())) {
                    if (curationModel.argumentList != null) {
                        ArrayList<String> lists = GenericCurationPackageUtils.extractArguments(curationModel);
                        final String keyName = curationModel.keyName;
                        // Curation rows load only with a non-empty keyName and at least one
                        // argument. Otherwise no request and no loaded report is made, and only
                        // the timeout can settle the empty check.
                        if (!TextUtils.isEmpty(keyName) && lists != null && lists.size() > 0 && homeProgramListViewModel != null) {
                            // Observe first
                            if (observerMap.get(keyName) == null) {
                                Observer observer = new Observer<GqlPrograms>() {
                                    @Override
                                    public void onChanged(GqlPrograms programs) {
                                        HomeDataListHandler handler = handlerMap.get(keyName);
                                        if (handler != null) {
                                            if (programs != null && programs.records != null && programs.records.size() > 0) {
                                                CPLog.debugWithValue(logTag, "initOrUpdateProgramContentPoolRowsContent: List " + keyName + ", size = " + programs.records.size());
                                                boolean isCenterMode = false;
                                                if (handler.getListInfo().limit <= 3 || lastListIndex[0] > handler.getListInfo().limit) {
                                                    lastListIndex[0] = handler.getListInfo().limit;
                                                    isCenterMode = true;
                                                }
                                                // The row's style picks the setData call: the
                                                // channel style and the program styles pass
                                                // different type arguments.
                                                if (GenericCurationPackageUtils.isChannelsStyle(curationModel.style.getType())) {
                                                    List<GenericProgramModel> programModels = GenericModelUtils.toProgramModels(programs);
                                                    handler.setData(programModels, 5, null, !isCenterMode);
                                                } else if (GenericCurationPackageUtils.isProgramsStyle(curationModel.style.getType())
                                                        || GenericCurationPackageUtils.isProgramsAllStyle(curationModel.style.getType())) {
                                                    List<GenericProgramModel> programModels = GenericModelUtils.toProgramModels(programs);
                                                    handler.setData(programModels, 1, null, !isCenterMode);
                                                }
                                                handler.setTitle(curationModel.title);
                                                handler.setSubTitle(curationModel.subtitle);
                                                handler.getTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);
                                                handler.getSubTitleView().setVisibility(isCenterMode ? View.VISIBLE : View.INVISIBLE);
                                                handler.setVisible(true);
                                            } else {
                                                handler.setVisible(false);
                                            }
                                        }

                                        // Unlike the ad and continue-watching cases, this report
                                        // is sent even when the keyName has no row in handlerMap
                                        // at the time of delivery.
                                        Message msg = contentPoolEmptyHandler.obtainMessage();
                                        msg.what = MSG_CONTENT_POOL_LIST_LOADED;
                                        msg.obj = programs == null ? 0 : programs.records != null ? programs.records.size() : 0;
                                        contentPoolEmptyHandler.sendMessage(msg);
                                    }
                                };

                                // Later loads of the same key repeat the request with the same
                                // arguments; only this first call attaches the observer.
                                homeProgramListViewModel.loadProgramsByKey(keyName, lists, 0, 20).observe(this, observer);
                                observerMap.put(keyName, observer);
                            } else {
                                homeProgramListViewModel.loadProgramsByKey(keyName, lists, 0, 20);
                            }
                        }
                    }
                } else {
                    continue;
                }
                contentPoolIndex++;
            }

            // Armed after every row has been started. If the check is still pending 10 s later,
            // the empty view is shown.
            msg = contentPoolEmptyHandler.obtainMessage();
            msg.what = MSG_CONTENT_POOL_TIMEOUT;
            contentPoolEmptyHandler.sendMessageDelayed(msg, 10000);

            // Banners and the CTA row are rebuilt from scratch for each tab. The banner container
            // shows only if at least one banner had a usable image URL.
            contentPoolBannerContainer.removeAllViews();
            if (tabModel.bannerList != null && tabModel.bannerList.size() > 0) {
                for (GenericPostersModel bannerModel : tabModel.bannerList) {
                    addBannerImage(contentPoolBannerContainer, bannerModel);
                }
            }
            contentPoolBannerContainer.setVisibility(contentPoolBannerContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);

            contentPoolCallToActionContainer.removeAllViews();
            contentPoolCallToActionContainer.setVisibility(View.GONE);
            String tabDescription = tabModel.description;
            if (tabDescription != null && !TextUtils.isEmpty(tabDescription)) {
                contentPoolCallToActionContainer.setVisibility(View.VISIBLE);
                addCallToActionRow(contentPoolCallToActionContainer, tabDescription, tabModel);
            }

            // Removing and then adding keeps a single scroll listener on the tree observer across
            // tab switches.
            if (contentPoolScrollView.getViewTreeObserver().isAlive()) {
                contentPoolScrollView.getViewTreeObserver().removeOnScrollChangedListener(contentScrollChangedListener);
                contentPoolScrollView.getViewTreeObserver().addOnScrollChangedListener(contentScrollChangedListener);
            }
            contentPoolScrollView.setVisibility(View.VISIBLE);
        }
        // Turns off the loading state in MainFrameViewModel, which is scoped to the activity
        // through ViewModelProviders.of(getActivity()) and so shared with the host activity.
        if (CommonUtils.isActivityAlive(getActivity())) {
            ViewModelProviders.of(getActivity())
                    .get(MainFrameViewModel.class)
                    .setLoading(false);
        }
    }

    /**
     * Adds one full-width banner for each poster that has an extra-large URL; posters without one
     * are skipped. The image is fit-centered, fades in and bypasses Glide's memory cache.
     */
    public final void addBannerImage(ViewGroup container, GenericPostersModel posterModel) {
        if (posterModel == null) {
            return;
        }
        String imageUrl = GenericModelUtils.posterUrl(posterModel, GenericPosterResolutionType.EXTRA_LARGE);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageView posterImageView = new ImageView(getContext());
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        DrawableRequestBuilder<String> requestBuilder = Glide.with(getContext())
                .load(imageUrl);
        requestBuilder.fitCenter();
        requestBuilder.animate(R.anim.fade_in);
        requestBuilder.skipMemoryCache(true);
        requestBuilder.into(posterImageView);
        container.addView(posterImageView);
        ViewGroup.LayoutParams params = posterImageView.getLayoutParams();
        // After addView, the container's layout params are changed to MATCH_PARENT (-1) width and
        // WRAP_CONTENT (-2) height.
        params.width = -1;
        params.height = -2;
    }

    /**
     * Uses the text-and-button layout only when the tab's CTA has an action and a resolvable CTA
     * type; otherwise the row is text only. If the button exists, it is hidden when the type or
     * the title is empty; otherwise it gets the CTA model as its tag for onClick and becomes
     * focusable with this fragment as its listeners.
     */
    public final void addCallToActionRow(ViewGroup container, String tabDescription, GenericCurationTabModel tabModel) {
        int rowResId = R.layout.layout_call_to_action_text_only;
        if (tabModel != null
                && tabModel.cta != null
                && !TextUtils.isEmpty(tabModel.cta.action)
                && !TextUtils.isEmpty(GenericCurationPackageUtils.getCtaType(tabModel))) {
            rowResId = R.layout.layout_call_to_action_text_button;
        }

        // Inflated without a parent; the row gets its layout params when it is added to the
        // container below.
        View ctaRow = getLayoutInflater().inflate(rowResId, null);
        if (ctaRow == null) {
            return;
        }

        TextView ctaDescription = ctaRow.findViewById(R.id.layout_call_to_action_description);
        if (ctaDescription != null) {
            ctaDescription.setText(tabDescription);
        }

        TextView ctaActionButton = ctaRow.findViewById(R.id.layout_call_to_action_button);
        if (ctaActionButton != null && tabModel != null) {
            if (tabModel.cta != null
                    && !TextUtils.isEmpty(tabModel.cta.action)) {
                if (TextUtils.isEmpty(GenericCurationPackageUtils.getCtaType(tabModel))
                        || TextUtils.isEmpty(tabModel.cta.actionTitle)) {
                    ctaActionButton.setText("");
                    ctaActionButton.setVisibility(View.GONE);
                } else {
                    ctaActionButton.setTag(tabModel.cta);
                    ctaActionButton.setText(tabModel.cta.actionTitle);
                    ctaActionButton.setVisibility(View.VISIBLE);

                    FocusTool.setFocusableWithListeners(ctaActionButton, true, this, this);
                }
            }
        }

        container.addView(ctaRow);
        ViewGroup.LayoutParams params = ctaRow.getLayoutParams();
        params.width = -1;
        params.height = -2;
    }

    /**
     * Returns a row handler for the ad-list, continue-watching, programs or channels style, each
     * with its own card layout and action-URL marker. Any other style, or a missing style, yields
     * null. Every HomeListInfo uses the keyName as title, the style as subtitle, the content type
     * as section id and contentPoolIndex as limit, which getHandlerByListIndex treats as the row's
     * position.
     */
    public final HomeDataListHandler createRowHandler(int contentPoolIndex, GenericCurationTabModel tabModel, GenericCurationModel curationModel) {
        if (curationModel == null || curationModel.style == null) {
            return null;
        }
        HomeDataListHandler listHandler = null;
        if (GenericCurationPackageUtils.isAdListStyle(curationModel.style.getType())) {
            int limit = contentPoolIndex;
            HomeListInfo.Builder builder = new HomeListInfo.Builder();
            builder.setTitle(curationModel.keyName);
            builder.setSubTitle(curationModel.style.getType());
            builder.setSectionId(curationModel.contentType.getType());
            builder.setTag(tabModel.type);
            builder.setFooter(tabModel.name);
            builder.setBadge(tabModel.title);
            builder.setDescription(curationModel.title);
            builder.setShowAll(curationModel.showSeeAll);
            builder.setActionUrl("from_tabs_advertises");
            builder.addItems(GenericCurationPackageUtils.extractArguments(curationModel));
            builder.setLimit(limit);
            HomeListInfo listInfo = builder.build();

            listHandler = new HomeDataListHandler(getContext());
            listHandler.setup(listInfo, false,
                    R.layout.item_cell_row_card_view_ad,
                    R.drawable.common_program_list_divider,
                    this, this, null);
        } else if (GenericCurationPackageUtils.isContinueWatchStyle(curationModel.style.getType())) {
            int limit = contentPoolIndex;
            HomeListInfo.Builder builder = new HomeListInfo.Builder();
            builder.setTitle(curationModel.keyName);
            builder.setSubTitle(curationModel.style.getType());
            builder.setSectionId(curationModel.contentType.getType());
            builder.setTag(tabModel.type);
            builder.setFooter(tabModel.name);
            builder.setBadge(tabModel.title);
            builder.setDescription(curationModel.title);
            builder.setShowAll(curationModel.showSeeAll);
            builder.setActionUrl("from_tabs_continue_watching");
            builder.addItems(GenericCurationPackageUtils.extractArguments(curationModel));
            builder.setLimit(limit);
            HomeListInfo listInfo = builder.build();

            listHandler = new HomeDataListHandler(getContext());
            listHandler.setup(listInfo, false,
                    R.layout.item_cell_row_card_view,
                    R.drawable.common_program_list_divider,
                    this, this, null);
        } else if (GenericCurationPackageUtils.isProgramsStyle(curationModel.style.getType())
                || GenericCurationPackageUtils.isProgramsAllStyle(curationModel.style.getType())) {
            int limit = contentPoolIndex;
            HomeListInfo.Builder builder = new HomeListInfo.Builder();
            builder.setTitle(curationModel.keyName);
            builder.setSubTitle(curationModel.style.getType());
            builder.setSectionId(curationModel.contentType.getType());
            builder.setTag(tabModel.type);
            builder.setFooter(tabModel.name);
            builder.setBadge(tabModel.title);
            builder.setDescription(curationModel.title);
            builder.setShowAll(curationModel.showSeeAll);
            builder.setActionUrl("from_tabs");
            builder.addItems(GenericCurationPackageUtils.extractArguments(curationModel));
            builder.setLimit(limit);
            HomeListInfo listInfo = builder.build();

            CPLog.debugWithValue(logTag, "createContentPoolProgramListHandler values = " + GenericCurationPackageUtils.extractArguments(curationModel).toString());
            listHandler = new HomeDataListHandler(getContext());
            // Program and channel rows pass true as the second setup argument; ad-list and
            // continue-watching rows pass false.
            listHandler.setup(listInfo, true,
                    R.layout.item_cell_row_card_view,
                    R.drawable.common_program_list_divider,
                    this, this, null);
        } else if (GenericCurationPackageUtils.isChannelsStyle(curationModel.style.getType())) {
            int limit = contentPoolIndex;
            HomeListInfo.Builder builder = new HomeListInfo.Builder();
            builder.setTitle(curationModel.keyName);
            builder.setSubTitle(curationModel.style.getType());
            builder.setSectionId(curationModel.contentType.getType());
            builder.setTag(tabModel.type);
            builder.setFooter(tabModel.name);
            builder.setBadge(tabModel.title);
            builder.setDescription(curationModel.title);
            builder.setShowAll(curationModel.showSeeAll);
            builder.setActionUrl("from_tabs_channels");
            builder.addItems(GenericCurationPackageUtils.extractArguments(curationModel));
            builder.setLimit(limit);
            HomeListInfo listInfo = builder.build();

            listHandler = new HomeDataListHandler(getContext());
            listHandler.setup(listInfo, true,
                    R.layout.item_cell_row_card_view_channel,
                    R.drawable.common_program_list_divider,
                    this, this, null);
        }
        return listHandler;
    }

    /**
     * Linear search by limit, returning the first match or null. The find* helpers call it with
     * indices from 0 to handlerMap.size() - 1.
     */
    public final HomeDataListHandler getHandlerByListIndex(int listIndex) {
        CPLog.debugWithValue(logTag, "getProgramListHandlerByListIndex listIndex = " + listIndex);
        for (Map.Entry<String, HomeDataListHandler> entry : handlerMap.entrySet()) {
            String key = entry.getKey();
            HomeDataListHandler item = entry.getValue();
            if (item != null && item.getListInfo().limit == listIndex) {
                CPLog.debugWithValue(logTag, "getProgramListHandlerByListIndex found key = " + key);
                return item;
            }
        }

        CPLog.debugWithValue(logTag, "getProgramListHandlerByListIndex not found");
        return null;
    }

    /**
     * True only while the menu is inactive and the focused view is a hot-picks card. The trailer's
     * prepared listener uses it to drop trailers once focus has moved away.
     */
    public final boolean isFocusOnCurationList() {
        if (isSideMenuActive) {
            return false;
        }
        HomeListInfo listInfo = null;
        if (focusedView == null) {
            return false;
        }
        if (focusedView.getTag(R.id.KEY_HOME_LIST_INFO) != null) {
            listInfo = (HomeListInfo) focusedView.getTag(R.id.KEY_HOME_LIST_INFO);
        }
        if (listInfo != null
                && TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
            return true;
        }
        return false;
    }

    /**
     * Sets the source and three listeners, then starts playback at once. When prepared, the key
     * visual fades out only if the trailer is still wanted and focus is on hot picks; otherwise
     * playback stops. On completion the same URL restarts while still wanted. On error playback
     * stops, and returning true marks the error as handled, so VideoView shows no error dialog of
     * its own.
     */
    public final void playTrailer(final String trailerVideoUrl) {
        if (TextUtils.isEmpty(trailerVideoUrl)) {
            return;
        }

        this.isTrailerPlaying = true;

        trailerVideoView.setVideoURI(Uri.parse(trailerVideoUrl));

        trailerVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (isTrailerPlaying
                        && isFocusOnCurationList()) {
                    CPLog.debugWithValue(logTag, "AutoPlayTrailer: Trailer is ready to play!");
                    hideKeyVisual();
                } else {
                    stopTrailer();
                    try {
                        mp.stop();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

        trailerVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                CPLog.debugWithValue(logTag, "AutoPlayTrailer: Trailer play completed!");
                if (isTrailerPlaying) {
                    try {
                        trailerVideoView.setVisibility(View.VISIBLE);
                        trailerVideoView.setVideoURI(Uri.parse(trailerVideoUrl));
                        trailerVideoView.start();
                        isReplayMode = true;
                        CPLog.debugWithValue(logTag, "AutoPlayTrailer: In Replay Mode");
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                stopTrailer();
            }
        });

        trailerVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                CPLog.debugWithValue(logTag, "AutoPlayTrailer: Trailer play failed, what: " + what + ", extra: " + extra);
                isTrailerPlaying = false;
                stopTrailer();
                return true;
            }
        });

        CPLog.debugWithValue(logTag, "AutoPlayTrailer: Trailer is going to play!");
        // Playback starts before preparation finishes. The prepared listener decides whether the
        // trailer is actually revealed by hiding the key visual.
        if (isTrailerPlaying) {
            try {
                trailerVideoView.setVisibility(View.VISIBLE);
                trailerVideoView.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fades the key visual out over 500 ms and sets it GONE at the end. Nothing happens when it is
     * already GONE.
     */
    public final void hideKeyVisual() {
        if (keyVisualImage.getVisibility() != View.GONE) {
            CPLog.debugWithValue(logTag, "AutoPlayTrailer: Hide Program Info");
            keyVisualImage.animate().alpha(0.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            keyVisualImage.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Clears the trailer flag, removes queued show-info and trailer messages, stops the video if
     * it is playing, and fades the key visual back in. onFocusChangeEnd calls it on every focus
     * change, so moving focus always cancels pending renders and trailers.
     */
    public final void stopTrailer() {
        isTrailerPlaying = false;
        homeHandler.removeMessages(MSG_TO_SHOW_PROGRAM_INFO);
        homeHandler.removeMessages(MSG_TO_PLAY_PROGRAM_TRAILER);
        try {
            if (trailerVideoView.isPlaying()) {
                trailerVideoView.setVisibility(View.GONE);
                trailerVideoView.stopPlayback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Visibility returns to VISIBLE only when the 500 ms fade-in ends, so a second call during
        // the fade starts another fade-in.
        if (keyVisualImage.getVisibility() != View.VISIBLE) {
            keyVisualImage.animate().alpha(1.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            super.onAnimationEnd(animation);
                            keyVisualImage.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Scrolls the pool so the focused card's vertical center lines up with the scroller's center,
     * both measured in screen coordinates.
     */
    public final void scrollViewToCenter(View focusedView) {
        if (contentPoolScrollView != null) {
            // Scroll the ScrollView to row's center position
            int targetParentCenterY = contentPoolScrollView.getMeasuredHeight();
            int[] targetParentLocation = new int[2];
            contentPoolScrollView.getLocationOnScreen(targetParentLocation);
            int targetParentViewCenterY = targetParentLocation[1] + (targetParentCenterY / 2);

            int viewCenterY = focusedView.getMeasuredHeight();
            int[] viewLocation = new int[2];
            focusedView.getLocationOnScreen(viewLocation);
            int viewCenterYWithOffset = viewLocation[1] + viewCenterY / 2;

            // Example: a scroller at screen y 400 with height 600 has its center at 700; a card at
            // y 900 with height 200 has its center at 1000. The offset is 300, so the pool scrolls
            // down by 300.
            int offset = viewCenterYWithOffset - targetParentViewCenterY;

            contentPoolScrollView.smoothScrollTo(0, contentPoolScrollView.getScrollY() + offset);
        }
    }

    public void setEmptyResultVisible(boolean visible) {
        if (emptyResultContainer != null) {
            emptyResultContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works only for a position that currently has a view holder; otherwise nothing happens. While
     * isLifeCycleEnabled() is false, the card is only recorded as focusedView instead of being
     * focused.
     */
    public final void requestFocusHotPicksItem(int itemPosition) {
        if (hotPicksHandler == null) {
            return;
        }
        if (hotPicksHandler.getRecyclerView() == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = hotPicksHandler.getRecyclerView().findViewHolderForAdapterPosition(itemPosition);
        if (viewHolder != null) {
            final View view = viewHolder.itemView;
            CPLog.debug("requestFocusHomeHotPicksItem focus the " + itemPosition + "th item");
            if (isLifeCycleEnabled()) {
                CPFocusEffectHelper.requestFocusOrTrigger(view);
            } else {
                this.focusedView = view;
            }
        }
    }

    /**
     * Fills hot picks with five empty programs, so the row has cards to lay out and focus before
     * real data arrives. The one-shot layout listener then focuses the first placeholder after the
     * next layout.
     */
    public final void resetHotPicksPlaceholder() {
        if (hotPicksHandler == null) {
            return;
        }

        clearHotPicks();
        List<GenericProgramModel> tempList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tempList.add(GenericProgramModel.createEmpty());
        }

        hotPicksHandler.setData(tempList, 1, null, false);
        hotPicksHandler.getRecyclerView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                hotPicksHandler.getRecyclerView().removeOnLayoutChangeListener(this);
                hotPicksHandler.getRecyclerView().post(new Runnable() {
                    @Override
                    public void run() {
                        requestFocusHotPicksItem(0);
                    }
                });
            }
        });
    }

    /**
     * While the tutorial overlay is showing, all four D-pad directions are consumed so focus
     * cannot leave it. Other keys, such as center and back, pass on.
     */
    public final boolean handleSpecialViewKeyEvent(int keyCode, KeyEvent event) {
        if (specialViewHandler != null && specialViewHandler.isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Active only while a filter tab holds focus and its position is inside the strip. Right and
     * left guard the strip's ends, down moves to the CTA button or guards against having no row
     * below, and up is left to the default focus search.
     */
    public final boolean handleContentFilterKeyEvent(int keyCode, KeyEvent event) {
        if ((contentFilterHandler != null && contentFilterHandler.hasFocus())) {
            View callToActionButton = contentPoolCallToActionContainer.findViewById(R.id.layout_call_to_action_button);
            int adapterPosition = contentFilterHandler.getChildPosition(focusedView);
            if (adapterPosition < 0 || adapterPosition >= contentFilterHandler.getItemCount()) {
                return false;
            }
            // Handle DPAD_RIGHT
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right on the last tab is consumed, so focus stays on that tab. In develop mode
                // it also reports a click on the focused tab to DevelopController.
                if (adapterPosition >= contentFilterHandler.getItemCount() - 1) {
                    if (DevelopController.isDevelopEnabled()) {
                        DevelopController.getInstance().onViewClicked(focusedView);
                    }
                    return true;
                } else {
                    // Right on the second-to-last tab is consumed as well while the last tab is
                    // not visible. For example, with 6 tabs, position 4 keeps focus while tab 5 is
                    // off screen.
                    if (adapterPosition == contentFilterHandler.getItemCount() - 2) {
                        if (!contentFilterHandler.isItemVisible(contentFilterHandler.getItemCount() - 1)) {
                            if (DevelopController.isDevelopEnabled()) {
                                DevelopController.getInstance().onViewClicked(focusedView);
                            }
                            return true;
                        }
                    }
                }
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left on the first tab opens the side menu; left on any other tab falls through
                // to default handling.
                if (adapterPosition == 0) {
                    showSideMenu();
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down goes to the CTA button when it is visible. With no visible row below, the
                // key is consumed so focus stays on the strip; otherwise default focus search
                // takes over.
                if (callToActionButton != null && callToActionButton.getVisibility() == View.VISIBLE) {
                    CPFocusEffectHelper.requestFocusOrTrigger(callToActionButton);
                    return true;
                }
                HomeDataListHandler listHandler = findFirstAvailableHandler();
                if (listHandler == null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * While the CTA button has focus: up returns to the selected tab when the strip is visible,
     * left and right are swallowed, and down is swallowed only when no visible row exists below.
     */
    public final boolean handleCallToActionKeyEvent(int keyCode, KeyEvent event) {
        View callToActionButton = contentPoolCallToActionContainer.findViewById(R.id.layout_call_to_action_button);
        boolean isCallToActionFocused = false;
        if (callToActionButton != null
                && callToActionButton.getVisibility() == View.VISIBLE
                && callToActionButton.hasFocus()) {
            isCallToActionFocused = true;
        }

        if (isCallToActionFocused) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                HomeDataListHandler listHandler = findFirstAvailableHandler();
                if (listHandler == null) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (contentFilterHandler != null && contentFilterHandler.getVisibility() == View.VISIBLE) {
                    contentFilterHandler.scrollToPosition(contentFilterSelectedIndex, true);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies to any focused card, whether in hot picks or a content row. Right on the last card
     * is swallowed. Down from hot picks goes to the selected tab. Down from the last visible row,
     * or into a visible row without data, is swallowed. Up from hot picks is swallowed. Up from
     * the first visible row goes to the CTA button or the selected tab. Left on the first card
     * opens the side menu.
     */
    public final boolean handleHotPicksKeyEvent(int keyCode, KeyEvent event) {
        HomeListInfo listInfo = (HomeListInfo) focusedView.getTag(R.id.KEY_HOME_LIST_INFO);
        if (listInfo != null) {
            HomeDataListHandler listHandler;
            if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                listHandler = hotPicksHandler;
            } else {
                listHandler = handlerMap.get(listInfo.title);
            }
            if (listHandler != null) {
                int adapterPosition = (int) focusedView.getTag(R.id.KEY_HOME_LIST_ITEM_INDEX);
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) { // Handle DPAD_RIGHT
                    if (adapterPosition == (listHandler.getItemCount() - 1)) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // Handle DPAD_DOWN
                    if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                        if (contentFilterHandler != null && contentFilterHandler.getVisibility() == View.VISIBLE) {
                            contentFilterHandler.scrollToPosition(contentFilterSelectedIndex, true);
                            return true;
                        }
                    }
                    // Example with visible rows of limit 0, 1 and 2: down on row 2 is swallowed
                    // because it is the last, and down on row 0 continues only if row 1 has data.
                    HomeDataListHandler lastHomeDataListHandler = findLastAvailableHandler();
                    if (lastHomeDataListHandler != null) {
                        if (lastHomeDataListHandler.getListInfo().limit == listInfo.limit) {
                            return true;
                        }
                    }
                    HomeDataListHandler nextListHandler = findNextAvailableHandler(listInfo.limit);
                    if (nextListHandler != null && !nextListHandler.hasData()) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // Handle DPAD_UP
                    if (TextUtils.equals(listInfo.actionUrl, "from_curationList")) {
                        return true;
                    }
                    View callToActionButton = contentPoolCallToActionContainer.findViewById(R.id.layout_call_to_action_button);
                    HomeDataListHandler firstHomeDataListHandler = findFirstAvailableHandler();
                    if (firstHomeDataListHandler != null) {
                        // Only the topmost visible row sends up-focus to the CTA button, or to the
                        // strip when there is no CTA. Lower rows leave up to default focus search.
                        if (firstHomeDataListHandler.getListInfo().limit == listInfo.limit) {
                            if (callToActionButton != null && callToActionButton.getVisibility() == View.VISIBLE) {
                                CPFocusEffectHelper.requestFocusOrTrigger(callToActionButton);
                                return true;
                            } else if (contentFilterHandler != null && contentFilterHandler.getVisibility() == View.VISIBLE) {
                                contentFilterHandler.scrollToPosition(contentFilterSelectedIndex, true);
                                return true;
                            }
                        }
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) { // Handle DPAD_LEFT
                    if (adapterPosition == 0) {
                        showSideMenu();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gives the side menu the first say on every key-up that the tutorial overlay did not take.
     */
    public final boolean dispatchKeyToSideMenu(int keyCode, KeyEvent event) {
        Fragment sideMenuFragment = getChildFragmentManager().findFragmentByTag("SideMenu");
        if (sideMenuFragment instanceof OnFragmentKeyEventListener) {
            OnFragmentKeyEventListener listener = (OnFragmentKeyEventListener) sideMenuFragment;
            return listener.onKeyUp(event.getKeyCode(), event);
        }
        return false;
    }

    /**
     * Walks indices from 0 up to handlerMap.size() - 1 and returns the first visible row, skipping
     * rows hidden for lack of data.
     */
    public final HomeDataListHandler findFirstAvailableHandler() {
        for (int i = 0; i < handlerMap.size(); i++) {
            HomeDataListHandler handler = getHandlerByListIndex(i);
            if (handler == null) {
                continue;
            }
            if (!handler.isVisible()) {
                continue;
            }
            return handler;
        }
        return null;
    }

    /**
     * Same walk from the highest index down, returning the last visible row.
     */
    public final HomeDataListHandler findLastAvailableHandler() {
        for (int i = handlerMap.size() - 1; i >= 0; i--) {
            HomeDataListHandler handler = getHandlerByListIndex(i);
            if (handler == null) {
                continue;
            }
            if (!handler.isVisible()) {
                continue;
            }
            return handler;
        }
        return null;
    }

    /**
     * Starts just after the current row's limit. For example, limit 1 with four rows checks 2 and
     * then 3.
     */
    public final HomeDataListHandler findNextAvailableHandler(int currentLimit) {
        for (int i = currentLimit + 1; i < handlerMap.size(); i++) {
            HomeDataListHandler handler = getHandlerByListIndex(i);
            if (handler == null) {
                continue;
            }
            if (!handler.isVisible()) {
                continue;
            }
            return handler;
        }
        return null;
    }

    /**
     * Overlays the tutorial layout on the page. The overlay's constructor calls onLifeCycleEnd
     * right away, which selects the "SVOD" tab. Dismissing it calls onLifeCycleStart, which clears
     * specialViewHandler and focuses item 1 of row 1.
     */
    public void showUnlimitedTutorial() {
        specialViewHandler = new SpecialViewHandler((ViewGroup) rootView, R.layout.layout_tab_unlimited_tutorial, new ILifeCycleNotify() {
            @Override
            public void onLifeCycleStart() {
                specialViewHandler = null;
                focusHomeListItem(1, 1);
            }

            @Override
            public void onLifeCycleEnd() {
                focusTabByType("SVOD");
            }
        });
    }

    /**
     * Inner class, so it uses the fragment's hostActivity. It adds its inflated layout to the
     * given container at full size and removes it on dismiss. Once dismissed, isShowing returns
     * false, and all its references are released.
     */
    public class SpecialViewHandler implements View.OnClickListener, View.OnFocusChangeListener {
        public final String tag = SpecialViewHandler.class.getSimpleName();

        public boolean isDismissed;

        public ViewGroup container = null;
        public View rootView = null;

        public TextView confirmButton = null;
        public GenericCurationPackageModel curationPackage = null;
        public ILifeCycleNotify lifeCycleNotify = null;

        public SpecialViewHandler(ViewGroup containerView, int layoutResId, ILifeCycleNotify lifeCycleNotify) {
            this.container = containerView;
            this.lifeCycleNotify = lifeCycleNotify;

            LayoutInflater layoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = layoutInflater.inflate(layoutResId, null);

            // -1, -1 are MATCH_PARENT for width and height, so the overlay covers the whole
            // container.
            container.addView(rootView, -1, -1);

            // The tab preview is built from the package cached in Hawk, not from the fragment's
            // field.
            curationPackage = Hawk.get("KEY_CURATION_PACKAGE", null);

            setupTutorialContent(layoutInflater);

            // Called at the end of construction, before the caller has stored this object in
            // specialViewHandler.
            if (this.lifeCycleNotify != null) {
                this.lifeCycleNotify.onLifeCycleEnd();
            }
        }

        /**
         * Inflates a filter-tab cell for the preview. The "SVOD" tab is drawn orange on the
         * gradient focus background; all other tabs are gray with no background. A tab without a
         * title keeps empty text and the layout's default styling.
         */
        public final View createTabView(LayoutInflater layoutInflater, GenericCurationTabModel tabModel) {
            View filterTabView = layoutInflater.inflate(R.layout.item_cell_home_content_pool_filter_tab, null);
            TextView filterTabTitle = filterTabView.findViewById(R.id.item_cell_home_content_pool_filter_tab_title);

            filterTabTitle.setText("");
            if (tabModel != null && tabModel.title != null) {
                filterTabTitle.setText(tabModel.title);
                if (TextUtils.equals("SVOD", tabModel.type)) {
                    filterTabTitle.setTextColor(hostActivity.getResources().getColor(R.color.orange_fff26f21));
                    filterTabView.setBackgroundResource(R.drawable.gradient_focus);
                } else {
                    filterTabTitle.setTextColor(hostActivity.getResources().getColor(R.color.gray_ff3a3a3a));
                    filterTabView.setBackgroundResource(0);
                }
            }

            return filterTabView;
        }

        /**
         * Lists every non-null tab of the cached package and tracks the notice page view; with no
         * tabs the row is hidden. In both cases the confirm button is bound to this handler and
         * focused once it becomes visible.
         */
        public final void populateTabs(LayoutInflater layoutInflater) {
            LinearLayout tabContainer = rootView.findViewById(R.id.layout_tab_unlimited_tutorial_content_pool_container);
            if (curationPackage != null
                    && curationPackage.tabList != null && curationPackage.tabList.size() > 0) {
                List<GenericCurationTabModel> tabList = curationPackage.tabList;
                for (int i = 0; i < tabList.size(); i++) {
                    GenericCurationTabModel tabModel = tabList.get(i);
                    if (tabModel != null) {
                        View tabView = createTabView(layoutInflater, tabModel);
                        if (tabView != null) {
                            tabContainer.addView(tabView);
                        }
                    }
                }
                tabContainer.setVisibility(View.VISIBLE);

                AnalyticsTracker.getInstance().trackPage(hostActivity, "UnlimitedSectionNotice");
            } else {
                tabContainer.setVisibility(View.GONE);
            }

            confirmButton = rootView.findViewById(R.id.layout_tab_unlimited_tutorial_confirm_button);

            FocusTool.setFocusableWithListeners(confirmButton, true, this, this);
            FocusTool.startFocusWhenVisible(hostActivity, confirmButton);
        }

        /**
         * Content is filled in only for a partner build or on a partner device; otherwise the
         * overlay shows its layout as inflated, and the confirm button is not bound.
         */
        public final void setupTutorialContent(LayoutInflater layoutInflater) {
            if (FeatureModule.isPartnerBuild()) {
                populateTabs(layoutInflater);
            } else if (DeviceRecognizer.isPartnerDevice()) {
                populateTabs(layoutInflater);
            }
        }

        /**
         * Returns false after dismiss; before that, it is true only while the overlay view is
         * VISIBLE.
         */
        public boolean isShowing() {
            if (isDismissed) {
                return false;
            }
            if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                return true;
            }
            return false;
        }

        /**
         * Detaches the overlay, runs onLifeCycleStart, then drops every reference and marks itself
         * dismissed. Because the callback and container are cleared, a second dismiss removes
         * nothing and notifies nobody.
         */
        public void dismiss() {
            CPLog.debugWithValue(tag, "removeMyself");
            if (container != null) {
                container.removeView(rootView);
            }
            if (lifeCycleNotify != null) {
                lifeCycleNotify.onLifeCycleStart();
            }

            rootView = null;
            container = null;

            lifeCycleNotify = null;
            curationPackage = null;

            isDismissed = true;
        }

        /**
         * Only the confirm button closes the overlay.
         */
        @Override
        public void onClick(View v) {
            CPLog.debugWithValue(tag, "onClick");
            int viewId = v.getId();
            if (viewId == R.id.layout_tab_unlimited_tutorial_confirm_button) {
                dismiss();
            }
        }

        /**
         * Applies the shared focus effect to the confirm button as its focus changes.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            CPFocusEffectHelper.processFocusEffect(v, hasFocus);
        }
    }
}
