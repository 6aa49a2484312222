/*
 * Drives a TV detail page for a movie or a series and its seasons. onCreate reads the entry
 * arguments and creates three view models. onCreateView binds the views, registers for EventBus
 * events and two local sync broadcasts, and lets initViews hide every section and attach an
 * ItemAdapter to each list. onViewCreated attaches observers, then bindProgram hands the program
 * to applyProgramModel: movies render through renderWithMovieModel, and series go through
 * userViewModel and come back to renderProgramDetails, bindSeasonSelector and
 * renderWithSeasonModel. Every render calls playProgram, whose resolve and payment results end in
 * updateWatchNowButton. Focus callbacks style views, remember list positions and feed focusFlags
 * and focusRoadMaps, which onKeyDown uses to move up and down between components.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.viewmodel.ItemPaymentViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ItemProgramViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ItemUserViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import android.os.Build;
import android.os.Parcelable;
import androidx.recyclerview.widget.GridLayoutManager;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.GridSpacingItemDecoration;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.JustifyContent;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.type.GenericMyDrawerStatus;
import com.zentevia.asiaplay.cloud.models.type.GenericResourceType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zentevia.asiaplay.cloud.models.GenericAwardsModel;
import com.zentevia.asiaplay.cloud.models.GenericPersonModel;
import com.zentevia.asiaplay.cloud.models.type.GenericCastAndCrewType;
import com.zentevia.asiaplay.cloud.models.type.GenericCastDisplayType;
import com.zentevia.asiaplay.commonlib.util.DurationTimeUtils;
import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.utils.ProgramStatusUtils;
import com.zentevia.asiaplay.tv.utils.TextTool;
import java.util.ArrayList;
import android.view.KeyEvent;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import android.view.Gravity;
import android.view.SearchEvent;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.zentevia.asiaplay.commonlib.CommonUtility;
import com.zentevia.asiaplay.commonlib.ExpansiveTextViewHelper;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.utils.GenericProgramTagUtils;
import android.widget.ProgressBar;

/**
 *  Program page
 *  支援顯示 series, season or episode, movie
 *
 * The fragment acts as the shared click handler for every cell; each view holder passes
 * ItemPageFragment.this into FocusTool.setFocusableWithEffect.
 */
