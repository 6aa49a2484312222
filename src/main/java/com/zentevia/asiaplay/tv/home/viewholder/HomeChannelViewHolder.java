/*
 * Holds the views of one channel card in a RecyclerView row. The constructor finds the container
 * first and then searches for the poster and title only inside it, so a layout without the channel
 * container id fails with a NullPointerException. The container and the caller's focus listener
 * are then passed to FocusTool.
 */
package com.zentevia.asiaplay.tv.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class HomeChannelViewHolder extends RecyclerView.ViewHolder {
    public ImageView         poster;
    public ConstraintLayout  container;
    public TextView          title;



    public HomeChannelViewHolder(View view, View.OnFocusChangeListener onFocusChangeListener) {
        super(view);
        container = view.findViewById(R.id.item_row_card_view_container_channel);
        poster = container.findViewById(R.id.item_row_card_view_poster_channel);
        title = container.findViewById(R.id.item_row_card_view_title_channel);
        FocusTool.setFocusableWithEffect(container, 12, true, null, onFocusChangeListener);
    }
}
