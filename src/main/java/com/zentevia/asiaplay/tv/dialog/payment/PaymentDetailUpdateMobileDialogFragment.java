/*
 * Asks for a mobile number in a dialog with an input field and cancel and submit buttons. show
 * adds the fragment once under its class name, or, when one with that tag is already present,
 * resets the fields through setupViews on the UI thread. Submit validates the text and either
 * shows an error and stays open or passes the text to onSubmit and closes; cancel and BACK call
 * onCancel and close. Every closing path ends in dismissDialog from the base class.
 */
package com.zentevia.asiaplay.tv.dialog.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.cloud.utils.StringUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.BaseDialogFragment;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.filter.IDCellFilter;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class PaymentDetailUpdateMobileDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener, View.OnFocusChangeListener {
    /**
     * Receives the outcome; may be null, in which case the dialog still closes without reporting.
     */
    public UpdateMobileResultListener resultListener;
    public EditText mobileNumberEditText;
    public TextView errorText;
    public View contentView;
    public TextView cancelButton;
    public TextView submitButton;

    public PaymentDetailUpdateMobileDialogFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_otp_update_mobile_number_page, container, false);
        setupViews();
        return contentView;
    }

    /**
     * Looks up views from contentView, so onCreateView must have run; each call clears the typed
     * number and the error text, which the reset on a repeated show relies on.
     */
    public final void setupViews(){
        mobileNumberEditText = contentView.findViewById(R.id.payment_details_fill_mobile_number_edit_text);
        errorText = contentView.findViewById(R.id.payment_details_fill_mobile_number_error);
        cancelButton = contentView.findViewById(R.id.payment_details_fill_mobile_number_cancel_btn);
        submitButton = contentView.findViewById(R.id.payment_details_fill_mobile_number_submit_btn);
        FocusTool.setFocusableWithEffect(mobileNumberEditText, -1, true, this, this);
        FocusTool.setFocusableWithEffect(cancelButton, 12, true, this, this);
        FocusTool.setFocusableWithEffect(submitButton, 12, true, this, this);
        mobileNumberEditText.setText("");
        errorText.setText("");
        // Only when FeatureModule.isIndiHomeOrNordeRia returns true does the keyboard get a Done
        // action that closes it and moves focus to the submit button.
        if(FeatureModule.isIndiHomeOrNordeRia()){
            mobileNumberEditText.setImeOptions(EditorInfo.IME_ACTION_DONE); // same as android:imeOptions="actionDone"
            mobileNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean rv = false;
                    CPLog.debugWithValue("PaymentDetailUpdateMobileDialogFragment", "onEditorAction "+actionId);
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), mobileNumberEditText);
                        if(submitButton!=null) {
                            // Focus moves to submit 300 ms after the keyboard is closed, not at
                            // once.
                            submitButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.startFocusWhenVisible(getActivity(), submitButton);
                                }
                            }, 300);
                        }
                        // Returning true consumes Done; any other action returns false and keeps
                        // its default behaviour.
                        rv=true;
                    }
                    return rv;
                }
            });
        }
        // Without a dialog at this point no key listener is set, and BACK is not routed to onKey.
        Dialog dialog = getDialog();
        if(dialog!=null){
            dialog.setOnKeyListener(this);
        }
    }

    public void show(FragmentManager fm, UpdateMobileResultListener resultListener) {
        if (!showPending) {
            tag = PaymentDetailUpdateMobileDialogFragment.class.getSimpleName();
            // Marks this instance as shown before adding, so repeat calls are ignored until
            // dismissDialog, even if the add fails.
            showPending = true;
            this.resultListener = resultListener;
            if (fm.findFragmentByTag(tag) == null) {
                try {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A fragment with this tag is already in the manager, so nothing is added; the
                // views are reset instead, but only while this instance's activity is not
                // destroyed.
                FragmentActivity activity = getActivity();
                if (!CommonUtils.isFragmentActivityDestroyed(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setupViews();
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing until errorText is bound; otherwise it sets the message from a string resource
     * and makes it visible.
     */
    public final void showError() {
        if (errorText != null) {
            errorText.setText(getString(2131821260));
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.payment_details_fill_mobile_number_cancel_btn:
                CommonUtils.closeSoftKeyboard(getContext(), mobileNumberEditText);
                if (resultListener != null) {
                    resultListener.onCancel();
                }
                dismissDialog();
                break;
            case R.id.payment_details_fill_mobile_number_edit_text:
                // Clicking the field opens the soft keyboard for it.
                CommonUtils.showSoftKeyboard(getContext(),mobileNumberEditText);
                break;
            case R.id.payment_details_fill_mobile_number_submit_btn:
                // The previous error is hidden first, so it shows again only if this attempt
                // fails.
                if (errorText != null) {
                    errorText.setVisibility(View.GONE);
                }
                if (mobileNumberEditText != null) {
                    CommonUtils.closeSoftKeyboard(getContext(), mobileNumberEditText);
                    String mobileNumber = mobileNumberEditText.getEditableText().toString();
                    // An empty value fails the StringUtils check before the filter runs,
                    // so only non-empty input reaches IDCellFilter.
                    boolean isValid = !StringUtils.isEmpty(mobileNumber) && new IDCellFilter().matchesPattern(mobileNumber);
                    // Invalid input leaves the dialog open with the error and reports nothing;
                    // valid input is handed over as typed and then the dialog closes.
                    if (!isValid) {
                        showError();
                    } else {
                        if (resultListener != null) {
                            resultListener.onSubmit(mobileNumber);
                        }
                        dismissDialog();
                    }
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean rv = false;
        // Only key-up of BACK is consumed, giving one onCancel per press; everything else returns
        // false.
        if(event.getAction()==KeyEvent.ACTION_UP){
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    if(resultListener!=null){
                        resultListener.onCancel();
                    }
                    dismissDialog();
                    rv=true;
                    break;
            }
        }
        return rv;
    }

    /**
     * onSubmit gets text that passed the checks in onClick; onCancel comes from either the cancel
     * button or BACK.
     */
    public interface UpdateMobileResultListener {
        public void onSubmit(String input);
        public void onCancel();
    }
}
