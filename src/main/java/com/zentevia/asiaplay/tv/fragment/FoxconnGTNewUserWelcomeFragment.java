/*
 * Runs a two-stage TV screen for a new user: first a password form showing the stored phone
 * number, then a congratulations panel with app QR links and a confirm button. User info is read
 * once in onCreateView, and the confirm button does nothing unless that info is present and
 * complete. Confirm validates the password locally, then requests a token and, only after that
 * succeeds, updates the password; success flips mCongratulated and updateViewState swaps the
 * panels. mCongratulated is the shared state that chooses the visible panel, what the back key
 * does and which title text the AB test step writes, so fetchABTestGroups is rerun on every resume
 * and after success.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.abtest.ABTestManager;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.api.API;
import com.zentevia.asiaplay.tv.dialog.ZenteviaAppQRDialog;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.model.FoxconnGTUserInfo;
import com.zentevia.asiaplay.tv.model.abtest.MyExperimentGroup;
import com.zentevia.asiaplay.tv.sso.SSOProcessEnsurer;
import com.zentevia.asiaplay.tv.utils.APITool;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.utils.WebCMS;
import com.zentevia.asiaplay.tv.widget.filter.PasswordFilter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FoxconnGTNewUserWelcomeFragment extends BaseFragment implements View.OnFocusChangeListener, OnFragmentKeyEventListener, View.OnClickListener {
    public static final String TAG = FoxconnGTNewUserWelcomeFragment.class.getSimpleName();

    private View mRootView;
    private LinearLayout mPasswordContainer;
    private LinearLayout mCongratulationsContainer;
    private TextView mAppVersionText;
    private TextView mInputErrorText;
    private TextView mInputTitleText;
    private TextView mMobileText;
    private EditText mPasswordInput;
    private TextView mConfirmText;
    private TextView mCancelText;
    private TextView mAgreementText;
    private TextView mCongratulationsSubTitle;
    private TextView mCongratulationsConfirmButton;
    private ImageView mAndroidAppImage;
    private ImageView mIosAppImage;
    /**
     * Phone number shown in the password form; stays empty when the stored user info is missing or
     * incomplete.
     */
    private String mPhone;
    /**
     * False shows the password form, true shows the congratulations panel; it only becomes true
     * after both network requests succeed.
     */
    private boolean mCongratulated;
    private FoxconnGTUserInfo mUserInfo;
    /**
     * Latest view to gain focus, kept so restoreFocus can return to it; null until some view has
     * been focused.
     */
    private View mLastFocusedView;
    //abTest
    private List<MyExperimentGroup> mMyExperimentGroups = new ArrayList<>();

    /**
     * Starts in the password stage with no phone number; onCreateView sets these again from stored
     * data.
     */
    public FoxconnGTNewUserWelcomeFragment() {
        mPhone = "";
        mCongratulated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_foxconn_gt_new_user_welcome, container, false);
        initViews();
        // Read after initViews because the else branch and updateViewState both touch the views.
        mUserInfo = FoxconnGTTool.getFoxconnGTUserInfo(getContext());
        // The phone number is only taken when every required field is filled; otherwise the form
        // still shows, but with an empty number.
        if (mUserInfo != null && !mUserInfo.haveEmptyInfo()) {
            mPhone = mUserInfo.phone;
        } else {
            // Single-button notice with empty handlers, so closing it leaves the user on the same
            // form.
            MessageDialog.getInstance().showDialog(getFragmentManager(), false, "",
                    true, getString(2131821946), true, "",
                    getString(2131820595), new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
        }
        // Resetting here makes a recreated view always start at the password stage, even if an
        // earlier view had reached the congratulations panel.
        mCongratulated = false;
        updateViewState();
        return mRootView;
    }

    /**
     * Records only gains of focus, so mLastFocusedView keeps the last focused view after focus
     * moves away.
     */
    @Override
    public void onFocusStateChanged(View v, boolean focused) {
        if (focused) {
            mLastFocusedView = v;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registered on each resume so key events reach this fragment again after another
        // screen had them.
        registerKeyListener();
        // Runs on each resume so the title text matches the current stage.
        fetchABTestGroups();
    }

    /**
     * The host must be a BaseFragmentActivity or the cast throws; this fragment is passed as both
     * the content fragment and the key listener.
     */
    public void registerKeyListener() {
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
    }

    /**
     * Both containers start GONE and all texts empty; updateViewState then shows one panel and the
     * AB test step fills in the title. The error text uses INVISIBLE rather than GONE, so its
     * space stays reserved when it appears.
     */
    private void initViews() {
        mAppVersionText = mRootView.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_app_version);
        mAppVersionText.setTextColor(getResources().getColor(R.color.myaccount_version_font_color));
        mAppVersionText.setText(Utils.getAppVersionLabel(getContext()));
        mPasswordContainer = mRootView.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_container);
        mPasswordContainer.setVisibility(View.GONE);
        mInputErrorText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_error);
        mInputErrorText.setTextColor(getResources().getColor(R.color.sign_up_input_error));
        mInputErrorText.setVisibility(View.INVISIBLE);
        mInputTitleText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_title);
        mInputTitleText.setTextColor(getResources().getColor(R.color.font_color_white));
        mInputTitleText.setText("");
        mMobileText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_mobile);
        mMobileText.setTextColor(Color.BLACK);
        mMobileText.setText("");
        mPasswordInput = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_password);
        mPasswordInput.setTypeface(TextTool.getRegularTypeface(getContext()));
        mPasswordInput.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
        mPasswordInput.setTextColor(Color.BLACK);
        mPasswordInput.setText("");
        // Every interactive view is made focusable with this fragment as its listener, so clicks
        // arrive in onClick and focus changes are tracked.
        FocusTool.setFocusableWithListeners(mPasswordInput, true, this, this);
        mConfirmText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_confirm);
        mConfirmText.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(mConfirmText, true, this, this);
        mCancelText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_cancel);
        mCancelText.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(mCancelText, true, this, this);
        mAgreementText = mPasswordContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_agreement);
        mAgreementText.setTextColor(getResources().getColor(R.color.focus_blue));
        FocusTool.setFocusableWithListeners(mAgreementText, true, this, this);
        mCongratulationsContainer = mRootView.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_congratulations_container);
        mCongratulationsContainer.setVisibility(View.GONE);
        mCongratulationsSubTitle = mCongratulationsContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_congratulations_sub_title);
        mCongratulationsSubTitle.setTextColor(getResources().getColor(R.color.font_color_white));
        mCongratulationsSubTitle.setText("");
        mCongratulationsConfirmButton = mCongratulationsContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_congratulations_confirm);
        mCongratulationsConfirmButton.setTextColor(Color.WHITE);
        FocusTool.setFocusableWithListeners(mCongratulationsConfirmButton, true, this, this);
        mAndroidAppImage = mCongratulationsContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_congratulations_app_android);
        FocusTool.setFocusableWithListeners(mAndroidAppImage, true, this, this);
        mIosAppImage = mCongratulationsContainer.findViewById(R.id.fragment_foxconn_gt_new_user_welcome_congratulations_app_ios);
        FocusTool.setFocusableWithListeners(mIosAppImage, true, this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with an ACTION_UP event is handled; it reuses the click paths, so back
        // means cancel on the form and confirm on the congratulations panel.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (!mCongratulated) {
                onClick(mCancelText);
            } else {
                onClick(mCongratulationsConfirmButton);
            }
            // Consumes the back key so the caller does nothing more with it.
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter in the password field closes the soft keyboard and moves focus to the confirm
        // button instead of submitting.
        if (mPasswordInput.hasFocus() && keyCode == KeyEvent.KEYCODE_ENTER) {
            CommonUtils.closeSoftKeyboard(getContext(), mPasswordInput);
            if (mConfirmText != null) {
                // The 300 ms delay lets the keyboard close before focus moves.
                mConfirmText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FocusTool.startFocusWhenVisible(getActivity(), mConfirmText);
                    }
                }, 300);
            }
            return true;
        }
        return false;
    }

    /**
     * Long presses and the separate back callback are not handled here; returning false leaves
     * them to the caller.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    /**
     * Switches panels by mCongratulated and moves focus into the shown panel. Each return to the
     * password stage clears the input, so a password typed earlier is never kept.
     */
    private void updateViewState() {
        if (mCongratulated) {
            mPasswordContainer.setVisibility(View.GONE);
            mCongratulationsContainer.setVisibility(View.VISIBLE);
            mInputErrorText.setVisibility(View.INVISIBLE);
            FocusTool.startFocusWhenShown(getActivity(), mCongratulationsConfirmButton);
        } else {
            mPasswordContainer.setVisibility(View.VISIBLE);
            mCongratulationsContainer.setVisibility(View.GONE);
            mMobileText.setText(mPhone);
            mPasswordInput.setText("");
            FocusTool.startFocusWhenShown(getActivity(), mPasswordInput);
        }
    }

    /**
     * If the remembered view still holds focus, the focus handler is run again to reapply its
     * focused state; otherwise focus is requested once the view is shown. Does nothing before any
     * view has been focused.
     */
    public void restoreFocus() {
        if (mLastFocusedView != null) {
            if (mLastFocusedView.hasFocus()) {
                onFocusChange(mLastFocusedView, true);
            } else {
                FocusTool.startFocusWhenShown(getActivity(), mLastFocusedView);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; onKeyDown also calls this with the cancel or
        // congratulations-confirm view.
        switch (v.getId()) {
            case R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_confirm: {
                // With missing or incomplete user info the confirm button does nothing, matching
                // the notice shown in onCreateView.
                if (mUserInfo != null && !mUserInfo.haveEmptyInfo()) {
                    // The loading dialog opens before validation, and each path below dismisses
                    // it: invalid input, token failure, update success and update failure.
                    PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                    String password = mPasswordInput.getEditableText().toString();
                    // An empty password or one the filter rejects only shows the inline error, and
                    // no request is sent.
                    if (password == null || password.isEmpty() || !new PasswordFilter().matchesPattern(password)) {
                        PCManLoadingDialog.getInstance().dismissDialog();
                        mInputErrorText.setVisibility(View.VISIBLE);
                    } else {
                        // Two requests run in sequence: the token request first, then the password
                        // update only from inside its success callback.
                        API.requestFoxconnGTToken(getActivity(), mUserInfo, new APITool.OnJsonSuccessListener() {
                            @Override
                            public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                                CPLog.debugWithValue(TAG, "token response received");
                                // The password captured before the requests is sent with an empty
                                // second argument.
                                API.updatePassword(getActivity(), password, "", new APITool.OnJsonSuccessListener() {
                                    @Override
                                    public void onSuccess2(int statusCode, Header[] headers, JSONObject response) throws JSONException {
                                        PCManLoadingDialog.getInstance().dismissDialog();
                                        ((BaseFragmentActivity) getActivity()).clearFocusEffect();
                                        // The stage changes only after both requests succeed.
                                        mCongratulated = true;
                                        updateViewState();
                                        // Rerun so the congratulations subtitle gets its text for
                                        // the new stage.
                                        fetchABTestGroups();
                                    }
                                }, new APITool.OnFailureListener() {
                                    @Override
                                    public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String responseString) throws JSONException {
                                        PCManLoadingDialog.getInstance().dismissDialog();
                                        // A failed update shows the same inline error as invalid
                                        // input, and the user stays on the form.
                                        mInputErrorText.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }, new APITool.OnFailureListener() {
                            @Override
                            public void onFailure2(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse, String responseString) throws JSONException {
                                // A token failure shows a dialog instead of the inline error,
                                // since the password itself was never sent.
                                PCManLoadingDialog.getInstance().dismissDialog();
                                final String message = getResources().getString(2131822334);
                                MessageDialog.getInstance().showDialog(getFragmentManager(), false, "", true, message, true, "", getString(2131820595), new IPopupDialogOnButtonClickListener() {
                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                            }
                        });
                    }
                }
            }
            break;
            // Cancel closes the whole activity, but only if it has not already been destroyed.
            case R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_cancel: {
                FragmentActivity activity = getActivity();
                if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
                    activity.finish();
                }
            }
            break;
            // Each app image opens a QR dialog pointing at that platform's download page.
            case R.id.fragment_foxconn_gt_new_user_welcome_congratulations_app_ios: {
                ZenteviaAppQRDialog appQRDialog = new ZenteviaAppQRDialog();
                String qrAddress = "https://itunes.apple.com/app/idAPP_STORE_ID?mt=8&uo=4&at=AFFILIATE_TOKEN&pt=PROVIDER_TOKEN&ct=androidtv";
                appQRDialog.show(getFragmentManager(), qrAddress);
            }
            break;
            case R.id.fragment_foxconn_gt_new_user_welcome_congratulations_app_android: {
                ZenteviaAppQRDialog appQRDialog = new ZenteviaAppQRDialog();
                String qrAddress = "https://play.google.com/store/apps/details?id=com.zentevia.asiaplay";
                appQRDialog.show(getFragmentManager(), qrAddress);
            }
            break;
            case R.id.fragment_foxconn_gt_new_user_welcome_content_input_password_agreement: {
                ((BaseFragmentActivity) getActivity()).clearFocusEffect();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Bundle arg = new Bundle();
                // The agreement fragment reads its page address, title and background image from
                // these arguments.
                arg.putString("url", WebCMS.getLegalUrl(getContext()));
                arg.putString("title", getString(2131821156));
                arg.putInt("background", R.mipmap.foxconn_gt_welcome_background);

                Fragment fragment = new SSOLegalAgreementWebFragment();
                fragment.setArguments(arg);
                // Flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every back stack entry
                // is popped, leaving at most one agreement page stacked above this screen.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack(null, 1);
                }
                // Adds the agreement page and hides the screen tagged "fragment_new_user_welcome";
                // adding to the back stack lets back undo both steps and show this screen again.
                transaction.add(R.id.activity_main_content, fragment, "fragment_new_user_legal_agreement");
                transaction.hide(fragmentManager.findFragmentByTag("fragment_new_user_welcome"));
                transaction.addToBackStack("fragment_new_user_welcome");
                transaction.commit();
            }
            break;
            case R.id.fragment_foxconn_gt_new_user_welcome_content_input_password: {
                // The password field opens the soft keyboard when clicked.
                CommonUtils.showSoftKeyboard(getContext(), v);
            }
            break;
            case R.id.fragment_foxconn_gt_new_user_welcome_congratulations_confirm: {
                // Hands control to SSOProcessEnsurer with the host activity once the user confirms
                // the congratulations panel.
                SSOProcessEnsurer.ensureSingleSignOnAndDispatch(getActivity());
            }
            break;
            default:
                break;
        }
    }

    /**
     * Falls back to the default titles when there are no groups or when the lookup throws, so the
     * title is filled in on every path.
     */
    private void fetchABTestGroups() {
        try {
            //get the experiment groups registered under SignUpOrLogInFragment in AB test.
            mMyExperimentGroups = ABTestManager.getExperimentGroups(SignUpOrLogInFragment.class.getName());
            if (mMyExperimentGroups != null && mMyExperimentGroups.size() > 0) {
                CPLog.debugWithValue(TAG, "configABTestBehaviors... got mMyExperimentGroups!");
                applyABTestUi();
            } else {
                CPLog.debugWithValue(TAG, "configABTestBehaviors... no mMyExperimentGroups! use default ui setting!");
                applyDefaultUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            applyDefaultUi();
        }
    }

    /**
     * Chooses the title by stage: the congratulations subtitle once mCongratulated is set,
     * otherwise the password-form title. Null checks let it run before the views exist.
     */
    private void applyDefaultUi() {
        if (mCongratulated) {
            if (mCongratulationsSubTitle!=null) {
                mCongratulationsSubTitle.setText(2131821929);
            }
        } else {
            if (mInputTitleText!=null) {
                mInputTitleText.setText(2131820694);
            }
        }
    }

    /**
     * Each group is handled on its own, and any group that throws falls back to the default titles
     * before the loop continues. When several groups match, the last one wins, because they all
     * write to the same views.
     */
    private void applyABTestUi() {
        try {
            // generate top text by AB test group
            CPLog.debugWithValue(TAG, "generateUIByABTestInfo...");
            if (mMyExperimentGroups != null && mMyExperimentGroups.size() > 0) {
                CPLog.debugWithValue(TAG, "generateUIByABTestInfo... got mMyExperimentGroups!");
                for (MyExperimentGroup group : mMyExperimentGroups) {
                    try {
                        String expId = group.getExperimentId();
                        String groupId = group.getGroup().getGroupId();
                        // Used only for logging; for example, "campaign_1" with group "_1" logs
                        // "campaign_1_1".
                        String expValue = expId + groupId;
                        CPLog.debugWithValue(TAG, "exp id: " + expId);
                        CPLog.debugWithValue(TAG, "group id: " + groupId);
                        CPLog.debugWithValue(TAG, "exp value: " + expValue);
                        // Only the "campaign_1" experiment changes text; groups of other
                        // experiments, and unmatched group ids under it, leave the current text as
                        // is.
                        if ("campaign_1".equals(expId)) {
                            //default behavior
                            if (TextUtils.isEmpty(groupId)) {
                                if (mCongratulated) {
                                    mCongratulationsSubTitle.setText(2131821929);
                                } else {
                                    mInputTitleText.setText(2131820694);
                                }
                            } //same as default
                            else if (TextUtils.equals(groupId, "_0")) {
                                if (mCongratulated) {
                                    mCongratulationsSubTitle.setText(2131821929);
                                } else {
                                    mInputTitleText.setText(2131820694);
                                }
                            }
                            //change title behavior
                            else if (TextUtils.equals(groupId, "_1")) {
                                if (mCongratulated) {
                                    mCongratulationsSubTitle.setText(2131821931);
                                } else {
                                    mInputTitleText.setText(2131820696);
                                }
                            }
                            //another title variant
                            else if (TextUtils.equals(groupId, "_2")) {
                                if (mCongratulated) {
                                    mCongratulationsSubTitle.setText(2131821930);
                                } else {
                                    mInputTitleText.setText(2131820695);
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        applyDefaultUi();
                    }
                }
            } else {
                CPLog.debugWithValue(TAG, "generateUIByABTestInfo... no mMyExperimentGroups! use default ui setting!");
                applyDefaultUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
            applyDefaultUi();
        }
    }
}
