package com.zentevia.asiaplay.tv.fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.DividerItemDecoration;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.GridSpacingItemDecoration;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxItemDecoration;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import org.greenrobot.eventbus.EventBus;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {

    @BindView(R.id.item_page_program_tag_container)
    public FlexboxLayout mTagContainer;

    @BindView(R.id.item_page_program_name)
    public TextView mProgramName;

    @BindView(R.id.item_page_program_series_season_info_container)
    public ViewGroup mSeriesSeasonInfoContainer;
    @BindView(R.id.item_page_program_watch_now)
    public TextView mWatchNow;

    @BindView(R.id.item_page_program_live_now)
    public TextView mLiveNow;

    @BindView(R.id.item_page_program_more_on_zentevia)
    public ImageView mMoreOnZenteVia;

    @BindView(R.id.item_page_program_add_favorite)
    public ImageView mAddFavorite;

    @BindView(R.id.item_page_program_series_season_selector)
    public RecyclerView mSeasonSelector;

    @BindView(R.id.item_page_program_series_season_option)
    public ViewGroup mSeasonOption;

    @BindView(R.id.item_page_program_imdb_info)
    public ViewGroup mIMDBInfo;

    @BindView(R.id.item_page_program_duration)
    public TextView mDuration;

    @BindView(R.id.item_page_program_resolution)
    public ImageView mResolution;

    @BindView(R.id.item_page_program_audio_sound)
    public ImageView mAudioSound;

    @BindView(R.id.item_page_program_country)
    public TextView mCountry;

    @BindView(R.id.item_page_program_rating)
    public TextView mRating;

    @BindView(R.id.item_page_program_description_container)
    public ViewGroup mDescriptionContainer;

    @BindView(R.id.item_page_program_editor_note_text)
    public TextView mEditorNoteText;

    @BindView(R.id.item_page_program_synopsis_text)
    public TextView mSynopsisText;

    @BindView(R.id.item_page_program_episode_list_container)
    public ViewGroup mEpisodeListContainer;

    @BindView(R.id.item_page_program_episode_list)
    public RecyclerView mEpisodeList;

    @BindView(R.id.item_page_program_material_list_container)
    public ViewGroup mMaterialListContainer;

    @BindView(R.id.item_page_program_material_list)
    public RecyclerView mMaterialList;

    @BindView(R.id.item_page_program_cast_and_crew_list_container)
    public ViewGroup mCastAndCrewListContainer;

    @BindView(R.id.item_page_program_cast_and_crew_list)
    public RecyclerView mCastAndCrewList;

    @BindView(R.id.item_page_program_cast_and_crew_tag_style_list)
    public RecyclerView mCastAndCrewTagStyleList;

    @BindView(R.id.item_page_program_recommendation_genre_list_container)
    public ViewGroup mRecommendationGenreListContainer;

    @BindView(R.id.item_page_program_recommendation_genre_list)
    public RecyclerView mRecommendationGenreList;

    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list_container)
    public ViewGroup mRecommendationCastCrewListContainer;

    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list)
    public RecyclerView mRecommendationCastCrewList;

    @BindView(R.id.item_page_program_genre_list_container)
    public ViewGroup mGenreListContainer;

    @BindView(R.id.item_page_program_genre_list)
    public RecyclerView mGenreList;

    @BindView(R.id.item_page_program_award_list_container)
    public ViewGroup mAwardListContainer;

    @BindView(R.id.item_page_program_award_list)
    public RecyclerView mAwardList;

    @BindView(R.id.item_page_program_season_expansive_selector_page_selector)
    public RecyclerView mSESPageSeasonSelector;

    public String programId;
    public GenericProgramModel program;
    public Bundle programArguments;

    // Maps a page component key to the view that represents it; null for an empty or unknown key.
    public final View findViewByComponentId(String componentId) {
        boolean empty = TextUtils.isEmpty(componentId);
        View view = null;
        if (empty) {
            return null;
        }
        // For list keys the RecyclerView itself is returned, not its surrounding container. Keys
        // that are not listed here fall through to null.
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
    public void D0() {
        super.D0();
    }


    @Override
    public void F0() {
        super.F0();

        // Unregistering can throw, so the receiver field is cleared in finally; a second teardown
        // then skips it instead of unregistering the same receiver again.
        if (syncReceiver != null) {
            try {
                LocalBroadcastManager.b(J())
                        .e(syncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                syncReceiver = null;
            }
        }
        // This fragment is only unregistered from EventBus when it is registered, so a teardown
        // without a prior registration does nothing here.
        if (EventBus.d().k(this))
            EventBus.d().u(this);

        // Bindings are released after the receiver and EventBus listeners are removed, so a late
        // callback from them cannot reach views that were already unbound.
        if (unbinder != null)
            unbinder.unbind();
    }


    /**
     * A program model that is already loaded wins. Otherwise a preview passed in the arguments is
     * drawn first, and a full fetch follows when an id is present.
     */
    public final void bindProgram() {
        if (program != null) {
            renderModel(program);
        } else {
            Bundle argument = programArguments;
            if (argument != null) {
                // The preview is rendered only when the stored parcelable is a
                // GenericProgramModel. A missing key or another type is skipped, and the fetch
                // below still runs.
                Parcelable parcelable = argument.getParcelable("programPreview");
                if (parcelable instanceof GenericProgramModel)
                    renderWithProgramModel((GenericProgramModel) parcelable);
            }
            // With no model, no usable preview and an empty id, nothing is rendered or fetched.
            if (!TextUtils.isEmpty(programId))
                loadProgram(programId);
        }
    }

    /**
     * Every section starts hidden, and rendering decides which ones to show. A program with no
     * data for a section leaves that section gone.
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

        if (mSeasonSelector != null) {
            // The spacing decoration must use the same span count as the grid manager so that it
            // computes edges for the same columns. For example, 20 seasons fill rows of 9, 9 and
            // 2.
            int spanCount = 9;
            final GridLayoutManager manager = new GridLayoutManager(J(), 9);
            mSeasonSelector.setHasFixedSize(true);
            mSeasonSelector.setLayoutManager(manager);
            mSeasonSelector.g(
                    new GridSpacingItemDecoration(spanCount, W()
                            .getDimensionPixelSize(R.dimen.item_page_item_cell_season_grid_spacing)
                            , W().getDimensionPixelSize(R.dimen.item_page_item_cell_season_grid_spacing), false,0));

            final ItemAdapter adapter = new ItemAdapter();
            mSeasonSelector.setAdapter(adapter);
        }

        if (mEpisodeList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.HORIZONTAL, false);
            mEpisodeList.setHasFixedSize(true);
            mEpisodeList.setLayoutManager(manager);
            mEpisodeList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            // Below API 21 the draw index for each child is taken from FocusTool, which is given
            // the currently focused child, so the focused item can draw over its neighbours.
            if (Build.VERSION.SDK_INT < 21) {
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
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.HORIZONTAL, false);
            mMaterialList.setHasFixedSize(true);
            mMaterialList.setLayoutManager(manager);
            mMaterialList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            if (Build.VERSION.SDK_INT < 21) {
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
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.HORIZONTAL, false);
            mCastAndCrewList.setHasFixedSize(true);
            mCastAndCrewList.setLayoutManager(manager);
            mCastAndCrewList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_cast_and_crew_view_divider)));

            if (Build.VERSION.SDK_INT < 21) {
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

        // Tags wrap into left-aligned rows with a divider on both axes. Unlike the horizontal
        // rows, this list is not marked as fixed size.
        if (mCastAndCrewTagStyleList != null) {
            final FlexboxLayoutManager manager = new FlexboxLayoutManager(J());
            manager.U2(FlexDirection.ROW);
            manager.V2(FlexWrap.WRAP);
            manager.W2(JustifyContent.FLEX_START);
            manager.T2(AlignItems.FLEX_START);

            final FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(J());
            // The getDrawable overload that takes a theme exists only from API 21, so older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= 21) {
                flexboxItemDecoration.o(J().getResources().getDrawable(R.drawable.item_cell_genre_divider, null));
            } else {
                flexboxItemDecoration.o(J().getResources().getDrawable(R.drawable.item_cell_genre_divider));
            }
            flexboxItemDecoration.r(FlexboxItemDecoration.BOTH);

            mCastAndCrewTagStyleList.g(flexboxItemDecoration);
            mCastAndCrewTagStyleList.setLayoutManager(manager);


            if (Build.VERSION.SDK_INT < 21) {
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

        if (mRecommendationGenreList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.HORIZONTAL, false);
            mRecommendationGenreList.setHasFixedSize(true);
            mRecommendationGenreList.setLayoutManager(manager);
            mRecommendationGenreList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            if (Build.VERSION.SDK_INT < 21) {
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

        if (mRecommendationCastCrewList != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.HORIZONTAL, false);
            mRecommendationCastCrewList.setHasFixedSize(true);
            mRecommendationCastCrewList.setLayoutManager(manager);
            mRecommendationCastCrewList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_row_card_divider)));

            if (Build.VERSION.SDK_INT < 21) {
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

        if (mGenreList != null) {
            final FlexboxLayoutManager manager = new FlexboxLayoutManager(J());
            manager.U2(FlexDirection.ROW);
            manager.V2(FlexWrap.WRAP);
            manager.W2(JustifyContent.FLEX_START);
            manager.T2(AlignItems.FLEX_START);

            final FlexboxItemDecoration flexboxItemDecoration = new FlexboxItemDecoration(J());
            if (Build.VERSION.SDK_INT >= 21) {
                flexboxItemDecoration.o(J().getResources().getDrawable(R.drawable.item_cell_genre_divider, null));
            } else {
                flexboxItemDecoration.o(J().getResources().getDrawable(R.drawable.item_cell_genre_divider));
            }
            flexboxItemDecoration.r(FlexboxItemDecoration.BOTH);

            mGenreList.g(flexboxItemDecoration);
            mGenreList.setLayoutManager(manager);


            if (Build.VERSION.SDK_INT < 21) {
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

        if (mAwardList != null) {
            // Awards stack vertically, so the divider decoration is given the vertical orientation
            // as well.
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.VERTICAL, false);
            mAwardList.setHasFixedSize(true);
            mAwardList.setLayoutManager(manager);
            mAwardList.g(new DividerItemDecoration(W()
                    .getDrawable(R.drawable.item_cell_award_view_divider), RecyclerView.VERTICAL));

            if (Build.VERSION.SDK_INT < 21) {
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

        // The expanded season selector is a plain vertical list with no divider and no
        // drawing-order override.
        if (mSESPageSeasonSelector != null) {
            final FocusLinearLayoutManager manager = new FocusLinearLayoutManager(J(), RecyclerView.VERTICAL, false);
            mSESPageSeasonSelector.setHasFixedSize(true);
            mSESPageSeasonSelector.setLayoutManager(manager);
            final ItemAdapter seasonSelectorAdapter = new ItemAdapter();
            mSESPageSeasonSelector.setAdapter(seasonSelectorAdapter);
        }

        tagComponentIds();
    }

    /**
     * This method is synchronized so that two calls cannot interleave cancelling the old task and
     * starting a new fetch. Any running task is cancelled and cleared before the fetch starts.
     */
    public final synchronized void loadProgram(String programId) {
        CommonUtils.clearActivityState(C());
        if (currentTask != null) {
            cancelCurrentTask(false);
        }
        // The task is cleared even when it was already null, so later code never sees a cancelled
        // task as current.
        currentTask = null;
        viewModel.fetchProgram(programId);
    }
}
