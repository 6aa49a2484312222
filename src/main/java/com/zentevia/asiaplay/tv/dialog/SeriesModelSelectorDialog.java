/*
 * Shows a dialog in which the user picks a season and then an episode of a series with a remote's
 * D-pad. Callers pass in the program, the preselected season and episode ids, and the callbacks
 * before show(). onCreateView then builds both lists from those fields, so the setters must run
 * first. A season click swaps the episode list to that season's children and reports the season.
 * An episode click marks that episode and reports it. Focus changes recolour rows and record the
 * focused row, which onKey uses to move focus between the lists with left and right.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.player.adapter.SeriesEpisodeListAdapter;
import com.zentevia.asiaplay.tv.player.adapter.SeriesSeasonListAdapter;
import com.zentevia.asiaplay.tv.widget.FocusLinearLayoutManager;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.List;
import java.util.Map;

public class SeriesModelSelectorDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Filled in by ButterKnife.bind in onCreateView and cleared by the generated unbinder, so both
     * lists are null outside the view's lifetime.
     */
    @BindView(R.id.seasons_recycler_view)
    RecyclerView mSeasonsRecyclerView;
    @BindView(R.id.episodes_recycler_view)
    RecyclerView mEpisodesRecyclerView;

    private SeriesSeasonListAdapter seasonAdapter;
    private SeriesEpisodeListAdapter episodeAdapter;
    /**
     * setProgram sets programModel and seasonMap together, and only for a series with at least one
     * season; while they are null, setupAdapters builds neither list.
     */
    private GenericProgramModel programModel;
    /**
     * These are the requested selections; setupAdapters overwrites either one with a fallback when
     * it is not found among the loaded seasons or episodes.
     */
    private String episodeId, seasonId;
    private Map<String, GenericProgramModel> seasonMap;
    private PopupWindow.OnDismissListener dismissListener;
    private OnChangeSeasonCallback seasonCallback;
    private OnChangeEpisodeCallback episodeCallback;
    private View rootView;
    /**
     * Holds the last row in either list that gained focus; onKey checks its parent to tell which
     * list it sits in.
     */
    private View focusedView;
    /**
     * These initializers run during construction, before the fragment is attached, when
     * getContext() returns null; setupAdapters replaces both managers with attached ones before
     * any list uses them.
     */
    private LinearLayoutManager seasonLayoutManager = new FocusLinearLayoutManager(getContext());
    private LinearLayoutManager episodeLayoutManager = new FocusLinearLayoutManager(getContext());

    /**
     * Set when an episode click is passed to the callback and reset on every resume, so it covers
     * only the current visible session.
     */
    private boolean episodeSelected = false;

    public interface OnChangeSeasonCallback {
        void onSeasonChanged(GenericProgramModel selectedSeason);
    }

    public interface OnChangeEpisodeCallback {
        void onEpisodeChanged(GenericProgramModel selectedEpisode);
    }

    public static SeriesModelSelectorDialog newInstance() {
        return new SeriesModelSelectorDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_season_episode, group, false);
        ButterKnife.bind(this, rootView);

        setupAdapters();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener fires when the fragment is destroyed, not when the dialog window closes,
        // and it fires at most once per instance.
        if (dismissListener != null) dismissListener.onDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapters lets the destroyed views drop their references to them; the
        // adapters are rebuilt on the next onCreateView.
        if (mSeasonsRecyclerView != null) mSeasonsRecyclerView.setAdapter(null);
        if (mEpisodesRecyclerView != null) mEpisodesRecyclerView.setAdapter(null);
        seasonAdapter = null;
        episodeAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        episodeSelected = false;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    private void setupAdapters() {

        try {
            /* start dialog onKey listener */
            Dialog dialog = getDialog();
            // Registering the key listener here routes back and D-pad events to onKey; getDialog()
            // can return null, and then no key handling is installed.
            if (dialog != null) {
                dialog.setOnKeyListener(this);
            }
            // setup season recycler view
            if (programModel != null && seasonMap != null) {
                List<GenericProgramModel> season = programModel.children;
                if (season != null && season.size() > 0) {
                    seasonAdapter = new SeriesSeasonListAdapter(getContext(), season);

                    /* fall back to the last season when the id is unknown */
                    if (!seasonMap.containsKey(seasonId)) {
                        // For example, with seasons [s1, s2, s3] and an unknown seasonId, the
                        // selection becomes s3.
                        seasonId = season.get(season.size() - 1).id;
                    }
                    seasonAdapter.setSelectedSeasonId(seasonId);

                    /* get selectedId location */
                    int index = 0;
                    for (int i = 0; i < season.size(); i++) {
                        GenericProgramModel tmp = season.get(i);
                        if (TextUtils.equals(seasonId, tmp.id)) {
                            index = i;
                        }
                    }
                    mSeasonsRecyclerView.setTag(R.id.KEY_LIST_ITEM_INDEX, index);

                    // setup episode recycler view
                    List<GenericProgramModel> episodeList = seasonMap.get(seasonId).children;
                    if (episodeList != null && episodeList.size() > 0) {
                        episodeAdapter = new SeriesEpisodeListAdapter(getContext(), episodeList);
                        // The map is used only to test whether episodeId belongs to this season.
                        Map<String, GenericProgramModel> episodeMap = GenericModelUtils.mapById(episodeList);

                        /* fall back to the first episode when the id is unknown */
                        if (!episodeMap.containsKey(episodeId)) {
                            // An id that is null or belongs to another season falls back to the
                            // season's first episode.
                            episodeId = episodeList.get(0).id;
                        }
                        episodeAdapter.setSelectedEpisodeId(episodeId);
                    }
                }
            }

            // If the selected season has no episodes, episodeAdapter stays null and neither list
            // gets an adapter or listeners, so the dialog shows empty lists.
            if (seasonAdapter != null && episodeAdapter != null) {
                seasonLayoutManager = new FocusLinearLayoutManager(getContext());
                episodeLayoutManager = new FocusLinearLayoutManager(getContext());

                mSeasonsRecyclerView.setLayoutManager(seasonLayoutManager);
                mEpisodesRecyclerView.setLayoutManager(episodeLayoutManager);

                seasonAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedPosition = (int) v.getTag(R.id.KEY_SEASON_ITEM_POSITION_ID);
                        // Only rows that are laid out can be recoloured here; rows that scroll
                        // into view later take their colour from the adapter's binding.
                        int max = seasonAdapter.getItemCount();

                        // This recolours every laid-out row through the layout manager. Rows that
                        // are not laid out have no view from findViewByPosition(i) and are
                        // skipped.
                        for (int i = 0; i < max; i++) {
                            View row = ((LinearLayoutManager) mSeasonsRecyclerView.getLayoutManager()).findViewByPosition(i);
                            if (row == null) continue;
                            TextView text = row.findViewById(R.id.str_season);
                            if (i == selectedPosition) {
                                text.setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                text.setTextColor(getResources().getColor(R.color.gray_ff525252));
                            }
                        }

                        String selectedSeasonId = (String) v.getTag(R.id.KEY_SEASON_ID);
                        // An empty or unknown id leaves the selection unchanged, even though the
                        // row colours above have already been changed.
                        if (!TextUtils.isEmpty(selectedSeasonId)) {
                            if (seasonMap.containsKey(selectedSeasonId)) {
                                seasonAdapter.setSelectedSeasonId(selectedSeasonId);
                                // Keeps the index tag in step with the selection so that D-pad
                                // left lands on the newly chosen season.
                                mSeasonsRecyclerView.setTag(R.id.KEY_LIST_ITEM_INDEX, selectedPosition);
                                GenericProgramModel model = seasonMap.get(selectedSeasonId);
                                // A season without children leaves the previous season's episodes
                                // on screen, but the season callback below is still called with
                                // that season.
                                if (model != null && model.children != null) {
                                    episodeAdapter.setEpisodes(model.children);
                                    episodeAdapter.notifyDataSetChanged();
                                    // Returning to the top keeps position 0 laid out, which onKey
                                    // needs to find a holder when the user moves right from the
                                    // season list.
                                    mEpisodesRecyclerView.scrollToPosition(0);
                                }
                                if (seasonCallback != null)
                                    seasonCallback.onSeasonChanged(model);
                            }
                        }
                    }
                });
                seasonAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int position = (int) view.getTag(R.id.KEY_SEASON_ITEM_POSITION_ID);
                        int seasonNo = (int) view.getTag(R.id.KEY_SEASON_NUMBER_ID);
                        String id = (String) view.getTag(R.id.KEY_SEASON_ID);

                        TextView str_season = view.findViewById(R.id.str_season);
                        // The selected season stays orange with or without focus. Other seasons
                        // are white while focused and gray otherwise, and only the focused row
                        // gets the gradient background.
                        if (hasFocus) {
                            focusedView = view;
                            if (TextUtils.equals(id, seasonAdapter.getSelectedSeasonId())) {
                                str_season.setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                str_season.setTextColor(getResources().getColor(R.color.white));
                            }
                            view.setBackgroundResource(R.drawable.gradient_focus_transparent);
                        } else {
                            if (TextUtils.equals(id, seasonAdapter.getSelectedSeasonId())) {
                                str_season.setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                str_season.setTextColor(getResources().getColor(R.color.gray_ff525252));
                            }
                            view.setBackgroundResource(0);
                        }
                    }
                });

                episodeAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = (String) v.getTag(R.id.KEY_EPISODE_ID);
                        // The selection is recorded before the callback runs, so a later focus
                        // change colours this row orange.
                        episodeAdapter.setSelectedEpisodeId(id);
                        GenericProgramModel model = (GenericProgramModel) v.getTag(R.id.KEY_EPISODE_OBJECT_ID);
                        // The flag is raised only when a callback is registered; a click with no
                        // callback changes the highlight but is not reported.
                        if (episodeCallback != null) {
                            episodeSelected = true;
                            episodeCallback.onEpisodeChanged(model);
                        }
                    }
                });
                episodeAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        int position = (int) view.getTag(R.id.KEY_EPISODE_ITEM_POSITION_ID);
                        int episodeNo = (int) view.getTag(R.id.KEY_EPISODE_NUMBER_ID);
                        String id = (String) view.getTag(R.id.KEY_EPISODE_ID);

                        TextView episodeName = view.findViewById(R.id.episode_name);
                        TextView episodeDescription = view.findViewById(R.id.episode_description);
                        SeekBar seekBar = view.findViewById(R.id.episode_watch_progress);
                        ImageView icon = view.findViewById(R.id.episode_play_ic);

                        // A focused row switches its name, description, play icon and progress bar
                        // to the focused styling, and the selected episode keeps an orange name in
                        // both states.
                        if (hasFocus) {
                            focusedView = view;
                            if (TextUtils.equals(id, episodeAdapter.getSelectedEpisodeId())) {
                                episodeName.setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                episodeName.setTextColor(getResources().getColor(R.color.white));
                            }
                            icon.setImageResource(R.mipmap.play_ic_on_focus);
                            episodeDescription.setTextColor(getResources().getColor(R.color.white));
                            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.episode_continue_watch_progress_on_focus));
                            view.setBackgroundResource(R.drawable.gradient_focus_transparent);
                        } else {
                            if (TextUtils.equals(id, episodeAdapter.getSelectedEpisodeId())) {
                                episodeName.setTextColor(getResources().getColor(R.color.orange));
                            } else {
                                episodeName.setTextColor(getResources().getColor(R.color.gray_ff525252));
                            }
                            icon.setImageResource(R.mipmap.play_ic_no_focus);
                            episodeDescription.setTextColor(getResources().getColor(R.color.gray_ff525252));
                            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.episode_continue_watch_progress_no_focus));
                            view.setBackgroundResource(0);
                        }

                    }
                });

                mSeasonsRecyclerView.setAdapter(seasonAdapter);
                mEpisodesRecyclerView.setAdapter(episodeAdapter);

                // The divider is added only to the episode list, once for each time setupAdapters
                // builds the lists.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mEpisodesRecyclerView.getContext(),
                        DividerItemDecoration.VERTICAL);
                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.common_episode_list_divider));
                mEpisodesRecyclerView.addItemDecoration(dividerItemDecoration);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lets the caller tell, for example after dismissal, whether this showing ended with an
     * episode pick.
     */
    public boolean isEpisodeSelected() {
        return episodeSelected;
    }

    public void setProgram(GenericProgramModel programModel) {
        // A program that is not a series, or has no seasons, is ignored, and any earlier program
        // and season map are kept.
        if (GenericModelUtils.isSeries(programModel)) {
            if (programModel.children != null && programModel.children.size() > 0) {
                this.programModel = programModel;
                this.seasonMap = GenericModelUtils.mapById(programModel.children);
            }
        }
    }

    public void setEpisodeId(String episodeId) {
        this.episodeId = episodeId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setEpisodeCallback(OnChangeEpisodeCallback callback) {
        this.episodeCallback = callback;
    }

    /**
     * showPending is set before the tag lookup and is not cleared here, so every later call on
     * this instance does nothing, even if the add failed.
     */
    public void show(FragmentManager fragmentManager) {

        // The showPending guard and the tag lookup prevent adding this dialog twice.
        // fragmentManager.executePendingTransactions() runs the pending transaction at once.
        if (!showPending) {
            this.tag = "SeriesModelSelector";
            showPending = true;

            if (fragmentManager != null && fragmentManager.findFragmentByTag(this.tag) == null) {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(this, this.tag);
                    // commitAllowingStateLoss lets the add go through after the host has saved its
                    // state, accepting that the dialog may be lost on restore; executing pending
                    // transactions creates the view before show returns.
                    fragmentTransaction.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is handled on key up only; the back key-down falls through and returns false.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        } else {

            // A focused row's parent is the RecyclerView that holds it, so the parent's id tells
            // which list has focus.
            if (focusedView != null && focusedView.getParent() != null) {
                // move focus between the season list and the episode list
                int parentId = ((ViewGroup) focusedView.getParent()).getId();
                if (mSeasonsRecyclerView != null && parentId == mSeasonsRecyclerView.getId()) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (mEpisodesRecyclerView != null) {
                            // The holder is null when position 0 is not laid out; the event is
                            // then left unconsumed and default focus search moves focus.
                            RecyclerView.ViewHolder holder = mEpisodesRecyclerView.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                CPFocusEffectHelper.requestFocusOrTrigger(holder.itemView);
                                return true;
                            }
                        }
                    }

                } else if (parentId == mEpisodesRecyclerView.getId()) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (mSeasonsRecyclerView != null && mSeasonsRecyclerView.getAdapter() != null) {
                            // The stored index is clamped into the adapter's range; for example, a
                            // stored 5 with three seasons becomes 2.
                            int index = 0;
                            if (mSeasonsRecyclerView.getTag(R.id.KEY_LIST_ITEM_INDEX) != null)
                                index = (int) mSeasonsRecyclerView.getTag(R.id.KEY_LIST_ITEM_INDEX);
                            if (index < 0) {
                                index = 0;
                            } else if (index >= mSeasonsRecyclerView.getAdapter().getItemCount()) {
                                index = mSeasonsRecyclerView.getAdapter().getItemCount() - 1;
                            }
                            RecyclerView.ViewHolder holder = mSeasonsRecyclerView.findViewHolderForAdapterPosition(index);
                            if (holder != null) {
                                CPFocusEffectHelper.requestFocusOrTrigger(holder.itemView);
                                return true;
                            }
                        }
                    }

                }
            }
        }
        // Returning false leaves unhandled keys to the dialog's default processing, including
        // normal focus movement within a list.
        return false;
    }
}
