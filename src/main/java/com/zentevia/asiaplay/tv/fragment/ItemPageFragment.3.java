package com.zentevia.asiaplay.tv.fragment;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.models.GenericMaterialModel;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericMyDrawerStatus;
import com.zentevia.asiaplay.cloud.models.type.GenericResourceType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import java.util.HashMap;
import java.util.Map;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    public static final String TAG = ItemPageFragment.class.getSimpleName();
    @BindView(R.id.item_page_program_episode_list) public RecyclerView mEpisodeList;
    @BindView(R.id.item_page_program_material_list) public RecyclerView mMaterialList;
    @BindView(R.id.item_page_program_cast_and_crew_list) public RecyclerView mCastAndCrewList;
    @BindView(R.id.item_page_program_cast_and_crew_tag_style_list) public RecyclerView mCastAndCrewTagStyleList;
    @BindView(R.id.item_page_program_genre_list) public RecyclerView mGenreList;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list) public RecyclerView mRecommendationCastCrewList;
    @BindView(R.id.item_page_program_recommendation_genre_list) public RecyclerView mRecommendationGenreList;
    @BindView(R.id.item_page_program_add_favorite) public ImageView mAddFavorite;
    @BindView(R.id.item_page_program_audio_sound) public ImageView mAudioSound;
    @BindView(R.id.item_page_program_watch_now) public TextView mWatchNow;
    @BindView(R.id.item_page_program_description_container) public ViewGroup mDescriptionContainer;
    @BindView(R.id.item_page_program_action_container) public ViewGroup mProgramActionContainer;
    @BindView(R.id.item_page_scroller) public ScrollView mScroller;
    @BindView(R.id.item_page_program_series_season_selector) public RecyclerView mSeasonSelector;
    @BindView(R.id.item_page_program_season_expansive_selector_page_selector)
    public RecyclerView mSESPageSeasonSelector;
    @BindView(R.id.item_page_program_more_on_zentevia) public ImageView mMoreOnZenteVia;
    @BindView(R.id.item_page_program_award_list) public RecyclerView mAwardList;
    @BindView(R.id.item_page_background_mask) public View mBackgroundMask;

    public PopupWindow popupWindow;
    public float defaultElevation = -1f;
    public float focusedElevation = 10f;
    // 暫存item 的focus state, key=itemId, value=hasFocus
    public Map<String, Boolean> focusFlags = new HashMap<>();

    /**
     * Row model for the page's lists. state starts at 0, and extra is left null unless the caller
     * sets it.
     */
    public static class ItemDataModel<T> {
        public int type;
        public T data;
        public Object extra;
        public int state = 0;

        public ItemDataModel(int type, T data) {
            this.type = type;
            this.data = data;
        }
    }

    @Override
    public void O0() {
        super.O0();
    }

    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {

        // A view without a parent is ignored, because the list branches compare against the
        // parent's id.
        if (null == v || null == v.getParent())
            return;
        int parentId = ((ViewGroup) v.getParent()).getId();

        // With no style tag the style id stays 0. A tag that is not an Integer throws
        // ClassCastException on the cast.
        int viewStyleId = 0;
        if (null != v.getTag(R.id.KEY_VIEW_STYLE_ID)) {
            viewStyleId = (int) v.getTag(R.id.KEY_VIEW_STYLE_ID);
        }

        // This method only handles gaining focus; losing focus is handled in
        // onFocusChangeCompleted. Checks on the view's own id come before checks on its parent's
        // id, and the first match wins. Keep both methods in the same order so each style is
        // switched off by the same branch that switched it on.
        if (hasFocus) {
            if (null != mWatchNow && v.getId() == mWatchNow.getId()) {
                applyWatchNowStyle(mWatchNow, true, viewStyleId);

            } else if (null != mMoreOnZenteVia && v.getId() == mMoreOnZenteVia.getId()) {
                setMoreOnZenteViaActive(true);

            } else if (null != mAddFavorite && v.getId() == mAddFavorite.getId()) {
                setFocusBackground(mAddFavorite, true, viewStyleId);

            } else if (null != mDescriptionContainer && v.getId() == mDescriptionContainer.getId()) {
                setFocusBackground(mDescriptionContainer, true, viewStyleId);

            } else if (null != mSeasonSelector && parentId == mSeasonSelector.getId()) {
                updateSeasonGridFocus(v, true, viewStyleId);

            } else if (null != mSESPageSeasonSelector && parentId == mSESPageSeasonSelector.getId()) {
                updateSeasonRowFocus(v, true, viewStyleId);

            } else if (
                (null != mEpisodeList && parentId == mEpisodeList.getId()) ||
                (null != mMaterialList && parentId == mMaterialList.getId())
            ) {
                setPlayIcon(v, true, viewStyleId);

            } else if (null != mCastAndCrewTagStyleList && parentId == mCastAndCrewTagStyleList.getId()) {
                setItemBackground(v, true, viewStyleId);
            }
        }
    }

    @Override
    public void onFocusChangeCompleted(View v, boolean hasFocus) {

        if (null == v || null == v.getParent())
            return;
        int parentId = ((ViewGroup) v.getParent()).getId();

        int viewStyleId = 0;
        if (null != v.getTag(R.id.KEY_VIEW_STYLE_ID)) {
            viewStyleId = (int) v.getTag(R.id.KEY_VIEW_STYLE_ID);
        }

        // This mirrors the branches in onFocusChangeStart, but only runs on focus loss.
        if (!hasFocus) {
            if (null != mWatchNow && v.getId() == mWatchNow.getId()) {
                applyWatchNowStyle(mWatchNow, false, viewStyleId);

            } else if (null != mMoreOnZenteVia && v.getId() == mMoreOnZenteVia.getId()) {
                setMoreOnZenteViaActive(false);

            } else if (null != mAddFavorite && v.getId() == mAddFavorite.getId()) {
                setFocusBackground(mAddFavorite, false, viewStyleId);

            } else if (null != mDescriptionContainer && v.getId() == mDescriptionContainer.getId()) {
                setFocusBackground(mDescriptionContainer, false, viewStyleId);

            } else if (null != mSeasonSelector && parentId == mSeasonSelector.getId()) {
                updateSeasonGridFocus(v, false, viewStyleId);

            } else if (null != mSESPageSeasonSelector && parentId == mSESPageSeasonSelector.getId()) {
                updateSeasonRowFocus(v, false, viewStyleId);

            } else if (
                (null != mEpisodeList && parentId == mEpisodeList.getId()) ||
                (null != mMaterialList && parentId == mMaterialList.getId())
            ) {
                setPlayIcon(v, false, viewStyleId);

            } else if (null != mCastAndCrewTagStyleList && parentId == mCastAndCrewTagStyleList.getId()) {
                setItemBackground(v, false, viewStyleId);
            }
        }
    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {
        if (null == view || null == view.getParent())
            return;

        if (hasFocus) {
            final int parentViewId = ((View) view.getParent()).getId();

            CPLog.debugWithValue(TAG, "onFocusChange: hasFocus viewId = " + view.getId() + ", parentViewId = " + parentViewId);

            if (null != mProgramActionContainer && parentViewId == mProgramActionContainer.getId()) {
                // Focus inside the action row scrolls back to the top and hides the background
                // mask; focus anywhere else scrolls to that view and shows the mask.
                mScroller.smoothScrollTo(0,0);
                mBackgroundMask.setVisibility(View.GONE);
            } else {
                scrollToView(view);
                mBackgroundMask.setVisibility(View.VISIBLE);
            }

            // Any focus gain anywhere on the page dismisses an open popup.
            if (null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            // save last focus
            if (null != mSeasonSelector && parentViewId == mSeasonSelector.getId()){
                mSeasonSelector.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mSeasonSelector.d0(view));
            } else if (null != mEpisodeList && parentViewId == mEpisodeList.getId()) {
                mEpisodeList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mEpisodeList.d0(view));
            } else if (null != mMaterialList && parentViewId == mMaterialList.getId()) {
                mMaterialList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mMaterialList.d0(view));
            } else if (null != mCastAndCrewList && parentViewId == mCastAndCrewList.getId()) {
                mCastAndCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mCastAndCrewList.d0(view));
            } else if (null != mCastAndCrewTagStyleList && parentViewId == mCastAndCrewTagStyleList.getId()) {
                mCastAndCrewTagStyleList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mCastAndCrewTagStyleList.d0(view));
            } else if (null != mRecommendationGenreList && parentViewId == mRecommendationGenreList.getId()) {
                mRecommendationGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mRecommendationGenreList.d0(view));
            } else if (null != mRecommendationCastCrewList && parentViewId == mRecommendationCastCrewList.getId()) {
                mRecommendationCastCrewList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mRecommendationCastCrewList.d0(view));
            } else if (null != mGenreList && parentViewId == mGenreList.getId()) {
                mGenreList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mGenreList.d0(view));
            } else if (null != mAwardList && parentViewId == mAwardList.getId()) {
                mAwardList.setTag(R.id.KEY_ITEM_COMPONENT_ITEM_POSITION_ID, mAwardList.d0(view));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // -1 marks "not yet captured". The Z of the first view ever focused becomes the
                // resting elevation, and every view that later loses focus goes back to that one
                // value, not to its own original Z.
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
                CPLog.debugWithValue(TAG, "onFragmentFocusChange, ");
                ((View) view.getParent()).invalidate();
            }
        } else {
            CPLog.debugWithValue(TAG, "onFocusChange: notFocus viewId = " + view.getId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This restores the shared value captured above. If no view has gained focus yet,
                // it is still -1.
                view.setZ(defaultElevation);
            }
        }
    }

    public final void resetItemSelection(View v) {
        if (null == v)
            return;
        String id = null;
        try {
            // The id tag must be a String. Any other type logs and returns without touching
            // focusFlags.
            id = (String) v.getTag(R.id.KEY_ITEM_COMPONENT_ID);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return;
        }
        // A missing or empty id leaves focusFlags and the road map unchanged.
        if (TextUtils.isEmpty(id))
            return;


        // The item is marked as unfocused before the road map is rebuilt, so the rebuild sees the
        // cleared state.
        focusFlags.put(id, false);
        buildFocusRoadMap();
    }

    public final void syncMyListDrawer() {
        Intent intent = new Intent("ACTION_SYNC_MYLIST_DRAWER");
        LocalBroadcastManager.getInstance(J()).d(intent);
    }

    public final void openTrailerOrPreview(GenericProgramModel programModel, ItemDataModel itemDataModel) {
        // Only material and program payloads are handled; any other data, or a null model, does
        // nothing. In the material branch programModel is dereferenced, so it must not be null
        // there.
        if (null != itemDataModel && itemDataModel.data instanceof GenericMaterialModel) {
            GenericMaterialModel materialModel = (GenericMaterialModel) itemDataModel.data;

            // events
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setProgramTitle(programModel.titleEng);
            builder.setProgramId(programModel.id);
            builder.setPreviewType(GenericModelUtils.isPreview(programModel) ?
                AnalyticsPropertiesParameter.PREVIEW :
                AnalyticsPropertiesParameter.NON_PREVIEW);
            AnalyticsEventProperties properties = builder.build();
            // Only trailer and EPK materials send an analytics event; other material types still
            // play.
            if (TextUtils.equals(materialModel.type, GenericResourceType.TRAILER.getType())) {
                AnalyticsTracker.getInstance().trackEvent(C(), "TrailerClick", properties);
            } else if(TextUtils.equals(materialModel.type, GenericResourceType.EPK.getType())) {
                AnalyticsTracker.getInstance().trackEvent(C(), "PlayExtra", properties);
            }

            MediaPaymentControl mediaPaymentControl = MediaPaymentControl.getInstance();
            // Trailers require payment unless the region is a free-trailer region. The flags are
            // set on the shared instance before playMedia, so they must stay ahead of that call.
            mediaPaymentControl.setPaymentRequired(!RegionIdentifier.isFreeTrailerRegion());
            mediaPaymentControl.setTrailerPlayback(true);
            mediaPaymentControl.setAutoPlay(true);
            mediaPaymentControl.playMedia(hostActivity, null, materialModel, "trailer", 0);
        } else if (null != itemDataModel && itemDataModel.data instanceof GenericProgramModel) {
            GenericProgramModel previewProgramModel = (GenericProgramModel) itemDataModel.data;
            // A program payload plays only when it is a preview; otherwise the click does nothing.
            if (GenericModelUtils.isPreview(previewProgramModel)) {

                // event
                AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                builder.setProgramTitle(previewProgramModel.titleEng);
                builder.setProgramId(previewProgramModel.id);
                builder.setPreviewType(GenericModelUtils.isPreview(previewProgramModel) ?
                    AnalyticsPropertiesParameter.PREVIEW :
                    AnalyticsPropertiesParameter.NON_PREVIEW);
                AnalyticsTracker.getInstance().trackEvent(C(), "PreviewClick", builder.build());

                // The program passed in by the caller is played here, not the payload's program.
                MediaPaymentControl.getInstance().playMedia(hostActivity, programModel, null, "preview", 0);
            }
        }
    }

    public final void setFavoriteStatus(GenericMyDrawerStatus status) {
        if (null == mAddFavorite)
            return;

        // Only INBOX counts as added. Any other status, including null, shows the add icon and
        // sets the status tag to false.
        if (status == GenericMyDrawerStatus.INBOX) {
            mAddFavorite.setTag(R.id.KEY_VIEW_STATUS, true);
            mAddFavorite.setImageResource(R.mipmap.icon_added_favorite);

        } else {
            mAddFavorite.setTag(R.id.KEY_VIEW_STATUS, false);
            mAddFavorite.setImageResource(R.mipmap.icon_add_favorite);
        }
    }

    public final void updateAudioSoundVisibility(GenericProgramModel programModel) {
        if (null == mAudioSound) {
            return;
        }

        // programModel must not be null. A null audio list hides the icon, the same as having no
        // 5.1 entry.
        if (null != programModel.audios && programModel.audios.contains("5.1")) {
            mAudioSound.setVisibility(View.VISIBLE);
        } else {
            mAudioSound.setVisibility(View.GONE);
        }
    }

    @Override
    public void S0() {
        super.S0();

    }

}
