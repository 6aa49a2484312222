package com.zentevia.asiaplay.tv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    public static final String TAG = ItemPageFragment.class.getSimpleName();

    public static int screenWidth;
    public static int screenHeight;
    /**
     * The default elevation is below zero, and a focused item is raised to 10.
     */
    public float defaultElevation = -1.0F;
    public float focusedElevation = 10.0F;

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
    @BindView(R.id.item_page_program_more_on_zentevia)
    public ImageView mMoreOnZenteVia;
    @BindView(R.id.item_page_program_audio_sound)
    public ImageView mAudioSound;
    @BindView(R.id.item_page_program_resolution)
    public ImageView mResolution;
    @BindView(R.id.item_page_program_live_now)
    public TextView mLiveNow;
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
    @BindView(R.id.item_page_program_watch_now)
    public TextView mWatchNow;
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
    @BindView(R.id.item_page_program_season_expansive_selector_page_selector)
    public RecyclerView mSESPageSeasonSelector;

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

    @BindView(R.id.item_page_program_add_favorite)
    public ImageView mAddFavorite;

    public Unbinder unbinder;
    public Bundle arguments;
    public ItemUserViewModel userViewModel;
    public ItemProgramViewModel programViewModel;
    public ItemPaymentViewModel paymentViewModel;

    public PopupWindow popupWindow;

    public GenericProgramModel program;
    public String programId;
    public GenericProgramModel currentProgram;

    public Map<String, ItemComponentFocusRoadMap> focusRoadMaps = new HashMap<>();
    public Map<String, Boolean> focusFlags = new HashMap<>();

    public View rootView;

    /**
     * The program is passed as a Parcelable in the arguments bundle under the key "program".
     */
    public static ItemPageFragment createWithProgram(GenericProgramModel program) {
        Bundle args = new Bundle();
        args.putParcelable("program", program);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.A1(args);
        return fragment;
    }

    /**
     * Only the id is stored, under the key "programId"; the program itself has to be loaded
     * afterwards.
     */
    public static ItemPageFragment createWithProgramId(String programId) {
        Bundle args = new Bundle();
        args.putString("programId", programId);
        ItemPageFragment fragment = new ItemPageFragment();
        fragment.A1(args);
        return fragment;
    }

    /**
     * Generic holder pairing a type code with its data. The state starts at 0, and extra carries
     * any additional payload.
     */
    public static class ItemDataModel<T> {
        public int type;
        public int state = 0;
        public T data;
        public Object extra;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Both sync actions reload the current program so progress and payment state stay current.
     * Nothing is reloaded while program is null, and exceptions are caught so a failed reload does
     * not reach the broadcast dispatcher.
     */
    public BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CPLog.debugWithValue(TAG, "BroadcastReceiver:onReceive");
            try {
                String action = intent.getAction();
                // An intent with a null or empty action is ignored.
                if (!TextUtils.isEmpty(action)) {
                    CPLog.debugWithValue(TAG, "BroadcastReceiver:onReceive action: " + action);
                    switch (action) {
                        case "ACTION_SYNC_CONTINUE_WATCH":
                        case "ACTION_SYNC_PAYMENT_STATUS":
                            if (program != null) {
                                updateProgram(program);
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static boolean hasSelectedChild(GenericProgramModel program) {
        // A program counts as having a selected child only when that child exists and has a
        // non-empty id.
        return program.selectedChild != null && !TextUtils.isEmpty(program.selectedChild.id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_item_page, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registers only when not already registered, so calling onCreateView again for this
        // fragment does not register it twice.
        if (!EventBus.d().k(this)) {
            EventBus.d().r(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYNC_CONTINUE_WATCH");
        filter.addAction("ACTION_SYNC_PAYMENT_STATUS");
        // Receives only broadcasts sent through LocalBroadcastManager inside this app process.
        LocalBroadcastManager.b(J()).c(syncReceiver, filter);

        // The screen size is stored in static fields, so every instance shares the value written
        // last.
        cacheScreenSize(C());
        initViews();
        return rootView;
    }

    public static void cacheScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public final void setSeasonSelectorVisible(boolean isEnable) {
        // The scroller and the season selector page are shown one at a time: enabling the selector
        // hides the scroller, and disabling it does the reverse.
        mScroller.setVisibility(isEnable ? View.GONE : View.VISIBLE);
        mSESPageContainer.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        if (isEnable) {
            // Posting waits until the container has been laid out and the selector has view
            // holders to find. A stored index outside the adapter range, or a row not yet bound,
            // falls back to focusing the whole container.
            mSESPageContainer.post(new Runnable() {
                @Override
                public void run() {
                    int selectIndex = 0;
                    // The selected season index is read from a view tag and defaults to 0 when no
                    // tag is set.
                    if (mSESPageSeasonSelector.getTag(com.zentevia.asiaplay.tv.R.id.KEY_LIST_ITEM_INDEX) != null) {
                        selectIndex = (Integer) mSESPageSeasonSelector.getTag(com.zentevia.asiaplay.tv.R.id.KEY_LIST_ITEM_INDEX);
                    }

                    if (selectIndex > -1 && selectIndex < mSESPageSeasonSelector.getAdapter().c()) {
                        RecyclerView.ViewHolder viewHolder = mSESPageSeasonSelector.W(selectIndex);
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

    public final void toggleFavorite() {
        if (mAddFavorite == null) {
            return;
        }

        Object obj = mAddFavorite.getTag(com.zentevia.asiaplay.tv.R.id.KEY_VIEW_STATUS);
        // A missing status tag counts as not a favorite, so the first press takes the add branch.
        boolean isFavorite = (boolean) (obj == null ? false : obj);
        if (!isFavorite) {
            CPLog.debugWithValue(TAG, "Add program to MyDrawer.");
            userViewModel.loadMyListStatus(program);
        } else {
            CPLog.debugWithValue(TAG, "Delete program from MyDrawer.");
            userViewModel.loadSubscriptionStatus(program);
        }
    }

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
                            // The listener removes itself after one pass, except when it flags the
                            // last item and returns early; that path keeps it attached so the
                            // refresh it triggers brings a second layout pass that sets the focus
                            // bounds.
                            FlexboxLayoutManager flm = (FlexboxLayoutManager) manager;
                            View lastItemView = flm.N(rv.getAdapter().c() - 1);
                            if (lastItemView != null) {
                                ViewGroup.LayoutParams layoutParams = lastItemView.getLayoutParams();
                                if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                                    FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) layoutParams;
                                    // If the last item sits at or before the left edge and is not
                                    // yet flagged, set the flag on its layout params, reapply them
                                    // and refresh only that item. The check on the flag stops this
                                    // from repeating on every later layout.
                                    if (flm.l0(lastItemView) <= 0 && !params.t0()) {
                                        params.g(true);
                                        lastItemView.setLayoutParams(params);
                                        rv.getAdapter().i(rv.getAdapter().c() - 1);
                                        return;
                                    }
                                }
                            }

                            // Keep left/right focus from leaving each flex line at its first and last item.
                            List<FlexLine> flexLines = flm.E2();
                            for (FlexLine line : flexLines) {
                                // Pointing next-focus-left at the container's own id keeps left
                                // presses on the first item of each flex line. Only cast-and-crew
                                // tag and genre holders are handled; other holder types keep
                                // default focus search.
                                RecyclerView.ViewHolder firstHolder = rv.W(line.b());
                                if (firstHolder != null) {
                                    if (firstHolder instanceof ItemAdapter.CastAndCrewTagStyleViewHolder) {
                                        ViewGroup container = ((ItemAdapter.CastAndCrewTagStyleViewHolder) firstHolder).container;
                                        container.setNextFocusLeftId(container.getId());
                                    } else if (firstHolder instanceof ItemAdapter.GenreViewHolder) {
                                        ViewGroup container = ((ItemAdapter.GenreViewHolder) firstHolder).container;
                                        container.setNextFocusLeftId(container.getId());
                                    }
                                }

                                // The last index of a line is its first index plus its item count
                                // minus one. For example, a line that starts at 4 with 3 items
                                // ends at 6.
                                RecyclerView.ViewHolder lastHolder = rv.W(line.c() + line.b() - 1);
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
                    // Reached after the focus bounds are set, or when the view is not a
                    // RecyclerView with a FlexboxLayoutManager, so the work runs for one layout
                    // pass only.
                    v.removeOnLayoutChangeListener(this);
                }
            }
        });
    }

}
