package com.zentevia.asiaplay.tv.fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.models.type.GenericPosterResolutionType;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.viewmodel.ItemProgramViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack,
        View.OnClickListener {

    public static final String TAG = ItemPageFragment.class.getSimpleName();

    public GenericProgramModel program;
    public ItemProgramViewModel programViewModel;

    @BindView(R.id.item_page_program_description_container)
    public ViewGroup mDescriptionContainer;
    @BindView(R.id.item_page_program_resolution)
    public ImageView mResolution;
    @BindView(R.id.item_page_program_season_expansive_selector_page_selector)
    public RecyclerView mSESPageSeasonSelector;
    @BindView(R.id.item_page_program_series_season_option)
    public ViewGroup mSeasonOption;
    @BindView(R.id.item_page_program_series_season_option_indicator)
    public TextView mSeasonOptionIndicator;
    @BindView(R.id.item_page_program_series_season_selector)
    public RecyclerView mSeasonSelector;
    @BindView(R.id.item_page_program_watch_now)
    public TextView mWatchNow;

    public Map<String, ItemComponentFocusRoadMap> focusRoadMaps = new HashMap<>();
    public Map<String, Boolean> focusFlags = new HashMap<>();

    /**
     * Generic row model for the adapters: type picks the cell layout, state 1 marks the selected
     * row, and extra carries optional data.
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

    public interface OnItemSelectListener {
        void onItemSelected(View view, boolean hasFocus, int adapterPosition, ItemDataModel itemDataModel);
    }

    /**
     * Fills the numbered or the named season selector from the program's children and marks the
     * selected season with state 1.
     */
    public final void bindSeasonSelector(GenericProgramModel program) {
        // All three season views and both adapters are needed, because either layout may be chosen
        // below; if any is missing the method changes nothing.
        if (this.mSeasonSelector == null || this.mSeasonSelector.getAdapter() == null)
            return;
        if (this.mSESPageSeasonSelector == null || this.mSESPageSeasonSelector.getAdapter() == null)
            return;
        if (this.mSeasonOption == null)
            return;

        GenericProgramModel selectedSeason = null;
        int selectedIndex = -1;
        // A selected child that is not a season is ignored, and the last child becomes the default
        // selection.
        if (GenericModelUtils.isSeason(program.selectedChild)) {
            selectedSeason = program.selectedChild;
        }
        List<GenericProgramModel> children = program.children;
        // titleType "01" lists the seasons by number, any other type uses the named season option
        boolean useSeasonNumber = TextUtils.equals(program.titleType, "01");
        List<ItemDataModel> items = new ArrayList<>();
        if (children != null && children.size() > 0) {
            if (selectedSeason == null) {
                // With no season selected the last child is used, so for three seasons index 2 is
                // marked.
                selectedSeason = children.get(children.size() - 1);
            }
            int itemType = useSeasonNumber ? 1 : 2;
            for (int index = 0; index < children.size(); index++) {
                GenericProgramModel child = children.get(index);
                ItemDataModel item = new ItemDataModel<>(itemType, child);
                // Matching is by id, so every child sharing the selected id gets state 1 and
                // selectedIndex ends on the last match; it stays -1 if none match.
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
                // The stored index is what resetItemSelection uses to restore the highlighted row,
                // and the focus listener below keeps it up to date.
                this.mSeasonSelector.setTag(R.id.KEY_LIST_ITEM_INDEX, Integer.valueOf(selectedIndex));
                ItemAdapter adapter = (ItemAdapter) this.mSeasonSelector.getAdapter();
                adapter.setItems(items);
                adapter.setOnItemSelectListener(new OnItemSelectListener() {
                    @Override
                    public void onItemSelected(View view, boolean hasFocus, int index, ItemDataModel itemDataModel) {
                        if (hasFocus && itemDataModel != null) {
                            Object o = itemDataModel.data;
                            if (o instanceof GenericProgramModel) {
                                GenericProgramModel season = (GenericProgramModel) o;
                                // Merely moving focus onto a season loads it; no click is needed.
                                ItemPageFragment.loadProgramId(ItemPageFragment.this, season.id);
                                ItemPageFragment.this.mSeasonSelector.setTag(R.id.KEY_LIST_ITEM_INDEX, Integer.valueOf(index));
                            }
                        }
                    }
                });
                resetItemSelection(this.mSeasonSelector);
            } else {
                if (this.mSeasonOptionIndicator != null) {
                    // The indicator shows the selected season's title, or empty text when no
                    // season was found.
                    this.mSeasonOptionIndicator.setText(selectedSeason != null ? selectedSeason.title : "");
                }
                this.mSeasonSelector.setVisibility(View.GONE);
                this.mSeasonOption.setVisibility(View.VISIBLE);
                // Left and right on the option point to itself, so the d-pad cannot leave it
                // sideways.
                this.mSeasonOption.setNextFocusLeftId(this.mSeasonOption.getId());
                this.mSeasonOption.setNextFocusRightId(this.mSeasonOption.getId());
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
                                ItemPageFragment.loadProgramId(ItemPageFragment.this, season.id);
                                // Choosing a season in the expanded selector loads it and closes
                                // the selector straight away.
                                ItemPageFragment.toggleSeasonExpansiveSelector(ItemPageFragment.this, false);
                            }
                        }
                    }
                });
                resetItemSelection(this.mSeasonOption);
            }
        } else {
            // With no children, both season controls are hidden, which also makes
            // buildFocusRoadMap skip its season links.
            this.mSeasonSelector.setVisibility(View.GONE);
            this.mSeasonOption.setVisibility(View.GONE);
        }
    }

    /**
     * Cell type 2 is always drawn in its reset look, whatever the focus; other types get a gray
     * background and white text on focus.
     */
    public final void updateSeasonGridFocus(View view, boolean hasFocus, int cellType) {
        try {
            if (cellType != 2) {
                if (hasFocus) {
                    view.setBackgroundResource(R.color.gray_ff525252);
                    ((TextView) view.findViewById(R.id.item_cell_season_grid_view_indicator))
                            .setTextColor(W().getColor(android.R.color.white));
                } else {
                    resetSeasonGridCell(view, cellType);
                }
            } else {
                resetSeasonGridCell(view, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows the badge; the program argument does not affect it.
     */
    public final void showResolution(GenericProgramModel program){
        if(mResolution == null)
            return;

        mResolution.setVisibility(View.VISIBLE);
    }

    /**
     * Logs the key and returns false, so long presses are never consumed here.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        CPLog.debugWithValue(TAG, "onFragmentKeyUp keycode= " + keyCode + ", action= " + event.getAction());
        return false;
    }

    public final void updateSeasonRowFocus(View view, boolean hasFocus, int cellType) {
        try {
            if (hasFocus) {
                view.setBackgroundResource(R.drawable.gradient_focus_transparent);
                ((TextView) view.findViewById(R.id.item_cell_season_row_view_name))
                        .setTextColor(W().getColor(R.color.orange_fff26f21));
            } else {
                view.setBackgroundResource(android.R.color.transparent);
                ((TextView) view.findViewById(R.id.item_cell_season_row_view_name))
                        .setTextColor(W().getColor(android.R.color.white));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and asks the view model for the price plan scenario; the dialog
     * stays up until that result is handled elsewhere.
     */
    public final void playProgram(GenericProgramModel program) {
        CommonUtils.showLoadingDialog(C());
        // Neither movie nor series: the scenario is rendered with nulls and the dialog is closed
        // here, because no load is started.
        if (!GenericModelUtils.isMovie(program) && !GenericModelUtils.isSeries(program)) {
            renderPricePlanScenario(null, null);
            CommonUtils.dismissLoadingDialog();
            return;
        }
        if (GenericModelUtils.isMovie(program)) {
            // For a movie, a selected child takes its place when present, so price plans are
            // loaded for the child.
            GenericProgramModel selectedChild = program.selectedChild;
            if (selectedChild != null) {
                program = selectedChild;
            }
        }
        programViewModel.loadPricePlanScenario(program);
    }

    /**
     * Builds a left and right neighbour graph keyed by component name from the flags set for each
     * component that is present; the maps are only added to, never cleared, so stale keys remain
     * across calls.
     */
    @SuppressWarnings("unchecked")
    public final void buildFocusRoadMap() {
        // Without a program there is no movie or series type to choose a layout from.
        if (this.program == null)
            return;

        //For normal item page
        if (GenericModelUtils.isMovie(this.program)) {

            // Each link is rebuilt only while both flags are present and at least one is still
            // false, and both are then set to true, so a later call leaves a pair alone until
            // something resets a flag.
            if (focusFlags.containsKey("ITEM_WATCH_NOW")
                    && focusFlags.containsKey("ITEM_DESCRIPTION")
                    && !(focusFlags.get("ITEM_WATCH_NOW") && focusFlags.get("ITEM_DESCRIPTION"))) {
                this.mWatchNow.setNextFocusDownId(this.mDescriptionContainer.getId());
                this.mDescriptionContainer.setNextFocusUpId(this.mWatchNow.getId());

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

            // The description entry may already exist from the watch-now link above, so its right
            // neighbour is patched in place to keep the left link that was set there.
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

            // Series links go from watch-now to whichever season control is visible, never both;
            // the selector is checked first, so if both were visible the numbered list would win.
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

            // Unlike the movie branch, series links carry no flag guard and are never marked done,
            // so they are rewritten on every call to follow the current season control.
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

            // Episode list sits to the right of the description, and the description entry keeps
            // whatever left neighbour the season links gave it.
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
     * Synchronized on the fragment so two renders cannot run at once; programs that are not movies
     * are ignored.
     */
    public final synchronized void renderWithMovieModel(GenericProgramModel program) {
        if (!GenericModelUtils.isMovie(program))
            return;

        // A movie child selected under the movie replaces it for every binding below.
        if (GenericModelUtils.isMovie(program.selectedChild))
            program = program.selectedChild;

        CPLog.debugWithValue(TAG, "renderWithMovieModel: " + program.id);

        // Opened before the bindings; playProgram opens it a second time, and it is closed only on
        // its non-movie path or after the scenario loads.
        CommonUtils.showLoadingDialog(C());
        bindProgramTags(program);
        bindProgramName(program.title);
        bindAlternativeTitle(program);
        this.playProgram(program);

        this.showMoreOnZenteViaIfEnabled();


        // toggleFavorite comes before updateFavoriteButton so that the button reflects the state
        // after the toggle.
        this.toggleFavorite(program);
        this.updateFavoriteButton(program);

        loadKeyVisual(GenericModelUtils.posterUrlOf(program, GenericPosterResolutionType.KEY_VISUAL));
        this.updateImdbScore(program);
        bindImdbScore(program);
        showResolution(program);
        updateAudioSoundVisibility(program);
        bindPriceInfo(program);
        bindSoundTrack(program);
        this.updateRating(program);

        bindReleaseYear(program);
        bindMaterialList(program);
        bindUniverseList(program);
        bindRecommendationGenreList(program);
        bindLookingForSomethingElse(program);
        bindGenreList(program);

        bindRatingInfo(program);
    }
}
