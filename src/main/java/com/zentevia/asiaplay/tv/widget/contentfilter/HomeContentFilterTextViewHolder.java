/*
 * Holds one text tab cell for the home filter layout. It makes the cell's container focusable with
 * the given listener and colours the title orange when selected and light grey otherwise. The
 * image holder extends this class and reuses its lookups and focus setup.
 */
package com.zentevia.asiaplay.tv.widget.contentfilter;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class HomeContentFilterTextViewHolder extends RecyclerView.ViewHolder implements IContentFilterItemSelected {
    public ViewGroup container;
    public TextView title;

    public HomeContentFilterTextViewHolder(View itemView, View.OnFocusChangeListener listener) {
        super(itemView);
        // The image holder looks up these same ids, so its layout must contain this container and
        // title as well.
        container = (ViewGroup) itemView.findViewById(R.id.item_cell_home_content_pool_filter_tab_container);
        title = (TextView) itemView.findViewById(R.id.item_cell_home_content_pool_filter_tab_title);

        FocusTool.setFocusableWithEffect(container, -1, true, null, listener);
    }

    public View getContainer() {
        return this.container;
    }


    /**
     * Overridden by the image holder, which also hides its image when text is shown.
     */
    public void setTitle(String titleString) {
        title.setText(titleString);
        title.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSelection(Resources resources, ContentFilterAdapter.ContentFilterData data) {
        // Without resources the colour is left unchanged, but overriding methods still carry on
        // with their own work.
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
