/*
 * Binds season models to focusable TV rows whose label is a resource format string filled with the
 * season's sequence number. Each bind stores number, id, model and position as tags and attaches
 * the shared click and focus listeners through FocusTool. The row whose id equals selectedSeasonId
 * is drawn orange and requests focus 100 ms after binding, so the selected season takes focus
 * whenever it is bound. End-of-list focus pins are set on attach and removed on detach.
 */
package com.zentevia.asiaplay.tv.player.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;

import java.util.List;

public class SeriesSeasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = SeriesSeasonListAdapter.class.getSimpleName();
    public Context context;
    /**
     * Must not be null, since getItemCount calls size directly. Null entries are allowed and bind
     * as a blank row.
     */
    public List<GenericProgramModel> seasons;
    public String selectedSeasonId;

    public View.OnClickListener itemClickListener;
    public View.OnFocusChangeListener focusChangeListener;

    public SeriesSeasonListAdapter(Context context, List<GenericProgramModel> seasons) {
        this.context = context;
        this.seasons = seasons;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CPLog.debugWithValue(TAG, "onBindViewHolder");
        ViewHolder viewHolder = (ViewHolder) holder;
        GenericProgramModel season = seasons.get(position);
        if (season != null) {
            // The resource is used as a format pattern with the sequence number as its only
            // argument, formatted in the default locale.
            String text = String.format(context.getResources().getString(2131820982), season.sequenceNumber);
            viewHolder.titleView.setText(text);

            // Listeners are shared by all rows and tell them apart through these tags. The
            // position is the one at bind time.
            viewHolder.itemView.setTag(R.id.KEY_SEASON_NUMBER_ID, season.sequenceNumber);
            viewHolder.itemView.setTag(R.id.KEY_SEASON_ID, season.id);
            viewHolder.itemView.setTag(R.id.KEY_SEASON_OBJECT_ID, season);
            viewHolder.itemView.setTag(R.id.KEY_SEASON_ITEM_POSITION_ID, position);
            FocusTool.setFocusableWithEffect(viewHolder.itemView, -1, true, itemClickListener, focusChangeListener);

            if (TextUtils.equals(selectedSeasonId, season.id)) {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.orange));
                // Focus is requested from a delayed post rather than inside the bind, when the row
                // may not yet be attached. Each rebind of the selected row, such as scrolling back
                // to it, requests focus again.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.itemView.requestFocus();
                    }
                }, 100);
            } else {
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_ff525252));
            }
        } else {
            // For a null season only the title is cleared. Tags, listeners and text colour from an
            // earlier bind of this holder stay on the view.
            viewHolder.titleView.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CPLog.debugWithValue(TAG, "onCreateViewHolder");

        View view = LayoutInflater.from(context).inflate(R.layout.cell_season, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView = view;
        viewHolder.titleView = view.findViewById(R.id.str_season);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewHolder viewHolder = (ViewHolder) holder;
        //第一个item时,按上键不会下一个
        if (viewHolder.getAdapterPosition() == 0) {
            // In a single-season list the row is pinned both up and down to itself.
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
        // Only self-pointing targets are reset to -1, so a recycled holder bound to a middle row
        // does not keep an end pin.
        if (viewHolder.itemView.getNextFocusUpId() == viewHolder.itemView.getId()) {
            viewHolder.itemView.setNextFocusUpId(-1);
        }
        if (viewHolder.itemView.getNextFocusDownId() == viewHolder.itemView.getId()) {
            viewHolder.itemView.setNextFocusDownId(-1);
        }
    }

    public String getSelectedSeasonId() {
        return selectedSeasonId;
    }

    /**
     * Does not rebind; the colour and focus change only on the next bind.
     */
    public void setSelectedSeasonId(String selectedSeasonId) {
        this.selectedSeasonId = selectedSeasonId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Hides the base class's itemView; both fields refer to the same view.
         */
        public View itemView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
