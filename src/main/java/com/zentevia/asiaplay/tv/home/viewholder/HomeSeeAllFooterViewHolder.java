/*
 * Holds the "see all" footer of a row. The constructor finds the footer container and passes it to
 * FocusTool with the caller's focus listener, using 14 as the video card does, where ad and
 * channel cards pass 12.
 */
package com.zentevia.asiaplay.tv.home.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class HomeSeeAllFooterViewHolder extends RecyclerView.ViewHolder {
    public ViewGroup container;
    public HomeSeeAllFooterViewHolder(View view, View.OnFocusChangeListener onFocusChangeListener) {
        super(view);
        container = view.findViewById(R.id.item_see_all_view_container);
        FocusTool.setFocusableWithEffect(container, 14, true, null, onFocusChangeListener);
    }
}
