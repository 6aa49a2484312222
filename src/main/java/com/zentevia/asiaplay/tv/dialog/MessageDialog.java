/*
 * Shows a message popup with cancel and confirm buttons as a dialog fragment and reports the
 * user's choice to an IPopupDialogOnButtonClickListener. Callers take the shared instance from
 * getInstance and call showInActivity, showInManager or showDialog. showDialog stores the texts
 * and flags in fields, then either adds the fragment under the tag "message" or, if that tag is
 * already in the manager, re-applies the fields to the views. When the view is created, initViews
 * binds the widgets, runs updateViews, hooks the key listener and requests focus for the confirm
 * button. Confirm, cancel and a handled back key notify the listener and end in dismissDialog,
 * which also clears the shared instance. MessageOnCancelDialog and
 * MessageWithThreeWayCallbackDialog use the same "message" tag, so one of them already in the same
 * manager makes this one update instead of adding itself.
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
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

/**
 * This class is used to hold the dialog view. It also has functions to control the dialog appearance and disappearance, and the callback interface from the outside.
 * Buttons: cancel/OK
 */
public class MessageDialog extends BaseDialogFragment implements
        View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Shared instance handed out by getInstance and set back to null in dismissDialog, so a
     * dismissed dialog is never reused and the next getInstance builds a new fragment.
     */
    public static MessageDialog instance = null;

    public View rootView;
    public LinearLayout attentionIconLayout;
    public RelativeLayout buttonsLayout;
    public TextView attentionTextView;
    public TextView messageTextView;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Receives the outcome of the buttons and the back key. It may be null: clicks still dismiss
     * the dialog, but the back key is then left to the dialog's own handling.
     */
    public IPopupDialogOnButtonClickListener listener;

    /**
     * Display texts are written by showDialog before the view may exist and are copied onto the
     * widgets by updateViews, which is why showDialog can run before onCreateView.
     */
    public String messageBody;
    public String attentionTitle;
    public String confirmLabel;
    public String cancelLabel;

    /**
     * Layout flags read by updateViews. showAttention toggles the attention header,
     * messageCentered picks the message gravity, and singleButton hides cancel and centres
     * confirm.
     */
    public boolean showAttention;
    public boolean messageCentered;
    public boolean singleButton;

    /**
     * Creates the shared dialog lazily on first use. Until dismissDialog runs, every caller gets
     * the same fragment, and showDialog ignores it while its inherited showPending flag is set.
     */
    public static MessageDialog getInstance() {
        if (instance == null) {
            instance = new MessageDialog();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, and the dialog fragment
        // places the returned view itself. initViews must come after this assignment because it
        // searches rootView.
        rootView = inflater.inflate(R.layout.popup_dialog, container, false);

        initViews();
        return rootView;
    }

    @Override
    public void dismissDialog() {
        // Runs the base dismissal first and only then drops the shared instance.
        super.dismissDialog();
        instance = null;
    }


    public void initViews() {
        // The attention header and the button row are looked up as containers first, and their
        // children are then found inside them.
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
        // In this class confirm gets white text and every other text uses the popup_dialog_text
        // colour, which is the reverse of MessageOnCancelDialog.
        confirmButton.setTextColor(Color.WHITE);
        // Each button receives this dialog, whose class implements both the focus-change and the
        // click listener interfaces. onClick and onFocusChange below are written for exactly these
        // two buttons.
        FocusTool.initFocusView(cancelButton, 14
                , true, this, this);
        FocusTool.initFocusView(confirmButton, 14
                , true, this, this);
        // Must follow the lookups above, because updateViews dereferences every view field without
        // null checks.
        updateViews();

        // The key listener sits on the Dialog rather than on a view, so the back key is caught
        // whichever button has focus. It is skipped when getDialog returns null.
        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(this);
        }

        CommonUtils.prepareForFocus(getActivity());
        // Initial focus is requested for confirm, the opposite of MessageOnCancelDialog, which
        // focuses cancel.
        FocusTool.requestFocus(getActivity(), confirmButton);
    }

    /**
     * show Dialog from an Activity's FragmentManager
     */
    public void showInActivity(FragmentActivity activity
            , boolean showAttention, boolean messageCentered, String messageBody
            , IPopupDialogOnButtonClickListener listener) {
        // Shortcut that reads the header title and both button labels from the activity's strings.
        // singleButton is fixed to false, so both buttons show, with confirm placed to the right
        // of cancel.
        showDialog(activity.getSupportFragmentManager(), showAttention
                , activity.getString(2131821753), messageCentered, messageBody
                , false, activity.getString(2131820557), activity.getString(2131820561), listener);
    }

    /**
     * Same as showDialog with singleButton fixed to false and all texts supplied by the caller.
     */
    public void showInManager(FragmentManager dialogFragmentManager
            , boolean showAttention, String attentionTitle, boolean messageCentered, String messageBody
            , String cancelLabel, String confirmLabel, IPopupDialogOnButtonClickListener listener) {
        showDialog(dialogFragmentManager, showAttention, attentionTitle, messageCentered, messageBody, false, cancelLabel, confirmLabel, listener);
    }

    /**
     * show Dialog from FragmentManager
     */
    public void showDialog(FragmentManager dialogFragmentManager
            , boolean showAttention, String attentionTitle, boolean messageCentered, String messageBody
            , boolean singleButton, String cancelLabel, String confirmLabel
            , IPopupDialogOnButtonClickListener listener) {

        // A second call while a show is pending is dropped entirely, including its texts and
        // listener, so the first caller's content and callbacks stay in effect.
        if (showPending) {
            return;
        }

        tag = "message";
        showPending = true;
        // All state is stored before the transaction, so onCreateView, which runs later, finds it
        // ready.
        this.listener = listener;
        this.showAttention = showAttention;
        this.attentionTitle = attentionTitle;
        this.messageCentered = messageCentered;
        this.messageBody = messageBody;
        this.singleButton = singleButton;
        this.cancelLabel = cancelLabel;
        this.confirmLabel = confirmLabel;

        // The lookup is by tag, not by instance, so any fragment tagged "message" in this manager
        // counts as already shown.
        Fragment dialogFragment = dialogFragmentManager.findFragmentByTag(tag);

        if (dialogFragment == null) {
            try {
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state. Any exception from the transaction is printed, and the dialog
                // is then not added.
                FragmentTransaction ft = dialogFragmentManager.beginTransaction();
                if (ft != null) {
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With the tag already present, the new fields are applied to the views through
            // runOnUiThread, which runs the update at once on the UI thread and posts it from any
            // other thread. Nothing happens if the activity is unavailable.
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
     * Re-applies every field to the widgets, so repeated calls with new values are fine. It needs
     * initViews to have run first.
     */
    public void updateViews() {

        // Logs the flag as 1 or 0; for example, a one-button dialog logs "isSingleButton? 1".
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

        // Example: singleButton true hides cancel and adds CENTER_HORIZONTAL to confirm's current
        // rules, while false shows cancel and adds RIGHT_OF cancel. addRule edits the existing
        // params in place rather than replacing them.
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
        // Each button notifies the listener before dismissing, so the callback runs while the
        // dialog is still attached.
        switch (v.getId()) {
            case R.id.popup_dialog_button_cancel:
                if (this.listener != null) {
                    this.listener.onNegativeClick();
                }
                dismissDialog();
                break;
            case R.id.popup_dialog_button_confirm:
                if (this.listener != null) {
                    this.listener.onPositiveClick();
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
     * Only the key-up of back is acted on, so the key-down passes through unconsumed. With a
     * listener set, back counts as cancel: it calls onNegativeClick, dismisses and returns true to
     * consume the key. Without a listener it returns false, and the dialog's default back handling
     * applies.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (this.listener != null) {
                        this.listener.onNegativeClick();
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
