/*
 * Holds direct references to the child views of one inflated plan layout, filled once by
 * bindPlanCard so later code sets them without further lookups; every field stays null until that
 * binding runs.
 */
package com.zentevia.asiaplay.tv.payment.plancard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PlanIntroViewHolder {
    public View rootView;
    public View svodTopTag;
    public TextView mainTitle;
    public TextView priceDescription;
    public TextView pricePrefix;
    public TextView originalPrice;
    public TextView priceUnit;
    public TextView priceSubTerm;
    public TextView priceSubSubTerm;
    public LinearLayout svodContentContainer;
    public TextView svodContentText1;
    public TextView svodContentText2;
    public TextView svodContentText3;
    public View svodContentDivider;
    public LinearLayout tvodContentContainer;
    public TextView tvodContentText;
    public ImageView movieImage;
    public TextView movieName;
    public TextView ruleDescription;
    public TextView ruleDetail;
    public TextView confirmButton;
    public View planDivider;

    /**
     * The null check lets this run on a holder that was never bound, where it does nothing.
     */
    public void setDividerVisibility(int visibility) {
        if (planDivider != null) {
            planDivider.setVisibility(visibility);
        }
    }
}
