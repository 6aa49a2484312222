/*
 * Holds the views of one video card and puts them in a neutral starting state before any data is
 * bound. The constructor finds the container first and searches every other view inside it, so a
 * layout without that container fails with a NullPointerException. It hides the play icon, rental
 * info, status container and the four labels, zeroes the progress bar, and tags the status
 * container and labels. Last, it registers the container with FocusTool and the caller's focus
 * listener.
 */
package com.zentevia.asiaplay.tv.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class HomeVideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView        poster;
    public ImageView        playIcon;
    public ConstraintLayout container;
    public ProgressBar      progressBar;
    public TextView         progressTime;
    public TextView         title;
    public RelativeLayout   statusContainer;
    public TextView         rentalInfo;
    public ViewGroup        newReleaseLabel;
    public ViewGroup        exclusiveLabel;
    public ViewGroup        comingSoonLabel;
    public ViewGroup        liveLabel;

    public HomeVideoViewHolder(View view, View.OnFocusChangeListener onFocusChangeListener) {
        super(view);
        container = view.findViewById(R.id.item_row_card_view_container);
        poster = container.findViewById(R.id.item_row_card_view_poster);
        playIcon = container.findViewById(R.id.item_row_card_view_play_icon);
        playIcon.setVisibility(View.GONE);
        progressBar = container.findViewById(R.id.item_row_card_view_progress_bar);
        // A maximum of 100 lets progress be set as a percentage, e.g. setProgress(40) fills two
        // fifths of the bar; it starts at 0 so a new card shows no progress.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        progressTime = container.findViewById(R.id.item_row_card_view_progress_time);
        title = container.findViewById(R.id.item_row_card_view_title);
        statusContainer = container.findViewById(R.id.item_card_view_status_container);
        // Each tagged view stores a different id under the same CP_PROGRAM_TAG key, naming which
        // status or label it is, so reading that one key tells the five views apart.
        statusContainer.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_STATUS_ID);
        statusContainer.setVisibility(View.GONE);
        rentalInfo = container.findViewById(R.id.item_row_card_view_rental_info);
        rentalInfo.setVisibility(View.GONE);
        comingSoonLabel = container.findViewById(R.id.item_row_card_view_coming_soon_label);
        comingSoonLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_COMING_SOON_ID);
        comingSoonLabel.setVisibility(View.GONE);
        liveLabel = container.findViewById(R.id.item_row_card_view_live_label);
        liveLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_LIVE_STREAMING_ID);
        liveLabel.setVisibility(View.GONE);
        newReleaseLabel = container.findViewById(R.id.item_row_card_view_new_release_label);
        newReleaseLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_NEW_RELEASE_ID);
        newReleaseLabel.setVisibility(View.GONE);
        exclusiveLabel = container.findViewById(R.id.item_row_card_view_exclusive_label);
        exclusiveLabel.setTag(R.id.CP_PROGRAM_TAG, R.id.CP_PROGRAM_TAG_LABEL_EXCLUSIVE_ID);
        exclusiveLabel.setVisibility(View.GONE);
        FocusTool.setFocusableWithEffect(container, 14, true, null, onFocusChangeListener);
    }
}
