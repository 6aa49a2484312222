/*
 * Shows one of two TV entry panels from the same inflated layout, a sign-up panel or a login
 * panel, chosen from the "with mode" argument and switchable in place without replacing the
 * fragment. Each setup method hides one container, shows the other, binds its buttons to this
 * fragment for click and focus callbacks, records the choice in mode and reports the page to
 * analytics. On the sign-up panel, A/B test groups pick the message text, with a default message
 * when no groups come back or anything throws. Clicks open mobile or other login fragments on the
 * activity's back stack or show legal pages in a dialog, and D-pad key-up events are routed by
 * hand between the visible panel's buttons.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.abtest.ABTestManager;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.model.abtest.MyExperimentGroup;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.utils.WebCMS;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

public class SignUpOrLogInFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {

    public static final String TAG = SignUpOrLogInFragment.class.getSimpleName();

    /**
     * Inflated layout holding both containers; it is set in onCreateView before either setup
     * method runs, and both setup methods look up their views through it.
     */
    public View rootView;

    public TextView appVersionText;

    /**
     * Sign-up views are assigned only once setupSignUpView has run, so they stay null while only
     * the login panel has been shown, which the null checks in applyDefaultMessage and onKeyUp
     * depend on.
     */
    public LinearLayout signUpContainer;
    public TextView signUpMessage;
    public TextView signUpMobileButton;
    public TextView signUpLoginSwitchButton;
    public TextView signUpTermsOfUseButton;
    public TextView signUpPrivacyPolicyButton;

    /**
     * Login views are likewise assigned only by setupLoginView and stay null until the login panel
     * has been shown once.
     */
    public LinearLayout loginContainer;
    public TextView loginTitle;
    public TextView loginMobileButton;
    public TextView loginFacebookButton;
    public LinearLayout loginSignUpSwitchContainer;
    public TextView loginSignUpSwitchDescription;
    public TextView loginSignUpSwitchHere;

    /**
     * Holds "Login with" or "Sign up with", written by the setup methods; onResume and onClick
     * read it to tell which panel is visible and which mobile mode string to pass on.
     */
    public String mode;

    /**
     * Replaced on every configABTestBehaviors call and can become null if ABTestManager returns
     * null, which is why every reader checks for null before size.
     */
    public List<MyExperimentGroup> myExperimentGroups = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_up_or_login, container, false);

        // getArguments() must be non-null here; any other value under "with mode", including a
        // missing key, opens the sign-up panel.
        if ("Login with".equals(getArguments().getString("with mode"))) {
            setupLoginView();
        } else {
            setupSignUpView();
        }

        // Looked up from rootView rather than from a container, so the version label is set
        // whichever panel is shown.
        appVersionText = rootView.findViewById(R.id.fragment_sign_up_or_login_app_version);
        appVersionText.setText(Utils.getAppVersionLabel(getContext()));

        return rootView;
    }

    /**
     * Looks up groups by this class's full name and applies them to the sign-up message, or uses
     * the default message when the list is null or empty or the lookup throws.
     */
    public final void configABTestBehaviors(){
        try {
                myExperimentGroups = ABTestManager.getExperimentGroups(SignUpOrLogInFragment.class.getName());
                if (myExperimentGroups != null && myExperimentGroups.size() > 0) {
                    CPLog.debugWithValue(TAG,"configABTestBehaviors... got mMyExperimentGroups!");
                    generateUIByABTestInfo();
                } else {
                    CPLog.debugWithValue(TAG,"configABTestBehaviors... no mMyExperimentGroups! use default ui setting!");
                    applyDefaultMessage();
                }
        }catch (Exception e){
            e.printStackTrace();
            applyDefaultMessage();
        }
    }

    /**
     * Shows the shared ConditionDialog instance with a title and a URL from WebCMS; both button
     * callbacks are empty, so nothing here reacts to how the dialog is closed.
     */
    public final void showConditionDialog(String title, String webView) {
        ConditionDialog.getInstance().showCondition(getFragmentManager(), title, true, webView, new IPopupDialogOnButtonClickListener() {
            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    public final void applyDefaultMessage() {
        // The null check matters because the login panel never assigns signUpMessage; this
        // resource id is also the one used for campaign group _0 and for an empty group id.
        if (signUpMessage != null) {
            signUpMessage.setText(2131821039);
        }
    }

    /**
     * Walks every group in order; only experiment "campaign_1" changes the UI, choosing the
     * sign-up message by group id, while "exp_2" and unknown ids leave the message as it is, so
     * with several matching groups the last one wins.
     */
    public final void generateUIByABTestInfo() {
        try {
            CPLog.debugWithValue(TAG,"generateUIByABTestInfo...");

            if(myExperimentGroups != null && myExperimentGroups.size() > 0){
                CPLog.debugWithValue(TAG,"generateUIByABTestInfo... got mMyExperimentGroups!");
                for (MyExperimentGroup oneGroup : myExperimentGroups) {
                    // A per-group try keeps one bad group, such as one whose getGroup() returns
                    // null, from stopping the loop: it resets to the default message and the loop
                    // goes on.
                    try {
                        String exp_id = oneGroup.getExperimentId();
                        String group_id = oneGroup.getGroup().getGroupId();
                        // Used only for logging; experiment "campaign_1" with group "_2" logs
                        // "campaign_1_2".
                        String expValue = exp_id + group_id;
                        CPLog.debugWithValue(TAG,"exp id: " + exp_id);
                        CPLog.debugWithValue(TAG,"group id: " + group_id);
                        CPLog.debugWithValue(TAG,"exp value: " + expValue);
                        if ("exp_2".equals(exp_id)) {
                            // No UI change for this experiment
                        } else if ("campaign_1".equals(exp_id)) {
                            // A null or empty group id is treated like "_0"; any other id besides
                            // "_0", "_1" and "_2" leaves whatever message was already set.
                            if(TextUtils.isEmpty(group_id)){
                                signUpMessage.setText(2131821039);
                            } else
                            if (TextUtils.equals(group_id, "_0")) {
                                signUpMessage.setText(2131821039);
                            } else if (TextUtils.equals(group_id, "_1")) {
                                signUpMessage.setText(2131821580);
                            } else if (TextUtils.equals(group_id, "_2")) {
                                signUpMessage.setText(2131821040);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        applyDefaultMessage();
                    }
                }
            }else{
                CPLog.debugWithValue(TAG,"generateUIByABTestInfo... no mMyExperimentGroups! use default ui setting!");
                applyDefaultMessage();
            }
        }catch (Exception e){
            e.printStackTrace();
            applyDefaultMessage();
        }
    }
    /**
     * Can run from onCreateView or later from the sign-up panel's switch button, and looks the
     * login views up again each time; sign-up views assigned earlier stay set, so later code
     * cannot rely on a null field to tell which panel is visible.
     */
    public final void setupLoginView() {
        mode = "Login with";

        signUpContainer = rootView.findViewById(R.id.fragment_sign_up_container);
        signUpContainer.setVisibility(View.GONE);

        loginContainer = rootView.findViewById(R.id.fragment_login_container);
        loginContainer.setVisibility(View.VISIBLE);

        loginTitle = loginContainer.findViewById(R.id.fragment_login_title);
        loginTitle.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        loginTitle.setText(2131821026);

        loginMobileButton = loginContainer.findViewById(R.id.fragment_login_mobile_button);
        loginMobileButton.setTextColor(Color.WHITE);

        loginFacebookButton = loginContainer.findViewById(R.id.fragment_login_facebook_button);
        loginFacebookButton.setTextColor(Color.WHITE);
        // Passes this fragment, which implements View.OnClickListener and
        // View.OnFocusChangeListener, as both listener arguments for each button.
        FocusTool.setFocusableWithListeners(loginMobileButton, true, this, this);
        FocusTool.setFocusableWithListeners(loginFacebookButton, true, this, this);

        loginSignUpSwitchContainer = loginContainer.findViewById(R.id.fragment_login_sign_up_switch_container);

        loginSignUpSwitchDescription = loginSignUpSwitchContainer.findViewById(R.id.fragment_login_sign_up_switch_description);
        loginSignUpSwitchDescription.setText(2131821064);
        loginSignUpSwitchDescription.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));

        loginSignUpSwitchHere = loginSignUpSwitchContainer.findViewById(R.id.fragment_login_sign_up_switch_here);
        loginSignUpSwitchHere.setText(2131821065);
        loginSignUpSwitchHere.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        FocusTool.setFocusableWithListeners(loginSignUpSwitchHere, true, this, this);

        FragmentActivity activity = getActivity();
        // The background is changed only when the host is a SignUpActivity that is still alive;
        // the login panel uses style 1 and the sign-up panel style 2.
        if(!CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (activity instanceof SignUpActivity) {
                ((SignUpActivity) activity).setBackgroundStyle(1);
            }
        }

        // onResume reports the same page, so a newly created view reports it once here and once on
        // resume, while a switch between panels reports only here.
        AnalyticsTracker.getInstance().trackPage(getActivity(), "LoginSelectionPage");
    }

    /**
     * Mirrors setupLoginView for the sign-up panel and then runs the A/B test setup, so the
     * message can differ each time the panel is shown.
     */
    public final void setupSignUpView() {
        mode = "Sign up with";

        loginContainer = rootView.findViewById(R.id.fragment_login_container);
        loginContainer.setVisibility(View.GONE);

        signUpContainer = rootView.findViewById(R.id.fragment_sign_up_container);
        signUpContainer.setVisibility(View.VISIBLE);

        signUpMessage = signUpContainer.findViewById(R.id.fragment_sign_up_message);
        signUpMobileButton = signUpContainer.findViewById(R.id.fragment_sign_up_mobile_button);
        signUpLoginSwitchButton = signUpContainer.findViewById(R.id.fragment_sign_up_login_switch_button);
        FocusTool.setFocusableWithListeners(signUpMobileButton, true, this, this);
        FocusTool.setFocusableWithListeners(signUpLoginSwitchButton, true, this, this);

        signUpTermsOfUseButton = signUpContainer.findViewById(R.id.fragment_sign_up_agreement_term_use);
        signUpPrivacyPolicyButton = signUpContainer.findViewById(R.id.fragment_sign_up_agreement_privacy_policy);
        FocusTool.setFocusableWithListeners(signUpTermsOfUseButton, true, this, this);
        FocusTool.setFocusableWithListeners(signUpPrivacyPolicyButton, true, this, this);


        FragmentActivity activity = getActivity();
        if(!CommonUtils.isFragmentActivityDestroyed(activity)) {
            if (activity instanceof SignUpActivity) {
                ((SignUpActivity) activity).setBackgroundStyle(2);
            }
        }

        // Must follow the signUpMessage lookup above, since both the experiment path and the
        // default path write to that view.
        configABTestBehaviors();
        AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpLoginSelectionPage");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reports the visible page each time the fragment resumes, including on return from the
        // back stack after a mobile or other login screen.
        if ("Login with".equals(mode)) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "LoginSelectionPage");
        } else {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "SignUpLoginSelectionPage");
        }

        try {
            // The cast throws for a host that is not a BaseFragmentActivity; the catch below only
            // prints the trace, so any failure in this block just skips focus handling.
            BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
            if(!CommonUtils.isFragmentActivityDestroyed(activity)) {
                activity.setContentFragment(this, this);

                // If the mobile button already has focus, requestFocusOrTrigger is called on it;
                // otherwise focus is requested through FocusTool.startFocusWhenVisible. The login
                // branch does the same with the login mobile button.
                if (mode == "Sign up with") {
                    if(signUpMobileButton.hasFocus()){
                        CPFocusEffectHelper.requestFocusOrTrigger(signUpMobileButton);
                    }else{
                        FocusTool.startFocusWhenVisible(activity, signUpMobileButton);
                    }
                } else {
                    if(loginMobileButton.hasFocus()){
                        CPFocusEffectHelper.requestFocusOrTrigger(loginMobileButton);
                    }else{
                        FocusTool.startFocusWhenVisible(activity, loginMobileButton);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // getActivity() must be non-null here; a transaction is opened on every click but
        // committed only on the mobile path and the other login path.
        final FragmentManager fm = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        if (transaction == null) return;
        switch (v.getId()) {
            case R.id.fragment_sign_up_mobile_button:
            case R.id.fragment_login_mobile_button:
                // Both mobile buttons lead to SignUpWithMobileFragment, and "mode_mobile" tells it
                // which flow: with mode "Login with" it receives "Login with mobile", otherwise
                // "Sign up with mobile".
                Bundle bundle = new Bundle();
                if ("Login with".equals(mode)) {
                    bundle.putString("mode_mobile", "Login with mobile");
                } else {
                    bundle.putString("mode_mobile", "Sign up with mobile");
                }
                SignUpWithMobileFragment signUpWithMobileFragment = new SignUpWithMobileFragment();
                signUpWithMobileFragment.setArguments(bundle);
                // Replacing the activity_main_content container and adding to the back stack lets
                // Back return here, where onResume reports the page again and restores focus.
                transaction.replace(R.id.activity_main_content, signUpWithMobileFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.fragment_sign_up_agreement_term_use:
                CPLog.debugWithValue("SignUpOrLoginFragment", "terms of use = " + WebCMS.getLegalUrl(getContext()));
                // The title comes from a string resource and the body from WebCMS's legal URL,
                // fetched once for the log line and again for the dialog.
                showConditionDialog(getString(2131821156), WebCMS.getLegalUrl(getContext()));
                break;
            case R.id.fragment_sign_up_agreement_privacy_policy:
                CPLog.debugWithValue("SignUpOrLoginFragment", "privacy policy = " + WebCMS.getPrivacyUrl(getContext()));
                showConditionDialog(getString(2131821183), WebCMS.getPrivacyUrl(getContext()));
                break;
            case R.id.fragment_sign_up_login_switch_button:
            case R.id.fragment_login_sign_up_switch_here:
                // Toggles the panel in place; the setup method rewrites mode, so the focus step
                // that follows already sees the new mode.
                if ("Login with".equals(mode)) {
                    setupSignUpView();
                } else {
                    setupLoginView();
                }

                if (mode == "Sign up with") {
                    FocusTool.startFocusWhenVisible(getActivity(), signUpMobileButton);
                } else {
                    FocusTool.startFocusWhenVisible(getActivity(), loginMobileButton);
                }

                break;
            case R.id.fragment_login_facebook_button:
                // Opens the other login fragment only while mode is "Login with"; in sign-up mode
                // this click does nothing.
                if ("Login with".equals(mode)) {
                    LoginWithFacebookFragment facebookLoginFragment = new LoginWithFacebookFragment();
                    transaction.replace(R.id.activity_main_content, facebookLoginFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each bound button gets its focus effect on both gaining and losing focus.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    // Moves focus between the buttons on D-pad keys; returns true when the key is consumed
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sign-up panel layout: mobile button, then switch button, then terms of use and privacy
        // policy side by side on a bottom row. Login panel: mobile, other login button, then
        // switch link in one column. Example: DOWN on the sign-up switch button moves to terms of
        // use, RIGHT then moves to privacy policy, and UP from either goes back to the switch
        // button. Moves that would leave the panel are consumed with no focus change.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Buttons of both panels are checked in a fixed order because a panel shown
                // earlier keeps its fields assigned; only the button that holds focus matches.
                if (signUpTermsOfUseButton != null && signUpTermsOfUseButton.hasFocus()) {
                    return true;
                } else if (signUpPrivacyPolicyButton != null && signUpPrivacyPolicyButton.hasFocus()) {
                    return true;
                } else if (loginSignUpSwitchHere != null && loginSignUpSwitchHere.hasFocus()) {
                    return true;
                } else if (signUpMobileButton != null && signUpMobileButton.hasFocus()) {
                    signUpLoginSwitchButton.requestFocus();
                    return true;
                } else if (signUpLoginSwitchButton != null && signUpLoginSwitchButton.hasFocus()) {
                    signUpTermsOfUseButton.requestFocus();
                    return true;
                } else if (loginMobileButton != null && loginMobileButton.hasFocus()) {
                    loginFacebookButton.requestFocus();
                    return true;
                } else if (loginFacebookButton != null && loginFacebookButton.hasFocus()) {
                    loginSignUpSwitchHere.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (signUpTermsOfUseButton != null && signUpTermsOfUseButton.hasFocus()) {
                    signUpLoginSwitchButton.requestFocus();
                    return true;
                } else if (signUpPrivacyPolicyButton != null && signUpPrivacyPolicyButton.hasFocus()) {
                    signUpLoginSwitchButton.requestFocus();
                    return true;
                } else if (loginSignUpSwitchHere != null && loginSignUpSwitchHere.hasFocus()) {
                    loginFacebookButton.requestFocus();
                    return true;
                } else if (signUpMobileButton != null && signUpMobileButton.hasFocus()) {
                    return true;
                } else if (signUpLoginSwitchButton != null && signUpLoginSwitchButton.hasFocus()) {
                    signUpMobileButton.requestFocus();
                    return true;
                } else if (loginMobileButton != null && loginMobileButton.hasFocus()) {
                    return true;
                } else if (loginFacebookButton != null && loginFacebookButton.hasFocus()) {
                    loginMobileButton.requestFocus();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (signUpMobileButton != null && signUpMobileButton.hasFocus()) {
                    return true;
                } else if (signUpLoginSwitchButton != null && signUpLoginSwitchButton.hasFocus()) {
                    return true;
                } else if (signUpTermsOfUseButton != null && signUpTermsOfUseButton.hasFocus()) {
                    signUpPrivacyPolicyButton.requestFocus();
                    return true;
                } else if (signUpPrivacyPolicyButton != null && signUpPrivacyPolicyButton.hasFocus()) {
                    return true;
                } else if (loginMobileButton != null && loginMobileButton.hasFocus()) {
                    return true;
                } else if (loginFacebookButton != null && loginFacebookButton.hasFocus()) {
                    return true;
                } else if (loginSignUpSwitchHere != null && loginSignUpSwitchHere.hasFocus()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (signUpMobileButton != null && signUpMobileButton.hasFocus()) {
                    return true;
                } else if (signUpLoginSwitchButton != null && signUpLoginSwitchButton.hasFocus()) {
                    return true;
                } else if (signUpTermsOfUseButton != null && signUpTermsOfUseButton.hasFocus()) {
                    return true;
                } else if (signUpPrivacyPolicyButton != null && signUpPrivacyPolicyButton.hasFocus()) {
                    signUpTermsOfUseButton.requestFocus();
                    return true;
                } else if (loginMobileButton != null && loginMobileButton.hasFocus()) {
                    return true;
                } else if (loginFacebookButton != null && loginFacebookButton.hasFocus()) {
                    return true;
                } else if (loginSignUpSwitchHere != null && loginSignUpSwitchHere.hasFocus()) {
                    return true;
                }
                break;
        }
        // Other keys, and directions pressed while no listed button has focus, are reported as not
        // consumed.
        return false;
    }

    /**
     * Key-down, back and long-press events are never consumed here, so only onKeyUp moves focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
