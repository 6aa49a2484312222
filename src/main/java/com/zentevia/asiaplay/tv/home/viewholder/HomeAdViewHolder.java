/*
 * Holds the views of one ad card in a RecyclerView row. The constructor finds the container in the
 * inflated item, then looks up the poster and title inside that container, so a layout without the
 * container id fails there with a NullPointerException. It then hands the container and the
 * caller's focus listener to FocusTool.
 */
package com.zentevia.asiaplay.tv.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class HomeAdViewHolder extends RecyclerView.ViewHolder {
    public ImageView poster;
    public ConstraintLayout container;
    public TextView  title;

    public HomeAdViewHolder(View view, View.OnFocusChangeListener onFocusChangeListener) {
        super(view);
        container = view.findViewById(R.id.item_row_card_view_container_ad);
        poster = container.findViewById(R.id.item_row_card_view_poster_ad);
        title = container.findViewById(R.id.item_row_card_view_title_ad);
        FocusTool.setFocusableWithEffect(container, 12, true, null, onFocusChangeListener);
    }
}
