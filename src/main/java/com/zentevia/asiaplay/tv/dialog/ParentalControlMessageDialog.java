/*
 * A singleton parental-control popup for a D-pad driven screen that switches among six states: a
 * plain message, PIN entry with or without a caller-supplied title and message, the two matching
 * wrong-PIN states, and a no-rating prompt. Callers choose a state through showDialog or its two
 * wrappers, which store the expected PIN and the listener and add the fragment under a fixed tag.
 * updateUi then rewrites the texts, visibility, button layout and focus target for the current
 * state. Confirm clicks go through handleConfirm, which either changes state and redraws, or
 * returns true so the listener's positive callback runs and the dialog closes. onKey moves D-pad
 * focus by hand among the input field and the two buttons, and turns Back into a negative click.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.fragment.MyAccountFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class ParentalControlMessageDialog extends BaseDialogFragment implements View.OnFocusChangeListener, View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Used both to look up an existing fragment and to add this one, so showDialog adds the
     * fragment only when none with this tag is already in the manager.
     */
    private static final String DIALOG_TAG_PARENTAL_CONTROL_MESSAGE = "parental_control_message";

    /**
     * Each error state pairs with one input state, so confirming on an error screen returns to the
     * input screen it came from.
     */
    private static final int STATE_ONLY_MESSAGE = 1;
    private static final int STATE_INPUT_PIN = 2;
    private static final int STATE_ERROR_PIN = 3;
    private static final int STATE_INPUT_PIN_AND_MESSAGE = 4;
    private static final int STATE_ERROR_PIN_AND_MESSAGE = 5;
    private static final int STATE_NO_RATING = 6;

    /**
     * Shared instance handed out by getInstance and cleared in dismissDialog, so the next
     * getInstance after a dismiss builds a new dialog.
     */
    public static ParentalControlMessageDialog activeInstance;
    public IPopupDialogOnButtonClickListener listener;

    public int state;
    public View rootView;
    public TextView titleView;
    public TextView messageView;
    public RelativeLayout buttonContainer;
    public TextView cancelButton;
    public TextView confirmButton;
    public EditText inputField;

    /**
     * title and message are shown only in STATE_INPUT_PIN_AND_MESSAGE; pin is the expected value
     * that handleConfirm compares with the typed text.
     */
    public String title, message;
    public String pin;

    /**
     * Returns the shared dialog, creating it on the first call or after dismissDialog has cleared
     * the reference.
     */
    public static ParentalControlMessageDialog getInstance() {
        if (activeInstance == null) {
            activeInstance = new ParentalControlMessageDialog();
        }
        return activeInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // rootView must be set before initViews, which looks up every child view from it.
        rootView = inflater.inflate(R.layout.popup_parental_control_dialog, container, false);
        initViews();

        return rootView;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        activeInstance = null;
    }

    /**
     * Returns true when onClick should fire the positive callback and dismiss. For example, in
     * STATE_INPUT_PIN with pin "1234" and typed "1243" the texts differ, so state becomes
     * STATE_ERROR_PIN, the screen is redrawn and false keeps the dialog open.
     */
    public final boolean handleConfirm() {
        if (STATE_INPUT_PIN == state || STATE_INPUT_PIN_AND_MESSAGE == state) {
            String typedPin = inputField.getEditableText().toString();
            // TextUtils.equals also counts two nulls as equal, and otherwise compares content, not
            // references.
            if (!TextUtils.equals(pin, typedPin)) {
                if (state == STATE_INPUT_PIN) {
                    state = STATE_ERROR_PIN;
                } else {
                    state = STATE_ERROR_PIN_AND_MESSAGE;
                }
                updateUi();
                return false;
            }
            return true;
        }
        else if (STATE_NO_RATING == state) {
            // The account fragment is pushed only when the activity is usable and of the right
            // type, but true is returned either way, so the dialog still closes.
            FragmentActivity activity = getActivity();
            if (!CommonUtils.isActivityUnavailable(activity) && activity instanceof NewBaseFragmentActivity) {
                DetailInfo.Builder builder = new DetailInfo.Builder();
                builder.setTitle("-6000");
                builder.setSubtitle("-6004");
                builder.setTitle(getResources().getString(2131822322));
                builder.setDescription(getResources().getString(2131821165));
                MyAccountFragment fragment = MyAccountFragment.newInstance(builder.build());
                ((NewBaseFragmentActivity)activity).pushFragment(fragment);
            }
            return true;
        }
        else if (STATE_ERROR_PIN == state) {
            // On an error screen, confirm works as a retry: it goes back to the matching input
            // state, and updateUi empties the field.
            state = STATE_INPUT_PIN;
            updateUi();
            return false;
        } else if (STATE_ERROR_PIN_AND_MESSAGE == state) {
            state = STATE_INPUT_PIN_AND_MESSAGE;
            updateUi();
            return false;
        } else if (STATE_ONLY_MESSAGE == state) {
            // This state dismisses here and also returns true, so onClick still calls the positive
            // callback.
            dismissDialog();
            return true;
        }
        // Any other state value leaves the dialog unchanged and open.
        return false;
    }

    /**
     * Caches the child views, sets their colours, registers this fragment as click and focus
     * listener, then draws the state that showDialog stored before the view existed.
     */
    public void initViews() {
        titleView = rootView.findViewById(R.id.popup_parental_control_title);
        titleView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        messageView = rootView.findViewById(R.id.popup_parental_control_message);
        messageView.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        buttonContainer = rootView.findViewById(R.id.popup_parental_control_buttons);
        cancelButton = buttonContainer.findViewById(R.id.popup_parental_control_button_cancel);
        cancelButton.setTextColor(getResources().getColor(R.color.popup_dialog_text));
        confirmButton = buttonContainer.findViewById(R.id.popup_parental_control_button_confirm);
        confirmButton.setTextColor(Color.WHITE);

        FocusTool.setupFocusable(cancelButton, true, this, this);
        FocusTool.setupFocusable(confirmButton, true, this, this);

        inputField = rootView.findViewById(R.id.popup_parental_control_input);
        inputField.setTextColor(Color.BLACK);
        inputField.setHintTextColor(getResources().getColor(R.color.myaccount_version_font_color));
        FocusTool.setupFocusable(inputField, true, this, this);

        // When the feature is on, the keyboard's Done action closes the keyboard and moves focus
        // to the confirm button 300 ms later, which is the same path onKey uses for the Enter key.
        if (FeatureModule.isImeDoneActionEnabled()) {
            inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), inputField);
                        if (confirmButton != null) {
                            confirmButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.requestFocusDirectly(getActivity(), confirmButton);
                                }
                            }, 300L);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }

        getActivity();
        // The first draw happens here, because on a first show showDialog runs before the fragment
        // has an activity and so skips its own redraw.
        updateUi();

        // catch back key events
        final Dialog dialog = getDialog();
        // getDialog can be null, and in that case Back and D-pad keys are not routed to onKey.
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * Clears title, message and pin for every state except the two PIN input states, so the
     * wrappers must set those fields before calling this.
     */
    public void showDialog(FragmentManager fragmentManager, int state, IPopupDialogOnButtonClickListener listener) {
        if (state != STATE_INPUT_PIN_AND_MESSAGE && state != STATE_INPUT_PIN) {
            this.title = "";
            this.message = "";
            this.pin = "";
        }

        // While showPending is true, later calls return here and keep the earlier state and
        // listener, though title, message and pin may already have been reset above.
        if (showPending) {
            return;
        }

        tag = DIALOG_TAG_PARENTAL_CONTROL_MESSAGE;
        showPending = true;
        this.state = state;
        this.listener = listener;

        Fragment dialog = fragmentManager.findFragmentByTag(DIALOG_TAG_PARENTAL_CONTROL_MESSAGE);
        if (null == dialog) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (null != ft) {
                ft.add(this, tag);
                ft.commit();
            }
        }

        // getActivity is null until the fragment is attached, so this redraw only happens when the
        // instance is already showing, for example when a second show call reaches this point.
        final FragmentActivity activity = getActivity();
        if (!CommonUtils.isActivityInvalid(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                }
            });
        }
    }

    /**
     * Sets the fields first, because showDialog keeps title, message and pin only for the PIN
     * input states.
     */
    public void showWithTitleAndMessage(FragmentManager fragmentManager, String title, String message, String pin, IPopupDialogOnButtonClickListener listener) {
        this.title = title;
        this.message = message;
        this.pin = pin;
        showDialog(fragmentManager, STATE_INPUT_PIN_AND_MESSAGE, listener);
    }

    public void showWithPin(FragmentManager fragmentManager, String pin, IPopupDialogOnButtonClickListener listener) {
        this.pin = pin;
        showDialog(fragmentManager, STATE_INPUT_PIN, listener);
    }

    /**
     * Redraws the whole dialog from state. It first clears the focus effect on the previously
     * focused view, then sets texts, visibility and a focus target per state, empties the input
     * field, lays out the buttons and finally moves focus.
     */
    public void updateUi() {
        boolean onlyConfirmButton = false;
        View focusView = null;

        if (getActivity() != null) {
            CPFocusEffectHelper.clearFocusEffect(this.getFocusedView());
        }

        // Only STATE_ONLY_MESSAGE hides the cancel button; the PIN input states focus the input
        // field, and every other state focuses the confirm button.
        switch (state) {
            case STATE_ONLY_MESSAGE:
                onlyConfirmButton = true;
                titleView.setText("");
                messageView.setText(2131821556);
                cancelButton.setText("");
                confirmButton.setTextSize(Utils.pxToSp(getContext(), getResources().getDimensionPixelSize(R.dimen.popup_parental_control_message_text_size)));
                confirmButton.setText(2131820595);
                inputField.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                focusView = confirmButton;
                break;
            case STATE_INPUT_PIN:
                onlyConfirmButton = false;
                titleView.setText(2131822145);
                messageView.setText("");
                cancelButton.setText(2131820557);
                confirmButton.setTextSize(Utils.pxToSp(getContext(), getResources().getDimensionPixelSize(R.dimen.popup_parental_control_message_text_size)));
                confirmButton.setText(2131820595);
                messageView.setVisibility(View.GONE);
                inputField.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                focusView = inputField;
                break;
            // Both wrong-PIN states share one screen; whether confirm returns to plain PIN entry
            // or to PIN entry with a message is decided in handleConfirm, not here.
            case STATE_ERROR_PIN:
            case STATE_ERROR_PIN_AND_MESSAGE:
                onlyConfirmButton = false;
                titleView.setText(2131822146);
                messageView.setText(2131822147);
                cancelButton.setText(2131820557);
                // In the error states, small-text locales get a smaller confirm label; the other
                // states always use the normal size or keep the size already set.
                if (LocaleUtils.isSmallTextLocale()) {
                    confirmButton.setTextSize(Utils.pxToSp(getContext(), getResources().getDimensionPixelSize(R.dimen.popup_parental_control_message_text_small_size)));
                } else {
                    confirmButton.setTextSize(Utils.pxToSp(getContext(), getResources().getDimensionPixelSize(R.dimen.popup_parental_control_message_text_size)));
                }
                confirmButton.setText(2131820578);
                inputField.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                focusView = confirmButton;
                break;
            case STATE_INPUT_PIN_AND_MESSAGE:
                onlyConfirmButton = false;
                titleView.setText(title);
                messageView.setText(message);
                cancelButton.setText(2131820557);
                confirmButton.setTextSize(Utils.pxToSp(getContext(), getResources().getDimensionPixelSize(R.dimen.popup_parental_control_message_text_size)));
                confirmButton.setText(2131820595);
                inputField.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                focusView = inputField;
                break;
            case STATE_NO_RATING:
                onlyConfirmButton = false;
                titleView.setText(2131822148);
                messageView.setText(2131822149);
                cancelButton.setText(2131820557);
                confirmButton.setText(2131820583);
                inputField.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                buttonContainer.setVisibility(View.VISIBLE);
                focusView = confirmButton;
                break;
        }

        // Runs on every redraw, so a wrong PIN never carries over into the retry screen.
        inputField.setText("");

        // With a single button, confirm is centred; otherwise it is placed to the right of the
        // cancel button.
        if (onlyConfirmButton) {
            cancelButton.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
            params.addRule(RelativeLayout.RIGHT_OF, R.id.popup_parental_control_button_cancel);
        }

        if (focusView != null) {
            // Clearing focus first makes the following request produce a fresh focus change, so
            // the focus effect is applied again even if this view was already focused.
            if (focusView.hasFocus()) {
                focusView.clearFocus();
            }
            FocusTool.requestFocus(getActivity(), focusView);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel always reports a negative click and closes. Confirm closes only when
        // handleConfirm returns true. A click on the input field opens the soft keyboard.
        switch (view.getId()) {
            case R.id.popup_parental_control_button_cancel:
                if (listener != null) {
                    listener.onNegativeClick();
                }
                dismissDialog();
                break;
            case R.id.popup_parental_control_button_confirm:
                if (handleConfirm()) {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                    dismissDialog();
                }
                break;
            case R.id.popup_parental_control_input:
                CommonUtils.showSoftKeyboard(getContext(), view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Focusing the input field closes the keyboard, so the keyboard appears only when the
        // field is clicked, not when focus simply lands on it.
        CPFocusEffectHelper.processFocusEffect(view, b);

        if (b && view.equals(inputField)) {
            CommonUtils.closeSoftKeyboard(getContext(), view);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is handled on key release and only when a listener is set; returning true consumes
        // the key, and returning false leaves it to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (listener != null) {
                    listener.onNegativeClick();
                    dismissDialog();
                    return true;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (inputField != null && inputField.hasFocus()) {
                // Enter in the input field closes the keyboard and moves focus to confirm after
                // the same 300 ms delay used by the Done action.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    CommonUtils.closeSoftKeyboard(getContext(), inputField);
                    if (confirmButton != null) {
                        confirmButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FocusTool.requestFocusDirectly(getActivity(), confirmButton);
                            }
                        }, 300L);
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Down first moves the caret to the end of the text and only moves focus on
                    // the next press. For example, with "12" and the caret at 1, the first Down
                    // puts the caret at 2 and the second moves focus to confirm.
                    if (inputField.getSelectionStart() == inputField.getEditableText().length()) {
                        FocusTool.requestFocus(getActivity(), confirmButton);
                    } else {
                        inputField.setSelection(inputField.getEditableText().length());
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right at the end of the text and Left at the start are consumed so focus
                    // cannot leave the field sideways; anywhere else the key moves the caret as
                    // usual.
                    if (inputField.getSelectionStart() == inputField.getEditableText().length()) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (inputField.getSelectionStart() == 0) {
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Up never leaves the field: it jumps the caret to the start, or does nothing
                    // if the caret is already there.
                    if (inputField.getSelectionStart() == 0) {
                        return true;
                    } else {
                        inputField.setSelection(0);
                    }
                    return true;
                }
            } else if (cancelButton != null && cancelButton.hasFocus()) {
                // Cancel is the left button, so Left and Down are blocked. Up returns to the input
                // field. Right requests focus on confirm but still returns false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    FocusTool.requestFocus(getActivity(), inputField);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    FocusTool.requestFocus(getActivity(), confirmButton);
                }
            } else if (confirmButton != null && confirmButton.hasFocus()) {
                // Confirm mirrors cancel: Right and Down are blocked, Up returns to the input
                // field, and Left requests focus on cancel.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    FocusTool.requestFocus(getActivity(), inputField);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    FocusTool.requestFocus(getActivity(), cancelButton);
                }
            }
        }

        return false;
    }
}
