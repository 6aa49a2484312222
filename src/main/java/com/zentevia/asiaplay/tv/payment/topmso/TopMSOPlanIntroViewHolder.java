/*
 * Extends the shared plan view holder with a title icon, two subscription description texts and a
 * device image, which TOP MSO cards fill or hide.
 */
package com.zentevia.asiaplay.tv.payment.topmso;

import android.widget.ImageView;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroViewHolder;

public class TopMSOPlanIntroViewHolder extends PlanIntroViewHolder {
    public ImageView mainTitleIcon;
    public TextView svodDescription1;
    public TextView svodDescription2;
    public ImageView deviceImage;
}
