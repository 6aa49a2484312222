/*
 * Shows a sign-in promotion page with sign-up, login, cancel and plan-rule buttons. Sign-up and
 * login each start SignUpActivity with a different "mode" extra and then finish the current
 * activity. Cancel and the back key only finish it. The plan-rule button opens a ConditionDialog
 * whose title and HTML body are built by getPlanRuleTitle and getPlanRuleHtml from string
 * resources.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class NewSignInBundlePromotionFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    public TextView signUpButton;
    public TextView loginButton;
    public TextView cancelButton;
    public TextView planRuleDetailButton;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_signin_one_month_free_promotion, container, false);

        // All four buttons share this fragment as their click and focus listener, so onClick tells
        // them apart by view id.
        signUpButton = (TextView) rootView.findViewById(R.id.new_signin_one_month_free_promotion_signup_button);
        FocusTool.setFocusableWithListeners(signUpButton, true, this, this);

        loginButton = (TextView) rootView.findViewById(R.id.new_signin_one_month_free_promotion_login_button);
        FocusTool.setFocusableWithListeners(loginButton, true, this, this);

        cancelButton = (TextView) rootView.findViewById(R.id.new_signin_one_month_free_promotion_cancel_button);
        FocusTool.setFocusableWithListeners(cancelButton, true, this, this);

        planRuleDetailButton = (TextView) rootView.findViewById(R.id.new_signin_one_month_free_promotion_plan_rule_detail);
        FocusTool.setFocusableWithListeners(planRuleDetailButton, true, this, this);

        return rootView;
    }

    /**
     * Returns "" for a null context. Otherwise it lists the eleven rule strings, in resource order
     * 1 to 11, as items of one unordered list in a full HTML page with a white background.
     */
    public final String getPlanRuleHtml(Context context) {
        if (context == null) {
            return "";
        }

        String planRule1 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_1);
        String planRule2 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_2);
        String planRule3 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_3);
        String planRule4 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_4);
        String planRule5 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_5);
        String planRule6 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_6);
        String planRule7 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_7);
        String planRule8 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_8);
        String planRule9 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_9);
        String planRule10 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_10);
        String planRule11 = context.getString(R.string.new_singin_promotion_plan_rule_description_item_11);

        // Each rule string is inserted without escaping, so any markup in it becomes part of the
        // page. The font size is read from the fragment's own resources rather than the given
        // context, so the fragment must be attached. getDimension returns a float pixel value, so
        // the style holds text such as 24.0.
        String html = "<html>\n" +
                "<head>\n" +
                "<style>\n" +
                "ul li  \n" +
                "{\n" +
                "font-size: "+ getResources().getDimension(R.dimen.popup_condition_content_text_size) +";\n"+
                "color:#3A3A3A;\n" +
                "}\n" +
                "</style>\n" +
                "</head>\n" +
                "<body bgcolor=\"#FFFFFF\" >\n" +
                "<ul>\n" +
                "<li >\n"+ planRule1 + "</li>\n" +
                "<li >\n"+ planRule2 + "</li>\n" +
                "<li >\n"+ planRule3 + "</li>\n" +
                "<li >\n"+ planRule4 + "</li>\n" +
                "<li >\n"+ planRule5 + "</li>\n" +
                "<li >\n"+ planRule6 + "</li>\n" +
                "<li >\n"+ planRule7 + "</li>\n" +
                "<li >\n"+ planRule8 + "</li>\n" +
                "<li >\n"+ planRule9 + "</li>\n" +
                "<li >\n"+ planRule10 + "</li>\n" +
                "<li >\n"+ planRule11 + "</li>\n" +
                "</ul>\n" +
                "</body>\n" +
                "</html>";

        return html;
    }

    /**
     * Unlike getPlanRuleHtml this does not check for null; callers pass getActivity() only after checking it
     * is not null.
     */
    public final String getPlanRuleTitle(Context context) {
        String title = context.getString(R.string.new_singin_promotion_plan_rule_description_title);

        return title;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus starts on sign-up each time the page resumes.
        FocusTool.startFocusWhenVisible(getActivity(), signUpButton);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is taken on key up: the activity is finished and true is returned so that no other
        // handler acts on it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_signin_one_month_free_promotion_login_button: {
                if (getActivity() == null) {
                    break;
                }

                // Login and sign-up differ only in the "mode" extra, "Login with" versus "Sign up
                // with mobile", which is delivered to SignUpActivity.
                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                intent.putExtra("mode", "Login with");
                // The new activity is started before this one finishes, so the user moves on to
                // sign-in and this page is not left behind.
                startActivity(intent);
                getActivity().finish();

                break;
            }
            case R.id.new_signin_one_month_free_promotion_cancel_button: {
                if (getActivity() != null) {
                    // Cancel closes the promotion activity without opening another screen.
                    getActivity().finish();
                }
                break;
            }
            case R.id.new_signin_one_month_free_promotion_plan_rule_detail: {
                if (getActivity() == null) {
                    break;
                }

                // Both dialog button callbacks are empty, so pressing either one does nothing
                // further here.
                ConditionDialog.getInstance().showCondition(getFragmentManager(), getPlanRuleTitle(getActivity()),
                        false, getPlanRuleHtml(getActivity()), new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });

                break;
            }
            case R.id.new_signin_one_month_free_promotion_signup_button: {
                if (getActivity() == null) {
                    break;
                }

                Intent intent = new Intent(getActivity(), SignUpActivity.class);
                intent.putExtra("mode", "Sign up with mobile");
                startActivity(intent);
                getActivity().finish();

                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Applies the shared focus highlight to the button whose focus changed.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These hooks return false and take no action; back is handled in onKeyUp instead.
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
}
