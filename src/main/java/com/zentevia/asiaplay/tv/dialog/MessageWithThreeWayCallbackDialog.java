/*
 * Shows a two-button message popup whose three outcomes go to an
 * IPopupDialogOnThreeWayCallbackListener: confirm calls onFirstButtonClick, cancel calls
 * onSecondButtonClick, and back calls onThirdButtonClick. Callers take the shared instance from
 * getInstance and call showInManager or showDialog. These store the texts and flags and either add
 * the fragment under the tag "message" or re-apply the fields to the existing views when that tag
 * is already in the manager. onCreateView inflates popup_dialog, and initViews binds the widgets,
 * runs updateViews, attaches the key listener and requests focus for confirm. Every outcome ends
 * in dismissDialog, which clears the shared instance.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnThreeWayCallbackListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

/**
 * This class is used to hold the dialog view. It also has functions to control the dialog appearance and disappearance, and the callback interface from the outside.
 * Buttons: cancel/OK
 */
public class MessageWithThreeWayCallbackDialog extends BaseDialogFragment implements
        View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Shared instance used by getInstance. It is reset to null on dismissal, so each dismissed
     * dialog is replaced by a new fragment.
     */
    public static MessageWithThreeWayCallbackDialog instance = null;

    public View rootView;
    public LinearLayout attentionIconLayout;
    public RelativeLayout buttonsLayout;
    public TextView attentionTextView;
    public TextView messageTextView;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Receives one of three callbacks. When it is null, both buttons still dismiss, but the back
     * key is not consumed and produces no callback.
     */
    public IPopupDialogOnThreeWayCallbackListener listener;

    /**
     * Texts are stored here by showDialog and copied onto the widgets by updateViews, so they may
     * be set before the view exists.
     */
    public String messageBody;
    public String attentionTitle;
    public String confirmLabel;
    public String cancelLabel;

    /**
     * Flags read by updateViews: showAttention shows or hides the attention header,
     * messageCentered chooses centred or left gravity, and singleButton hides cancel.
     */
    public boolean showAttention;
    public boolean messageCentered;
    public boolean singleButton;

    /**
     * Lazily creates the shared fragment. Calls before a dismiss return the same one, and
     * showDialog ignores it while its inherited showPending flag is set.
     */
    public static MessageWithThreeWayCallbackDialog getInstance() {
        if (instance == null) {
            instance = new MessageWithThreeWayCallbackDialog();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same popup_dialog layout as MessageDialog, so the view IDs looked up in
        // initViews match it. initViews must follow this assignment because it searches rootView.
        rootView = inflater.inflate(R.layout.popup_dialog, container, false);

        initViews();
        return rootView;
    }

    @Override
    public void dismissDialog() {
        // Clears the shared instance only after the base dismissal has run.
        super.dismissDialog();
        instance = null;
    }


    public void initViews() {
        attentionIconLayout = rootView.findViewById(R.id.popup_dialog_icon_attention);
        ImageView iconImageView = attentionIconLayout.findViewById(R.id.popup_dialog_icon);
        attentionTextView = attentionIconLayout.findViewById(R.id.popup_dialog_attention_text);
        attentionTextView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        messageTextView = rootView.findViewById(R.id.popup_dialog_message);
        messageTextView.setTextColor(getResources().getColor(R.color.popup_dialog_text));

        buttonsLayout = rootView.findViewById(R.id.popup_dialog_buttons);
        cancelButton = buttonsLayout.findViewById(R.id.popup_dialog_button_cancel);
        cancelButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        confirmButton = buttonsLayout.findViewById(R.id.popup_dialog_button_confirm);
        // Confirm gets white text and the rest use popup_dialog_text, matching MessageDialog.
        confirmButton.setTextColor(Color.WHITE);
        // Each button receives this dialog, whose class implements both the focus-change and the
        // click listener interfaces handled by onFocusChange and onClick.
        FocusTool.initFocusView(cancelButton, 14
                , true, this, this);
        FocusTool.initFocusView(confirmButton, 14
                , true, this, this);
        // Placed after the lookups, because updateViews dereferences every view field without null
        // checks.
        updateViews();

        // The key listener is attached to the Dialog, so back is caught regardless of which button
        // has focus. It is skipped when no dialog exists.
        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(this);
        }

        CommonUtils.prepareForFocus(getActivity());
        // Initial focus is requested for confirm, so an immediate select leads to
        // onFirstButtonClick.
        FocusTool.requestFocus(getActivity(), confirmButton);
    }

    /**
     * show Dialog from FragmentManager
     */
    public void showInManager(FragmentManager dialogFragmentManager
            , boolean showAttention, String attentionTitle, boolean messageCentered, String messageBody
            , String cancelLabel, String confirmLabel, IPopupDialogOnThreeWayCallbackListener listener) {
        // Same as showDialog with singleButton fixed to false, so both buttons show and confirm
        // sits to the right of cancel.
        showDialog(dialogFragmentManager, showAttention, attentionTitle, messageCentered, messageBody, false, cancelLabel, confirmLabel, listener);
    }

    /**
     * show Dialog from FragmentManager
     */
    public void showDialog(FragmentManager dialogFragmentManager
            , boolean showAttention, String attentionTitle, boolean messageCentered, String messageBody
            , boolean singleButton, String cancelLabel, String confirmLabel
            , IPopupDialogOnThreeWayCallbackListener listener) {

        // A call made while a show is pending is dropped with all its arguments, so the first
        // caller's listener keeps receiving the result.
        if (showPending) {
            return;
        }

        // This tag is shared with MessageDialog and MessageOnCancelDialog. Because the lookup is
        // by tag, any of them already in this manager sends this call to the update branch instead
        // of the add.
        tag = "message";
        showPending = true;
        // The fields are set before the transaction so onCreateView finds them when it runs.
        this.listener = listener;
        this.showAttention = showAttention;
        this.attentionTitle = attentionTitle;
        this.messageCentered = messageCentered;
        this.messageBody = messageBody;
        this.singleButton = singleButton;
        this.cancelLabel = cancelLabel;
        this.confirmLabel = confirmLabel;

        Fragment dialogFragment = dialogFragmentManager.findFragmentByTag(tag);

        if (dialogFragment == null) {
            try {
                FragmentTransaction ft = dialogFragmentManager.beginTransaction();
                if (ft != null) {
                    // commitAllowingStateLoss lets the add happen even after the activity has
                    // saved its state. Any exception is printed, and the dialog is then not added.
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When the tag already exists and the activity is usable, runOnUiThread applies the
            // new fields on the UI thread, running at once if already there and posting otherwise.
            FragmentActivity activity = getActivity();
            if (CommonUtils.isActivityUnavailable(activity)) {
                ;
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        updateViews();
                    }
                });
            }
        }
    }

    /**
     * Re-applies all stored fields to the widgets and may be called repeatedly. It needs initViews
     * to have run first.
     */
    public void updateViews() {

        // Logs 1 or 0; for example, "isSingleButton? 0" for the two-button form that showInManager
        // always produces.
        CPLog.debugWithValue("Upgrade", "isSingleButton? " + (singleButton ? 1 : 0));
        if (this.showAttention) {
            attentionIconLayout.setVisibility(View.VISIBLE);
        } else {
            attentionIconLayout.setVisibility(View.GONE);
        }
        attentionTextView.setText(attentionTitle);
        messageTextView.setText(messageBody);
        if (this.messageCentered) {
            messageTextView.setGravity(Gravity.CENTER);
        } else {
            messageTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        cancelButton.setText(cancelLabel);
        confirmButton.setText(confirmLabel);

        // Example: singleButton true hides cancel and adds CENTER_HORIZONTAL to confirm's existing
        // params, while false shows cancel and adds RIGHT_OF cancel. addRule edits the params in
        // place.
        if (this.singleButton) {
            cancelButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.popup_dialog_button_cancel);
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel maps to the second callback and confirm to the first, each before dismissal, so
        // the listener runs while the dialog is still attached.
        switch (v.getId()) {
            case R.id.popup_dialog_button_cancel:
                if (this.listener != null) {
                    this.listener.onSecondButtonClick();
                }
                dismissDialog();
                break;
            case R.id.popup_dialog_button_confirm:
                if (this.listener != null) {
                    this.listener.onFirstButtonClick();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    /**
     * Reacts only to the key-up of back, and the key-down is not consumed. With a listener, back
     * is a third outcome, distinct from cancel: it calls onThirdButtonClick, dismisses and returns
     * true. Without a listener it returns false, leaving back to the dialog's default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.listener != null) {
                        this.listener.onThirdButtonClick();
                        dismissDialog();
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
        return false;
    }

}
