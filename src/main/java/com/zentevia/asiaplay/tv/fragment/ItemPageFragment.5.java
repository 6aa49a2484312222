package com.zentevia.asiaplay.tv.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericProgramTag;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.ProgramStatusUtils;
import com.zentevia.asiaplay.tv.viewmodel.ItemUserViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPageFragment extends NewBaseFragment
        implements MultipleFragmentInStack, View.OnClickListener {

    public static final String TAG = ItemPageFragment.class.getSimpleName();
    private static final int DISPLAY_NAME_MARQUEE_DELAYED_TIME = 1500;

    public Bundle arguments;
    public GenericProgramModel program;
    public Map<String, ItemComponentFocusRoadMap> focusRoadMaps = new HashMap<>();
    public ItemUserViewModel userViewModel;
    public PopupWindow popupWindow;

    @BindView(R.id.item_page_program_name)
    public TextView mProgramName;
    @BindView(R.id.item_page_program_season_expansive_selector_page_name)
    public TextView mSESPageProgramName;
    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_notification)
    public TextView mSESPageSeasonNotification;
    @BindView(R.id.item_page_program_series_season_notification)
    public TextView mSeasonNotification;
    @BindView(R.id.program_tag_exclusive_label)
    public ViewGroup mExclusiveLabel;
    @BindView(R.id.program_season_expansive_selector_page_tag_exclusive_label)
    public ViewGroup mSESPageExclusiveLabel;
    @BindView(R.id.item_page_program_tag_container)
    public FlexboxLayout mTagContainer;
    @BindView(R.id.item_page_program_season_expansive_selector_page_tag_container)
    public FlexboxLayout mSESPageTagContainer;
    @BindView(R.id.item_page_program_genre_list_container)
    public ViewGroup mGenreListContainer;
    @BindView(R.id.item_page_program_genre_list)
    public RecyclerView mGenreList;
    @BindView(R.id.item_page_program_material_list_container)
    public ViewGroup mMaterialListContainer;
    @BindView(R.id.item_page_program_material_list)
    public RecyclerView mMaterialList;
    @BindView(R.id.item_page_program_episode_list_container)
    public ViewGroup mEpisodeListContainer;
    @BindView(R.id.item_page_program_episode_list)
    public RecyclerView mEpisodeList;
    @BindView(R.id.item_page_program_recommendation_genre_list_container)
    public ViewGroup mRecommendationGenreListContainer;
    @BindView(R.id.item_page_program_recommendation_genre_list)
    public RecyclerView mRecommendationGenreList;
    @BindView(R.id.item_page_program_add_favorite)
    public ImageView mAddFavorite;
    @BindView(R.id.item_page_program_more_on_zentevia)
    public ImageView mMoreOnZenteVia;
    @BindView(R.id.item_page_program_season_expansive_selector_page_container)
    public ViewGroup mSESPageContainer;

    public final void bindProgramName(String name) {
        if (!TextUtils.isEmpty(name)) {
            mProgramName.setText(name);
            mProgramName.setVisibility(View.VISIBLE);
            // Clearing the selected state first resets any running marquee, so a new name starts
            // scrolling from the beginning after the delay.
            mProgramName.setSelected(false);
            // Start the marquee only after a short delay
            mProgramName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable may run after the screen is gone, so it checks that the
                    // activity is alive and the view is still bound before touching it.
                    if (CommonUtils.isActivityAlive(getActivity())) {
                        if (mProgramName != null) {
                            mProgramName.setSelected(true);
                        }
                    }
                }
            }, DISPLAY_NAME_MARQUEE_DELAYED_TIME);

            mSESPageProgramName.setText(name);
            // The season selector page title starts its marquee at once, without the delay used
            // for the main title.
            mSESPageProgramName.setSelected(true);
        } else {
            // On an empty name only the main title is hidden; the season selector page title keeps
            // whatever text it had.
            mProgramName.setVisibility(View.GONE);
        }
    }

    public final void bindProgramTags(final GenericProgramModel program) {
        // Both exclusive labels are reset to hidden first so a reused view does not keep the label
        // from a previous program.
        mExclusiveLabel.setVisibility(View.GONE);
        mSESPageExclusiveLabel.setVisibility(View.GONE);
        if (program.tags != null && program.tags.size() > 0 && program.tags.contains(GenericProgramTag.EXCLUSIVE.getTag())) {
            mExclusiveLabel.setVisibility(View.VISIBLE);
            mSESPageExclusiveLabel.setVisibility(View.VISIBLE);
        }

        // The tag container is shown only if at least one child is visible, so its visibility
        // depends on the children being set before this loop.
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

    public final void bindGenreList(final GenericProgramModel program) {
        // Binding needs the list, its adapter and the container already set up; if any is missing
        // the section is left unchanged.
        if (mGenreList == null || mGenreList.getAdapter() == null) return;
        if (mGenreListContainer == null) return;

        List<GenericGenreModel> genreList = null;
        List<ItemDataModel> actualGenreList = new ArrayList<>();

        genreList = GenericModelUtils.genresOf(program);
        if (genreList != null && genreList.size() > 0) {
            for (GenericGenreModel item : genreList) {
                // Every item in a list gets the same type code, here 8 for genres, 3 for
                // materials, 0 for episodes and 6 for recommendations; the adapter decides how
                // each code is laid out.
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

    public final void bindMaterialList(final GenericProgramModel program) {
        if (mMaterialList == null || mMaterialList.getAdapter() == null) return;
        if (mMaterialListContainer == null) return;

        List<ItemDataModel> actualMaterialList = new ArrayList<>();
        // A displayable movie puts the program itself first, ahead of its trailers; a series shows
        // only trailers in this list.
        if (GenericModelUtils.isMovie(program) && ProgramStatusUtils.isDisplayable(program)) {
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
                    showProgramData(ItemPageFragment.this, program, data);
                }
            });

            resetItemSelection(mMaterialList);
        } else {
            mMaterialListContainer.setVisibility(View.GONE);
        }
    }

    public final void bindEpisodeList(GenericProgramModel program) {
        if (mEpisodeList == null || mEpisodeList.getAdapter() == null) return;
        if (mEpisodeListContainer == null) return;

        List<ItemDataModel> actualEpisodeList = new ArrayList<>();
        // Episodes that are not displayable are left out, so a series whose children are all
        // hidden loses the whole episode section.
        List<GenericProgramModel> episodeList = program.children;
        if (episodeList != null && episodeList.size() > 0) {
            for (GenericProgramModel model : program.children) {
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
                    // A signed-out user is sent to sign-up before anything else, even when the
                    // clicked data is null.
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
                            // The click checks displayability again because the item could have
                            // changed since the list was bound.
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

            resetItemSelection(mEpisodeList);
        } else {
            mEpisodeListContainer.setVisibility(View.GONE);
        }
    }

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
                            // A recommendation opens another item page on top of this one rather
                            // than reloading the current fragment.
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
                            // The sequence number is counted from 1, so the first recommendation
                            // is sent as 1, not 0.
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

    @Override
    public boolean onFragmentKeyEvent(int keyCode, KeyEvent event) {
        // Logging only; returning false leaves every key event to default handling.
        CPLog.debugWithValue(TAG, "onFragmentKeyEvent keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyDown keycode= " + keyCode + ", action= " + event.getAction());

        if (focusedView != null) {
            String compId = null;
            try {
                // The component id lives in a view tag; a tag that is not a String throws here, is
                // logged, and leaves compId null, so the key is not handled.
                compId = (String) focusedView.getTag(R.id.KEY_ITEM_COMPONENT_ID);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Down moves along the road map's right link and up along its left link, so the road
            // map names its neighbours left and right even though the lists are stacked
            // vertically.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (!TextUtils.isEmpty(compId) && focusRoadMaps.containsKey(compId)) {
                    ItemComponentFocusRoadMap roadMap = focusRoadMaps.get(compId);
                    ItemComponentFocusRoadMap rightNode = roadMap.right;
                    if (rightNode != null) {
                        String rightNodeKey = rightNode.key;
                        if (!TextUtils.isEmpty(rightNodeKey)) {
                            View view = findViewByKey(rightNodeKey);
                            if (view instanceof RecyclerView) {
                                RecyclerView listView = (RecyclerView) view;

                                int itemSelected = -1;
                                try {
                                    itemSelected = (int) view.getTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID);
                                } catch (Exception ex) {}

                                // Nothing selected yet in the target list: focus its first item
                                if (itemSelected <= 0) {
                                    // W(0) is null when item 0 has no bound view holder at the
                                    // moment; the method then returns false and the key goes to
                                    // default focus handling.
                                    RecyclerView.ViewHolder actualItem = listView.W(0);
                                    if (actualItem != null) {
                                        CPFocusEffectHelper.requestFocusSafely(actualItem.a);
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
                            View view = findViewByKey(leftNodeKey);
                            if (view instanceof RecyclerView) {
                                RecyclerView listView = (RecyclerView) view;

                                int itemSelected;
                                try {
                                    itemSelected = (int) view.getTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID);
                                } catch (Exception ex) {
                                    itemSelected = -1;
                                    ex.printStackTrace();
                                }

                                // Same rule as the down key: only a stored position above zero
                                // skips forcing focus onto the target list's first item.
                                if (itemSelected <= 0) {
                                    RecyclerView.ViewHolder actualItem = listView.W(0);
                                    if (actualItem != null) {
                                        CPFocusEffectHelper.requestFocusSafely(actualItem.a);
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

    @Override
    public boolean onFragmentBackPressed() {
        // Back closes the innermost layer first: an open popup, then the season selector page, and
        // only then the screen itself.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }

        if (mSESPageContainer.getVisibility() == View.VISIBLE) {
            setSeasonSelectorVisible(false);
            return true;
        }

        // On special devices an item page opened from a recommendation finishes the whole task on
        // back, so the user does not return into the app's own stack.
        if (FeatureModule.isSpecialDevice()) {
            if (arguments != null) {
                if (arguments.getBoolean("EXTRA_FROMRECOMMEND", false)) {
                    Activity activity = getActivity();
                    if (CommonUtils.isActivityAlive(activity)) {
                        activity.finishAffinity();
                        return true;
                    }
                }
            }
        }

        // False lets the host handle back in its usual way.
        return false;
    }

    public final void showMoreOnZenteViaIfEnabled() {
        // The button is only ever turned visible here; on other devices it keeps the visibility
        // set by its layout.
        if (FeatureModule.isSpecialDevice()) {
            mMoreOnZenteVia.setVisibility(View.VISIBLE);
        }
    }

    public final void updateFavoriteButton(GenericProgramModel program) {
        // The favorite button follows the same displayable rule as the episode and material lists.
        if (ProgramStatusUtils.isDisplayable(program)) {
            mAddFavorite.setVisibility(View.VISIBLE);
        } else {
            mAddFavorite.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a highlight message was shown; it returns false when either
     * notification view is missing or the message is empty.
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
     * This only asks the view model to load the favorite status; any toggling follows from that
     * load.
     */
    public final void toggleFavorite(final GenericProgramModel program) {
        userViewModel.loadFavoriteStatus(program);
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position, ItemDataModel data);
    }

    /**
     * One list row: type picks the layout in the adapter, data holds the model, and state and
     * extra carry per-row values that default to 0 and null.
     */
    public static class ItemDataModel<T> {

        public int type;
        public int state = 0;
        public Object extra;
        public T data;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }
}
