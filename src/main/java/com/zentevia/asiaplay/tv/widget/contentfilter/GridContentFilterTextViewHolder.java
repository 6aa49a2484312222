/*
 * Holds one text tab cell for the grid filter layout. It makes the cell's container focusable with
 * the given focus listener and colours the title by selection, orange when selected and light grey
 * otherwise. The handler focuses this holder's container when it scrolls to or selects the row.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class GridContentFilterTextViewHolder extends RecyclerView.ViewHolder implements IContentFilterItemSelected {
    public ViewGroup container;
    public TextView title;

    public GridContentFilterTextViewHolder(View itemView, View.OnFocusChangeListener listener) {
        super(itemView);
        container = (ViewGroup) itemView.findViewById(R.id.item_cell_grid_content_filter_tab_container);
        title = (TextView) itemView.findViewById(R.id.item_cell_grid_content_filter_tab_title);

        // The container, not the whole item view, gets focus and the focus effect, which is why
        // the handler focuses getContainer().
        FocusTool.setFocusableWithEffect(container, -1, true, null, listener);
    }

    public View getContainer() {
        return this.container;
    }

    /**
     * Makes the title visible again every time, in case it was hidden before.
     */
    public void setTitle(String titleString) {
        title.setText(titleString);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSelection(Resources resources, ContentFilterAdapter.ContentFilterData data) {
        // Without resources the colours cannot be looked up, so the current colour is left
        // unchanged.
        if (null == resources) {
            return;
        }
        if (data.selected) {
            title.setTextColor(resources.getColor(R.color.orange_fff26f21));
        } else {
            title.setTextColor(resources.getColor(R.color.white_ffcbcbcb));
        }
    }
}
