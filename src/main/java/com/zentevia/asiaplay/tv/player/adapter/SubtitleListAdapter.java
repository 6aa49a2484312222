/*
 * Lists subtitle track codes as focusable rows. OFF shows a string resource; any other code shows
 * the display name of the locale LocaleUtils parses from it, or the raw code when parsing gives
 * null. Each row tags the raw code on its text view and the bound position on the row itself, for
 * the shared click and focus listeners given at construction. selectedIndex picks the orange row,
 * and other rows get back the text colours their layout had when the holder was created.
 */
package com.zentevia.asiaplay.tv.player.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;

import java.util.List;
import java.util.Locale;

public class SubtitleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = SubtitleListAdapter.class.getSimpleName();
    public Context context;
    /**
     * May be null, which shows an empty list. Entries are raw codes or OFF.
     */
    public List<String> subtitles;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called. The value is
     * a row position, not a code.
     */
    public int selectedIndex = 0;
    public View.OnClickListener itemClickListener;
    public View.OnFocusChangeListener focusChangeListener;

    public SubtitleListAdapter(Context applicationContext, List<String> subtitles, View.OnClickListener itemClickListener, View.OnFocusChangeListener focusChangeListener) {
        this.context = applicationContext;
        this.subtitles = subtitles;
        this.itemClickListener = itemClickListener;
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public int getItemCount() {
        if(subtitles ==null){
            return 0;
        }
        CPLog.debugWithValue(TAG, "size: " + subtitles.size());
        return subtitles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CPLog.debugWithValue(TAG, "onBindViewHolder");
        try {
            String subtitle = subtitles.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            FocusTool.setFocusableWithEffect(viewHolder.itemView, -1, true, itemClickListener, focusChangeListener);
            viewHolder.itemView.setTag(R.id.KEY_SUBTITLE_ITEM_POSITION_ID, position);
            String text;
            // Exact, case-sensitive match, so off or Off goes through locale parsing instead.
            if (TextUtils.equals(subtitle, "OFF")) {
                text = context.getString(2131821398);
            } else {
                Locale locale = LocaleUtils.parseLocale(subtitle);
                if (locale != null) {
                    // getDisplayName uses the device's default locale, so the same code reads
                    // differently on devices set to other languages.
                    text = locale.getDisplayName();
                } else {
                    text = subtitle;
                }
            }

            // A listener reads back this raw code, not the shown label.
            viewHolder.textView.setTag(R.id.KEY_SUBTITLE_FOR_PLAYER_ID, subtitle);
            viewHolder.textView.setText(text);

            // The selected row is shown in orange; other rows get the layout's original text color back.
            if (selectedIndex == position) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                viewHolder.textView.setTextColor(viewHolder.defaultTextColors);
                // Only non-selected rows have their background cleared; the selected row keeps
                // whatever background it already had.
                viewHolder.itemView.setBackgroundResource(0);
            }
        } catch (Exception e) {
            // Any failure while binding, such as a position past the list end, is printed, and the
            // row keeps whatever was set before the failure.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CPLog.debugWithValue(TAG, "onCreateViewHolder");
        View view = LayoutInflater.from(context).inflate(R.layout.cell_subtitle, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView = view;
        viewHolder.textView = view.findViewById(R.id.cell_subtitle_txt);
        // Captured right after inflation, before any bind can set orange, so it holds the layout's
        // own colours for restoring other rows.
        viewHolder.defaultTextColors = viewHolder.textView.getTextColors();
        return viewHolder;
    }

    /**
     * Does not notify the adapter; rows recolour only on their next bind.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    /**
     * Non-static, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView textView;
        private ColorStateList defaultTextColors;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
