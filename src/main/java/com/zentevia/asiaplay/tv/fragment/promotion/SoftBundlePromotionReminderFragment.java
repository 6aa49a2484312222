/*
 * Shows a reminder screen with an OK button and a rule-detail button, both made focusable with
 * this fragment as their listener. OK, or releasing the Back key, finishes the host activity. The
 * rule-detail button opens a ConditionDialog whose title and HTML body are built from string
 * resources at click time. Focus is put on OK each time the fragment resumes, and every focus
 * change is handed to CPFocusEffectHelper for the visual effect.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class SoftBundlePromotionReminderFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
        OnFragmentKeyEventListener {
    /**
     * Both buttons are assigned in onCreateView, which the fragment lifecycle runs before
     * onResume, so okButton is set by the time onResume asks for focus on it.
     */
    public TextView ruleDetailButton;
    public TextView okButton;

    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        rootView = inflater.inflate(R.layout.fragment_soft_bundle_promotion_reminder, container, false);
        okButton = (TextView) rootView.findViewById(R.id.soft_bundle_promotion_reminder_ok_button);
        // The fragment is passed in both listener slots, so click and focus events of this button
        // reach onClick and onFocusChange below.
        FocusTool.setFocusableWithListeners(okButton, true, this, this);

        ruleDetailButton = rootView.findViewById(R.id.soft_bundle_promotion_plan_rule_detail);
        FocusTool.setFocusableWithListeners(ruleDetailButton, true, this, this);


        return rootView;
    }


    /**
     * Reads the dialog title from the given context; unlike buildRuleHtml there is no null guard,
     * so context must not be null.
     */
    public final String getRuleTitle(Context context) {
        String title = context.getString(2131822243);
        return title;
    }


    /**
     * Builds an HTML page whose list alternates rule title and rule body for rules one to five and
     * ends with a title-only sixth item, eleven items in all. A null context gives an empty
     * string. The font size is read from the fragment's own resources rather than from context, so
     * the fragment must be attached.
     */
    public final String buildRuleHtml(Context context) {

        if (context == null) {
            return "";
        }

        String rule1_title = context.getString(2131822232);
        String rule1_content = context.getString(2131822235);

        String rule2_title = context.getString(2131822236);
        String rule2_content = context.getString(2131822237);

        String rule3_title = context.getString(2131822238);
        String rule3_content = context.getString(2131822239);

        String rule4_title = context.getString(2131822240);
        String rule4_content = context.getString(2131822241);

        String rule5_title = context.getString(2131822242);
        String rule5_content = context.getString(2131822233);

        String rule6_title = context.getString(2131822234);

        // getDimension returns pixels as a float, so a dimension of 24px is concatenated into the
        // style as the text 24.0.
        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n" +
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n" + rule1_title + "</li>\n" +
                "<li >\n" + rule1_content + "</li>\n" +
                "<li >\n" + rule2_title + "</li>\n" +
                "<li >\n" + rule2_content + "</li>\n" +
                "<li >\n" + rule3_title + "</li>\n" +
                "<li >\n" + rule3_content + "</li>\n" +
                "<li >\n" + rule4_title + "</li>\n" +
                "<li >\n" + rule4_content + "</li>\n" +
                "<li >\n" + rule5_title + "</li>\n" +
                "<li >\n" + rule5_content + "</li>\n" +
                "<li >\n" + rule6_title + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";
        return html;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so focus goes back to OK whenever the fragment
        // returns to the foreground.
        FocusTool.startFocusWhenVisible(getActivity(), okButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back is acted on at key up: onKeyDown and onKeyBackPressed return false and let the
        // press pass, and only the release finishes the activity and reports the event as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, so the view id selects the action.
        switch (v.getId()) {
            case R.id.soft_bundle_promotion_reminder_ok_button:
                // getActivity() is null once the fragment is detached, so a click arriving after
                // that does nothing.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.soft_bundle_promotion_plan_rule_detail:

                if(getActivity() != null) {

                    // The boolean argument is passed as false, and both button callbacks are
                    // empty, so dismissing the dialog leaves this fragment unchanged.
                    ConditionDialog.getInstance().showCondition(getFragmentManager(), getRuleTitle(getActivity()),
                            false, buildRuleHtml(getActivity()),
                            new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }
}
