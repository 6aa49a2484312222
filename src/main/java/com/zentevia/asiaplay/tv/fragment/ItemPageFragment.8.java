package com.zentevia.asiaplay.tv.fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericMyDrawerStatus;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.commonlib.CommonUtility;
import com.zentevia.asiaplay.commonlib.ExpansiveTextViewHelper;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.viewmodel.ItemPaymentViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ItemProgramViewModel;
import com.zentevia.asiaplay.tv.viewmodel.ItemUserViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    public static final String TAG = ItemPageFragment.class.getSimpleName();

    public static int screenWidth;
    public static int screenHeight;

    public PopupWindow popupWindow;
    public Bundle arguments;
    public String programId;
    public GenericProgramModel program;
    public ItemProgramViewModel programViewModel;
    public ItemUserViewModel userViewModel;
    public ItemPaymentViewModel paymentViewModel;

    /**
     * When a "program" parcel is present, its id overrides any "programId" string, even if both
     * were supplied. A program with a selected child is kept as the page's model. Otherwise it is
     * only passed on as "programPreview" in the entry bundle, and the bundle is created if the
     * entry gave none.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            arguments = bundle.getBundle("EXTRA_BUNDLE_FROM_ENTRY");
            programId = bundle.getString("programId");
            Parcelable parcelable = bundle.getParcelable("program");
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
        // The three view models are scoped to this fragment, so they are recreated with each new
        // fragment instance and shared by all observers registered in observeViewModels.
        programViewModel = ViewModelProviders.of(this).get(ItemProgramViewModel.class);
        userViewModel = ViewModelProviders.of(this).get(ItemUserViewModel.class);
        paymentViewModel = ViewModelProviders.of(this).get(ItemPaymentViewModel.class);
    }

    /**
     * Any description popup still open from an earlier visit is dismissed before the page becomes
     * active again, so it never floats over a restarted page.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Focus effects follow the lifecycle flag, so a fragment that is not lifecycle-enabled
        // shows no focus highlight.
        setFocusEffectEnabled(isLifeCycleEnabled());

        AnalyticsTracker.getInstance().trackScreen(C(), "ItemPage");
    }

    /**
     * The popup is tied to this page; leaving the page must close it, or it would remain attached
     * to a window the user no longer sees.
     */
    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToForegroundEvent event) {
        CPLog.log(TAG, "onMessageEvent AppEnterToForegroundEvent");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToBackgroundEvent event) {
        CPLog.log(TAG, "onMessageEvent AppEnterToBackgroundEvent");
    }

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
     * Each component view gets a fixed string id under KEY_ITEM_COMPONENT_ID. Code that reads that
     * tag relies on these strings staying unchanged. All bound views must already be bound before
     * this runs, or a null view throws.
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
     * Observers are bound to this fragment's lifecycle. A null program from either program source
     * hides the loading indicator instead of rendering, so a failed load never leaves the spinner
     * up.
     */
    public final void observeViewModels() {
        programViewModel.getProgramData().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                if (program != null)
                    updateProgram(ItemPageFragment.this, program);
                else
                    CommonUtils.hideLoading();
            }
        });
        userViewModel.getProgramData().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                // The user-status result drives the full series rendering. The favorite state is
                // shown for the selected child only when that child is a season.
                if (program != null) {
                    reloadProgram(ItemPageFragment.this, program);
                    showProgramDetails(ItemPageFragment.this, program);
                    showSeriesInfo(ItemPageFragment.this, program);

                    if (GenericModelUtils.isSeason(program.selectedChild))
                        showFavoriteState(ItemPageFragment.this, program.selectedChild);
                } else
                    CommonUtils.hideLoading();
            }
        });
        programViewModel.getSelectedProgramData().observe(this, new Observer<GenericProgramModel>() {
            @Override
            public void onChanged(GenericProgramModel program) {
                // When no program is selected, payment falls back to the current program's
                // selected child. It therefore expects the program to have been set before this
                // update arrives.
                if (program != null) {
                    setCurrentProgram(ItemPageFragment.this, program);
                    getPaymentViewModel(ItemPageFragment.this).startPayment(program);
                } else
                    getPaymentViewModel(ItemPageFragment.this).startPayment(getProgram(ItemPageFragment.this).selectedChild);
            }
        });
        userViewModel.getDrawerStatusData().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                applyDrawerStatus(ItemPageFragment.this, status);
            }
        });
        // Adding to or removing from the drawer updates the button state first and then refreshes
        // the whole page, so both the status and the content reflect the change.
        userViewModel.getDrawerAddData().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                applyDrawerStatus(ItemPageFragment.this, status);
                refreshPage(ItemPageFragment.this);
            }
        });
        userViewModel.getDrawerRemoveData().observe(this, new Observer<GenericMyDrawerStatus>() {
            @Override
            public void onChanged(GenericMyDrawerStatus status) {
                applyDrawerStatus(ItemPageFragment.this, status);
                refreshPage(ItemPageFragment.this);
            }
        });
        // The price plan is the last step of a load, so the loading indicator is hidden here after
        // the plan is applied.
        paymentViewModel.getPricePlanScenarioData().observe(this, new Observer<GqlPricePlanScenario>() {
            @Override
            public void onChanged(GqlPricePlanScenario pricePlanScenario) {
                ItemPageFragment fragment = ItemPageFragment.this;
                applyPricePlan(fragment, pricePlanScenario, getCurrentProgram(fragment));
                CommonUtils.hideLoading();
            }
        });
    }

    /**
     * The method is synchronized with applyProgramModel, so one render cannot interleave with a
     * model switch on the same fragment. The program is bound before any part is drawn.
     */
    public final synchronized void renderProgramDetails(GenericProgramModel model) {
        bindProgram(model);
        setProgramName(model.title);
        setKeyVisual(GenericModelUtils.getPosterUrl(model, GenericPosterResolutionType.KEY_VISUAL));
        renderMetadata(model);
        renderMovieExtras(model);
        renderDescription(model);
        renderWatchButton(model);
        renderLiveButton(model);
        renderFavoriteButton(model);
        renderGenres(model);
        renderAwards(model);
    }

    /**
     * A program without a selected child cannot be rendered directly; it is reloaded by id, and
     * nothing happens when the id is empty. Movies and series become the page's program and are
     * rendered. Seasons and episodes are always reloaded by id instead of being rendered.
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
            renderWithProgramModel(program);
        } else if (GenericModelUtils.isSeries(program)) {
            this.program = program;
            programId = program.id;
            renderWithSeriesModel(program);
        } else if ((GenericModelUtils.isSeason(program) || GenericModelUtils.isEpisode(program)) && !TextUtils.isEmpty(program.id)) {
            loadProgram(program.id);
        }
    }

    /**
     * Only seasons are rendered here. The title is kept if one is already shown, so the series
     * name is not replaced by a season title. The season section is reset after the selector is
     * drawn and before the option is drawn.
     */
    public final void renderWithSeasonModel(GenericProgramModel model) {
        if (!GenericModelUtils.isSeason(model)) {
            return;
        }
        CPLog.log(TAG, "renderWithSeasonModel: " + model.id);
        bindProgram(model);
        if (TextUtils.isEmpty(mProgramName.getText())) {
            setProgramName(model.title);
        }
        setKeyVisual(GenericModelUtils.getPosterUrl(model, GenericPosterResolutionType.KEY_VISUAL));
        renderSeasonSelector(model);
        resetSeasonSection();
        renderSeasonOption(model);
        renderMetadata(model);
        renderDescription(model);
        renderWatchButton(model);
        renderLiveButton(model);
        renderFavoriteButton(model);
        renderGenres(model);
        renderAwards(model);
        renderEpisodes(model);
        renderMaterials(model);
        renderCastAndCrew(model);
        renderCastAndCrewTags(model);
        renderRecommendedGenres(model);
        renderRecommendedCastAndCrew(model);
        renderMoreOnZenteVia(model);
    }

    /**
     * Series rendering only shows the title and starts the user-status load. The rest is drawn
     * when that result reaches the user-data observer, which hides the loading shown here.
     */
    public final void renderWithSeriesModel(GenericProgramModel model) {
        if (!GenericModelUtils.isSeries(model)) {
            return;
        }
        CPLog.log(TAG, "renderWithSeriesModel: " + model.id);
        CommonUtils.showLoading(C());
        setProgramName(model.title);
        userViewModel.loadUserStatus(model);
    }

    // style 1: disabled, 4: bordered, anything else: highlighted
    public final void applyButtonStyle(TextView view, int style) {
        // The chosen style is stored under KEY_VIEW_STYLE_ID so the current style can be read back
        // from the view. Style 3 uses the same colors as the default branch. Resource failures are
        // logged and leave the view partly styled.
        try {
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            if (style == 1) {
                view.setBackgroundResource(R.color.gray_ff525252);
                view.setTextColor(W().getColor(R.color.gray_ff999999));
            } else if (style == 3) {
                view.setBackgroundResource(R.color.orange_fff26f21);
                view.setTextColor(W().getColor(android.R.color.white));
            } else if (style == 4) {
                view.setBackgroundResource(R.drawable.rect_orange_border_semi_transparent_solid);
                view.setTextColor(W().getColor(android.R.color.white));
            } else {
                view.setBackgroundResource(R.color.orange_fff26f21);
                view.setTextColor(W().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // style 1: live, 2: focused, anything else: normal
    public final void applyCardStyle(View view, int style) {
        // The live-status container is hidden first, so only style 1 ends with it visible. Style 1
        // changes no background, so the view keeps whatever background it had before.
        try {
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            ViewGroup liveStatusContainer = (ViewGroup) view.findViewById(R.id.item_row_card_view_live_status_container);
            liveStatusContainer.setVisibility(View.GONE);
            TextView title = (TextView) view.findViewById(R.id.item_row_card_view_title);
            if (style == 1) {
                liveStatusContainer.setVisibility(View.VISIBLE);
                title.setTextColor(W().getColor(R.color.gray_ff999999));
            } else if (style == 2) {
                view.setBackgroundResource(android.R.color.white);
                title.setTextColor(W().getColor(android.R.color.black));
            } else {
                view.setBackgroundResource(R.color.gray_ff3a3a3a);
                title.setTextColor(W().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // style 2: selected, anything else: normal
    public final void applySeasonIndicatorStyle(View view, int style) {
        try {
            view.setTag(R.id.KEY_VIEW_STYLE_ID, Integer.valueOf(style));
            TextView indicator = (TextView) view.findViewById(R.id.item_cell_season_grid_view_indicator);
            if (style == 2) {
                view.setBackgroundResource(android.R.color.white);
                indicator.setTextColor(W().getColor(android.R.color.black));
            } else {
                view.setBackgroundResource(R.color.gray_ff3a3a3a);
                indicator.setTextColor(W().getColor(R.color.gray_ff999999));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Scrolls so that the view's vertical center lands in the middle of the screen
    public final void scrollToCenter(View view) {
        // Example: with screenHeight 1080 the target is 540. A view whose top is at 700 with
        // height 200 has its center at 800, so the scroll moves down by 260. Nothing happens until
        // the scroller is bound, and screenHeight must be set beforehand.
        if (mScroller != null) {
            int screenCenterY = screenHeight / 2;
            int height = view.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewCenterY = location[1] + height / 2;
            mScroller.smoothScrollTo(0, mScroller.getScrollY() + viewCenterY - screenCenterY);
        }
    }

    /**
     * The popup is not focusable, so remote-key focus stays on the page. The content is measured
     * here so that showDescriptionPopupAtLocation can read its size before the popup is shown.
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
        // The popup is centered vertically on the container. Example: container top 600, height
        // 100, popup height 300 gives y = 600 - 100 = 500. Integer division drops half pixels. The
        // result is then clamped to the screen. A popup wider than screenWidth ends with a
        // negative x.
        int[] location = new int[2];
        mDescriptionContainer.getLocationOnScreen(location);
        int width = popupWindow.getContentView().getMeasuredWidth();
        int height = popupWindow.getContentView().getMeasuredHeight();
        float x = location[0];
        float y = location[1] - (height - mDescriptionContainer.getHeight()) / 2;
        if (x < 0)
            x = 0;
        else if (width + x > screenWidth)
            x = screenWidth - width;

        if (y < 0)
            y = 0;
        else if (height + y > screenHeight)
            y = screenHeight - height;

        popupWindow.showAtLocation(mDescriptionContainer, Gravity.TOP | Gravity.LEFT, (int)x, (int)y);
    }

    // Shows editor note and synopsis; the text that overflows the available height gets truncated
    public final void setEditorNoteAndSynopsis(CharSequence editorNote, CharSequence synopsis, int width, int height) {
        // A missing text hides its view and counts as zero height. Text is measured at the given
        // width before it is set.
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

        // Example: height 300, editor note 120, synopsis 250. The total of 370 overflows, so the
        // synopsis is limited to 300 - 120 = 180. If the editor note alone is 300 or more, only
        // the note is limited to the full height, and the synopsis view keeps its full text.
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
     * Returning false consumes the search request, so the search key opens no search on this page.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @BindView(R.id.item_page_scroller) public ScrollView mScroller;

    @BindView(R.id.item_page_program_watch_now) public TextView mWatchNow;
    @BindView(R.id.item_page_program_live_now) public TextView mLiveNow;
    @BindView(R.id.item_page_program_add_favorite) public ImageView mAddFavorite;
    @BindView(R.id.item_page_program_editor_note_text) public TextView mEditorNoteText;
    @BindView(R.id.item_page_program_synopsis_text) public TextView mSynopsisText;
    @BindView(R.id.item_page_program_description_container) public ViewGroup mDescriptionContainer;
    @BindView(R.id.item_page_program_more_on_zentevia) public ImageView mMoreOnZenteVia;
    @BindView(R.id.item_page_program_name) public TextView mProgramName;

    ////// Season ////////////
    @BindView(R.id.item_page_program_series_season_option) public ViewGroup mSeasonOption;
    @BindView(R.id.item_page_program_series_season_selector) public RecyclerView mSeasonSelector;

    //////  Material  ////////
    @BindView(R.id.item_page_program_material_list) public RecyclerView mMaterialList;

    //////  Cast Crew  ////////
    @BindView(R.id.item_page_program_cast_and_crew_tag_style_list) public RecyclerView mCastAndCrewTagStyleList;
    @BindView(R.id.item_page_program_cast_and_crew_list) public RecyclerView mCastAndCrewList;

    //////  Episode  ///////
    @BindView(R.id.item_page_program_episode_list) public RecyclerView mEpisodeList;

    @BindView(R.id.item_page_program_genre_list) public RecyclerView mGenreList;

    //////  Award  ////////
    @BindView(R.id.item_page_program_award_list) public RecyclerView mAwardList;

    @BindView(R.id.item_page_program_recommendation_genre_list) public RecyclerView mRecommendationGenreList;
    @BindView(R.id.item_page_program_recommendation_cast_and_crew_list) public RecyclerView mRecommendationCastCrewList;
}