public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    /**
     * Log tag used by every CPLog call in this class and its inner classes.
     */
    public static final String TAG = ItemPageFragment.class.getSimpleName();

    /**
     * Static, so the last fragment to create its view sets it for all instances; cacheScreenSize
     * writes both values, and scrollToCenter and showDescriptionPopupAtLocation read them to
     * centre the page and keep the popup on screen.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * -1 means no value has been captured yet. On API 21+ onFocusChangeEnd stores the Z of the
     * first view that gains focus here, and every view that later loses focus is reset to this one
     * value rather than to its own earlier Z.
     */
    public float defaultElevation = -1.0F;
    /**
     * Z given to any view that gains focus on API 21+, so the focused card draws above its
     * neighbours; below API 21 the lists use a drawing-order callback instead.
     */
    public float focusedElevation = 10.0F;

    /**
     * Main page content. setSeasonSelectorVisible hides it while the season selector page is open,
     * and onFocusChangeEnd scrolls it to the top or to centre the focused view.
     */
    @BindView(R.id.item_page_scroller)
    public ScrollView mScroller;
    @BindView(R.id.item_page_background_container)
    public ViewGroup mBackgroundContainer;
    @BindView(R.id.item_page_background_image)
    public ImageView mBackground;
    @BindView(R.id.item_page_background_bottom_gradient)
    public View mBackgroundBottomGradient;
    @BindView(R.id.item_page_background_mask)
    public View mBackgroundMask;
    @BindView(R.id.item_page_program_info_container)
    public ViewGroup mProgramInfoContainer;
    @BindView(R.id.item_page_program_name)
    public TextView mProgramName;
    @BindView(R.id.item_page_program_imdb_info)
    public ViewGroup mIMDBInfo;
    @BindView(R.id.item_page_program_year)
    public TextView mYear;
    @BindView(R.id.item_page_program_imdb_score)
    public TextView mIMDBScore;
    @BindView(R.id.item_page_program_rating)
    public TextView mRating;
    @BindView(R.id.item_page_program_country)
    public TextView mCountry;
    @BindView(R.id.item_page_program_duration)
    public TextView mDuration;
    /**
     * Hidden by initViews and shown only by showMoreOnZenteViaIfEnabled on special devices;
     * setMoreOnZenteViaActive swaps its image as focus arrives and leaves.
     */
    @BindView(R.id.item_page_program_more_on_zentevia)
    public ImageView mMoreOnZenteVia;
    @BindView(R.id.item_page_program_audio_sound)
    public ImageView mAudioSound;
    @BindView(R.id.item_page_program_resolution)
    public ImageView mResolution;
    @BindView(R.id.item_page_program_live_now)
    public TextView mLiveNow;
    /**
     * Set together with mSESPageExclusiveLabel in bindProgramTags, from whether the program's tags
     * contain the EXCLUSIVE tag.
     */
    @BindView(R.id.program_tag_exclusive_label)
    public ViewGroup mExclusiveLabel;
    @BindView(R.id.program_tag_live_label)
    public ViewGroup mLiveLabel;


    @BindView(R.id.item_page_program_description_container)
    public ViewGroup mDescriptionContainer;
    @BindView(R.id.item_page_program_editor_note_text)
    public TextView mEditorNoteText;
    @BindView(R.id.item_page_program_synopsis_text)
    public TextView mSynopsisText;
    @BindView(R.id.item_page_program_action_container)
    public ViewGroup mProgramActionContainer;
    /**
     * Carries the tags that updateWatchNowButton writes (action type, behaviour type, reason and
     * style id); onClick and the focus callbacks read them back to decide what a press does and
     * how the button looks.
     */
    @BindView(R.id.item_page_program_watch_now)
    public TextView mWatchNow;
    /**
     * Single focusable button that opens the season selector page. bindSeasonSelector shows it
     * instead of mSeasonSelector when the series' titleType is not "01".
     */
    @BindView(R.id.item_page_program_series_season_option)
    public ViewGroup mSeasonOption;
    @BindView(R.id.item_page_program_series_season_option_indicator)
    public TextView mSeasonOptionIndicator;
    @BindView(R.id.item_page_program_series_season_info_container)
    public ViewGroup mSeriesSeasonInfoContainer;
    @BindView(R.id.item_page_program_series_season_amount)
    public TextView mSeasonAmount;
    @BindView(R.id.item_page_program_series_season_notification)
    public TextView mSeasonNotification;
    /**
     * Nine-column grid of season numbers. It keeps the selected season's index as an Integer under
     * KEY_LIST_ITEM_INDEX and its last focused cell under KEY_ITEM_COMPONENT_ITEM_POSITION_ID.
     */
    @BindView(R.id.item_page_program_series_season_selector)
    public RecyclerView mSeasonSelector;

    // Season selector page components.
    @BindView(R.id.item_page_program_season_expansive_selector_page_container)
    public ViewGroup mSESPageContainer;
    @BindView(R.id.program_season_expansive_selector_page_tag_exclusive_label)
    public ViewGroup mSESPageExclusiveLabel;
    @BindView(R.id.program_season_expansive_selector_page_tag_live_label)
    public ViewGroup mSESPageLiveLabel;
    @BindView(R.id.item_page_program_season_expansive_selector_page_name)
    public TextView mSESPageProgramName;
    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_amount)
    public TextView mSESPageSeasonAmount;
    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_notification)
    public TextView mSESPageSeasonNotification;
    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_info_container)
    public ViewGroup mSESPageSeriesSeasonInfoContainer;
    @BindView(R.id.item_page_program_season_expansive_selector_page_tag_container)
    public FlexboxLayout mSESPageTagContainer;
    /**
     * Vertical list of named seasons on the selector page. setSeasonSelectorVisible moves focus to
     * the row at its KEY_LIST_ITEM_INDEX tag, which bindSeasonSelector writes.
     */
    @BindView(R.id.item_page_program_season_expansive_selector_page_selector)
    public RecyclerView mSESPageSeasonSelector;

    /**
     * bindProgramTags shows it only while at least one of its children is visible, and
     * mSESPageTagContainer copies that decision.
     */
    @BindView(R.id.item_page_program_tag_container)
    public FlexboxLayout mTagContainer;
    @BindView(R.id.item_page_program_genre_list_container)
    public ViewGroup mGenreListContainer;
    @BindView(R.id.item_page_program_genre_list_title)
    public TextView mGenreListTitle;
    @BindView(R.id.item_page_program_genre_list)
    public RecyclerView mGenreList;
    @BindView(R.id.item_page_program_award_list_container)
    public ViewGroup mAwardListContainer;
    @BindView(R.id.item_page_program_award_list_title)
    public TextView mAwardListTitle;
    @BindView(R.id.item_page_program_award_list)
    public RecyclerView mAwardList;
    @BindView(R.id.item_page_program_material_list_container)
    public ViewGroup mMaterialListContainer;
    @BindView(R.id.item_page_program_material_list_title)
    public TextView mMaterialListTitle;
    @BindView(R.id.item_page_program_material_list)
    public RecyclerView mMaterialList;
    @BindView(R.id.item_page_program_cast_and_crew_list_container)
    public ViewGroup mCastAndCrewListContainer;
    @BindView(R.id.item_page_program_cast_and_crew_list_title)
    public TextView mCastAndCrewListTitle;
    @BindView(R.id.item_page_program_cast_and_crew_list)
    public RecyclerView mCastAndCrewList;
    /**
     * Flexbox alternative to mCastAndCrewList; bindCastAndCrew shows exactly one of the two,
     * chosen from the program's cast display type.
     */
    @BindView(R.id.item_page_program_cast_and_crew_tag_style_list)
    public RecyclerView mCastAndCrewTagStyleList;
    @BindView(R.id.item_page_program_episode_list_container)
    public ViewGroup mEpisodeListContainer;
    @BindView(R.id.item_page_program_episode_list_title)
    public TextView mEpisodeListTitle;
    @BindView(R.id.item_page_program_episode_list)
    public RecyclerView mEpisodeList;

    // Recommendation.
    @BindView(R.id.item_page_program_recommendation_genre_list_container)
    public ViewGroup mRecommendationGenreListContainer;
    @BindView(R.id.item_page_program_recommendation_genre_list_title)
    public TextView mRecommendationGenreListTitle;
    @BindView(R.id.item_page_program_recommendation_genre_list)
    public RecyclerView mRecommendationGenreList;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list_container)
    public ViewGroup mRecommendationCastCrewListContainer;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list_title)
    public TextView mRecommendationCastCrewListTitle;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list)
    public RecyclerView mRecommendationCastCrewList;

    /**
     * Keeps the favourite state as a Boolean under KEY_VIEW_STATUS. setFavoriteStatus writes it,
     * and toggleFavorite and the click handler read it, treating a missing tag as not favourite.
     */
    @BindView(R.id.item_page_program_add_favorite)
    public ImageView mAddFavorite;

    public Unbinder unbinder;
    /**
     * The nested EXTRA_BUNDLE_FROM_ENTRY bundle. onCreate creates it when absent to hold a
     * programPreview, and onKeyBackPressed reads EXTRA_FROMRECOMMEND from it.
     */
    public Bundle arguments;
    /**
     * The three view models are created in onCreate through ViewModelProviders scoped to this
     * fragment and observed in observeViewModels; they must exist before onViewCreated runs.
     */
    public ItemUserViewModel userViewModel;
    public ItemProgramViewModel programViewModel;
    public ItemPaymentViewModel paymentViewModel;

    /**
     * Description popup. createDescriptionPopup replaces it on each bindDescription that has text,
     * and it is dismissed on back, on fragment start and stop, and whenever focus settles on a
     * view.
     */
    public PopupWindow popupWindow;

    /**
     * Top-level program that has a selected child: a movie or a series. onCreate,
     * applyProgramModel and the continue-watch observer set it, and sync broadcasts and role
     * changes render it again.
     */
    public GenericProgramModel program;
    /**
     * Program id
     */
    public String programId;
    /**
     * Program returned by resolveProgram, the one that a watch-now press plays. It stays null
     * until the resolved-program observer fires, and until then the watch-now click does nothing.
     */
    public GenericProgramModel currentProgram;

    /**
     * Keyed by component id strings such as ITEM_WATCH_NOW. onKeyDown follows a node's right link
     * on a down press and its left link on an up press, so right names the component below and
     * left the one above.
     */
    public Map<String, ItemComponentFocusRoadMap> focusRoadMaps = new HashMap<>();
    // 暫存item 的focus state, key=itemId, value=hasFocus
    public Map<String, Boolean> focusFlags = new HashMap<>();

    /**
     * Root inflated in onCreateView; ButterKnife binds the view fields against it.
     */
    public View rootView;

    /**
     * Stores the program under "program". onCreate keeps it as the page program only if it has a
     * selected child; otherwise it becomes a preview and the full program is loaded by its id.
     */
    public static ItemPageFragment createWithProgram(GenericProgramModel program) {
        Bundle args = new Bundle();
        args.putParcelable("program", program);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the id travels; bindProgram loads the program through programViewModel once the view
     * exists, and applyProgramModel renders it when the observer delivers.
     */
    public static ItemPageFragment createWithProgramId(String programId) {
        Bundle args = new Bundle();
        args.putString("programId", programId);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Generic holder pairing a type code with its data. The state starts at 0, and extra carries
     * any additional payload.
     * A row entry. type picks the view holder, and extra carries per-type data such as the cast
     * role. state is 0 for normal, 1 for selected and 2 for a disabled card.
     */
    public static class ItemDataModel<T> {
        /**
         * Read by ItemAdapter.getItemViewType: 0 episode card, 1 season grid cell, 2 season row, 3
         * material card, 4 cast card, 5 cast chip, 6 and 7 program card, 8 genre chip, 9 award
         * row.
         */
        public int type;
        /**
         * bindSelectionClick moves the value 1 from item to item. Of the holders,
         * ProgramEpisodeViewHolder reads all three values and SeasonGridViewHolder checks only for
         * 1.
         */
        public int state = 0;
        public T data;
        /**
         * Set only by bindCastAndCrew, to the GenericCastAndCrewType constant itself; the cast
         * holders compare it by reference with DIRECTOR.
         */
        public Object extra;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Registered in onCreateView and unregistered in onDestroyView. For either sync action it runs
     * applyProgramModel again on the current program, rebuilding the page and its watch-now
     * lookup. Any exception is printed and swallowed, so a bad intent cannot crash the receiver.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CPLog.debugWithValue(TAG, "BroadcastReceiver:onReceive");
            try {
                String action = intent.getAction();
                // A null or empty action is ignored, and actions other than the two sync actions
                // fall through the switch.
                if (!TextUtils.isEmpty(action)) {
                    CPLog.debugWithValue(TAG, "BroadcastReceiver:onReceive action: " + action);
                    switch (action) {
                        case "ACTION_SYNC_CONTINUE_WATCH":
                        case "ACTION_SYNC_PAYMENT_STATUS":
                            if (program != null) {
                                applyProgramModel(program);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A program counts as complete only when it carries a selected child with a non-empty id.
     * onCreate and applyProgramModel use this to decide whether to render a program or load it by
     * id. A null program throws.
     */
    public static boolean hasSelectedChild(GenericProgramModel program) {
        return program.selectedChild != null && !TextUtils.isEmpty(program.selectedChild.id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife fills every @BindView field from rootView; the fields stay valid until
        // unbinder.unbind() in onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_item_page, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The isRegistered guard stops a recreated view from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only these two actions are listened for, and they match the cases handled in
        // syncReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYNC_CONTINUE_WATCH");
        filter.addAction("ACTION_SYNC_PAYMENT_STATUS");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(syncReceiver, filter);

        // The static screen size must be cached before initViews runs and before any scroll or
        // popup placement reads it.
        cacheScreenSize(getActivity());
        initViews();
        return rootView;
    }

    /**
     * Reads the default display metrics into the static fields; on a 1920x1080 display screenWidth
     * becomes 1920 and screenHeight 1080. A null activity throws.
     */
    public static void cacheScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Switches between the main scroller and the season selector page, so exactly one of them is
     * visible. When the page opens, focus is moved after layout, through post, to the row at the
     * stored KEY_LIST_ITEM_INDEX.
     */
    public final void setSeasonSelectorVisible(boolean isEnable) {
        mScroller.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        mSESPageContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        if (isEnable) {
            mSESPageContainer.post(new Runnable() {
                @Override
                public void run() {
                    // Defaults to the first row when no index is stored. An index of -1 or one
                    // past the end fails the range check below, and focus then goes to the page
                    // container.
                    int selectIndex = 0;
                    if (mSESPageSeasonSelector.getTag(com.zentevia.asiaplay.tv.R.id.KEY_LIST_ITEM_INDEX) != null) {
                        selectIndex = (Integer) mSESPageSeasonSelector.getTag(com.zentevia.asiaplay.tv.R.id.KEY_LIST_ITEM_INDEX);
                    }

                    if (selectIndex > -1 && selectIndex < mSESPageSeasonSelector.getAdapter().getItemCount()) {
                        RecyclerView.ViewHolder viewHolder = mSESPageSeasonSelector.findViewHolderForAdapterPosition(selectIndex);
                        // A row that is not laid out yet has no view holder, so the focus request
                        // falls through to the container instead.
                        if (viewHolder instanceof ItemAdapter.SeasonRowViewHolder) {
                            CPFocusEffectHelper.requestFocusOrTrigger(((ItemAdapter.SeasonRowViewHolder) viewHolder).container);
                            return;
                        }
                    }
                    CPFocusEffectHelper.requestFocusOrTrigger(mSESPageContainer);
                }
            });
        }
    }

    /**
     * Picks the view-model call from the Boolean in mAddFavorite's KEY_VIEW_STATUS tag, with a
     * missing tag counting as false: false calls loadMyListStatus and true calls
     * loadSubscriptionStatus. Both results come back through observers that call setFavoriteStatus
     * and then syncMyListDrawer.
     */
    public final void toggleFavorite() {
        if (mAddFavorite == null) {
            return;
        }

        Object obj = mAddFavorite.getTag(com.zentevia.asiaplay.tv.R.id.KEY_VIEW_STATUS);
        boolean isFavorite = (boolean) (obj == null ? false : obj);
        if (!isFavorite) {
            CPLog.debugWithValue(TAG, "Add program to MyDrawer.");
            userViewModel.loadMyListStatus(program);
        } else {
            CPLog.debugWithValue(TAG, "Delete program from MyDrawer.");
            userViewModel.loadSubscriptionStatus(program);
        }
    }

    /**
     * Adds a layout listener to a flexbox list. On a layout pass it either wraps the last item
     * onto its own line and returns, or sets focus traps at each line's first and last item and
     * removes itself. A wrap therefore triggers one more pass, in which the traps are set.
     */
    public final void setupFlexboxFocus(RecyclerView view) {
        if (view == null) {
            return;
        }

        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (v != null) {
                    RecyclerView.LayoutManager manager;
                    if (v instanceof RecyclerView) {
                        RecyclerView rv = ((RecyclerView) v);
                        if ((manager = rv.getLayoutManager()) != null && manager instanceof FlexboxLayoutManager) {
                            FlexboxLayoutManager flm = (FlexboxLayoutManager) manager;
                            // findViewByPosition returns null when the last item is not laid out,
                            // and then the wrap check is skipped and the focus traps are set at
                            // once.
                            View lastItemView = flm.findViewByPosition(rv.getAdapter().getItemCount() - 1);
                            if (lastItemView != null) {
                                ViewGroup.LayoutParams layoutParams = lastItemView.getLayoutParams();
                                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                                    FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) layoutParams;
                                    // Wraps the last item only when its left decoration width is 0
                                    // or less and it is not already wrapped. Once wrapped,
                                    // isWrapBefore is true, so the next pass falls through to the
                                    // focus traps.
                                    if (flm.getLeftDecorationWidth(lastItemView) <= 0 && !params.isWrapBefore()) {
                                        params.setWrapBefore(true);
                                        lastItemView.setLayoutParams(params);
                                        // Returning here skips removeOnLayoutChangeListener, so
                                        // the listener stays attached for the layout that this
                                        // change triggers.
                                        rv.getAdapter().notifyItemChanged(rv.getAdapter().getItemCount() - 1);
                                        return;
                                    }
                                }
                            }

                            // Keep left/right focus from leaving each flex line at its first and last item.
                            List<FlexLine> flexLines = flm.getFlexLines();
                            // Only genre chips and cast chips receive traps; first and last
                            // holders of any other type are left as they are.
                            for (FlexLine line : flexLines) {
                                RecyclerView.ViewHolder firstHolder = rv.findViewHolderForAdapterPosition(line.getFirstIndex());
                                if (firstHolder != null) {
                                    if (firstHolder instanceof ItemAdapter.CastAndCrewTagStyleViewHolder) {
                                        ViewGroup container = ((ItemAdapter.CastAndCrewTagStyleViewHolder) firstHolder).container;
                                        container.setNextFocusLeftId(container.getId());
                                    } else if (firstHolder instanceof ItemAdapter.GenreViewHolder) {
                                        ViewGroup container = ((ItemAdapter.GenreViewHolder) firstHolder).container;
                                        container.setNextFocusLeftId(container.getId());
                                    }
                                }

                                // Last position of a line: a line with firstIndex 4 and itemCount
                                // 3 ends at 4 + 3 - 1 = 6. A holder that is not laid out is
                                // skipped.
                                RecyclerView.ViewHolder lastHolder = rv.findViewHolderForAdapterPosition(line.getItemCount() + line.getFirstIndex() - 1);
                                if (lastHolder != null) {
                                    if (lastHolder instanceof ItemAdapter.CastAndCrewTagStyleViewHolder) {
                                        ViewGroup container = ((ItemAdapter.CastAndCrewTagStyleViewHolder) lastHolder).container;
                                        container.setNextFocusRightId(container.getId());
                                    } else if (lastHolder instanceof ItemAdapter.GenreViewHolder) {
                                        ViewGroup container = ((ItemAdapter.GenreViewHolder) lastHolder).container;
                                        container.setNextFocusRightId(container.getId());
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no wrap was applied, so the listener lives until a layout
                    // pass finds nothing to wrap.
                    v.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

    /**
     * Read only by bindProgram, which looks in it for a programPreview parcelable to draw before
     * the full program arrives.
     */
    public Bundle programArguments;

    // Maps a page component key to the view that represents it; null for an empty or unknown key.
    public final View findViewByComponentId(String componentId) {
        boolean empty = TextUtils.isEmpty(componentId);
        View view = null;
        if (empty) {
            return null;
        }
        // The keys are the strings that tagComponentIds stores under KEY_ITEM_COMPONENT_ID, so a
        // key read from a focused view or a road-map node maps back to its view here.
        switch (componentId) {
            case "ITEM_WATCH_NOW":
                view = mWatchNow;
                break;
            case "ITEM_LIVE_NOW":
                view = mLiveNow;
                break;
            case "ITEM_MORE_ON_ZENTEVIA":
                view = mMoreOnZenteVia;
                break;
            case "ITEM_ADD_FAVORITE":
                view = mAddFavorite;
                break;
            case "ITEM_SEASON_NUMBER_INDICATOR_LIST":
                view = mSeasonSelector;
                break;
            case "ITEM_SEASON_NAME_INDICATOR_LIST":
                view = mSeasonOption;
                break;
            case "ITEM_DESCRIPTION":
                view = mDescriptionContainer;
                break;
            case "ITEM_EPISODE_LIST":
                view = mEpisodeList;
                break;
            case "ITEM_MATERIAL_LIST":
                view = mMaterialList;
                break;
            case "ITEM_CASTANDCREW_LIST":
                view = mCastAndCrewList;
                break;
            case "ITEM_CASTANDCREW_TAG_STYLE_LIST":
                view = mCastAndCrewTagStyleList;
                break;
            case "ITEM_RECOMMENDATION_GENRE_LIST":
                view = mRecommendationGenreList;
                break;
            case "ITEM_RECOMMENDATION_CAST_CREW_LIST":
                view = mRecommendationCastCrewList;
                break;
            case "ITEM_GENRE_LIST":
                view = mGenreList;
                break;
            case "ITEM_AWARD_LIST":
                view = mAwardList;
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        // The receiver, the EventBus subscription and the bindings are removed here rather than in
        // onDestroy, because onCreateView adds them again each time the view is created.
        super.onDestroyView();

        // Unregistering can throw, so failures are logged; the receiver field is kept so it can be
        // registered again when the view is recreated.
        if (syncReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext())
                        .unregisterReceiver(syncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Guarded so the subscriber is removed only when it was actually registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        // ButterKnife's unbind clears the bound view fields, which is why delayed runnables such
        // as the marquee and background-gradient posts check their views for null before using
        // them.
        if (unbinder != null)
            unbinder.unbind();
    }


    /**
     * Runs from onViewCreated after the observers are attached. A complete program is rendered at
     * once; otherwise a preview in programArguments, if any, is drawn as a movie, and the full
     * program is then loaded by programId.
     */
    public final void bindProgram() {
        if (program != null) {
            applyProgramModel(program);
        } else {
            Bundle argument = programArguments;
            if (argument != null) {
                Parcelable parcelable = argument.getParcelable("programPreview");
                // renderWithMovieModel returns without drawing when the preview is not a movie.
                if (parcelable instanceof GenericProgramModel)
                    renderWithMovieModel((GenericProgramModel) parcelable);
            }
            // With neither a program nor an id the page keeps the hidden state from initViews.
            if (!TextUtils.isEmpty(programId))
                loadProgram(programId);
        }
    }

    /**
     * Hides every section so that nothing shows until a bind method finds data for it, makes the
     * fixed buttons focusable, and gives each list its layout manager, decoration and an empty
     * ItemAdapter. The bind methods cast getAdapter() to ItemAdapter and return early on null, so
     * the adapters must be attached here first.
     */
    public final void initViews() {
        mTagContainer.setVisibility(View.GONE);
        mProgramName.setVisibility(View.GONE);
        mSeriesSeasonInfoContainer.setVisibility(View.GONE);
        mWatchNow.setVisibility(View.GONE);
        mLiveNow.setVisibility(View.GONE);
        mMoreOnZenteVia.setVisibility(View.GONE);
        mAddFavorite.setVisibility(View.GONE);
        mSeasonSelector.setVisibility(View.GONE);
        mSeasonOption.setVisibility(View.GONE);
        mIMDBInfo.setVisibility(View.GONE);
        mDuration.setVisibility(View.GONE);
        mResolution.setVisibility(View.GONE);
        mAudioSound.setVisibility(View.GONE);
        mYear.setVisibility(View.GONE);
        mCountry.setVisibility(View.GONE);
        mRating.setVisibility(View.GONE);
        mDescriptionContainer.setVisibility(View.GONE);
        mEditorNoteText.setVisibility(View.GONE);
        mSynopsisText.setVisibility(View.GONE);
        mEpisodeListContainer.setVisibility(View.GONE);
        mMaterialListContainer.setVisibility(View.GONE);
        mCastAndCrewListContainer.setVisibility(View.GONE);
        mRecommendationGenreListContainer.setVisibility(View.GONE);
        mRecommendationCastCrewListContainer.setVisibility(View.GONE);
        mGenreListContainer.setVisibility(View.GONE);
        mAwardListContainer.setVisibility(View.GONE);

        FocusTool.setFocusableWithEffect(mLiveNow, 14, true, this, this);
        FocusTool.setFocusableWithEffect(mWatchNow, 14, true, this, this);
        FocusTool.setFocusableWithEffect(mMoreOnZenteVia, 14, true, this, this);
        FocusTool.setFocusableWithEffect(mAddFavorite, 12, true, this, this);
        FocusTool.setFocusableWithEffect(mSeasonOption, 14, true, this, this);
        FocusTool.setFocusableWithEffect(mDescriptionContainer, -1, true, this, this);

        // Nine columns of season cells, with the same spacing dimension passed for both spacing
        // arguments. Twelve seasons fill one row of 9 and a second row of 3.
        if (mSeasonSelector != null) {
            int spanCount = 9;
            final GridLayoutManager manager = new GridLayoutManager(getContext(), 9);
            mSeasonSelector.setHasFixedSize(true);
            mSeasonSelector.setLayoutManager(manager);
            mSeasonSelector.addItemDecoration(
                    new GridSpacingItemDecoration(spanCount, getResources()
                            .getDimensionPixelSize(R.dimen.item_page_item_cell_season_grid_spacing)
                            , getResources().getDimensionPixelSize(R.dimen.item_page_item_cell_season_grid_spacing), false,0));

            final ItemAdapter adapter = new ItemAdapter();
            mSeasonSelector.setAdapter(adapter);
        }

        if (mEpisodeList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mEpisodeList.setHasFixedSize(true);
            mEpisodeList.setLayoutManager(manager);
            mEpisodeList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            // View.setZ, which onFocusChangeEnd uses to raise the focused card, needs API 21.
            // Below that the list asks FocusTool for each child's drawing order based on the
            // focused child, and onFocusChangeEnd invalidates the list on focus so the order is
            // worked out again.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mEpisodeList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mEpisodeList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mEpisodeList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mEpisodeList.setAdapter(adapter);
        }

        if (mMaterialList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mMaterialList.setHasFixedSize(true);
            mMaterialList.setLayoutManager(manager);
            mMaterialList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            // Same drawing-order callback below API 21 as the episode list, based on the material
            // list's focused child.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mMaterialList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mMaterialList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mMaterialList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mMaterialList.setAdapter(adapter);
        }

        if (mCastAndCrewList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mCastAndCrewList.setHasFixedSize(true);
            mCastAndCrewList.setLayoutManager(manager);
            mCastAndCrewList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_cast_and_crew_view_divider)));

            // Same drawing-order callback below API 21, for the cast card list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mCastAndCrewList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mCastAndCrewList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mCastAndCrewList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mCastAndCrewList.setAdapter(adapter);
        }

        // Tag-style cast chips flow left to right and wrap onto as many lines as they need; the
        // divider is drawn both between chips and between lines.
        if (mCastAndCrewTagStyleList != null) {
            final FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setAlignItems(AlignItems.FLEX_START);

            final FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(getContext());
            // getDrawable with a Theme argument exists from API 21; older releases use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flexboxItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_cell_genre_divider, null));
            } else {
                flexboxItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_cell_genre_divider));
            }
            flexboxItemDecoration.setOrientation(FlexboxItemDecoration.BOTH);

            mCastAndCrewTagStyleList.addItemDecoration(flexboxItemDecoration);
            mCastAndCrewTagStyleList.setLayoutManager(manager);


            // Same drawing-order callback below API 21 for the chip list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mCastAndCrewTagStyleList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mCastAndCrewTagStyleList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mCastAndCrewTagStyleList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mCastAndCrewTagStyleList.setAdapter(adapter);
        }

        // Horizontal row of genre-based recommendation cards, set up the same way as the episode
        // list.
        if (mRecommendationGenreList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecommendationGenreList.setHasFixedSize(true);
            mRecommendationGenreList.setLayoutManager(manager);
            mRecommendationGenreList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mRecommendationGenreList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mRecommendationGenreList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mRecommendationGenreList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mRecommendationGenreList.setAdapter(adapter);
        }

        // Horizontal row of cast-and-crew recommendation cards, set up the same way as the episode
        // list.
        if (mRecommendationCastCrewList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mRecommendationCastCrewList.setHasFixedSize(true);
            mRecommendationCastCrewList.setLayoutManager(manager);
            mRecommendationCastCrewList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mRecommendationCastCrewList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mRecommendationCastCrewList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mRecommendationCastCrewList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mRecommendationCastCrewList.setAdapter(adapter);
        }

        // Genre chips use the same wrapping flexbox set-up and divider as the cast chips, and
        // setupFlexboxFocus is applied to them on every bind.
        if (mGenreList != null) {
            final FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setAlignItems(AlignItems.FLEX_START);

            final FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(getContext());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flexboxItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_cell_genre_divider, null));
            } else {
                flexboxItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.item_cell_genre_divider));
            }
            flexboxItemDecoration.setOrientation(FlexboxItemDecoration.BOTH);

            mGenreList.addItemDecoration(flexboxItemDecoration);
            mGenreList.setLayoutManager(manager);


            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mGenreList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mGenreList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mGenreList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mGenreList.setAdapter(adapter);
        }

        // Awards are stacked vertically, one row each, and the divider is told to draw in the
        // vertical orientation.
        if (mAwardList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mAwardList.setHasFixedSize(true);
            mAwardList.setLayoutManager(manager);
            mAwardList.addItemDecoration(new DividerItemDecoration(getResources()
                    .getDrawable(R.drawable.item_cell_award_view_divider), RecyclerView.VERTICAL));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mAwardList.setChildDrawingOrderCallback(new RecyclerView.ChildDrawingOrderCallback() {
                    @Override
                    public int onGetChildDrawingOrder(int childCount, int i) {
                        CPLog.debugWithValue("onGetChildDrawingOrder", "childCount = " + childCount + ", i = " + i);
                        View focusedChild = mAwardList.getFocusedChild();
                        return FocusTool.resolveNextFocusPosition(mAwardList, focusedChild, childCount, i);
                    }
                });
            }


            final ItemAdapter adapter = new ItemAdapter();
            mAwardList.setAdapter(adapter);
        }

        // The selector page list gets no decoration and no drawing-order callback, unlike the
        // other lists.
        if (mSESPageSeasonSelector != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mSESPageSeasonSelector.setHasFixedSize(true);
            mSESPageSeasonSelector.setLayoutManager(manager);
            final ItemAdapter seasonSelectorAdapter = new ItemAdapter();
            mSESPageSeasonSelector.setAdapter(seasonSelectorAdapter);
        }

        // Must run after the views are bound; onKeyDown, resetItemSelection and
        // findViewByComponentId depend on these tags.
        tagComponentIds();
    }

    // The program fetch that is still running, if any.
    public AsyncTask<?, ?, ?> currentTask;

    /**
     * Callers must check currentTask for null first, as loadProgram does.
     */
    public final void cancelCurrentTask(boolean mayInterruptIfRunning) {
        currentTask.cancel(mayInterruptIfRunning);
    }

    /**
     * Synchronized on this fragment, as the render methods are. It clears the activity state,
     * cancels any tracked task without interrupting it, and asks programViewModel to fetch; the
     * result arrives in the getProgramModel observer and goes on to applyProgramModel.
     */
    public final synchronized void loadProgram(String programId) {
        CommonUtils.clearActivityState(getActivity());
        if (currentTask != null) {
            cancelCurrentTask(false);
        }
        currentTask = null;
        programViewModel.loadProgram(programId);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Applies the focused look when focus arrives, while onFocusChangeCompleted restores the
     * normal look on loss, so both must match the same views. Fixed buttons are matched by their
     * own id and list cells by their parent's id. viewStyleId is read from the KEY_VIEW_STYLE_ID
     * tag written by the style methods, and 0 when there is none.
     */
    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {

        // A view without a parent cannot be matched to a list, and the cast below needs a
        // ViewGroup parent.
        if (null == v || null == v.getParent())
            return;
        int parentId = ((ViewGroup) v.getParent()).getId();

        int viewStyleId = 0;
        if (null != v.getTag(R.id.KEY_VIEW_STYLE_ID)) {
            viewStyleId = (int) v.getTag(R.id.KEY_VIEW_STYLE_ID);
        }

        // Only gaining focus is handled here; the matching loss is handled in
        // onFocusChangeCompleted.
        if (hasFocus) {
            if (null != mWatchNow && v.getId() == mWatchNow.getId()) {
                applyWatchNowFocusStyle(mWatchNow, true, viewStyleId);

            } else if (null != mMoreOnZenteVia && v.getId() == mMoreOnZenteVia.getId()) {
                setMoreOnZenteViaActive(true);

            } else if (null != mAddFavorite && v.getId() == mAddFavorite.getId()) {
                applyTransparentFocusStyle(mAddFavorite, true, viewStyleId);

            } else if (null != mDescriptionContainer && v.getId() == mDescriptionContainer.getId()) {
                applyTransparentFocusStyle(mDescriptionContainer, true, viewStyleId);

            } else if (null != mSeasonSelector && parentId == mSeasonSelector.getId()) {
                updateSeasonGridFocus(v, true, viewStyleId);

            } else if (null != mSESPageSeasonSelector && parentId == mSESPageSeasonSelector.getId()) {
                updateSeasonRowFocus(v, true, viewStyleId);

            } else if (
                (null != mEpisodeList && parentId == mEpisodeList.getId()) ||
                (null != mMaterialList && parentId == mMaterialList.getId())
            ) {
                // Episode and material cards both use the play icon swap; cards in the other lists
                // get no style change here.
                updatePlayIconFocus(v, true, viewStyleId);

            } else if (null != mCastAndCrewTagStyleList && parentId == mCastAndCrewTagStyleList.getId()) {
                applyGrayFocusStyle(v, true, viewStyleId);
            }
        }
    }

    /**
     * Counterpart of onFocusChangeStart that acts only on focus loss. It matches views the same
     * way and passes the stored style id, so a disabled or bordered watch-now button gets its own
     * style back rather than the default.
     */
    @Override
    public void onFocusChangeCompleted(View v, boolean hasFocus) {

        if (null == v || null == v.getParent())
            return;
        int parentId = ((ViewGroup) v.getParent()).getId();

        int viewStyleId = 0;
        if (null != v.getTag(R.id.KEY_VIEW_STYLE_ID)) {
            viewStyleId = (int) v.getTag(R.id.KEY_VIEW_STYLE_ID);
        }

        if (!hasFocus) {
            if (null != mWatchNow && v.getId() == mWatchNow.getId()) {
                applyWatchNowFocusStyle(mWatchNow, false, viewStyleId);

            } else if (null != mMoreOnZenteVia && v.getId() == mMoreOnZenteVia.getId()) {
                setMoreOnZenteViaActive(false);

            } else if (null != mAddFavorite && v.getId() == mAddFavorite.getId()) {
                applyTransparentFocusStyle(mAddFavorite, false, viewStyleId);

            } else if (null != mDescriptionContainer && v.getId() == mDescriptionContainer.getId()) {
                applyTransparentFocusStyle(mDescriptionContainer, false, viewStyleId);

            } else if (null != mSeasonSelector && parentId == mSeasonSelector.getId()) {
                updateSeasonGridFocus(v, false, viewStyleId);

            } else if (null != mSESPageSeasonSelector && parentId == mSESPageSeasonSelector.getId()) {
                updateSeasonRowFocus(v, false, viewStyleId);

            } else if (
                (null != mEpisodeList && parentId == mEpisodeList.getId()) ||
                (null != mMaterialList && parentId == mMaterialList.getId())
            ) {
                updatePlayIconFocus(v, false, viewStyleId);

            } else if (null != mCastAndCrewTagStyleList && parentId == mCastAndCrewTagStyleList.getId()) {
                applyGrayFocusStyle(v, false, viewStyleId);
            }
        }
    }

    /**
     * Handles the page-level effects of a change in focus: scrolling, the background mask, closing
     * the popup, remembering list positions and, on API 21+, elevation.
     */
    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {
        if (null == view || null == view.getParent())
            return;

        if (hasFocus) {
            final int parentViewId = ((View) view.getParent()).getId();

            CPLog.debugWithValue(TAG, "onFocusChange: hasFocus viewId = " + view.getId() + ", parentViewId = " + parentViewId);

            // Focus inside the action row scrolls the page back to the top and removes the mask
            // over the background image; focus anywhere else centres the view and shows the mask.
            if (null != mProgramActionContainer && parentViewId == mProgramActionContainer.getId()) {
                mScroller.smoothScrollTo(0,0);
                mBackgroundMask.setVisibility(View.GONE);
            } else {
                scrollToCenter(view);
                mBackgroundMask.setVisibility(View.VISIBLE);
            }

            // Moving focus anywhere closes an open description popup.
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // save last focus
            if (null != mSeasonSelector && parentViewId == mSeasonSelector.getId()){
                // Each list stores its focused cell's adapter position under
                // KEY_ITEM_COMPONENT_ITEM_POSITION_ID; onKeyDown reads it to decide whether
                // arriving in that list should land on item 0.
                mSeasonSelector.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mSeasonSelector.getChildAdapterPosition(view));
            } else if (null != mEpisodeList && parentViewId == mEpisodeList.getId()) {
                mEpisodeList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mEpisodeList.getChildAdapterPosition(view));
            } else if (null != mMaterialList && parentViewId == mMaterialList.getId()) {
                mMaterialList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mMaterialList.getChildAdapterPosition(view));
            } else if (null != mCastAndCrewList && parentViewId == mCastAndCrewList.getId()) {
                mCastAndCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mCastAndCrewList.getChildAdapterPosition(view));
            } else if (null != mCastAndCrewTagStyleList && parentViewId == mCastAndCrewTagStyleList.getId()) {
                mCastAndCrewTagStyleList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mCastAndCrewTagStyleList.getChildAdapterPosition(view));
            } else if (null != mRecommendationGenreList && parentViewId == mRecommendationGenreList.getId()) {
                mRecommendationGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mRecommendationGenreList.getChildAdapterPosition(view));
            } else if (null != mRecommendationCastCrewList && parentViewId == mRecommendationCastCrewList.getId()) {
                mRecommendationCastCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mRecommendationCastCrewList.getChildAdapterPosition(view));
            } else if (null != mGenreList && parentViewId == mGenreList.getId()) {
                mGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mGenreList.getChildAdapterPosition(view));
            } else if (null != mAwardList && parentViewId == mAwardList.getId()) {
                mAwardList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mAwardList.getChildAdapterPosition(view));
            }

            // On API 21+ every focused view is raised to focusedElevation. defaultElevation is
            // captured once, from the first view to gain focus, and is the value every view
            // returns to on focus loss.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (defaultElevation == -1f) {
                    defaultElevation = view.getZ();
                }
                view.setZ(focusedElevation);
            } else if (
                (null != mEpisodeList && parentViewId == mEpisodeList.getId()) ||
                (null != mMaterialList && parentViewId == mMaterialList.getId()) ||
                (null != mCastAndCrewList && parentViewId == mCastAndCrewList.getId()) ||
                (null != mCastAndCrewTagStyleList && parentViewId == mCastAndCrewTagStyleList.getId()) ||
                (null != mRecommendationGenreList && parentViewId == mRecommendationGenreList.getId()) ||
                (null != mRecommendationCastCrewList && parentViewId == mRecommendationCastCrewList.getId()) ||
                (null != mGenreList && parentViewId == mGenreList.getId()) ||
                    (null != mAwardList && parentViewId == mAwardList.getId())
            ) {
                // Below API 21 the parent list is redrawn so its drawing-order callback runs with
                // the new focused child; the fixed buttons are not redrawn here.
                CPLog.debugWithValue(TAG, "onFragmentFocusChange, ");
                ((View) view.getParent()).invalidate();
            }
        } else {
            CPLog.debugWithValue(TAG, "onFocusChange: notFocus viewId = " + view.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setZ(defaultElevation);
            }
        }
    }

    /**
     * Sets the focusFlags entry to false for the component whose id tag this view carries, then
     * rebuilds the road map. For movies a pair is linked only while not both flags are true, so a
     * reset lets that component be linked again. A view without an id tag is ignored, and a
     * non-String tag is logged and ignored.
     */
    public final void resetItemSelection(View v) {
        if (null == v)
            return;
        String id = null;
        try {
            id = (String) v.getTag(R.id.KEY_ITEM_COMPONENT_ID);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(id))
            return;


        // Adds the key when it is missing, which is what first makes the component visible to
        // buildFocusRoadMap.
        focusFlags.put(id, false);
        buildFocusRoadMap();
    }

    /**
     * Sends a local broadcast so that receivers of ACTION_SYNC_MYLIST_DRAWER can refresh; this
     * fragment's receiver does not listen for that action.
     */
    public final void syncMyListDrawer() {
        Intent intent = new Intent("ACTION_SYNC_MYLIST_DRAWER");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Handles a click in the material row. A material logs TrailerClick or PlayExtra by its type
     * and plays as a trailer, with payment required outside free-trailer regions. A program entry
     * plays programModel with the "preview" label, but only when the clicked program is a preview.
     * Null or other data does nothing.
     */
    public final void openTrailerOrPreview(GenericProgramModel programModel, ItemDataModel itemDataModel) {
        if (null != itemDataModel && itemDataModel.data instanceof GenericMaterialModel) {
            GenericMaterialModel materialModel = (GenericMaterialModel) itemDataModel.data;

            // events
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            // Title, id and the preview flag come from the page program, not from the clicked
            // material.
            builder.setProgramTitle(programModel.titleEng);
            builder.setProgramId(programModel.id);
            builder.setPreviewType(GenericModelUtils.isPreview(programModel) ?
                AnalyticsPropertiesParameter.PREVIEW :
                AnalyticsPropertiesParameter.NON_PREVIEW);
            AnalyticsEventProperties properties = builder.build();
            // Material types other than trailer and EPK still play, but send no analytics event.
            if (TextUtils.equals(materialModel.type, GenericResourceType.TRAILER.getType())) {
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "TrailerClick", properties);
            } else if(TextUtils.equals(materialModel.type, GenericResourceType.EPK.getType())) {
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "PlayExtra", properties);
            }

            MediaPaymentControl mediaPaymentControl = MediaPaymentControl.newInstance();
            mediaPaymentControl.setPaymentRequired(!RegionIdentifier.isFreeTrailerRegion());
            mediaPaymentControl.setTrailerPlayback(true);
            mediaPaymentControl.setAutoPlay(true);
            // The material is passed without a program; the last two arguments are the playback
            // label and 0.
            mediaPaymentControl.playProgramOrMaterial(hostActivity, null, materialModel, "trailer", 0);
        } else if (null != itemDataModel && itemDataModel.data instanceof GenericProgramModel) {
            GenericProgramModel previewProgramModel = (GenericProgramModel) itemDataModel.data;
            if (GenericModelUtils.isPreview(previewProgramModel)) {

                // event
                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                builder.setProgramTitle(previewProgramModel.titleEng);
                builder.setProgramId(previewProgramModel.id);
                builder.setPreviewType(GenericModelUtils.isPreview(previewProgramModel) ?
                    AnalyticsPropertiesParameter.PREVIEW :
                    AnalyticsPropertiesParameter.NON_PREVIEW);
                AnalyticsTracker.getInstance().trackEvent(getActivity(), "PreviewClick", builder.build());

                MediaPaymentControl.newInstance().playProgramOrMaterial(hostActivity, programModel, null, "preview", 0);
            }
        }
    }

    /**
     * Only INBOX counts as favourited; any other status, null included, stores false and shows the
     * add icon. The stored Boolean decides what the next toggle does.
     */
    public final void setFavoriteStatus(GenericMyDrawerStatus status) {
        if (null == mAddFavorite)
            return;

        if (status == GenericMyDrawerStatus.INBOX) {
            mAddFavorite.setTag(R.id.KEY_VIEW_STATUS, true);
            mAddFavorite.setImageResource(R.mipmap.icon_added_favorite);

        } else {
            mAddFavorite.setTag(R.id.KEY_VIEW_STATUS, false);
            mAddFavorite.setImageResource(R.mipmap.icon_add_favorite);
        }
    }

    /**
     * The 5.1 icon shows only when audios contains "5.1"; a null audios hides it.
     */
    public final void updateAudioSoundVisibility(GenericProgramModel programModel) {
        if (null == mAudioSound) {
            return;
        }

        if (null != programModel.audios && programModel.audios.contains("5.1")) {
            mAudioSound.setVisibility(View.VISIBLE);
        } else {
            mAudioSound.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Builds one type-9 row per award, in the order sortedAwards returns. A click opens a
     * GridContentFragment described as "year name", with the name and the year as tags. With no
     * awards the section is hidden, and the adapter keeps its previous items because setItems
     * ignores an empty list.
     */
    public final void bindAwards(GenericProgramModel program) {
        if (mAwardList == null || mAwardList.getAdapter() == null) {
            return;
        }
        if (mAwardListContainer == null) {
            return;
        }


        List<ItemDataModel> itemDataModels = new ArrayList<>();
        List<GenericAwardsModel> awards = GenericModelUtils.sortedAwards(program);
        if (awards != null && awards.size() > 0) {
            for (GenericAwardsModel data : awards) {
                ItemPageFragment.ItemDataModel itemDataModel = new ItemPageFragment.ItemDataModel(9, data);
                itemDataModels.add(itemDataModel);
            }
        }
        if (itemDataModels.size() > 0) {
            mAwardListContainer.setVisibility(View.VISIBLE);
            ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mAwardList.getAdapter();
            adapter.setItems(itemDataModels);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    // A click that arrives after the activity is gone does nothing.
                    if (!CommonUtils.isActivityAlive(getActivity())) {
                        return;
                    }

                    GenericAwardsModel awards = (GenericAwardsModel) model.data;
                    ArrayList<String> tagList = new ArrayList<>();
                    tagList.add(awards.name);
                    // For year 2019 and name "Best Film" the tags become ["Best Film", "2019"] and
                    // the description "2019 Best Film".
                    tagList.add(String.valueOf(awards.year));

                    ContentInfo.Builder builder = new ContentInfo.Builder();
                    builder.setDescription(awards.year + " " + awards.name);
                    builder.setSubtitle("CONTENT_TYPE_AWARD");
                    builder.addTags(tagList);
                    ContentInfo contentInfo = builder.build();
                    GridContentFragment gridContentFragment = GridContentFragment.newInstance();
                    gridContentFragment.setContentInfo(contentInfo);

                    showFragment(gridContentFragment);
                }
            });
        } else {
            mAwardListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the key-visual image into mBackground with black as placeholder and error colour. When
     * the image is ready, two nested posts wait for layout: the first shows the bottom gradient,
     * the second, once the gradient is measured, moves it so its bottom edge meets the bottom of
     * the drawable's bounds. Both listener methods return false, so Glide still displays the
     * result itself.
     */
    public final void bindBackground(String imageUrl) {
        // An empty URL leaves the current background in place.
        if (TextUtils.isEmpty(imageUrl)) return;
        DrawableRequestBuilder request = Glide.with(appContext).load(imageUrl);
        request.animate(R.anim.fade_in);
        request.placeholder(android.R.color.black);
        request.error(android.R.color.black);
        request.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (mBackground == null) {
                    return false;
                }
                mBackground.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both views are checked again because the post can run after
                        // onDestroyView has cleared the bound fields.
                        if (mBackgroundBottomGradient != null && mBackground != null) {
                            mBackgroundBottomGradient.setVisibility(View.VISIBLE);
                            mBackgroundBottomGradient.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBackgroundBottomGradient != null && mBackground != null) {
                                        int gradientHeight = mBackgroundBottomGradient.getMeasuredHeight();
                                        Drawable drawable = mBackground.getDrawable();
                                        Rect realBounds = drawable.copyBounds();
                                        // With drawable bounds bottom 1080 and a gradient height
                                        // of 300, the gradient's top is placed at y = 780.
                                        float y = realBounds.bottom - gradientHeight;
                                        mBackgroundBottomGradient.setY(y);
                                    }
                                }
                            });
                        }
                    }
                });
                return false;
            }
        });
        request.into(mBackground);
    }

    /**
     * Directors come first, then cast, each tagged in extra with its role. When the program's cast
     * display type is TAG_VIEW the people become type-5 chips in the flexbox list; otherwise they
     * become type-4 cards in the horizontal list, and only the chosen list is shown. A click opens
     * a GridContentFragment keyed by the person's id and name.
     */
    public final void bindCastAndCrew(GenericProgramModel program) {
        if (mCastAndCrewList == null || mCastAndCrewList.getAdapter() == null
                || mCastAndCrewTagStyleList == null || mCastAndCrewTagStyleList.getAdapter() == null) {
            return;
        }
        if (mCastAndCrewListContainer == null) {
            return;
        }

        List<ItemDataModel> itemDataModels = new ArrayList<>();
        List<GenericPersonModel> directorList = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.DIRECTOR);
        List<GenericPersonModel> castList = GenericModelUtils.castAndCrewOf(program, GenericCastAndCrewType.CAST);

        boolean isTagStyle = false;
        // A program without castAndCrew falls back to the card style.
        if (program.castAndCrew != null && TextUtils.equals(GenericCastDisplayType.TAG_VIEW.getType(), program.castAndCrew.displayType)) {
            isTagStyle = true;
        }
        if (directorList != null) {
            for (GenericPersonModel data : directorList) {
                int viewType = isTagStyle ? 5 : 4;
                ItemPageFragment.ItemDataModel<GenericPersonModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(viewType, data);
                itemDataModel.extra = GenericCastAndCrewType.DIRECTOR;
                itemDataModels.add(itemDataModel);
            }
        }
        if (castList != null) {
            for (GenericPersonModel data : castList) {
                int viewType = isTagStyle ? 5 : 4;
                ItemPageFragment.ItemDataModel<GenericPersonModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(viewType, data);
                itemDataModel.extra = GenericCastAndCrewType.CAST;
                itemDataModels.add(itemDataModel);
            }
        }

        if (itemDataModels.size() > 0) {
            mCastAndCrewListContainer.setVisibility(View.VISIBLE);
            OnItemClickListener onItemClickListener = new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    if (model == null || !(model.data instanceof GenericPersonModel)) {
                        return;
                    }
                    GenericPersonModel person = (GenericPersonModel) model.data;

                    ContentInfo.Builder builder = new ContentInfo.Builder();
                    // The person's id goes into the title field and the name into the description
                    // of the ContentInfo.
                    builder.setTitle(person.id);
                    builder.setDescription(person.name);
                    builder.setSubtitle("CONTENT_TYPE_CAST_AND_CREW");
                    ContentInfo contentInfo = builder.build();
                    GridContentFragment gridContentFragment = GridContentFragment.newInstance();
                    gridContentFragment.setContentInfo(contentInfo);

                    showFragment(gridContentFragment);
                }
            };
            if (isTagStyle) {
                ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mCastAndCrewTagStyleList.getAdapter();
                adapter.setItems(itemDataModels);
                adapter.setOnItemClickListener(onItemClickListener);
                // A new one-shot flexbox listener is added so the line-end focus traps match the
                // new chips after layout.
                setupFlexboxFocus(mCastAndCrewTagStyleList);
                mCastAndCrewTagStyleList.setVisibility(View.VISIBLE);
                mCastAndCrewList.setVisibility(View.GONE);
            } else {
                ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mCastAndCrewList.getAdapter();
                adapter.setItems(itemDataModels);
                adapter.setOnItemClickListener(onItemClickListener);
                mCastAndCrewList.setVisibility(View.VISIBLE);
                mCastAndCrewTagStyleList.setVisibility(View.GONE);
            }
        } else {
            mCastAndCrewListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the cast-and-crew recommendation row with type-7 program cards. A click opens a new
     * ItemPageFragment for that program and logs view_item under the list LikeCastCrew; the
     * sequence number is 1-based, so the third card sends 3.
     */
    public final void bindRecommendations(GenericProgramModel program) {
        if (mRecommendationCastCrewList == null || mRecommendationCastCrewList.getAdapter() == null) {
            return;
        }
        if (mRecommendationCastCrewListContainer == null) {
            return;
        }


        List<ItemDataModel> itemDataModels = new ArrayList<>();
        if (program.castAndCrewRecommendations != null && program.castAndCrewRecommendations.size() > 0) {
            for (GenericProgramModel data : program.castAndCrewRecommendations) {
                ItemPageFragment.ItemDataModel<GenericProgramModel> itemDataModel = new ItemPageFragment.ItemDataModel<>(7, data);
                itemDataModels.add(itemDataModel);
            }
        }
        if (itemDataModels.size() > 0) {
            mRecommendationCastCrewListContainer.setVisibility(View.VISIBLE);
            ItemPageFragment.ItemAdapter adapter = (ItemPageFragment.ItemAdapter) mRecommendationCastCrewList.getAdapter();
            adapter.setItems(itemDataModels);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel model) {
                    if (model == null || !(model.data instanceof GenericProgramModel)) {
                        return;
                    }
                    // This local shadows the fragment's program field for the rest of the click
                    // handler.
                    GenericProgramModel program = (GenericProgramModel) model.data;
                    if (!CommonUtils.isActivityAlive(getActivity())) {
                        return;
                    }

                    // createWithProgram leaves loading to the new fragment: a program without a
                    // selected child is shown as a preview and then fetched by id.
                    ItemPageFragment fragment = createWithProgram(program);
                    showFragment(fragment);

                    //Analytics
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    FragmentActivity activity = getActivity();
                    AnalyticsEventProperties.Builder analyticBuilder = new AnalyticsEventProperties.Builder();
                    analyticBuilder.setItemName(program.titleEng);
                    analyticBuilder.setItemId(program.id);
                    // Anything that GenericModelUtils does not report as a movie is logged as the
                    // series variant.
                    analyticBuilder.setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.ITEM_VARIANT_MOVIE : AnalyticsPropertiesParameter.ITEM_VARIANT_SERIES);
                    analyticBuilder.setListType("list");
                    analyticBuilder.setList("LikeCastCrew");
                    analyticBuilder.setTab("ALL");
                    analyticBuilder.setSeqNumber(position + 1);
                    tracker.trackEvent(activity, "view_item", analyticBuilder.build());
                }
            });
        } else {
            mRecommendationCastCrewListContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The observers are attached before bindProgram starts any load, so the program it
        // requests reaches applyProgramModel.
        super.onViewCreated(view, savedInstanceState);
        observeViewModels();
        bindProgram();
    }

    /**
     * Receives the clicked cell's view, its adapter position captured at bind time, and its
     * ItemDataModel.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, ItemDataModel item);
    }

    /**
     * Turns each country code into a display name, drops codes with no name, and joins the rest
     * with " / ": two known codes and one unknown give "A / B". The field is hidden when the codes
     * are null or none resolve.
     */
    public final void bindCountry(GenericProgramModel program) {
        if (mCountry == null) {
            return;
        }
        String countryText = null;
        if (program.countryCodes != null) {
            ArrayList<String> list = new ArrayList<>();
            for (String countryCode : program.countryCodes) {
                CharSequence name = CommonUtils.getCountryName(getActivity(), countryCode);
                if (!TextUtils.isEmpty(name)) {
                    list.add(name.toString());
                }
            }
            countryText = TextUtils.join(" / ", list);
        }
        if (!TextUtils.isEmpty(countryText)) {
            mCountry.setVisibility(View.VISIBLE);
            mCountry.setText(countryText);
        } else {
            mCountry.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the editor note as quoted styled text followed by a bold " - " label, and the
     * synopsis as styled text. The container shows when either is present, and their combined text
     * also fills the full-description popup. After layout, setEditorNoteAndSynopsis fits both to
     * the container's width.
     */
    public final void bindDescription(GenericProgramModel program) {
        if (mDescriptionContainer == null || mEditorNoteText == null || mSynopsisText == null) {
            return;
        }

        CharSequence editorPickNote = program.editorPickNote;
        CharSequence synopsis = program.synopsis;
        CharSequence descriptionText = "";
        // The label is appended after the note, and its length is used below to tell whether
        // descriptionText holds more than the label alone.
        String labelEndOfNote = getString(2131821874);

        if (!TextUtils.isEmpty(editorPickNote)) {
            String noteLabelEnd = " - " + labelEndOfNote;
            SpannableString spannableString = new SpannableString(noteLabelEnd);
            // The whole " - label" string is bold; 0 is passed as the span flags.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, noteLabelEnd.length(), 0);

            editorPickNote = TextUtils.concat(TextTool.buildStyledText("\"" + editorPickNote + "\"", 2), spannableString);
            descriptionText = TextUtils.concat("", editorPickNote);
            if (!TextUtils.isEmpty(editorPickNote)) {
                mEditorNoteText.setText(editorPickNote);
                mEditorNoteText.setVisibility(View.VISIBLE);
                mEditorNoteText.requestLayout();
            } else {
                mEditorNoteText.setVisibility(View.GONE);
            }
        } else {
            mEditorNoteText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(synopsis)) {
            synopsis = TextTool.buildStyledText(synopsis.toString(), 0);
            // The note and synopsis are joined with a blank line only when the description already
            // holds more than the label; otherwise the synopsis alone becomes the popup text.
            if (!TextUtils.isEmpty(descriptionText) && descriptionText.length() > labelEndOfNote.length()) {
                descriptionText = TextUtils.concat(descriptionText, "\n\n", synopsis);
            } else {
                descriptionText = synopsis;
            }

            // Leave a gap above the synopsis when the editor note is shown
            if (mEditorNoteText.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams mSynopsisTextLp = (LinearLayout.LayoutParams) mSynopsisText.getLayoutParams();
                mSynopsisTextLp.setMargins(0, (int) this.getResources().getDimension(R.dimen.item_page_program_content_text_area_margin), 0, 0);
                mSynopsisText.setLayoutParams(mSynopsisTextLp);
            }
            mSynopsisText.setText(synopsis);

            mSynopsisText.setVisibility(View.VISIBLE);
            mSynopsisText.requestLayout();
        } else {
            mSynopsisText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(descriptionText)) {
            // The popup is rebuilt on every bind, so it always holds the text of the program bound
            // last.
            createDescriptionPopup(descriptionText);

            mDescriptionContainer.setVisibility(View.VISIBLE);
            // Left and right both point at the container itself, so sideways presses keep focus on
            // the description.
            mDescriptionContainer.setNextFocusLeftId(mDescriptionContainer.getId());
            mDescriptionContainer.setNextFocusRightId(mDescriptionContainer.getId());
            mDescriptionContainer.requestLayout();
            // Sets ITEM_DESCRIPTION back to false in focusFlags so buildFocusRoadMap can link it
            // again for this program.
            resetItemSelection(mDescriptionContainer);

            // The listener removes itself on its first call, so the fitting runs once per bind and
            // not on every later layout. The 3 passed as the height limit is what
            // setEditorNoteAndSynopsis compares the measured heights against.
            if (mDescriptionContainer.getViewTreeObserver().isAlive()) {
                final CharSequence styledNote = editorPickNote;
                final CharSequence styledSynopsis = synopsis;
                mDescriptionContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (mDescriptionContainer == null || mDescriptionContainer.getViewTreeObserver() == null) {
                                    return;
                                }
                                if (mDescriptionContainer.getViewTreeObserver().isAlive()) {
                                    mDescriptionContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                if(mDescriptionContainer == null){
                                    return;
                                }
                                int containerWidth = mDescriptionContainer.getMeasuredWidth();
                                // The width is read after layout; before layout getMeasuredWidth
                                // would still be 0.
                                setEditorNoteAndSynopsis(styledNote, styledSynopsis, containerWidth, 3);
                            }
                        });
            }
            // For a program that ProgramStatusUtils reports as not displayable, focus goes to the
            // description; updateFavoriteButton hides the favourite button in that case.
            if (!ProgramStatusUtils.isDisplayable(program)) {
                CPFocusEffectHelper.requestFocus(mDescriptionContainer);
            }
        } else {
            mDescriptionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both info containers, on the page and on the selector page, show when either the season
     * notification or the season count is shown. Both helpers run first, so their own text views
     * are updated even when the containers end up hidden.
     */
    public final void bindSeasonInfo(GenericProgramModel program) {
        if (mSeriesSeasonInfoContainer == null || mSESPageSeriesSeasonInfoContainer == null) {
            return;
        }
        boolean hasSeasonNotification = bindSeasonNotification(program);
        boolean displayed = updateSeasonAmount(program);
        if (!displayed && !hasSeasonNotification) {
            mSeriesSeasonInfoContainer.setVisibility(View.GONE);
            mSESPageSeriesSeasonInfoContainer.setVisibility(View.GONE);
        } else {
            mSeriesSeasonInfoContainer.setVisibility(View.VISIBLE);
            mSESPageSeriesSeasonInfoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A playDuration of 0 or less hides the duration; otherwise it is formatted by
     * DurationTimeUtils.
     */
    public final void bindDuration(GenericProgramModel program) {
        if (mDuration == null) {
            return;
        }
        long duration = program.playDuration;
        if (duration > 0) {
            mDuration.setText(DurationTimeUtils.formatDuration(getContext(), duration));
            mDuration.setVisibility(View.VISIBLE);
        } else {
            mDuration.setVisibility(View.GONE);
        }
    }
    /**
     * Milliseconds before the program name starts its marquee.
     */
    private static final int DISPLAY_NAME_MARQUEE_DELAYED_TIME = 1500;

    /**
     * Shows the name with its marquee started after DISPLAY_NAME_MARQUEE_DELAYED_TIME, and copies
     * it to the selector page title, which scrolls at once. An empty name hides the main title and
     * leaves the selector page title as it was.
     */
    public final void bindProgramName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mProgramName.setText(name);
            mProgramName.setVisibility(View.VISIBLE);
            // Deselecting first means that a rebind restarts the delay rather than leaving an
            // earlier scroll running.
            mProgramName.setSelected(false);
            // Start the marquee only after a short delay
            mProgramName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable can fire after the fragment has left, so the activity and the
                    // view are checked first.
                    if (CommonUtils.isActivityAlive(getActivity())) {
                        if (mProgramName != null) {
                            mProgramName.setSelected(true);
                        }
                    }
                }
            }, DISPLAY_NAME_MARQUEE_DELAYED_TIME);

            mSESPageProgramName.setText(name);
            mSESPageProgramName.setSelected(true);
        } else {
            mProgramName.setVisibility(View.GONE);
        }
    }

    /**
     * Of the labels, only the exclusive pair is driven by the program's tags here. The tag
     * container is then shown when any of its children is visible, and the selector page's
     * container copies that decision.
     */
    public final void bindProgramTags(final GenericProgramModel program) {
        mExclusiveLabel.setVisibility(View.GONE);
        mSESPageExclusiveLabel.setVisibility(View.GONE);
        // Null or empty tags, or tags without EXCLUSIVE, leave both exclusive labels hidden.
        if (program.tags != null && program.tags.size() > 0 && program.tags.contains(GenericProgramTag.EXCLUSIVE.getTag())) {
            mExclusiveLabel.setVisibility(View.VISIBLE);
            mSESPageExclusiveLabel.setVisibility(View.VISIBLE);
        }

        boolean containerVisible = false;
        for (int i = 0; i < mTagContainer.getChildCount(); i++) {
            View view = mTagContainer.getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                containerVisible = true;
            }
        }

        mTagContainer.setVisibility(containerVisible ? View.VISIBLE : View.GONE);
        mSESPageTagContainer.setVisibility(containerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one type-8 chip per genre returned by GenericModelUtils.genresOf. A click opens a
     * SubGenreFragment for the genre id and logs ItemGenreClick with curation1 set to that id and
     * curation2 empty. setupFlexboxFocus runs on each bind that has genres.
     */
    public final void bindGenreList(final GenericProgramModel program) {
        if (mGenreList == null || mGenreList.getAdapter() == null) return;
        if (mGenreListContainer == null) return;

        List<GenericGenreModel> genreList = null;
        List<ItemDataModel> actualGenreList = new ArrayList<>();

        genreList = GenericModelUtils.genresOf(program);
        if (genreList != null && genreList.size() > 0) {
            for (GenericGenreModel item : genreList) {
                actualGenreList.add(new ItemDataModel<>(8, item));
            }
        }

        if (actualGenreList.size() > 0) {
            mGenreListContainer.setVisibility(View.VISIBLE);

            ItemAdapter itemAdapter = ((ItemAdapter) mGenreList.getAdapter());
            itemAdapter.setItems(actualGenreList);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel data) {
                    if (data == null) {
                        return;
                    }

                    if (data.data instanceof GenericGenreModel) {
                        GenericGenreModel genreModel = (GenericGenreModel) data.data;
                        if (CommonUtils.isActivityAlive(getActivity())) {
                            DetailInfo.Builder detailInfo = new DetailInfo.Builder();
                            detailInfo.setSubtitle(genreModel.id);

                            // The genre id travels as the DetailInfo subtitle.
                            SubGenreFragment fragment = SubGenreFragment.newInstance2(detailInfo.build());
                            showFragment(fragment);

                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            builder.setCuration1(genreModel.id);
                            builder.setCuration2("");
                            AnalyticsTracker.getInstance().trackEvent(getActivity(), "ItemGenreClick", builder.build());
                        }
                    }
                }
            });

            setupFlexboxFocus(mGenreList);
        } else {
            mGenreListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The first card is the program itself when it is a displayable movie, followed by its sorted
     * trailers, all as type 3. Clicks go to openTrailerOrPreview with the page program captured
     * here.
     */
    public final void bindMaterialList(final GenericProgramModel program) {
        if (mMaterialList == null || mMaterialList.getAdapter() == null) return;
        if (mMaterialListContainer == null) return;

        List<ItemDataModel> actualMaterialList = new ArrayList<>();
        if (GenericModelUtils.isMovie(program) && ProgramStatusUtils.isDisplayable(program)) {
            // This movie entry shows a fixed title string in MaterialViewHolder and, when clicked,
            // goes down the program branch of openTrailerOrPreview.
            actualMaterialList.add(new ItemDataModel<>(3, program));
        }

        List<GenericMaterialModel> trailerList = GenericModelUtils.sortedTrailers(program);
        if (trailerList != null && trailerList.size() > 0) {
            for (GenericMaterialModel item : trailerList) {
                actualMaterialList.add(new ItemDataModel<>(3, item));
            }
        }

        if (actualMaterialList.size() > 0) {
            mMaterialListContainer.setVisibility(View.VISIBLE);

            ItemAdapter itemAdapter = ((ItemAdapter) mMaterialList.getAdapter());
            itemAdapter.setItems(actualMaterialList);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel data) {
                    openTrailerOrPreview(program, data);
                }
            });

            // Sets ITEM_MATERIAL_LIST back to false so buildFocusRoadMap can link it below the
            // description.
            resetItemSelection(mMaterialList);
        } else {
            mMaterialListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the children that ProgramStatusUtils accepts as displayable, as type-0 episode
     * cards. A click from a signed-out user, while the activity is alive, opens sign-up instead of
     * playing. Otherwise a displayable episode plays through MediaPaymentControl and
     * EpisodeListClick is logged.
     */
    public final void bindEpisodeList(GenericProgramModel program) {
        if (mEpisodeList == null || mEpisodeList.getAdapter() == null) return;
        if (mEpisodeListContainer == null) return;

        List<ItemDataModel> actualEpisodeList = new ArrayList<>();
        List<GenericProgramModel> episodeList = program.children;
        if (episodeList != null && episodeList.size() > 0) {
            for (GenericProgramModel model : program.children) {
                // Hidden episodes leave no gap: adapter positions count only the episodes that
                // passed this filter.
                if (ProgramStatusUtils.isDisplayable(model)) {
                    actualEpisodeList.add(new ItemDataModel<>(0, model));
                }
            }
        }

        if (actualEpisodeList.size() > 0) {
            mEpisodeListContainer.setVisibility(View.VISIBLE);

            ItemAdapter itemAdapter = ((ItemAdapter) mEpisodeList.getAdapter());
            itemAdapter.setItems(actualEpisodeList);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel data) {
                    if (CommonUtils.isActivityAlive(getActivity()) && !SSOModule.isLoggedIn()) {
                        SSOModule.showSignUp(getActivity());
                        return;
                    }

                    if (data == null) {
                        return;
                    }

                    if (data.data instanceof GenericProgramModel) {
                        GenericProgramModel episode = (GenericProgramModel) data.data;
                        if (ProgramStatusUtils.isDisplayable(episode)) {
                            MediaPaymentControl.newInstance().playGenericProgram(hostActivity, episode);

                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            builder.setItemName(episode.titleEng);
                            builder.setItemId(episode.id);
                            AnalyticsTracker.getInstance().trackEvent(getActivity(),
                                    "EpisodeListClick",
                                    builder.build());
                        }
                    }
                }
            });

            // Sets ITEM_EPISODE_LIST back to false; on series pages it is linked below the
            // description.
            resetItemSelection(mEpisodeList);
        } else {
            mEpisodeListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Type-6 cards from genreRecommendations, all shown without a displayable filter. A click
     * opens that program's own item page and logs view_item under the list MoreLikeThis with a
     * 1-based position.
     */
    public final void bindRecommendationGenreList(final GenericProgramModel program) {
        if (mRecommendationGenreList == null || mRecommendationGenreList.getAdapter() == null) return;
        if (mRecommendationGenreListContainer == null) return;

        List<ItemDataModel> actualRecommendationGenreList = new ArrayList<>();
        List<GenericProgramModel> recommendationGenreList = program.genreRecommendations;
        if (recommendationGenreList != null && recommendationGenreList.size() > 0) {
            for (GenericProgramModel model : program.genreRecommendations) {
                actualRecommendationGenreList.add(new ItemDataModel<>(6, model));
            }
        }

        if (actualRecommendationGenreList.size() > 0) {
            mRecommendationGenreListContainer.setVisibility(View.VISIBLE);

            ItemAdapter itemAdapter = ((ItemAdapter) mRecommendationGenreList.getAdapter());
            itemAdapter.setItems(actualRecommendationGenreList);
            itemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ItemDataModel data) {
                    if (data == null) {
                        return;
                    }

                    if (data.data instanceof GenericProgramModel) {
                        GenericProgramModel model = (GenericProgramModel) data.data;
                        if (CommonUtils.isActivityAlive(getActivity())) {
                            ItemPageFragment itemPageFragment = ItemPageFragment.createWithProgram(model);
                            showFragment(itemPageFragment);

                            AnalyticsEventProperties.Builder moreLikeThisProperties = new AnalyticsEventProperties.Builder();
                            moreLikeThisProperties.setItemName(model.titleEng);
                            moreLikeThisProperties.setItemId(model.id);
                            moreLikeThisProperties.setItemVariant(
                                    GenericModelUtils.isMovie(model) ? AnalyticsPropertiesParameter.MOVIE : AnalyticsPropertiesParameter.SERIES);
                            moreLikeThisProperties.setListType("list");
                            moreLikeThisProperties.setList("MoreLikeThis");
                            moreLikeThisProperties.setTab("ALL");
                            moreLikeThisProperties.setSeqNumber(position + 1);
                            AnalyticsTracker.getInstance().trackEvent(getActivity(),
                                    "view_item",
                                    moreLikeThisProperties.build());
                        }
                    }
                }
            });
        } else {
            mRecommendationGenreListContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; returning false leaves the key to default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyEvent keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    /**
     * Handles only down and up presses from a component that has a road-map node. Down follows the
     * node's right link and up its left link. When the linked component is a list whose saved
     * position is 0 or unset, focus goes to its first item and the key is consumed. Everything
     * else, including a list with a saved position above 0, returns false for default focus
     * search.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyDown keycode= " + keyCode + ", action= " + event.getAction());

        // focusedView is not declared in this class; when it is null no key is intercepted.
        if (focusedView != null) {
            String compId = null;
            try {
                compId = (String) focusedView.getTag(R.id.KEY_ITEM_COMPONENT_ID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!TextUtils.isEmpty(compId) && focusRoadMaps.containsKey(compId)) {
                    ItemComponentFocusRoadMap roadMap = focusRoadMaps.get(compId);
                    ItemComponentFocusRoadMap rightNode = roadMap.right;
                    if (rightNode != null) {
                        String rightNodeKey = rightNode.key;
                        if (!TextUtils.isEmpty(rightNodeKey)) {
                            View view = findViewByComponentId(rightNodeKey);
                            if (view instanceof RecyclerView) {
                                RecyclerView listView = (RecyclerView) view;

                                // Stays -1 when the list has no saved position; a null tag makes
                                // the unboxing throw, and the empty catch keeps -1.
                                int itemSelected = -1;
                                try {
                                    itemSelected = (int) view.getTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID);
                                } catch (Exception ex) {}

                                // Nothing selected yet in the target list: focus its first item
                                if (itemSelected <= 0) {
                                    // findViewHolderForAdapterPosition(0) is null when item 0 has no bound view holder at the
                                    // moment; the method then returns false and the key goes to
                                    // default focus handling.
                                    RecyclerView.ViewHolder actualItem = listView.findViewHolderForAdapterPosition(0);
                                    if (actualItem != null) {
                                        CPFocusEffectHelper.requestFocus(actualItem.itemView);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (!TextUtils.isEmpty(compId) && focusRoadMaps.containsKey(compId)) {
                    ItemComponentFocusRoadMap roadMap = focusRoadMaps.get(compId);
                    ItemComponentFocusRoadMap leftNode = roadMap.left;
                    if (leftNode != null) {
                        String leftNodeKey = leftNode.key;
                        if (!TextUtils.isEmpty(leftNodeKey)) {
                            View view = findViewByComponentId(leftNodeKey);
                            if (view instanceof RecyclerView) {
                                RecyclerView listView = (RecyclerView) view;

                                // Same rule as the down branch: a missing or non-Integer tag is
                                // caught and treated as -1.
                                int itemSelected;
                                try {
                                    itemSelected = (int) view.getTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID);
                                } catch (Exception ex) {
                                    itemSelected = -1;
                                    ex.printStackTrace();
                                }

                                if (itemSelected <= 0) {
                                    RecyclerView.ViewHolder actualItem = listView.findViewHolderForAdapterPosition(0);
                                    if (actualItem != null) {
                                        CPFocusEffectHelper.requestFocus(actualItem.itemView);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Back is used up in order: an open description popup closes first, then the season selector
     * page closes. On special devices a page opened from a recommendation (EXTRA_FROMRECOMMEND)
     * finishes the activity and the activities below it in the same task affinity. Otherwise false
     * lets the host handle back.
     */
    @Override
    public boolean onKeyBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        if (mSESPageContainer.getVisibility() == View.VISIBLE) {
            setSeasonSelectorVisible(false);
            return true;
        }

        if (FeatureModule.isSpecialDevice()) {
            if (arguments != null) {
                // Without an entry bundle, or with the flag false, back falls through to the host.
                if (arguments.getBoolean("EXTRA_FROMRECOMMEND", false)) {
                    Activity activity = getActivity();
                    if (CommonUtils.isActivityAlive(activity)) {
                        activity.finishAffinity();
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only ever shows the button; on other devices it stays hidden from initViews.
     */
    public final void showMoreOnZenteViaIfEnabled() {
        if (FeatureModule.isSpecialDevice()) {
            mMoreOnZenteVia.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Favourite button visibility follows ProgramStatusUtils.isDisplayable for the program being
     * rendered.
     */
    public final void updateFavoriteButton(GenericProgramModel program) {
        if (ProgramStatusUtils.isDisplayable(program)) {
            mAddFavorite.setVisibility(View.VISIBLE);
        } else {
            mAddFavorite.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when both views exist and highlightMessage is non-empty; the same text
     * goes to the main page and the selector page.
     */
    public final boolean bindSeasonNotification(GenericProgramModel programData) {
        if (mSeasonNotification != null && mSESPageSeasonNotification != null) {
            String notification = null;
            if (!TextUtils.isEmpty(programData.highlightMessage)) {
                notification = programData.highlightMessage;
            }

            if (!TextUtils.isEmpty(notification)) {
                mSeasonNotification.setText(notification);
                mSESPageSeasonNotification.setText(notification);
                mSeasonNotification.setVisibility(View.VISIBLE);
                mSESPageSeasonNotification.setVisibility(View.VISIBLE);
                return true;
            } else {
                mSeasonNotification.setVisibility(View.GONE);
                mSESPageSeasonNotification.setVisibility(View.GONE);
            }
        }

        return false;
    }

    /**
     * Unlike the no-argument toggleFavorite, this only asks userViewModel for the current
     * favourite status, and the answer reaches setFavoriteStatus through the getFavoriteStatus
     * observer.
     */
    public final void toggleFavorite(final GenericProgramModel program) {
        userViewModel.loadFavoriteStatus(program);
    }

    /**
     * Swaps between the active and normal image as focus arrives and leaves; any exception is
     * printed and swallowed.
     */
    public final void setMoreOnZenteViaActive(boolean active) {
        try {
            if (mMoreOnZenteVia != null) {
                if (active) {
                    mMoreOnZenteVia.setImageResource(R.mipmap.more_on_zentevia_active);
                } else {
                    mMoreOnZenteVia.setImageResource(R.mipmap.more_on_zentevia);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty ratingMessage hides the rating.
     */
    public final void updateRating(GenericProgramModel program) {
        if (mRating == null) return;
        if (!TextUtils.isEmpty(program.ratingMessage)) {
            mRating.setText(program.ratingMessage);
            mRating.setVisibility(View.VISIBLE);
        } else {
            mRating.setVisibility(View.GONE);
        }
    }

    // Action type 4 gets a white background with orange text while focused
    public final void applyWatchNowFocusStyle(TextView view, boolean hasFocus, int actionType) {
        try {
            // Any other stored style is simply reapplied, so a disabled button (1) keeps its
            // disabled look whether or not it has focus.
            if (actionType != 4) {
                applyButtonStyle(view, actionType);
            } else if (hasFocus) {
                view.setBackgroundResource(android.R.color.white);
                view.setTextColor(getResources().getColor(R.color.orange_fff26f21));
            } else {
                applyButtonStyle(view, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A releaseYear of 0 or less hides the year.
     */
    public final void updateYear(GenericProgramModel program) {
        if (mYear == null) return;
        if (program.releaseYear > 0) {
            mYear.setVisibility(View.VISIBLE);
            mYear.setText(String.valueOf(program.releaseYear));
        } else {
            mYear.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the play icon of an episode or material card between its on and off drawables; a card
     * without the icon view throws inside the try and is only logged.
     */
    public final void updatePlayIconFocus(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                ((ImageView) view.findViewById(R.id.item_row_card_view_play_icon))
                        .setImageResource(R.drawable.icon_play_on);
            } else {
                ((ImageView) view.findViewById(R.id.item_row_card_view_play_icon))
                        .setImageResource(R.drawable.icon_play_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole IMDb group is hidden when imdbScoreText gives an empty result.
     */
    public final void updateImdbScore(GenericProgramModel program) {
        if (mIMDBInfo == null) return;
        String score = GenericModelUtils.imdbScoreText(program);
        if (!TextUtils.isEmpty(score)) {
            mIMDBInfo.setVisibility(View.VISIBLE);
            mIMDBScore.setText(score);
        } else {
            mIMDBInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Cast chips turn solid grey on focus and return to the grey-bordered drawable when focus
     * leaves.
     */
    public final void applyGrayFocusStyle(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                view.setBackgroundColor(getResources().getColor(R.color.gray_ff999999));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.rect_gray_999999_border));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A series counts its children and a season its siblings; anything else counts 0 and hides the
     * amount. One season uses one format string and more use another, both filled with the count.
     * Returns whether the amount is shown.
     */
    public final boolean updateSeasonAmount(GenericProgramModel program) {
        if (mSeasonAmount != null && mSESPageSeasonAmount != null) {
            int seasonCount = 0;
            if (GenericModelUtils.isSeries(program))
                seasonCount = program.totalChildren;
            else if (GenericModelUtils.isSeason(program))
                seasonCount = program.totalSiblings;

            if (seasonCount > 0) {
                String seasonInfo = "";
                if (seasonCount == 1)
                    seasonInfo = String.format(getString(2131820984), seasonCount);
                else
                    seasonInfo = String.format(getString(2131820985), seasonCount);

                mSeasonAmount.setText(seasonInfo);
                mSESPageSeasonAmount.setText(seasonInfo);
                mSeasonAmount.setVisibility(View.VISIBLE);
                mSESPageSeasonAmount.setVisibility(View.VISIBLE);
                return true;
            } else {
                mSeasonAmount.setVisibility(View.GONE);
                mSESPageSeasonAmount.setVisibility(View.GONE);
            }
        }

        return false;
    }

    /**
     * Turns the price-plan scenario's behaviour type into an action code stored under
     * ITEM_PAGE_PROGRAM_ACTION_TYPE: playable, pay-required and redeemable give 0, or 2 with
     * continue-watch progress; login-required 1; unavailable 3; not-supported 4. Any other type
     * hides the button. Each visible state except 3 posts a focus request, and every path resets
     * ITEM_WATCH_NOW for the road map.
     */
    public final void updateWatchNowButton(GqlPricePlanScenario pricePlanScenario, GenericProgramModel program) {
        if (mWatchNow == null) return;
        // A null scenario, as from playProgram for a program that is neither movie nor series,
        // hides the button.
        if (pricePlanScenario == null) {
            mWatchNow.setVisibility(View.GONE);
            resetItemSelection(mWatchNow);
        } else {
            String text = pricePlanScenario.description;
            String message = pricePlanScenario.reason != null ? pricePlanScenario.reason.message : null;
            int action = -1; // 0:PLAY,1:SIGN_UP,2:CONTINUE,3:disable,4:NOT_SUPPORTED

            PricePlanScenarioBehaviorType behaviorType = pricePlanScenario.behaviorType;
            if (behaviorType == PricePlanScenarioBehaviorType.PLAYABLE
                    || behaviorType == PricePlanScenarioBehaviorType.PAY_REQUIRED
                    || behaviorType == PricePlanScenarioBehaviorType.REDEEMABLE) {
                action = 0;

                if (program != null) {
                    // Continue-watch progress turns a play action into a continue action, which
                    // may change its label below.
                    if (program.hasContinueWatch) {
                        action = 2;
                    }
                }
            } else if (behaviorType == PricePlanScenarioBehaviorType.LOGIN_REQUIRED) {
                action = 1;
            } else if (behaviorType == PricePlanScenarioBehaviorType.UNAVAILABLE) {
                action = 3;
            } else if (behaviorType == PricePlanScenarioBehaviorType.NOT_SUPPORTED) {
                action = 4;
            }

            // Numbering is read only for episodes; for anything else both numbers stay 0 and the
            // continue label falls back to the scenario description.
            String parentSequenceNumberTitle = null;
            int parentSequenceNumber = 0;
            int sequenceNumber = 0;
            if (program != null && GenericModelUtils.isEpisode(program)) {
                parentSequenceNumber = program.parentSequenceNumber;
                sequenceNumber = program.sequenceNumber;
                parentSequenceNumberTitle = !TextUtils.isEmpty(program.titlePlaying) ? program.titlePlaying : "";
            }

            mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE, pricePlanScenario.behaviorType.toString());
            mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON, message);
            // A button left disabled by an earlier unavailable scenario gets its normal style and
            // focus handling back before another action is shown.
            if (action != 3 && Integer.valueOf(1).equals(mWatchNow.getTag(R.id.KEY_VIEW_STYLE_ID))) {
                applyButtonStyle(mWatchNow, 0);
                FocusTool.setFocusableWithEffect(mWatchNow, 14, true, this, this);
            }
            switch (action) {
                case 1:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    // The focus request is posted so it runs after the new text and visibility
                    // have been laid out.
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 2:
                    mWatchNow.setVisibility(View.VISIBLE);
                    // Continue with a known season and episode number uses a format string filled
                    // with titlePlaying, or an empty string; otherwise the scenario text stays,
                    // with a fallback string when it is empty. Numbers 2 and 5 take the formatted
                    // branch, while 0 and 5 do not.
                    if (parentSequenceNumber > 0 && sequenceNumber > 0) {
                        text = String.format(getString(2131820987), parentSequenceNumberTitle);
                    } else {
                        if (TextUtils.isEmpty(text)) {
                            text = getString(2131820821);
                        }
                    }
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 0:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 3:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    // The disabled look is applied and the button is made non-focusable with no
                    // listeners; the check before the switch gives it its normal style and focus
                    // back on a later scenario.
                    applyButtonStyle(mWatchNow, 1);
                    FocusTool.setFocusableWithListeners(mWatchNow, false, null, null);
                    resetItemSelection(mWatchNow);
                    break;
                case 4:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                default:
                    mWatchNow.setVisibility(View.GONE);
                    resetItemSelection(mWatchNow);
                    break;
            }
        }
    }

    /**
     * Handles the fixed buttons. List cell containers receive their own click listener in
     * bindSelectionClick at bind time, which replaces any OnClickListener set on the same view
     * earlier.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_page_program_description_container:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_description_container");
                // Shows the popup only if bindDescription created one and it is not already
                // showing.
                if (popupWindow != null && !popupWindow.isShowing())
                    showDescriptionPopupAtLocation();
                break;
            case R.id.item_page_program_series_season_option:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_series_season_option");
                setSeasonSelectorVisible(true);
                break;
            case R.id.item_page_program_watch_now:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_watch_now");
                if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                    return;
                }

                // currentProgram comes from the resolved-program observer; before it arrives a
                // press is ignored.
                if (currentProgram == null) return;

                // A missing action tag fails to unbox and is caught, leaving 0, which plays; a
                // missing behaviour tag leaves null in the analytics event.
                int actionType = 0;
                try {
                    actionType = (Integer) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE);
                } catch (Exception e) {
                }

                String behaviorType = null;
                try {
                    behaviorType = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE);
                } catch (Exception e) {
                }

                {
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "WatchNowClick", new AnalyticsEventProperties.Builder().setWatchButton(behaviorType).setItemName(program.titleEng).setItemId(programId).setItemVariant(program.type).build());
                }
                // Code 1 opens sign-up, and code 4 shows the scenario's reason in a dialog whose
                // button callbacks are empty. Every other code plays currentProgram through
                // MediaPaymentControl.
                if (actionType == 1) {
                    SSOModule.showSignUp(getActivity());
                } else if (actionType == 4) {
                    String reason = null;
                    try {
                        reason = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON);
                    } catch (Exception e) {
                    }
                    // With no reason, a press on a not-supported program shows nothing.
                    if (!TextUtils.isEmpty(reason)) {
                        MessageDialog messageDialog = MessageDialog.getInstance();
                        messageDialog.showDialog(getActivity().getSupportFragmentManager(),
                                false, "",
                                true, reason,
                                true, getActivity().getString(2131820557),
                                getActivity().getString(2131820595),
                                new IPopupDialogOnButtonClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }
                                }
                        );
                    }
                } else {
                    MediaPaymentControl mediaPaymentControl = MediaPaymentControl.newInstance();
                    mediaPaymentControl.playGenericProgram(hostActivity, currentProgram);
                }
                break;
            case R.id.item_page_program_add_favorite:
                if (mAddFavorite == null) break;
                // Signed-out users are sent to sign-up. Signed-in users toggle, and ClickMyList
                // logs setYesNo 1 when the stored state is not favourite and 0 when it is.
                if (SSOModule.isLoggedIn()) {
                    boolean isActive = false;
                    Object status = mAddFavorite.getTag(R.id.KEY_VIEW_STATUS);
                    if (status != null) {
                        isActive = (boolean) status;
                    }

                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "ClickMyList", new AnalyticsEventProperties.Builder().setYesNo(isActive ? 0 : 1).setItemName(program.titleEng).setItemId(programId).setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES).build());

                    toggleFavorite();
                } else {
                    SSOModule.showSignUp(getActivity());
                }
                break;
            case R.id.item_page_program_more_on_zentevia:
                if (CommonUtils.isActivityAlive(getActivity())) {
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "MoreOnZenteViaClick", new AnalyticsEventProperties.Builder().setItemName(program.titleEng).setItemId(programId).setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES).build());

                    // Returns to a HomePageFragment already in the stack, or pushes a new one;
                    // nothing happens when the host is not a NewBaseFragmentActivity.
                    if (getActivity() instanceof NewBaseFragmentActivity) {
                        NewBaseFragmentActivity activity = (NewBaseFragmentActivity) getActivity();
                        if (activity.hasFragment(HomePageFragment.class)) {
                            activity.popFragment(HomePageFragment.class, false);
                        } else {
                            activity.pushFragment(HomePageFragment.newInstance());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. The page, including its price-plan lookup, is rebuilt for the
     * current program.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserRoleChangeEvent event) {
        CPLog.debugWithValue(TAG, "onMessageEvent UserRoleChangeEvent");
        if (program != null) {
            applyProgramModel(program);
        }
    }

    /**
     * A translucent white background marks focus on the favourite button and the description;
     * without focus it is fully transparent.
     */
    public final void applyTransparentFocusStyle(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                view.setBackgroundResource(R.color.transparent_19ffffff);
            } else {
                view.setBackgroundResource(R.color.transparent_00000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from bindSelectionClick with hasFocus false for each item losing the selected state
     * and true for the clicked item, so here hasFocus means selection, not view focus.
     */
    public interface OnItemSelectListener {
        void onItemSelected(View view, boolean hasFocus, int adapterPosition, ItemDataModel itemDataModel);
    }

    /**
     * Builds one item per child of the series and gives state 1 to the child whose id matches the
     * selected season: selectedChild when it is a season, otherwise the last child. titleType "01"
     * shows the number grid on the page; any other value shows the season button and fills the
     * selector page. Choosing a season calls loadProgram with its id.
     */
    public final void bindSeasonSelector(GenericProgramModel program) {
        if (this.mSeasonSelector == null || this.mSeasonSelector.getAdapter() == null)
            return;
        if (this.mSESPageSeasonSelector == null || this.mSESPageSeasonSelector.getAdapter() == null)
            return;
        if (this.mSeasonOption == null)
            return;

        GenericProgramModel selectedSeason = null;
        int selectedIndex = -1;
        if (GenericModelUtils.isSeason(program.selectedChild)) {
            selectedSeason = program.selectedChild;
        }
        List<GenericProgramModel> children = program.children;
        // titleType "01" lists the seasons by number, any other type uses the named season option
        boolean useSeasonNumber = TextUtils.equals(program.titleType, "01");
        List<ItemDataModel> items = new ArrayList<>();
        if (children != null && children.size() > 0) {
            if (selectedSeason == null) {
                // With seasons [S1, S2, S3] and no selected season, S3 is chosen and selectedIndex
                // becomes 2.
                selectedSeason = children.get(children.size() - 1);
            }
            // 1 produces SeasonGridViewHolder cells and 2 SeasonRowViewHolder rows.
            int itemType = useSeasonNumber ? 1 : 2;
            for (int index = 0; index < children.size(); index++) {
                GenericProgramModel child = children.get(index);
                ItemDataModel item = new ItemDataModel<>(itemType, child);
                // Matching is by id, so a selected child that is not among the children leaves
                // selectedIndex at -1 and no item in state 1.
                if (TextUtils.equals(child.id, selectedSeason.id)) {
                    item.state = 1;
                    selectedIndex = index;
                }
                items.add(item);
            }
        }

        if (items.size() > 0) {
            if (useSeasonNumber) {
                this.mSeasonSelector.setVisibility(View.VISIBLE);
                this.mSeasonOption.setVisibility(View.GONE);
                this.mSeasonSelector.setTag(R.id.KEY_LIST_ITEM_INDEX, Integer.valueOf(selectedIndex));
                ItemAdapter adapter = (ItemAdapter) this.mSeasonSelector.getAdapter();
                adapter.setItems(items);
                adapter.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, boolean hasFocus, int index, ItemDataModel itemDataModel) {
                        // Only the newly selected item (hasFocus true) starts a load; the
                        // callbacks for items losing selection are ignored.
                        if (hasFocus && itemDataModel != null) {
                            Object o = itemDataModel.data;
                            if (o instanceof GenericProgramModel) {
                                GenericProgramModel season = (GenericProgramModel) o;
                                loadProgram(season.id);
                                // Stores the chosen index on the grid so its KEY_LIST_ITEM_INDEX
                                // follows the selection.
                                ItemPageFragment.this.mSeasonSelector.setTag(R.id.KEY_LIST_ITEM_INDEX, Integer.valueOf(index));
                            }
                        }
                    }
                });
                // Sets the grid's flag back to false so buildFocusRoadMap can place it between
                // watch now and the description.
                resetItemSelection(this.mSeasonSelector);
            } else {
                if (this.mSeasonOptionIndicator != null) {
                    this.mSeasonOptionIndicator.setText(selectedSeason != null ? selectedSeason.title : "");
                }
                this.mSeasonSelector.setVisibility(View.GONE);
                this.mSeasonOption.setVisibility(View.VISIBLE);
                // Sideways presses keep focus on the season button.
                this.mSeasonOption.setNextFocusLeftId(this.mSeasonOption.getId());
                this.mSeasonOption.setNextFocusRightId(this.mSeasonOption.getId());
                // setSeasonSelectorVisible reads this index to focus the selected row when the
                // page opens.
                this.mSESPageSeasonSelector.setTag(R.id.KEY_LIST_ITEM_INDEX, Integer.valueOf(selectedIndex));
                ItemAdapter adapter = (ItemAdapter) this.mSESPageSeasonSelector.getAdapter();
                adapter.setItems(items);
                adapter.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, boolean hasFocus, int index, ItemDataModel itemDataModel) {
                        if (hasFocus && itemDataModel != null) {
                            Object o = itemDataModel.data;
                            if (o instanceof GenericProgramModel) {
                                GenericProgramModel season = (GenericProgramModel) o;
                                loadProgram(season.id);
                                // The page closes at once while the chosen season loads in the
                                // background.
                                setSeasonSelectorVisible(false);
                            }
                        }
                    }
                });
                resetItemSelection(this.mSeasonOption);
            }
        } else {
            this.mSeasonSelector.setVisibility(View.GONE);
            this.mSeasonOption.setVisibility(View.GONE);
        }
    }

    /**
     * cellType is the KEY_VIEW_STYLE_ID tag, in which 2 marks the selected season: that cell keeps
     * its selected look whether or not it has focus. Other cells turn dark grey with white text on
     * focus and return to the normal style on loss.
     */
    public final void updateSeasonGridFocus(View view, boolean hasFocus, int cellType) {
        try {
            if (cellType != 2) {
                if (hasFocus) {
                    view.setBackgroundResource(R.color.gray_ff525252);
                    ((TextView) view.findViewById(R.id.item_cell_season_grid_view_indicator))
                            .setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    applySeasonIndicatorStyle(view, cellType);
                }
            } else {
                applySeasonIndicatorStyle(view, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the resolution icon whenever the view exists.
     */
    public final void showResolution(GenericProgramModel program){
        if(mResolution == null)
            return;

        mResolution.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs; returning false leaves long presses to default handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyUp keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    /**
     * Selector page rows get a gradient background with orange text on focus, and a transparent
     * background with white text otherwise.
     */
    public final void updateSeasonRowFocus(View view, boolean hasFocus, int cellType) {
        try {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.gradient_focus_transparent);
                ((TextView) view.findViewById(R.id.item_cell_season_row_view_name))
                        .setTextColor(getResources().getColor(R.color.orange_fff26f21));
            } else {
                view.setBackgroundResource(android.R.color.transparent);
                ((TextView) view.findViewById(R.id.item_cell_season_row_view_name))
                        .setTextColor(getResources().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the watch-now chain: shows the loading dialog, then asks programViewModel to resolve
     * the program. The resolved program reaches the getResolvedProgram observer, which starts the
     * payment lookup; its scenario calls updateWatchNowButton and dismisses the dialog.
     */
    public final void playProgram(GenericProgramModel program) {
        CommonUtils.showLoadingDialog(getActivity());
        // Anything that is neither a movie nor a series, such as the season passed by
        // renderWithSeasonModel, hides the watch-now button and closes the dialog here.
        if (!GenericModelUtils.isMovie(program) && !GenericModelUtils.isSeries(program)) {
            updateWatchNowButton(null, null);
            CommonUtils.dismissPcManLoadingDialog();
            return;
        }
        if (GenericModelUtils.isMovie(program)) {
            // A movie with a selected child resolves that child instead of the parent.
            GenericProgramModel selectedChild = program.selectedChild;
            if (selectedChild != null) {
                program = selectedChild;
            }
        }
        programViewModel.resolveProgram(program);
    }

    /**
     * Links component keys in the road map that onKeyDown uses, with focusFlags telling which
     * components exist. Movies chain watch now, description and material list; a pair is linked
     * only when both keys exist and not both are true, and both are then set true until
     * resetItemSelection clears one. Series chain watch now, the visible season control,
     * description and episode list, and relink whenever both keys exist.
     */
    @SuppressWarnings("unchecked")
    public final void buildFocusRoadMap() {
        if (this.program == null)
            return;

        //For normal item page
        if (GenericModelUtils.isMovie(this.program)) {

            // Also sets Android's next-focus ids between watch now and description, so the
            // platform's own focus search takes the same path.
            if (focusFlags.containsKey("ITEM_WATCH_NOW")
                    && focusFlags.containsKey("ITEM_DESCRIPTION")
                    && !(focusFlags.get("ITEM_WATCH_NOW") && focusFlags.get("ITEM_DESCRIPTION"))) {
                this.mWatchNow.setNextFocusDownId(this.mDescriptionContainer.getId());
                this.mDescriptionContainer.setNextFocusUpId(this.mWatchNow.getId());

                // put replaces any existing ITEM_WATCH_NOW node, while the description node is
                // updated in place so that a right link set by the next block survives.
                this.focusRoadMaps.put("ITEM_WATCH_NOW", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_WATCH_NOW")
                        .setRight(new ItemComponentFocusRoadMap("ITEM_DESCRIPTION")).build());

                if (this.focusRoadMaps.containsKey("ITEM_DESCRIPTION")) {
                    this.focusRoadMaps.get("ITEM_DESCRIPTION").left = new ItemComponentFocusRoadMap("ITEM_WATCH_NOW");
                } else {
                    this.focusRoadMaps.put("ITEM_DESCRIPTION", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_DESCRIPTION")
                            .setLeft(new ItemComponentFocusRoadMap("ITEM_WATCH_NOW")).build());
                }

                focusFlags.put("ITEM_WATCH_NOW", true);
                focusFlags.put("ITEM_DESCRIPTION", true);

            }

            // Links the description to the material list below it; the material node is replaced
            // each time, keeping only its left link.
            if (focusFlags.containsKey("ITEM_DESCRIPTION")
                    && focusFlags.containsKey("ITEM_MATERIAL_LIST")
                    && !(focusFlags.get("ITEM_DESCRIPTION") && focusFlags.get("ITEM_MATERIAL_LIST"))) {

                if (this.focusRoadMaps.containsKey("ITEM_DESCRIPTION")) {
                    this.focusRoadMaps.get("ITEM_DESCRIPTION").right = new ItemComponentFocusRoadMap("ITEM_MATERIAL_LIST");
                } else {
                    this.focusRoadMaps.put("ITEM_DESCRIPTION", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_DESCRIPTION")
                            .setRight(new ItemComponentFocusRoadMap("ITEM_MATERIAL_LIST")).build());
                }

                this.focusRoadMaps.put("ITEM_MATERIAL_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_MATERIAL_LIST")
                        .setLeft(new ItemComponentFocusRoadMap("ITEM_DESCRIPTION")).build());

                focusFlags.put("ITEM_DESCRIPTION", true);
                focusFlags.put("ITEM_MATERIAL_LIST", true);

            }

        } else if (GenericModelUtils.isSeries(this.program)) {

            // A series needs either season key. Which one is linked depends on which control is
            // visible now, and the number grid is checked first.
            if (focusFlags.containsKey("ITEM_WATCH_NOW")
                    && (focusFlags.containsKey("ITEM_SEASON_NUMBER_INDICATOR_LIST")
                    || focusFlags.containsKey("ITEM_SEASON_NAME_INDICATOR_LIST"))
            ) {

                if (this.mSeasonSelector != null && this.mSeasonSelector.getVisibility() != View.GONE) {
                    if (this.focusRoadMaps.containsKey("ITEM_WATCH_NOW")) {
                        this.focusRoadMaps.get("ITEM_WATCH_NOW").right = new ItemComponentFocusRoadMap("ITEM_SEASON_NUMBER_INDICATOR_LIST");
                    } else {
                        this.focusRoadMaps.put("ITEM_WATCH_NOW", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_WATCH_NOW")
                                .setRight(new ItemComponentFocusRoadMap("ITEM_SEASON_NUMBER_INDICATOR_LIST")).build());
                    }

                    if (this.focusRoadMaps.containsKey("ITEM_SEASON_NUMBER_INDICATOR_LIST")) {
                        this.focusRoadMaps.get("ITEM_SEASON_NUMBER_INDICATOR_LIST").left = new ItemComponentFocusRoadMap("ITEM_WATCH_NOW");
                    } else {
                        this.focusRoadMaps.put("ITEM_SEASON_NUMBER_INDICATOR_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_SEASON_NUMBER_INDICATOR_LIST")
                                .setLeft(new ItemComponentFocusRoadMap("ITEM_WATCH_NOW")).build());
                    }


                } else if (this.mSeasonOption != null && this.mSeasonOption.getVisibility() != View.GONE) {


                    if (this.focusRoadMaps.containsKey("ITEM_WATCH_NOW")) {
                        this.focusRoadMaps.get("ITEM_WATCH_NOW").right = new ItemComponentFocusRoadMap("ITEM_SEASON_NAME_INDICATOR_LIST");
                    } else {
                        this.focusRoadMaps.put("ITEM_WATCH_NOW", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_WATCH_NOW")
                                .setRight(new ItemComponentFocusRoadMap("ITEM_SEASON_NAME_INDICATOR_LIST")).build());
                    }

                    if (this.focusRoadMaps.containsKey("ITEM_SEASON_NAME_INDICATOR_LIST")) {
                        this.focusRoadMaps.get("ITEM_SEASON_NAME_INDICATOR_LIST").left = new ItemComponentFocusRoadMap("ITEM_WATCH_NOW");
                    } else {
                        this.focusRoadMaps.put("ITEM_SEASON_NAME_INDICATOR_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_SEASON_NAME_INDICATOR_LIST")
                                .setLeft(new ItemComponentFocusRoadMap("ITEM_WATCH_NOW")).build());
                    }
                }
            }

            // Same choice of season control as above, this time linking it to the description
            // below.
            if ((focusFlags.containsKey("ITEM_SEASON_NUMBER_INDICATOR_LIST") || focusFlags.containsKey("ITEM_SEASON_NAME_INDICATOR_LIST"))
                    && focusFlags.containsKey("ITEM_DESCRIPTION")) {

                if (this.mSeasonSelector != null && this.mSeasonSelector.getVisibility() != View.GONE) {

                    if (this.focusRoadMaps.containsKey("ITEM_SEASON_NUMBER_INDICATOR_LIST")) {
                        this.focusRoadMaps.get("ITEM_SEASON_NUMBER_INDICATOR_LIST").right = new ItemComponentFocusRoadMap("ITEM_DESCRIPTION");
                    } else {
                        this.focusRoadMaps.put("ITEM_SEASON_NUMBER_INDICATOR_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_SEASON_NUMBER_INDICATOR_LIST")
                                .setRight(new ItemComponentFocusRoadMap("ITEM_DESCRIPTION")).build());
                    }

                    if (this.focusRoadMaps.containsKey("ITEM_DESCRIPTION")) {
                        this.focusRoadMaps.get("ITEM_DESCRIPTION").left = new ItemComponentFocusRoadMap("ITEM_SEASON_NUMBER_INDICATOR_LIST");
                    } else {
                        this.focusRoadMaps.put("ITEM_DESCRIPTION", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_DESCRIPTION")
                                .setLeft(new ItemComponentFocusRoadMap("ITEM_SEASON_NUMBER_INDICATOR_LIST")).build());
                    }


                } else if (this.mSeasonOption != null && this.mSeasonOption.getVisibility() != View.GONE) {


                    if (this.focusRoadMaps.containsKey("ITEM_SEASON_NAME_INDICATOR_LIST")) {
                        this.focusRoadMaps.get("ITEM_SEASON_NAME_INDICATOR_LIST").right = new ItemComponentFocusRoadMap("ITEM_DESCRIPTION");
                    } else {
                        this.focusRoadMaps.put("ITEM_SEASON_NAME_INDICATOR_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_SEASON_NAME_INDICATOR_LIST")
                                .setRight(new ItemComponentFocusRoadMap("ITEM_DESCRIPTION")).build());
                    }

                    if (this.focusRoadMaps.containsKey("ITEM_DESCRIPTION")) {
                        this.focusRoadMaps.get("ITEM_DESCRIPTION").left = new ItemComponentFocusRoadMap("ITEM_SEASON_NAME_INDICATOR_LIST");
                    } else {
                        this.focusRoadMaps.put("ITEM_DESCRIPTION", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_DESCRIPTION")
                                .setLeft(new ItemComponentFocusRoadMap("ITEM_SEASON_NAME_INDICATOR_LIST")).build());
                    }
                }

            }

            // Unlike the movie pairs, this link is made whenever both keys exist, whatever their
            // flag values.
            if (focusFlags.containsKey("ITEM_DESCRIPTION")
                    && focusFlags.containsKey("ITEM_EPISODE_LIST")
            ) {

                if (this.focusRoadMaps.containsKey("ITEM_DESCRIPTION")) {
                    this.focusRoadMaps.get("ITEM_DESCRIPTION").right = new ItemComponentFocusRoadMap("ITEM_EPISODE_LIST");
                } else {
                    this.focusRoadMaps.put("ITEM_DESCRIPTION", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_DESCRIPTION")
                            .setRight(new ItemComponentFocusRoadMap("ITEM_EPISODE_LIST")).build());
                }

                if (this.focusRoadMaps.containsKey("ITEM_EPISODE_LIST")) {
                    this.focusRoadMaps.get("ITEM_EPISODE_LIST").left = new ItemComponentFocusRoadMap("ITEM_DESCRIPTION");
                } else {
                    this.focusRoadMaps.put("ITEM_EPISODE_LIST", new ItemComponentFocusRoadMap.Builder().setKey("ITEM_EPISODE_LIST")
                            .setLeft(new ItemComponentFocusRoadMap("ITEM_DESCRIPTION")).build());
                }
            }
        }
    }

    /**
     * Renders a movie page, switching to the selected child when it is a movie too. It binds the
     * header, description and metadata, starts the watch-now chain through playProgram and asks
     * for the favourite status, then fills materials, cast, recommendations, genres and awards.
     * Non-movies return at once.
     */
    public final synchronized void renderWithMovieModel(GenericProgramModel program) {
        if (!GenericModelUtils.isMovie(program))
            return;

        if (GenericModelUtils.isMovie(program.selectedChild))
            program = program.selectedChild;

        CPLog.debugWithValue(TAG, "renderWithMovieModel: " + program.id);

        // The dialog opened here is closed by the payment scenario observer, or in playProgram for
        // a program that is neither movie nor series.
        CommonUtils.showLoadingDialog(getActivity());
        bindProgramTags(program);
        bindProgramName(program.title);
        bindDescription(program);
        this.playProgram(program);

        this.showMoreOnZenteViaIfEnabled();


        // Asks for the favourite status; setFavoriteStatus sets the icon once the observer
        // delivers.
        this.toggleFavorite(program);
        this.updateFavoriteButton(program);

        // Uses the key-visual poster; an empty URL leaves the current background in place.
        bindBackground(GenericModelUtils.posterUrlOf(program, GenericPosterResolutionType.KEY_VISUAL));
        this.updateImdbScore(program);
        bindCountry(program);
        showResolution(program);
        updateAudioSoundVisibility(program);
        bindDuration(program);
        updateAudioSoundVisibility(program);
        this.updateRating(program);

        updateYear(program);
        bindMaterialList(program);
        bindCastAndCrew(program);
        bindRecommendationGenreList(program);
        bindRecommendations(program);
        bindGenreList(program);

        bindAwards(program);
    }

    /**
     * Reads the entry arguments: a program with a selected child becomes the page program, and any
     * other program is stored in arguments as programPreview. A program's id overrides the
     * programId string. The three view models are created here, before onCreateView and
     * onViewCreated use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            arguments = bundle.getBundle("EXTRA_BUNDLE_FROM_ENTRY");
            programId = bundle.getString("programId");
            Parcelable parcelable = bundle.getParcelable("program");
            // A missing or non-program parcelable leaves programId as it was read from the bundle.
            if (parcelable instanceof GenericProgramModel) {
                GenericProgramModel program = (GenericProgramModel)parcelable;
                programId = program.id;
                if (hasSelectedChild(program)) {
                    this.program = program;
                } else {
                    if (arguments == null) {
                        arguments = new Bundle();
                    }
                    arguments.putParcelable("programPreview", program);
                }
            }
        }
        programViewModel = ViewModelProviders.of(this).get(ItemProgramViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(ItemUserViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(ItemPaymentViewModel.class);
    }

    /**
     * Closes any leftover popup, turns focus effects on or off according to the base class's
     * lifecycle flag, and records the ItemPage screen.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        setFocusEffectEnabled(isLifeCycleEnabled());

        AnalyticsTracker.getInstance().trackScreen(getActivity(), "ItemPage");
    }

    /**
     * Closes the description popup so that it does not stay over whatever covers this page.
     */
    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToForegroundEvent event) {
        CPLog.log(TAG, "onMessageEvent AppEnterToForegroundEvent");
    }

    /**
     * Only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToBackgroundEvent event) {
        CPLog.log(TAG, "onMessageEvent AppEnterToBackgroundEvent");
    }

    /**
     * Component keys shared by tagComponentIds, findViewByComponentId, focusFlags and
     * focusRoadMaps. The switch and buildFocusRoadMap use the same strings as literals, so
     * renaming one means changing both.
     */
    private static final String ITEM_WATCH_NOW = "ITEM_WATCH_NOW";
    private static final String ITEM_LIVE_NOW = "ITEM_LIVE_NOW";
    private static final String ITEM_ADD_FAVORITE = "ITEM_ADD_FAVORITE";
    private static final String ITEM_DESCRIPTION = "ITEM_DESCRIPTION";
    private static final String ITEM_MORE_ON_ZENTEVIA = "ITEM_MORE_ON_ZENTEVIA";
    private static final String ITEM_SEASON_NAME_INDICATOR_LIST = "ITEM_SEASON_NAME_INDICATOR_LIST";
    private static final String ITEM_SEASON_NUMBER_INDICATOR_LIST = "ITEM_SEASON_NUMBER_INDICATOR_LIST";
    private static final String ITEM_EPISODE_LIST = "ITEM_EPISODE_LIST";
    private static final String ITEM_MATERIAL_LIST = "ITEM_MATERIAL_LIST";
    private static final String ITEM_CASTANDCREW_LIST = "ITEM_CASTANDCREW_LIST";
    private static final String ITEM_CASTANDCREW_TAG_STYLE_LIST = "ITEM_CASTANDCREW_TAG_STYLE_LIST";
    private static final String ITEM_RECOMMENDATION_GENRE_LIST = "ITEM_RECOMMENDATION_GENRE_LIST";
    private static final String ITEM_RECOMMENDATION_CAST_CREW_LIST = "ITEM_RECOMMENDATION_CAST_CREW_LIST";
    private static final String ITEM_GENRE_LIST = "ITEM_GENRE_LIST";
    private static final String ITEM_AWARD_LIST = "ITEM_AWARD_LIST";

    /**
     * Stores each component's key on its view under KEY_ITEM_COMPONENT_ID; list components carry
     * the key on the RecyclerView, not on its cells.
     */
    public final void tagComponentIds() {
        mWatchNow.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_WATCH_NOW);
        mLiveNow.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_LIVE_NOW);
        mAddFavorite.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_ADD_FAVORITE);
        mMoreOnZenteVia.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_MORE_ON_ZENTEVIA);
        mSeasonSelector.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_SEASON_NUMBER_INDICATOR_LIST);
        mSeasonOption.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_SEASON_NAME_INDICATOR_LIST);
        mDescriptionContainer.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_DESCRIPTION);
        mEpisodeList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_EPISODE_LIST);
        mMaterialList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_MATERIAL_LIST);
        mCastAndCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_CASTANDCREW_LIST);
        mCastAndCrewTagStyleList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_CASTANDCREW_TAG_STYLE_LIST);
        mRecommendationGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_RECOMMENDATION_GENRE_LIST);
        mRecommendationCastCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_RECOMMENDATION_CAST_CREW_LIST);
        mGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_GENRE_LIST);
        mAwardList.setTag(R.id.KEY_ITEM_COMPONENT_ID, ITEM_AWARD_LIST);
    }

    /**
     * Connects the view models' LiveData to the render methods with this fragment as lifecycle
     * owner, so updates stop when the fragment is destroyed.
     */
    public final void observeViewModels() {
        // A loaded program goes back through applyProgramModel; null only closes the loading
        // dialog.
        programViewModel.getProgramModel().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                if (program != null)
                    applyProgramModel(program);
                else
                    CommonUtils.dismissPcManLoadingDialog();
            }
        });
        // Series path: the program handed to setCurrentProgram comes back here, becomes the page
        // program and is rendered with its season controls. If its selected child is a season,
        // that season's details and rows are drawn as well.
        userViewModel.getContinueWatchProgram().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                if (program != null) {
                    ItemPageFragment.this.program = program;
                    renderProgramDetails(program);
                    bindSeasonSelector(program);

                    if (GenericModelUtils.isSeason(program.selectedChild))
                        renderWithSeasonModel(program.selectedChild);
                } else
                    CommonUtils.dismissPcManLoadingDialog();
            }
        });
        // A resolved program becomes currentProgram and its price plan is fetched. When resolution
        // gives null, the payment lookup uses the page program's selected child and currentProgram
        // is left as it was.
        programViewModel.getResolvedProgram().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                if (program != null) {
                    currentProgram = program;
                    paymentViewModel.startPayment(program);
                } else
                    paymentViewModel.startPayment(ItemPageFragment.this.program.selectedChild);
            }
        });
        // Plain status query: updates the icon without asking the drawer to refresh.
        userViewModel.getFavoriteStatus().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                setFavoriteStatus(status);
            }
        });
        // Adding to or removing from the drawer updates the button state first and then tells the
        // My List drawer to refresh, so both the status and the list reflect the change.
        userViewModel.getMyListStatus().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                setFavoriteStatus(status);
                syncMyListDrawer();
            }
        });
        userViewModel.getSubscriptionStatus().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                setFavoriteStatus(status);
                syncMyListDrawer();
            }
        });
        // Last step of the watch-now chain: the scenario is shown against currentProgram and the
        // loading dialog closes.
        paymentViewModel.getScenario().observe(this, new Observer<GqlPricePlanScenario>() {
            @Override
            public void onChanged(GqlPricePlanScenario pricePlanScenario) {
                ItemPageFragment fragment = ItemPageFragment.this;
                fragment.updateWatchNowButton(pricePlanScenario, fragment.currentProgram);
                CommonUtils.dismissPcManLoadingDialog();
            }
        });
    }

    /**
     * Draws the series-level parts: header, background, metadata, description, watch-now lookup,
     * live button, favourite visibility, genres and awards. Unlike the movie path it neither asks
     * for the favourite status nor fills materials, cast or recommendations; renderWithSeasonModel
     * fills those.
     */
    public final synchronized void renderProgramDetails(GenericProgramModel model) {
        bindProgramTags(model);
        bindProgramName(model.title);
        bindBackground(GenericModelUtils.posterUrlOf(model, GenericPosterResolutionType.KEY_VISUAL));
        renderMetadata(model);
        updateAudioSoundVisibility(model);
        bindDescription(model);
        playProgram(model);
        renderLiveButton(model);
        updateFavoriteButton(model);
        bindGenreList(model);
        bindAwards(model);
    }

    // The metadata row: year, IMDb score, rating, countries and duration.
    public final void renderMetadata(GenericProgramModel model) {
        updateYear(model);
        updateImdbScore(model);
        updateRating(model);
        bindCountry(model);
        bindDuration(model);
    }

    // The live-now button is shown only for programs tagged as live streaming.
    public final void renderLiveButton(GenericProgramModel model) {
        if (mLiveNow == null) return;
        boolean isLive = GenericModelUtils.containsProgramTag(model.tags, GenericProgramTag.LIVE_STREAMING);
        mLiveNow.setVisibility(isLive ? View.VISIBLE : View.GONE);
    }

    /**
     * Entry point for every program that reaches the page: from bindProgram, the model observer,
     * sync broadcasts and role events. A program without a selected child is fetched by id and
     * comes back here when loaded. Movies and series become the page program and are rendered,
     * while a season or an episode is fetched again by id. An empty id stops both fetches.
     */
    public final synchronized void applyProgramModel(GenericProgramModel program) {
        if (!hasSelectedChild(program)) {
            if (!TextUtils.isEmpty(program.id)) {
                loadProgram(program.id);
            }
            return;
        }
        if (GenericModelUtils.isMovie(program)) {
            this.program = program;
            programId = program.id;
            renderWithMovieModel(program);
        } else if (GenericModelUtils.isSeries(program)) {
            this.program = program;
            programId = program.id;
            renderWithSeriesModel(program);
        } else if ((GenericModelUtils.isSeason(program) || GenericModelUtils.isEpisode(program)) && !TextUtils.isEmpty(program.id)) {
            loadProgram(program.id);
        }
    }

    /**
     * Fills the page from the selected season: tags, background, season info, metadata,
     * description, live and favourite state, then the season's episodes, materials, cast and
     * recommendations. Non-seasons return at once.
     */
    public final void renderWithSeasonModel(GenericProgramModel model) {
        if (!GenericModelUtils.isSeason(model)) {
            return;
        }
        CPLog.log(TAG, "renderWithSeasonModel: " + model.id);
        bindProgramTags(model);
        // A name already shown, such as the series name from renderProgramDetails, is kept; only
        // an empty title takes the season's name.
        if (TextUtils.isEmpty(mProgramName.getText())) {
            bindProgramName(model.title);
        }
        bindBackground(GenericModelUtils.posterUrlOf(model, GenericPosterResolutionType.KEY_VISUAL));
        bindSeasonInfo(model);
        buildFocusRoadMap();
        bindSeasonInfo(model);
        renderMetadata(model);
        bindDescription(model);
        playProgram(model);
        renderLiveButton(model);
        updateFavoriteButton(model);
        bindGenreList(model);
        bindAwards(model);
        bindEpisodeList(model);
        bindMaterialList(model);
        bindCastAndCrew(model);
        bindCastAndCrew(model);
        bindRecommendationGenreList(model);
        bindRecommendations(model);
        showMoreOnZenteViaIfEnabled();
    }

    /**
     * Shows the name and the loading dialog at once and passes the series to userViewModel; the
     * rest of the page is drawn when getContinueWatchProgram delivers.
     */
    public final void renderWithSeriesModel(GenericProgramModel model) {
        if (!GenericModelUtils.isSeries(model)) {
            return;
        }
        CPLog.log(TAG, "renderWithSeriesModel: " + model.id);
        CommonUtils.showLoadingDialog(getActivity());
        bindProgramName(model.title);
        userViewModel.setCurrentProgram(model);
    }

    // style 1: disabled, 4: bordered, anything else: highlighted
    public final void applyButtonStyle(TextView view, int style) {
        try {
            // The style is stored under KEY_VIEW_STYLE_ID so that the focus callbacks and
            // updateWatchNowButton can read it back.
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            if (style == 1) {
                view.setBackgroundResource(R.color.gray_ff525252);
                view.setTextColor(getResources().getColor(R.color.gray_ff999999));
            } else if (style == 3) {
                view.setBackgroundResource(R.color.orange_fff26f21);
                view.setTextColor(getResources().getColor(android.R.color.white));
            } else if (style == 4) {
                view.setBackgroundResource(R.drawable.rect_orange_border_semi_transparent_solid);
                view.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                view.setBackgroundResource(R.color.orange_fff26f21);
                view.setTextColor(getResources().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // style 1: live, 2: focused, anything else: normal
    public final void applyCardStyle(View view, int style) {
        try {
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            // The live status container is hidden first and shown again only for style 1, so a
            // recycled card never keeps it.
            ViewGroup liveStatusContainer = (ViewGroup) view.findViewById(R.id.item_row_card_view_live_status_container);
            liveStatusContainer.setVisibility(View.GONE);
            TextView title = (TextView) view.findViewById(R.id.item_row_card_view_title);
            if (style == 1) {
                liveStatusContainer.setVisibility(View.VISIBLE);
                title.setTextColor(getResources().getColor(R.color.gray_ff999999));
            } else if (style == 2) {
                view.setBackgroundResource(android.R.color.white);
                title.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                view.setBackgroundResource(R.color.gray_ff3a3a3a);
                title.setTextColor(getResources().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that the adapter uses to apply a card style through the given fragment.
     */
    public static void bindTagView(ItemPageFragment fragment, View view, int style) {
        fragment.applyCardStyle(view, style);
    }

    // style 2: selected, anything else: normal
    public final void applySeasonIndicatorStyle(View view, int style) {
        try {
            // The stored style lets updateSeasonGridFocus tell a selected cell (2) from the
            // others.
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            TextView indicator = (TextView) view.findViewById(R.id.item_cell_season_grid_view_indicator);
            if (style == 2) {
                view.setBackgroundResource(android.R.color.white);
                indicator.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                view.setBackgroundResource(R.color.gray_ff3a3a3a);
                indicator.setTextColor(getResources().getColor(R.color.gray_ff999999));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Scrolls so that the view's vertical center lands in the middle of the screen
    public final void scrollToCenter(View view) {
        if (mScroller != null) {
            // Example: screenHeight 1080 and a 200-pixel view whose top is at y 900 give a view
            // centre of 1000, so the page scrolls 1000 - 540 = 460 pixels further down.
            int screenCenterY = screenHeight / 2;
            int height = view.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewCenterY = location[1] + height / 2;
            mScroller.smoothScrollTo(0, mScroller.getScrollY() + viewCenterY - screenCenterY);
        }
    }

    /**
     * Creates a non-focusable wrap-content popup holding the full description and measures its
     * content straight away, because showDescriptionPopupAtLocation places it from that measured
     * size before it is shown. Each call replaces the previous popup object.
     */
    public final void createDescriptionPopup(CharSequence description) {
        View view = LayoutInflater.from(appContext).inflate(R.layout.layout_description, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) view.findViewById(R.id.layout_description_content)).setText(description);

        popupWindow.getContentView().measure(CPFocusEffectHelper.toMeasureSpec(popupWindow.getWidth()), CPFocusEffectHelper.toMeasureSpec(popupWindow.getHeight()));
    }

    // Shows the popup over the description container, kept inside the screen bounds
    public final void showDescriptionPopupAtLocation() {
        int[] location = new int[2];
        mDescriptionContainer.getLocationOnScreen(location);
        // Uses the size measured in createDescriptionPopup; the popup is not yet on screen at this
        // point.
        int width = popupWindow.getContentView().getMeasuredWidth();
        int height = popupWindow.getContentView().getMeasuredHeight();
        float x = location[0];
        // Centred vertically on the container: a 400-pixel popup over a 100-pixel container at y
        // 500 starts at 500 - (400 - 100) / 2 = 350. Horizontally it starts at the container's
        // left edge.
        float y = location[1] - (height - mDescriptionContainer.getHeight()) / 2;
        // Kept on screen: with screenWidth 1920, a 600-pixel-wide popup at x 1500 moves to x 1320.
        if (x < 0)
            x = 0;
        else if (width + x > screenWidth)
            x = screenWidth - width;

        // The same clamping applies vertically against screenHeight.
        if (y < 0)
            y = 0;
        else if (height + y > screenHeight)
            y = screenHeight - height;

        popupWindow.showAtLocation(mDescriptionContainer, Gravity.TOP | Gravity.LEFT, (int)x, (int)y);
    }

    // Shows editor note and synopsis; the text that overflows the available height gets truncated
    public final void setEditorNoteAndSynopsis(CharSequence editorNote, CharSequence synopsis, int width, int height) {
        // height is the limit from bindDescription, and the measured heights come from
        // CommonUtility.measureTextHeight at the given width. Example with a limit of 3: a note of
        // 2 and a synopsis of 2 sum to 4, so the synopsis gets 3 - 2 = 1; a note of 3 or more is
        // itself cut to the limit and the synopsis is left as measured.
        boolean hasEditorNote = !TextUtils.isEmpty(editorNote);
        boolean hasSynopsis = !TextUtils.isEmpty(synopsis);
        int editorNoteHeight = 0;
        int synopsisHeight = 0;

        if (hasEditorNote) {
            mEditorNoteText.setVisibility(View.VISIBLE);
            editorNoteHeight = CommonUtility.measureTextHeight(mEditorNoteText, width, editorNote);
            mEditorNoteText.setText(editorNote);
            mEditorNoteText.requestLayout();
        } else
            mEditorNoteText.setVisibility(View.GONE);
        if (hasSynopsis) {
            mSynopsisText.setVisibility(View.VISIBLE);
            synopsisHeight = CommonUtility.measureTextHeight(mSynopsisText, width, synopsis);
            mSynopsisText.setText(synopsis);
            mSynopsisText.requestLayout();
        } else
            mSynopsisText.setVisibility(View.GONE);

        // When both fit within the limit neither text is truncated.
        if (editorNoteHeight + synopsisHeight > height) {
            if (editorNoteHeight >= height) {
                ExpansiveTextViewHelper helper = new ExpansiveTextViewHelper(mEditorNoteText, height);
                helper.reset();
                helper.setText(editorNote, width);
                helper.apply();
            } else {
                ExpansiveTextViewHelper helper = new ExpansiveTextViewHelper(mSynopsisText, height - editorNoteHeight);
                helper.reset();
                helper.setText(synopsis, width);
                helper.apply();
            }
        }
    }

    /**
     * Returns false, so a search request from this page starts nothing.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Same as the version without an event: no search is started.
     */
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    /**
     * One node of the focus road map: a key naming a page component, with neighbour nodes.
     * Neighbours are created with their key only, so onKeyDown reads just the key and finds the
     * view through findViewByComponentId.
     */
    public static class ItemComponentFocusRoadMap {
        public final String key;
        public ItemComponentFocusRoadMap right;
        public ItemComponentFocusRoadMap left;

        public ItemComponentFocusRoadMap(String key) {
            this.key = key;
        }

        /**
         * Copies the key and the right and left links from the builder.
         */
        public ItemComponentFocusRoadMap(Builder builder) {
            this.key = builder.key;
            this.right = builder.right;
            this.left = builder.left;
            ItemComponentFocusRoadMap up = builder.up;
            ItemComponentFocusRoadMap down = builder.down;
        }

        /**
         * Chained setters for a node, used by buildFocusRoadMap to create a node with a key and
         * one link in a single expression.
         */
        public static class Builder {
            public String key;
            public ItemComponentFocusRoadMap right;
            public ItemComponentFocusRoadMap left;
            public ItemComponentFocusRoadMap up;
            public ItemComponentFocusRoadMap down;

            public Builder() {
            }

            public ItemComponentFocusRoadMap build() {
                return new ItemComponentFocusRoadMap(this);
            }

            public Builder setKey(String key) {
                this.key = key;
                return this;
            }

            public Builder setRight(ItemComponentFocusRoadMap right) {
                this.right = right;
                return this;
            }

            public Builder setLeft(ItemComponentFocusRoadMap left) {
                this.left = left;
                return this;
            }
        }



    }

    /**
     * One adapter class for every list on the page. Each ItemDataModel's type picks the layout and
     * view holder, and binding applies styles, focus values and the click and selection handler.
     * As an inner class it uses the fragment's context, resources and style methods directly.
     */
    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public List<ItemDataModel> items = new ArrayList<>();
        public OnItemClickListener clickListener;
        public OnItemSelectListener selectListener;

        public ItemAdapter(){

        }

        /**
         * Replaces the contents with the given entries and redraws every cell. An empty list is
         * ignored, so an adapter keeps its earlier items when a program has none; a null list
         * throws.
         */
        public void setItems(List<ItemDataModel> items){
            if(items.size() > 0) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener){
            clickListener = listener;
        }

        public void setOnItemSelectListener(OnItemSelectListener selectListener){
            this.selectListener = selectListener;
        }

        // Forwards the click, then moves the selection state to the clicked item.
        public final void bindSelectionClick(final View itemView, final int position, final ItemDataModel model){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null)
                        clickListener.onItemClick(itemView, position, model);

                    // Selection moves only when a select listener is set: each item in state 1
                    // drops to 0 with a false callback, then the clicked item becomes 1 with a
                    // true callback. With states [0,1,0] and a click at 2, the callbacks are
                    // (false, 1) and (true, 2), leaving [0,0,1]. Clicking the selected item calls
                    // back false and then true for it.
                    boolean changed=false;
                    for(int i=0;i<items.size();i++){
                        if(items.get(i).state == 1) {
                            if(selectListener != null) {
                                items.get(i).state = 0;
                                // The callback for the item losing selection carries the clicked
                                // item's model, not that item's own.
                                selectListener.onItemSelected(itemView, false, i, model);
                                changed=true;
                            }
                          }
                    }
                    if(items.get(position).state !=  1){
                        if(selectListener != null) {
                            items.get(position).state = 1;
                            selectListener.onItemSelected(itemView, true, position, model);
                            changed=true;
                        }
                    }
                    // notifyDataSetChanged rebinds every cell, which redraws the selected style
                    // from state and installs fresh click listeners.
                    if(changed)
                        notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }
        }

        /**
         * A position outside the list gives -1.
         */
        @Override
        public int getItemViewType(int position) {
            try{
                return items.get(position).type;
            }catch (Exception e){
                return -1;
            }
        }

        /**
         * Types 0, 3, 6 and 7 share the row card layout but get different holders.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            RecyclerView.ViewHolder holder = null;
            View view = null;
            switch (viewType) {
                case 2:
                    view = inflater.inflate(R.layout.item_cell_season_row_view, parent, false);
                    holder = new SeasonRowViewHolder(view);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_cell_season_grid_view, parent, false);
                    holder = new SeasonGridViewHolder(view);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.item_cell_cast_and_crew_view, parent, false);
                    holder = new CastAndCrewViewHolder(view);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.item_cell_cast_and_crew_tag_style_view, parent, false);
                    holder = new CastAndCrewTagStyleViewHolder(view);
                    break;
                case 0:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new ProgramEpisodeViewHolder(view);
                    break;
                case 6:
                case 7:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new ProgramViewHolder(view);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.item_cell_genre_view, parent, false);
                    holder = new GenreViewHolder(view);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.item_cell_award_view, parent, false);
                    holder = new AwardViewHolder(view);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.item_cell_row_card_view, parent, false);
                    holder = new MaterialViewHolder(view);
                    break;
            }

            return holder;
        }

        /**
         * Binds by holder class rather than by view type. Each branch ends by calling
         * bindSelectionClick with the holder's current adapter position, so each rebind installs a
         * new click listener.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ItemDataModel model = items.get(position);
            if(model == null)
                return;
            if (holder instanceof SeasonGridViewHolder) {
                final SeasonGridViewHolder viewHolder = (SeasonGridViewHolder) holder;
                GenericProgramModel seasonInfo = (GenericProgramModel) model.data;
                // Grid cells show the season's short title.
                viewHolder.indicatorText.setText(seasonInfo.titleShort);

                // Selected seasons use style 2, and the stored style then keeps
                // updateSeasonGridFocus from repainting the cell on focus.
                if(model.state == 1)
                    applySeasonIndicatorStyle(viewHolder.container, 2);
                else
                    applySeasonIndicatorStyle(viewHolder.container, 0);

                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof SeasonRowViewHolder) {
                final SeasonRowViewHolder viewHolder = (SeasonRowViewHolder) holder;
                GenericProgramModel seasonInfo = (GenericProgramModel) model.data;
                // A season without a title is named by a format string filled with its
                // sequenceNumber.
                if(TextUtils.isEmpty(seasonInfo.title)) {
                    String title = String.format(getString(2131820982), seasonInfo.sequenceNumber);
                    viewHolder.nameText.setText(title);
                } else {
                    viewHolder.nameText.setText(seasonInfo.title);
                }

                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof ProgramEpisodeViewHolder) {
                final ProgramEpisodeViewHolder viewHolder = (ProgramEpisodeViewHolder) holder;
                GenericProgramModel programInfo = (GenericProgramModel) model.data;
                viewHolder.titleText.setText(programInfo.title);

                String posterUrl = GenericModelUtils.posterUrlOf(programInfo, GenericPosterResolutionType.MEDIUM);
                // The same placeholder image is passed to both placeholder() and error(), so a poster that is
                // loading and one that fails both show it.
                Glide.with(appContext).load(posterUrl).fitCenter().centerCrop().animate(R.anim.fade_in).placeholder(R.mipmap.poster_placeholder).error(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                // Percent watched: timeElapsed 1200 with playDuration 3600 gives (int)(1200 /
                // 3600.0 * 100) = 33. A finished episode shows 100 and no time text.
                if(programInfo.hasContinueWatch) {
                    if(programInfo.playFinished) {
                        viewHolder.progressBar.setProgress(100);
                        viewHolder.progressTimeText.setText("");
                    } else {
                        int playTime = (int) programInfo.timeElapsed;
                        int duration = (int) programInfo.playDuration;
                        int progress = (int) ((playTime / (double) duration) * 100d);
                        String time = DurationTimeUtils.formatDuration(playTime);
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.progressTimeText.setText(time);
                    }
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.progressTimeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressTimeText.setVisibility(View.GONE);
                }

                viewHolder.freeLabel.setVisibility(View.GONE);
                // The free label shows when any tag equals FREE, ignoring case; it is hidden first
                // so a recycled card loses it.
                if(null != programInfo.tags && programInfo.tags.size() > 0) {
                    for (String tag : programInfo.tags) {
                        if(tag.equalsIgnoreCase(GenericProgramTag.FREE.getTag())) {
                            viewHolder.freeLabel.setVisibility(View.VISIBLE);
                            viewHolder.freeLabelText.setText(2131821002);
                        }
                    }
                }
                viewHolder.liveLabel.setVisibility(View.GONE);

                // The advance value given to CPFocusEffectHelper depends on position: 17 for the
                // first card, 18 for the last, 14 otherwise. A one-card list gets 17, because the
                // first check wins.
                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container,  99);
                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.container, rightFocusValue);
                CPFocusEffectHelper.setProgramModelTag(viewHolder.container,programInfo);
                CPFocusEffectHelper.setQuickViewType(viewHolder.container, 1);

                // State picks the card style and focus set-up: 1 gives style 2 and a focusable
                // card, 0 gives style 0 and a focusable card, 2 gives style 1 and a card that
                // cannot take focus and has no listeners.
                if(model.state == 1) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 2);
                    FocusTool.configureFocus(viewHolder.container, 99, true, ItemPageFragment.this, ItemPageFragment.this);
                }
                else if(model.state == 0) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 0);
                    FocusTool.configureFocus(viewHolder.container, 99, true, ItemPageFragment.this, ItemPageFragment.this);
                }
                else if(model.state == 2) {
                    bindTagView(ItemPageFragment.this, viewHolder.container, 1);
                    FocusTool.configureFocus(viewHolder.container, -1, false, null, null);
                }
                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof MaterialViewHolder) {
                final MaterialViewHolder viewHolder = (MaterialViewHolder) holder;

                // A material shows its own title and poster; a movie entry shows a fixed string as
                // title and the program's poster. Any other data leaves the recycled card's title
                // and poster as they were.
                if(model.data instanceof GenericMaterialModel) {

                    GenericMaterialModel materialInfo = (GenericMaterialModel) model.data;
                    String posterUrl = GenericModelUtils.posterUrl(materialInfo.posters, GenericPosterResolutionType.MEDIUM);
                    viewHolder.titleText.setText(materialInfo.title);
                    Glide.with(appContext).load(posterUrl).fitCenter().centerCrop().animate(R.anim.fade_in).placeholder(R.mipmap.poster_placeholder).error(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                } else if(model.data instanceof GenericProgramModel) {

                    GenericProgramModel programInfo = (GenericProgramModel) model.data;
                    if(GenericModelUtils.isMovie(programInfo)) {
                        String posterUrl = GenericModelUtils.posterUrlOf((GenericProgramModel)model.data, GenericPosterResolutionType.MEDIUM);
                        viewHolder.titleText.setText(2131820950);
                        Glide.with(appContext).load(posterUrl).fitCenter().centerCrop().animate(R.anim.fade_in).placeholder(R.mipmap.poster_placeholder).error(R.mipmap.poster_placeholder).into(viewHolder.posterView);
                    }
                }
                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

               // Unlike episode and program cards, the position value goes to
               // setEnhancedFocusEffectValue here, and no advance effect is set.
               CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container, rightFocusValue);
                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof CastAndCrewViewHolder) {
                final CastAndCrewViewHolder viewHolder = (CastAndCrewViewHolder) holder;
                GenericPersonModel personInfo = (GenericPersonModel) model.data;

                boolean isDirector = false;
                // Comparing by reference works because bindCastAndCrew stores the enum constant
                // itself in extra.
                if(model.extra == GenericCastAndCrewType.DIRECTOR)
                    isDirector = true;

                // Directors and cast get different placeholder images, used both while the photo
                // loads and when it fails.
                int resId = R.mipmap.d4_artboard;
                if(isDirector)
                    resId = R.mipmap.d4_director;

                Glide.with(appContext).load(personInfo.photoUrl).fitCenter().centerCrop().animate(R.anim.fade_in).placeholder(resId).error(resId).into(viewHolder.pictureView);
                viewHolder.directorView.setVisibility(isDirector ? View.VISIBLE : View.GONE);
                viewHolder.actorNameText.setText(personInfo.name);
                viewHolder.roleNameText.setVisibility(View.GONE);

                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                final CastAndCrewTagStyleViewHolder viewHolder = (CastAndCrewTagStyleViewHolder) holder;
                GenericPersonModel personInfo = (GenericPersonModel) model.data;

                boolean isDirector = false;
                if(model.extra == GenericCastAndCrewType.DIRECTOR)
                    isDirector = true;
                String label = "";
                // Directors get a string-resource label followed by " - " before the name; cast
                // members show the bare name.
                if(isDirector)
                    label = String.format("%s - ", getResources().getString(2131820945));
                viewHolder.nameText.setText(label+personInfo.name);

                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof ProgramViewHolder) {
                final ProgramViewHolder viewHolder = (ProgramViewHolder) holder;
                GenericProgramModel programInfo = (GenericProgramModel) model.data;

                viewHolder.titleText.setText(programInfo.title);
                String posterUrl = GenericModelUtils.posterUrlOf(programInfo, GenericPosterResolutionType.MEDIUM);
                Glide.with(appContext).load(posterUrl).fitCenter().centerCrop().animate(R.anim.fade_in).placeholder(R.mipmap.poster_placeholder).error(R.mipmap.poster_placeholder).into(viewHolder.posterView);

                // Status fields are cleared and hidden so that a recycled card shows no stale
                // status.
                if(viewHolder.statusContainer != null) {
                    viewHolder.statusText.setText("");
                    viewHolder.statusDateText.setText("");
                    viewHolder.statusDateText.setVisibility(View.GONE);
                    viewHolder.statusContainer.setVisibility(View.GONE);
                }

                // New-release and exclusive labels are set by GenericProgramTagUtils from the
                // program's tags.
                GenericProgramTagUtils.applyProgramTagsDefault(appContext,
                        programInfo,viewHolder.newReleaseLabel,viewHolder.exclusiveLabel);

                Integer rightFocusValue =   14;

                if(position==0)
                    rightFocusValue =   17;
                else if(position==getItemCount()-1)
                    rightFocusValue =   18;

                CPFocusEffectHelper.setEnhancedFocusEffectValue(viewHolder.container,  99);
                CPFocusEffectHelper.setEnhancedFocusAdvanceEffect(viewHolder.container, rightFocusValue);
                CPFocusEffectHelper.setProgramModelTag(viewHolder.container,programInfo);
                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof GenreViewHolder) {
                final GenreViewHolder viewHolder = (GenreViewHolder) holder;
                GenericGenreModel genreInfo = (GenericGenreModel) model.data;

                viewHolder.text.setText(genreInfo.title);

                bindSelectionClick(viewHolder.container, viewHolder.getAdapterPosition(), model);

            } else if (holder instanceof AwardViewHolder) {
                final AwardViewHolder viewHolder = (AwardViewHolder) holder;
                GenericAwardsModel awardInfo = (GenericAwardsModel) model.data;

                // Label is "year name". The content lists each award item, one entry per person as
                // "item person", or the item name alone when it has no persons, joined with ", ":
                // item "Best Actor" with persons A and B plus item "Best Film" gives "Best Actor
                // A, Best Actor B, Best Film".
                viewHolder.labelText.setText(awardInfo.year + " " + awardInfo.name);
                List<String> nameList = new ArrayList<>();

                if(awardInfo.items != null && awardInfo.items.size() > 0) {
                    for (GenericAwardsModel.GenericAwardItem awardItem : awardInfo.items) {
                        if(awardItem.persons != null && awardItem.persons.size() > 0) {
                            for (GenericPersonModel personInfo : awardItem.persons) {
                                nameList.add(awardItem.name + " " + personInfo.name);
                            }
                        } else {
                            nameList.add(awardItem.name);
                        }
                    }
                }
                viewHolder.contentText.setText(TextUtils.join(", ", nameList));

                // Clicks attach to the label container, the same view that is made focusable.
                bindSelectionClick(viewHolder.labelContainer, viewHolder.getAdapterPosition(), model);
            }
        }

        /**
         * Chip cell for tag-style cast; setupFlexboxFocus adjusts the left and right focus of its
         * container at line ends.
         */
        public class CastAndCrewTagStyleViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView nameText;

            public CastAndCrewTagStyleViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_cast_and_crew_view_container);
                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                nameText = itemView.findViewById(R.id.item_cell_cast_and_crew_name);
            }
        }

        /**
         * Row on the season selector page; setSeasonSelectorVisible moves focus to the container
         * of the selected row.
         */
        public class SeasonRowViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView nameText;

            public SeasonRowViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_row_view_container);
                nameText = itemView.findViewById(R.id.item_cell_season_row_view_name);

                // Unlike the other holders, this one passes View.NO_ID to
                // FocusTool.setFocusableWithEffect instead of 14.
                FocusTool.setFocusableWithEffect(container, View.NO_ID,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }

        /**
         * Number cell in the season grid, styled by applySeasonIndicatorStyle when bound and by
         * updateSeasonGridFocus when focus changes.
         */
        public class SeasonGridViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView indicatorText;

            public SeasonGridViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_season_grid_view_container);
                indicatorText = itemView.findViewById(R.id.item_cell_season_grid_view_indicator);

                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }

        /**
         * Genre chip; setupFlexboxFocus adjusts its container's focus at line ends.
         */
        public class GenreViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public TextView text;

            public GenreViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_genre_view_container);
                // The fragment itself is passed twice to FocusTool.setFocusableWithEffect, as the View.OnClickListener
                // it implements and in the following argument.
                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                text = itemView.findViewById(R.id.item_cell_genre_view_text);
            }
        }

        /**
         * Award row with a year-and-name label and a line listing the award items.
         */
        public class AwardViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ViewGroup labelContainer;
            public TextView labelText;
            public TextView contentText;

            public AwardViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_award_view_container);
                labelContainer = itemView.findViewById(R.id.item_cell_award_label_container);
                labelText = itemView.findViewById(R.id.item_cell_award_label_text);
                contentText = itemView.findViewById(R.id.item_cell_award_content_text);

                // Focus handling is wired to labelContainer here, not to container. The edge
                // blocking in onViewAttachedToWindow() still targets container.
                FocusTool.setFocusableWithEffect(labelContainer, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);

            }
        }

        // Keeps focus from leaving the first and last cell sideways
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Each holder type is checked in its own branch and they all apply the same rule to
            // their container field. A new holder type gets no edge blocking unless a branch is
            // added here and in onViewDetachedFromWindow().
            if (holder instanceof SeasonGridViewHolder) {
                SeasonGridViewHolder seasonGridViewHolder = (SeasonGridViewHolder) holder;
                // The position is read from getAdapterPosition() at attach time rather than bind time. Items added
                // or removed after attach do not update these focus targets until the holder is
                // detached and attached again.
                if (seasonGridViewHolder.getAdapterPosition() == 0)
                    seasonGridViewHolder.container.setNextFocusLeftId(seasonGridViewHolder.container.getId());
                // With a single item both conditions hold, so the cell blocks focus on both sides.
                if (seasonGridViewHolder.getAdapterPosition() == getItemCount() - 1)
                    seasonGridViewHolder.container.setNextFocusRightId(seasonGridViewHolder.container.getId());
            } else if (holder instanceof SeasonRowViewHolder) {
                SeasonRowViewHolder seasonRowViewHolder = (SeasonRowViewHolder) holder;
                if (seasonRowViewHolder.getAdapterPosition() == 0)
                    seasonRowViewHolder.container.setNextFocusLeftId(seasonRowViewHolder.container.getId());
                if (seasonRowViewHolder.getAdapterPosition() == getItemCount() - 1)
                    seasonRowViewHolder.container.setNextFocusRightId(seasonRowViewHolder.container.getId());
            } else if (holder instanceof ProgramEpisodeViewHolder) {
                ProgramEpisodeViewHolder episodeViewHolder = (ProgramEpisodeViewHolder) holder;
                if (episodeViewHolder.getAdapterPosition() == 0)
                    episodeViewHolder.container.setNextFocusLeftId(episodeViewHolder.container.getId());
                if (episodeViewHolder.getAdapterPosition() == getItemCount() - 1)
                    episodeViewHolder.container.setNextFocusRightId(episodeViewHolder.container.getId());
            } else if (holder instanceof MaterialViewHolder) {
                MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
                if (materialViewHolder.getAdapterPosition() == 0)
                    materialViewHolder.container.setNextFocusLeftId(materialViewHolder.container.getId());
                if (materialViewHolder.getAdapterPosition() == getItemCount() - 1)
                    materialViewHolder.container.setNextFocusRightId(materialViewHolder.container.getId());
            } else if (holder instanceof CastAndCrewViewHolder) {
                CastAndCrewViewHolder castAndCrewViewHolder = (CastAndCrewViewHolder) holder;
                if (castAndCrewViewHolder.getAdapterPosition() == 0)
                    castAndCrewViewHolder.container.setNextFocusLeftId(castAndCrewViewHolder.container.getId());
                if (castAndCrewViewHolder.getAdapterPosition() == getItemCount() - 1)
                    castAndCrewViewHolder.container.setNextFocusRightId(castAndCrewViewHolder.container.getId());
            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                CastAndCrewTagStyleViewHolder castAndCrewTagStyleViewHolder = (CastAndCrewTagStyleViewHolder) holder;
                if (castAndCrewTagStyleViewHolder.getAdapterPosition() == 0)
                    castAndCrewTagStyleViewHolder.container.setNextFocusLeftId(castAndCrewTagStyleViewHolder.container.getId());
                if (castAndCrewTagStyleViewHolder.getAdapterPosition() == getItemCount() - 1)
                    castAndCrewTagStyleViewHolder.container.setNextFocusRightId(castAndCrewTagStyleViewHolder.container.getId());
            } else if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
                if (programViewHolder.getAdapterPosition() == 0)
                    programViewHolder.container.setNextFocusLeftId(programViewHolder.container.getId());
                if (programViewHolder.getAdapterPosition() == getItemCount() - 1)
                    programViewHolder.container.setNextFocusRightId(programViewHolder.container.getId());
            } else if (holder instanceof GenreViewHolder) {
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                if (genreViewHolder.getAdapterPosition() == 0)
                    genreViewHolder.container.setNextFocusLeftId(genreViewHolder.container.getId());
                if (genreViewHolder.getAdapterPosition() == getItemCount() - 1)
                    genreViewHolder.container.setNextFocusRightId(genreViewHolder.container.getId());
            } else if (holder instanceof AwardViewHolder) {
                AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
                if (awardViewHolder.getAdapterPosition() == 0)
                    awardViewHolder.container.setNextFocusLeftId(awardViewHolder.container.getId());
                if (awardViewHolder.getAdapterPosition() == getItemCount() - 1)
                    awardViewHolder.container.setNextFocusRightId(awardViewHolder.container.getId());
            }
        }

        // Clears the self-pointing focus targets set in onViewAttachedToWindow()
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // The branches must list the same holder types as onViewAttachedToWindow(), otherwise a self-pointing focus
            // id set on attach would never be cleared.
            if (holder instanceof SeasonGridViewHolder) {
                SeasonGridViewHolder seasonGridViewHolder = (SeasonGridViewHolder) holder;
                // Any self-pointing id is cleared, whether it was set on attach or by
                // setupFlexboxFocus; ids that point at other views are kept.
                if (seasonGridViewHolder.container.getNextFocusLeftId() == seasonGridViewHolder.container.getId())
                    seasonGridViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (seasonGridViewHolder.container.getNextFocusRightId() == seasonGridViewHolder.container.getId())
                    seasonGridViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof SeasonRowViewHolder) {
                SeasonRowViewHolder seasonRowViewHolder = (SeasonRowViewHolder) holder;
                if (seasonRowViewHolder.container.getNextFocusLeftId() == seasonRowViewHolder.container.getId())
                    seasonRowViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (seasonRowViewHolder.container.getNextFocusRightId() == seasonRowViewHolder.container.getId())
                    seasonRowViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof ProgramEpisodeViewHolder) {
                ProgramEpisodeViewHolder episodeViewHolder = (ProgramEpisodeViewHolder) holder;
                if (episodeViewHolder.container.getNextFocusLeftId() == episodeViewHolder.container.getId())
                    episodeViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (episodeViewHolder.container.getNextFocusRightId() == episodeViewHolder.container.getId())
                    episodeViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof MaterialViewHolder) {
                MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
                if (materialViewHolder.container.getNextFocusLeftId() == materialViewHolder.container.getId())
                    materialViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (materialViewHolder.container.getNextFocusRightId() == materialViewHolder.container.getId())
                    materialViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof CastAndCrewViewHolder) {
                CastAndCrewViewHolder castAndCrewViewHolder = (CastAndCrewViewHolder) holder;
                if (castAndCrewViewHolder.container.getNextFocusLeftId() == castAndCrewViewHolder.container.getId())
                    castAndCrewViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (castAndCrewViewHolder.container.getNextFocusRightId() == castAndCrewViewHolder.container.getId())
                    castAndCrewViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof CastAndCrewTagStyleViewHolder) {
                CastAndCrewTagStyleViewHolder castAndCrewTagStyleViewHolder = (CastAndCrewTagStyleViewHolder) holder;
                if (castAndCrewTagStyleViewHolder.container.getNextFocusLeftId() == castAndCrewTagStyleViewHolder.container.getId())
                    castAndCrewTagStyleViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (castAndCrewTagStyleViewHolder.container.getNextFocusRightId() == castAndCrewTagStyleViewHolder.container.getId())
                    castAndCrewTagStyleViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof ProgramViewHolder) {
                ProgramViewHolder programViewHolder = (ProgramViewHolder) holder;
                if (programViewHolder.container.getNextFocusLeftId() == programViewHolder.container.getId())
                    programViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (programViewHolder.container.getNextFocusRightId() == programViewHolder.container.getId())
                    programViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof GenreViewHolder) {
                GenreViewHolder genreViewHolder = (GenreViewHolder) holder;
                if (genreViewHolder.container.getNextFocusLeftId() == genreViewHolder.container.getId())
                    genreViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (genreViewHolder.container.getNextFocusRightId() == genreViewHolder.container.getId())
                    genreViewHolder.container.setNextFocusRightId(View.NO_ID);
            } else if (holder instanceof AwardViewHolder) {
                AwardViewHolder awardViewHolder = (AwardViewHolder) holder;
                if (awardViewHolder.container.getNextFocusLeftId() == awardViewHolder.container.getId())
                    awardViewHolder.container.setNextFocusLeftId(View.NO_ID);
                if (awardViewHolder.container.getNextFocusRightId() == awardViewHolder.container.getId())
                    awardViewHolder.container.setNextFocusRightId(View.NO_ID);
            }
        }

        /**
         * Person card with a photo, name and director badge; the role name is hidden when bound.
         */
        public class CastAndCrewViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView pictureView;
            public TextView actorNameText;
            public TextView roleNameText;
            public ViewGroup directorView;

            public CastAndCrewViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_cell_cast_and_crew_view_container);
                // This holder passes 12 to FocusTool.setFocusableWithEffect, where the tag-style
                // cast holder and most other holders pass 14.
                FocusTool.setFocusableWithEffect(container, 12,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                pictureView = itemView.findViewById(R.id.item_cell_cast_and_crew_view_picture);
                actorNameText = itemView.findViewById(R.id.item_cell_cast_and_crew_actor_name);
                roleNameText = itemView.findViewById(R.id.item_cell_cast_and_crew_role_name);
                directorView = itemView.findViewById(R.id.item_cell_cast_and_crew_view_director_view);
            }
        }

        /**
         * Recommendation card on the shared row layout. Play icon, progress, status, rental info
         * and both labels start hidden, and the labels are tagged with ids under CP_PROGRAM_TAG.
         */
        public class ProgramViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ImageView playIconView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public TextView statusText;
            public TextView statusDateText;
            public TextView rentalInfoText;
            public ViewGroup newReleaseLabel;
            public ViewGroup exclusiveLabel;

            public ProgramViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                playIconView.setVisibility(View.GONE);
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressBar.setVisibility(View.GONE);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);
                progressTimeText.setVisibility(View.GONE);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                statusText = statusContainer.findViewById(R.id.item_card_view_status);
                statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);

                newReleaseLabel = container.findViewById(R.id.item_row_card_view_new_release_label);
                newReleaseLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_NEW_RELEASE_ID);
                newReleaseLabel.setVisibility(View.GONE);
                exclusiveLabel = container.findViewById(R.id.item_row_card_view_exclusive_label);
                exclusiveLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_EXCLUSIVE_ID);
                exclusiveLabel.setVisibility(View.GONE);
            }
        }

        /**
         * Trailer or movie card on the shared row layout. Its play icon stays for
         * updatePlayIconFocus to swap, while progress, status and rental views start hidden.
         */
        public class MaterialViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public TextView rentalInfoText;

            public MaterialViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                ImageView playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressBar.setVisibility(View.GONE);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);
                progressTimeText.setVisibility(View.GONE);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                TextView statusText = statusContainer.findViewById(R.id.item_card_view_status);
                TextView statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);
            }
        }

        /**
         * Episode card. Progress views are left for onBindViewHolder to show or hide, while
         * status, live status, rental info and the live and free labels start hidden.
         */
        public class ProgramEpisodeViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup container;
            public ImageView posterView;
            public ProgressBar progressBar;
            public TextView progressTimeText;
            public TextView titleText;
            public ViewGroup statusContainer;
            public ViewGroup liveStatusContainer;
            public TextView rentalInfoText;
            public ViewGroup liveLabel;
            public ViewGroup freeLabel;
            public TextView freeLabelText;

            public ProgramEpisodeViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.item_row_card_view_container);
                FocusTool.setFocusableWithEffect(container, 14,
                        true, ItemPageFragment.this, ItemPageFragment.this);
                posterView = container.findViewById(R.id.item_row_card_view_poster);
                ImageView playIconView = container.findViewById(R.id.item_row_card_view_play_icon);
                progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
                progressTimeText = container.findViewById(R.id.item_row_card_view_progress_time);

                titleText = container.findViewById(R.id.item_row_card_view_title);

                statusContainer = container.findViewById(R.id.item_card_view_status_container);
                TextView statusText = statusContainer.findViewById(R.id.item_card_view_status);
                TextView statusDateText = statusContainer.findViewById(R.id.item_card_view_status_date);
                statusContainer.setVisibility(View.GONE);

                liveStatusContainer = container.findViewById(R.id.item_row_card_view_live_status_container);
                TextView liveText = liveStatusContainer.findViewById(R.id.item_row_card_view_live_status);
                TextView liveDateText = liveStatusContainer.findViewById(R.id.item_row_card_view_live_status_date);
                liveStatusContainer.setVisibility(View.GONE);
                rentalInfoText = container.findViewById(R.id.item_row_card_view_rental_info);
                rentalInfoText.setVisibility(View.GONE);
                liveLabel = container.findViewById(R.id.item_row_card_view_live_label);
                liveLabel.setVisibility(View.GONE);
                TextView liveLabelText = liveLabel.findViewById(R.id.label_live_text);

                freeLabel = container.findViewById(R.id.item_row_card_view_free_label);
                freeLabel.setVisibility(View.GONE);
                freeLabelText = freeLabel.findViewById(R.id.label_free_text);
            }
        }
    }
}
