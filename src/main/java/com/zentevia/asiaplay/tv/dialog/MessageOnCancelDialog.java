/*
 * Shows a cancel/confirm message popup from the popup_cancel_dialog layout, with initial focus on
 * cancel, and reports the choice to an IPopupDialogOnButtonClickListener. Callers take the shared
 * instance from getInstance and call showDialog. showDialog stores the texts and flags, then adds
 * the fragment under the tag "message" or, when that tag is already in the manager, re-applies the
 * fields to the existing views. onCreateView inflates the layout, and initViews binds the widgets,
 * runs updateViews and attaches the key listener. Cancel and a handled back key call
 * onNegativeClick, confirm calls onPositiveClick, and each of them ends in dismissDialog, which
 * also clears the shared instance.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Activity;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

/**
 * This class is used to hold the dialog view. It also has functions to control the dialog appearance and disappearance, and the callback interface from the outside.
 * Buttons: cancel/OK
 */
public class MessageOnCancelDialog extends BaseDialogFragment implements
        View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Shared instance returned by getInstance. dismissDialog sets it to null, so the next show
     * uses a new fragment.
     */
    public static MessageOnCancelDialog instance = null;

    public View rootView;
    public LinearLayout attentionIconLayout;
    public RelativeLayout buttonsLayout;
    public TextView attentionTextView;
    public TextView messageTextView;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * Gets the negative result from cancel or back and the positive result from confirm. When it
     * is null, the buttons still dismiss, but back is not consumed.
     */
    public IPopupDialogOnButtonClickListener listener;

    /**
     * Texts stored by showDialog and copied to the widgets by updateViews, so they can be set
     * before the view exists.
     */
    public String messageBody;
    public String attentionTitle;
    public String confirmLabel;
    public String cancelLabel;

    /**
     * Flags read by updateViews: showAttention toggles the header, messageCentered picks the
     * gravity, and singleButton hides cancel and centres confirm.
     */
    public boolean showAttention;
    public boolean messageCentered;
    public boolean singleButton;

    /**
     * Lazily creates the shared fragment. Repeated calls before a dismiss return the same object,
     * whose showPending flag makes further showDialog calls no-ops.
     */
    public static MessageOnCancelDialog getInstance() {
        if (instance == null) {
            instance = new MessageOnCancelDialog();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews depends on rootView, so it must run after this inflation.
        rootView = inflater.inflate(R.layout.popup_cancel_dialog, container, false);

        initViews();
        return rootView;
    }

    @Override
    public void dismissDialog() {
        // The base dismissal runs first, then the shared reference is cleared.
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
        // Here cancel gets white text and confirm the popup_dialog_text colour, the reverse of
        // MessageDialog.
        cancelButton.setTextColor(Color.WHITE);
        confirmButton = buttonsLayout.findViewById(R.id.popup_dialog_button_confirm);
        confirmButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        // Each button receives this dialog, whose class implements both the focus-change and click
        // listener interfaces used by onFocusChange and onClick.
        FocusTool.initFocusViewSimple(cancelButton
                , true, this, this);
        FocusTool.initFocusViewSimple(confirmButton
                , true, this, this);
        // Must come after the lookups, since updateViews uses every view field without null
        // checks.
        updateViews();

        // The listener goes on the Dialog itself so that back is seen whichever button has focus.
        // It is skipped if no dialog exists yet.
        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(this);
        }

        // Focus starts on cancel, so the first select press triggers onNegativeClick unless the
        // user moves focus.
        FocusTool.requestFocus(getActivity(), cancelButton);
    }

    /**
     * show Dialog from FragmentManager
     */
    public void showDialog(FragmentManager dialogFragmentManager
            , boolean showAttention, String attentionTitle, boolean messageCentered, String messageBody
            , boolean singleButton, String cancelLabel, String confirmLabel
            , IPopupDialogOnButtonClickListener listener) {

        // A call while a show is pending is ignored entirely, keeping the first caller's texts and
        // listener.
        if (showPending) {
            return;
        }

        // This tag is shared with MessageDialog and MessageWithThreeWayCallbackDialog. If any of
        // them is already in this manager, this dialog updates its own views instead of being
        // added.
        tag = "message";
        showPending = true;
        // The fields are filled before the transaction, so onCreateView finds them when it runs
        // later.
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
                    // commitAllowingStateLoss also commits after the activity has saved its state.
                    // An exception here is printed, and the fragment is then not added.
                    ft.add(this, tag);
                    ft.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Uses isInvalidActivity on a plain Activity. When the activity is usable,
            // runOnUiThread applies the new fields on the UI thread, directly if already there and
            // by posting otherwise.
            Activity activity = getActivity();
            if (CommonUtils.isInvalidActivity(activity)) {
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
     * Copies every stored field onto the widgets and can be called again whenever the fields
     * change. It requires initViews to have run.
     */
    public void updateViews() {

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
        // params, while false shows cancel and adds RIGHT_OF cancel. addRule modifies the existing
        // params rather than replacing them.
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
        // The listener is called before dismissDialog, while the dialog is still attached.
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
     * Acts only on the key-up of back. With a listener it behaves like cancel, calling
     * onNegativeClick, dismissing and returning true. Otherwise it returns false, so the dialog's
     * own back handling takes over.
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
