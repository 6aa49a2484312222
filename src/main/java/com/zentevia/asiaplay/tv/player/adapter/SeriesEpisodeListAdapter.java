/*
 * Binds episode models to focusable TV rows showing title, synopsis and, when continue-watching
 * data exists, a progress bar. Each bind stores the row's position, sequence number, id and model
 * as view tags and hooks the shared click and focus listeners through FocusTool, so a listener
 * identifies the episode from the view it receives. The selected episode id, set from outside,
 * colours its title orange. A change to it or to the list shows only on the next bind. Attach and
 * detach pin D-pad focus at the list ends and undo that pin for recycled rows.
 */
package com.zentevia.asiaplay.tv.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import java.util.List;

public class SeriesEpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = SeriesEpisodeListAdapter.class.getSimpleName();
    public Context context;
    /**
     * Must not be null, since getItemCount calls size on it directly.
     */
    public List<GenericProgramModel> episodes;
    /**
     * Compared with each episode id on bind; TextUtils.equals treats two nulls as equal, so null
     * matches an episode whose id is null.
     */
    public String selectedEpisodeId;

    public View.OnClickListener itemClickListener;
    public View.OnFocusChangeListener focusChangeListener;

    public SeriesEpisodeListAdapter(Context context, List<GenericProgramModel> episodes) {
        this.context = context;
        this.episodes = episodes;
    }

    /**
     * Swaps the list without a change notification, so the caller must notify the adapter before
     * rows refresh.
     */
    public void setEpisodes(List<GenericProgramModel> episodes) {
        this.episodes = episodes;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        CPLog.debugWithValue(TAG, "size: " + episodes.size());
        return episodes.size();
    }

    //bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CPLog.debugWithValue(TAG, "onBindViewHolder");
        int episodePosition = position;
        ViewHolder viewHolder = (ViewHolder) holder;
        GenericProgramModel episode = episodes.get(episodePosition);
        String title = episode.title;
        String description = episode.synopsis;

        // A playDuration below 1 is replaced by 5,400 (90 × 60) as the bar maximum; with
        // timeElapsed 1,800 the bar then shows one third.
        float playDuration = episode.playDuration;
        if (playDuration < 1)
            playDuration = 90 * 60;
        if (episode.hasContinueWatch) {
            // Both values are truncated to int. Max is set before progress so the progress is
            // measured against the new maximum rather than clamped to an old one.
            viewHolder.progressView.setMax((int) playDuration);
            viewHolder.progressView.setProgress((int) episode.timeElapsed);
            viewHolder.progressView.setVisibility(View.VISIBLE);
        } else {
            // The bar is hidden, not reset, so a recycled row keeps its old max and progress until
            // it is shown again.
            viewHolder.progressView.setVisibility(View.GONE);
        }

        FocusTool.setFocusableWithEffect(viewHolder.itemView, -1, true, itemClickListener, focusChangeListener);

        // Listeners are shared by all rows and tell them apart through these tags. The stored
        // position is the one at bind time.
        viewHolder.itemView.setTag(R.id.KEY_EPISODE_ITEM_POSITION_ID, episodePosition);
        viewHolder.itemView.setTag(R.id.KEY_EPISODE_NUMBER_ID, episode.sequenceNumber);
        viewHolder.itemView.setTag(R.id.KEY_EPISODE_ID, episode.id);
        viewHolder.itemView.setTag(R.id.KEY_EPISODE_OBJECT_ID, episode);

        // Empty text clears the view, so a recycled holder never shows the text of a previous
        // episode.
        if (!TextUtils.isEmpty(title))
            viewHolder.titleView.setText(title);
        else
            viewHolder.titleView.setText("");
        if (!TextUtils.isEmpty(description))
            viewHolder.descriptionView.setText(description);
        else
            viewHolder.descriptionView.setText("");

        if (TextUtils.equals(selectedEpisodeId, episode.id)) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_ff525252));
        }
        // Descriptions are gray on every bind, whatever the selection.
        viewHolder.descriptionView.setTextColor(context.getResources().getColor(R.color.gray_ff525252));
    }

    //create item view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CPLog.debugWithValue(TAG, "onCreateViewHolder");
        // Inflated against the parent with attachToRoot false, so the layout params come from the
        // parent while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_episode, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView = view;
        viewHolder.titleView = view.findViewById(R.id.episode_name);
        viewHolder.descriptionView = view.findViewById(R.id.episode_description);
        viewHolder.progressView = view.findViewById(R.id.episode_watch_progress);
        ImageView playIcon = view.findViewById(R.id.episode_play_ic);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        //第一个item时,按上键不会下一个
        if (viewHolder.getAdapterPosition() == 0) {
            // Positions are read at attach time, so in a single-item list the row gets both the up
            // and the down pin.
            viewHolder.itemView.setNextFocusUpId(viewHolder.itemView.getId());
        }
        //最后一个item时,按下键不会下一个
        if (viewHolder.getAdapterPosition() == getItemCount() - 1) {
            viewHolder.itemView.setNextFocusDownId(viewHolder.itemView.getId());
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        ViewHolder viewHolder = (ViewHolder) holder;
        // Only a target pointing at the row itself is cleared, to -1 for no explicit target. This
        // stops a recycled holder bound to a middle row from keeping an end pin, while other
        // custom targets stay untouched.
        if (viewHolder.itemView.getNextFocusUpId() == viewHolder.itemView.getId()) {
            viewHolder.itemView.setNextFocusUpId(-1);
        }
        if (viewHolder.itemView.getNextFocusDownId() == viewHolder.itemView.getId()) {
            viewHolder.itemView.setNextFocusDownId(-1);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView field; the constructor sets both to the same view.
         */
        public View itemView;
        public TextView titleView;
        public TextView descriptionView;
        public SeekBar progressView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public String getSelectedEpisodeId() {
        return selectedEpisodeId;
    }

    public void setSelectedEpisodeId(String selectedEpisodeId) {
        this.selectedEpisodeId = selectedEpisodeId;
    }
}
