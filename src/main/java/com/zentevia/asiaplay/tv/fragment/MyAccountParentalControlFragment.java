/*
 * Runs the parental-control page of the account screen as a small state machine keyed by an int
 * mode, with one layout whose parts are shown, hidden and relabelled per mode. Mode 100 (and any
 * value not otherwise handled) shows the on/off switch, 101 shows two 4-digit fields for old and
 * new PIN, 102 shows a one-time code field with a resend button, 103 shows a phone-number field
 * and 104 shows one 4-digit field for a new PIN. Clicks set currentMode and call updateView, which
 * renders that mode and then copies it into entryMode; confirm clicks dispatch on entryMode.
 * Profile and parental config arrive through ProfileViewModel LiveData observers, and onKeyDown
 * moves D-pad focus between the visible controls or back to the side menu.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.dialog.ParentalControlMessageDialog;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.model.ParentalControlConfig;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.ParentalControlHelper;
import com.zentevia.asiaplay.tv.viewmodel.ProfileViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

/**
 * A fragment that is its own click, focus, key and side-menu-focus listener, so all input from the
 * bound views ends up in the methods below. focusedView is inherited state that onFocusChangeStart
 * keeps current and onKeyDown reads to decide where a D-pad press goes.
 */
public class MyAccountParentalControlFragment extends NewBaseFragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener, SideMenuRequestFocusSetter, FocusChangeSyncToMasterSetter {
    /**
     * Argument keys read back in onCreate; they must match those written by newInstance.
     */
    private static final String ARG_PARAM_MAIN_NAME = "EXTRA_GENRE_MAIN_NAME";
    private static final String ARG_PARAM_SUB_NAME = "EXTRA_GENRE_SUB_NAME";
    private static final String ARG_PARAM_ENTRY_MODE = "parental control entry mode";
    public View rootView;
    public String mainName;
    public String subName;
    /**
     * The mode that was last rendered; onClick chooses the confirm action from it. updateView sets
     * it to currentMode, so both are equal except while a render is pending.
     */
    public int entryMode;

    public TextView mainTitleView, subTitleView;
    public TextView functionTitleView;
    public TextView descriptionView;

    public TextView resetButton, forgotButton;
    public TextView resendCodeButton;

    public TextView input2TitleView, input1ErrorView, input2ErrorView;
    public EditText input1EditText, input2EditText;

    public LinearLayout turnOnContainer;
    public RelativeLayout switchContainer;
    public LinearLayout switchOnView, switchOffView;

    public LinearLayout bottomButtonsContainer;
    public TextView cancelButton, confirmButton;
    public RelativeLayout inputContainer;

    /**
     * The mode the next updateView call renders. Set by clicks and network callbacks, then
     * rendered by updateView.
     */
    public int currentMode;
    /**
     * Phone number for one-time codes, from the profile observer or from the phone typed in mode
     * 103. An empty string means no phone is known, which sends forgot and switch clicks to mode
     * 103 instead.
     */
    public String cellPhone;
    /**
     * Token returned by a successful sendParentalOtp call outside develop mode; cleared once a
     * code validates.
     */
    public String verificationToken;

    /**
     * Receiver that takes focus back to the side menu; stays null until setFocusRequestReceiver is
     * called, and every use checks for null.
     */
    public SideMenuRequestFocusReceiver sideMenuFocusReceiver = null;

    /**
     * Latest config from the observer, null until one arrives. When isAvailable is true, reset and
     * forgot are offered and the switch toggles the setting; when it is false, the switch leads to
     * creating a PIN instead.
     */
    public ParentalControlConfig parentalConfig;

    public ProfileViewModel profileViewModel;

    /**
     * Packs both titles and the starting mode into the arguments so they are restored with the
     * fragment; onCreate reads them back, with 100 as the fallback mode.
     */
    public static MyAccountParentalControlFragment newInstance(String mainName, String subName, int entryMode) {
        MyAccountParentalControlFragment fragment = new MyAccountParentalControlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM_MAIN_NAME, mainName);
        args.putString(ARG_PARAM_SUB_NAME, subName);
        args.putInt(ARG_PARAM_ENTRY_MODE, entryMode);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * bindViews must run before updateView, because updateView writes to the fields bindViews
     * fills in. This first render never requests focus, because onCreate made currentMode equal to
     * entryMode.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account_parental_control, container, false);
        rootView = view;
        bindViews();
        updateView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreateView, so the first updateView has already set focusedView. Clearing it
     * here lets setFocusEffectEnabled choose the starting control.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Clear the focused view so that a default focus target is chosen later
        this.focusedView = null;

        // Only a non-empty phone replaces cellPhone, so a profile without a phone keeps a number
        // already typed in mode 103.
        profileViewModel.getProfile().observe(this, new Observer<Me>() {
            @Override
            public void onChanged(@Nullable Me me) {
                if (me != null && !TextUtils.isEmpty(me.cellPhone)) {
                    cellPhone = me.cellPhone;
                }
            }
        });
        // Every non-null config re-renders the current mode. Because updateView clears both inputs
        // and both errors, a config update also wipes anything typed on screen.
        profileViewModel.getParentalControl().observe(this, new Observer<ParentalControlConfig>() {
            @Override
            public void onChanged(@Nullable ParentalControlConfig config) {
                if (config != null) {
                    parentalConfig = config;
                    updateView();
                }
            }
        });
    }

    /**
     * Calls both ViewModel getters, whose LiveData onViewCreated observes, and gives focus to the
     * side menu if a receiver is set.
     */
    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        profileViewModel.getProfile();
        profileViewModel.getParentalControl();
        if (sideMenuFocusReceiver != null) {
            sideMenuFocusReceiver.onRequestFocus();
        }
    }

    /**
     * Without arguments the fragment starts in mode 100 with null titles. currentMode starts equal
     * to entryMode, so the first updateView does not move focus.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entryMode = 100;
        Bundle bundle = getArguments();
        if (bundle != null) {
            mainName = bundle.getString(ARG_PARAM_MAIN_NAME, "");
            subName = bundle.getString(ARG_PARAM_SUB_NAME, "");
            entryMode = bundle.getInt(ARG_PARAM_ENTRY_MODE, 100);
        }
        currentMode = entryMode;
        // The ViewModel is scoped to this fragment and must exist before onViewCreated attaches
        // observers to it.
        profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
    }

    /**
     * Looks up every view from rootView, so it can only run after onCreateView has inflated the
     * layout. Each interactive view is registered with this fragment through FocusTool, and
     * onClick and onKeyDown then tell the views apart by id or by identity.
     */
    public final void bindViews() {
        Resources resources = getResources();
        mainTitleView = rootView.findViewById(R.id.fragment_my_account_parental_control_main_title);
        mainTitleView.setText(mainName);

        subTitleView = rootView.findViewById(R.id.fragment_my_account_parental_control_sub_title);
        subTitleView.setText(subName);

        functionTitleView = rootView.findViewById(R.id.fragment_myaccount_parental_control_function_title);
        functionTitleView.setTextColor(resources.getColor(R.color.myaccount_page_background));
        descriptionView = rootView.findViewById(R.id.fragment_myaccount_parental_control_description);
        descriptionView.setTextColor(resources.getColor(R.color.myaccount_page_background));

        resetButton = rootView.findViewById(R.id.fragment_myaccount_parental_control_reset_btn);
        resetButton.setTextColor(resources.getColor(R.color.myaccount_page_background));
        forgotButton = rootView.findViewById(R.id.fragment_myaccount_parental_control_forgot_btn);
        forgotButton.setTextColor(resources.getColor(R.color.myaccount_page_background));
        FocusTool.bindFocusListeners(resetButton, true, this, this);
        FocusTool.bindFocusListeners(forgotButton, true, this, this);

        turnOnContainer = rootView.findViewById(R.id.fragment_myaccount_parental_control_content_turn_on_container);
        switchContainer = turnOnContainer.findViewById(R.id.fragment_myaccount_parental_control_content_switch_container);
        switchOnView = switchContainer.findViewById(R.id.fragment_myaccount_parental_control_content_switch_on);
        switchOffView = switchContainer.findViewById(R.id.fragment_myaccount_parental_control_content_switch_off);
        TextView turnOnTitleView = turnOnContainer.findViewById(R.id.fragment_myaccount_parental_control_content_turn_on_title);
        turnOnTitleView.setTextColor(resources.getColor(R.color.myaccount_page_background));
        TextView switchOnTextView = switchOnView.findViewById(R.id.fragment_myaccount_parental_control_content_switch_on_text);
        switchOnTextView.setTextColor(Color.WHITE);
        TextView switchOffTextView = switchOffView.findViewById(R.id.fragment_myaccount_parental_control_content_switch_off_text);
        switchOffTextView.setTextColor(Color.WHITE);

        // The switch container, not its two child layouts, is the focusable and clickable target;
        // onClick matches on the container's id.
        FocusTool.bindFocusListeners(switchContainer, true, this, this);

        bottomButtonsContainer = rootView.findViewById(R.id.fragment_myaccount_parental_control_bottom_buttons_container);
        cancelButton = bottomButtonsContainer.findViewById(R.id.fragment_myaccount_parental_control_cancel_btn);
        cancelButton.setTextColor(resources.getColor(R.color.myaccount_page_background));
        confirmButton = bottomButtonsContainer.findViewById(R.id.fragment_myaccount_parental_control_confirm_btn);
        confirmButton.setTextColor(Color.WHITE);
        FocusTool.bindFocusListeners(cancelButton, true, this, this);
        FocusTool.bindFocusListeners(confirmButton, true, this, this);

        inputContainer = rootView.findViewById(R.id.fragment_myaccount_parental_control_content_input_container);
        input1EditText = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_input1);
        input1EditText.setTextColor(resources.getColor(R.color.myaccount_page_background));
        input2EditText = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_input2);
        input2EditText.setTextColor(resources.getColor(R.color.myaccount_page_background));
        input1ErrorView = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_input1_error);
        input1ErrorView.setText("");
        input2ErrorView = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_input2_error);
        input2ErrorView.setText("");
        resendCodeButton = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_resend_code);
        resendCodeButton.setTextColor(resources.getColor(R.color.myaccount_page_background));
        input2TitleView = inputContainer.findViewById(R.id.fragment_myaccount_parental_control_content_input2_title);
        input2TitleView.setTextColor(resources.getColor(R.color.myaccount_page_background));
        FocusTool.bindFocusListeners(input1EditText, true, this, this);
        FocusTool.bindFocusListeners(input2EditText, true, this, this);
        FocusTool.bindFocusListeners(resendCodeButton, true, this, this);

        // Reset on every view creation; the profile observer later fills cellPhone again if the
        // profile has a phone.
        verificationToken = "";
        cellPhone = "";

        // With IME actions enabled, the keyboard's Done key follows the same path as ENTER in
        // onKeyDown: close the keyboard, then move focus 300 ms later.
        if (FeatureModule.isImeActionEnabled()) {
            input1EditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input1EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), input1EditText);
                        final View nextFocusView;
                        // input2 is visible only in mode 101, so in modes 102 to 104 Done on the
                        // first field goes straight to confirm.
                        if (input2EditText != null && input2EditText.getVisibility() == View.VISIBLE) {
                            nextFocusView = input2EditText;
                        } else if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                            nextFocusView = confirmButton;
                        } else {
                            nextFocusView = null;
                        }
                        if (nextFocusView != null) {
                            nextFocusView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.requestFocus(getActivity(), nextFocusView);
                                }
                            }, 300);
                        }
                        // Returning true consumes Done; any other editor action returns false and
                        // keeps the default handling.
                        return true;
                    }
                    return false;
                }
            });
            input2EditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // The second field only ever moves on to confirm. Unlike the first field, it does not
            // check whether confirm is visible.
            input2EditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), input2EditText);
                        if (confirmButton != null) {
                            confirmButton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FocusTool.requestFocus(getActivity(), confirmButton);
                                }
                            }, 300);
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Starts every render by clearing both inputs and hiding both errors, then sets titles, hints,
     * filters, visibility and the intended focus target for currentMode. The first input is shared
     * by modes 101 to 104, so each of those cases must set its own input filter; otherwise the
     * limit from the previous mode would stay in force.
     */
    public final void updateView() {
        input1EditText.setText("");
        input2EditText.setText("");
        input1ErrorView.setText("");
        input2ErrorView.setText("");
        input1ErrorView.setVisibility(View.GONE);
        input2ErrorView.setVisibility(View.GONE);

        switch (currentMode) {
            // Change-PIN mode: old PIN in the first field, new PIN in the second, both limited to
            // 4 characters.
            case 101:
                functionTitleView.setText(2131821199);
                descriptionView.setText(2131821167);
                input1EditText.setHint(2131821171);
                input2EditText.setHint(2131821171);
                setInputMaxLength(4, input1EditText);
                setInputMaxLength(4, input2EditText);
                input2TitleView.setText(2131821168);
                cancelButton.setText(2131820557);
                confirmButton.setText(2131820560);
                input2TitleView.setVisibility(View.VISIBLE);
                input2EditText.setVisibility(View.VISIBLE);
                resendCodeButton.setVisibility(View.GONE);
                turnOnContainer.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
                bottomButtonsContainer.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
                // Hide when no PIN is set
                if (parentalConfig != null && parentalConfig.isAvailable) {
                    forgotButton.setVisibility(View.VISIBLE);
                } else {
                    forgotButton.setVisibility(View.GONE);
                }
                focusedView = input1EditText;
                break;
            // One-time-code mode. The description is formatted with cellPhone and shows an empty
            // number if none is known. Filters are cleared so the 4-character limit from modes 101
            // and 104 does not cut the code short.
            case 102:
                functionTitleView.setText(2131821200);
                descriptionView.setText(String.format(getString(2131821166), cellPhone));
                input1EditText.setHint(2131821174);
                clearInputFilters(input1EditText);
                cancelButton.setText(2131820557);
                confirmButton.setText(2131820572);
                resendCodeButton.setText(2131820580);
                input2TitleView.setVisibility(View.GONE);
                input2EditText.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.VISIBLE);
                turnOnContainer.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
                bottomButtonsContainer.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
                forgotButton.setVisibility(View.GONE);
                focusedView = input1EditText;
                break;
            // New-PIN mode: a single 4-character field. It is reached after a code is validated,
            // or from the switch when no PIN exists and a phone is known.
            case 104:
                functionTitleView.setText(2131821200);
                descriptionView.setText(2131821172);
                input1EditText.setHint(2131821171);
                setInputMaxLength(4, input1EditText);
                cancelButton.setText(2131820557);
                confirmButton.setText(2131820560);
                input2TitleView.setVisibility(View.GONE);
                input2EditText.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.GONE);
                turnOnContainer.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
                bottomButtonsContainer.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
                forgotButton.setVisibility(View.GONE);
                focusedView = input1EditText;
                break;
            // Phone-entry mode: no length limit, because the number is checked by the region cell
            // filter in onClick instead.
            case 103:
                functionTitleView.setText(2131821200);
                descriptionView.setText(2131821175);
                input1EditText.setHint(2131821170);
                clearInputFilters(input1EditText);
                cancelButton.setText(2131820557);
                confirmButton.setText(2131820572);
                input2TitleView.setVisibility(View.GONE);
                input2EditText.setVisibility(View.GONE);
                resendCodeButton.setVisibility(View.GONE);
                turnOnContainer.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
                bottomButtonsContainer.setVisibility(View.VISIBLE);
                resetButton.setVisibility(View.GONE);
                forgotButton.setVisibility(View.GONE);
                focusedView = input1EditText;
                break;
            // Switch mode, used for 100 and any value other than 101 to 104. The input area and
            // bottom buttons are hidden, so focus starts on the switch.
            default:
                functionTitleView.setText(2131821169);
                descriptionView.setText(2131821173);
                inputContainer.setVisibility(View.GONE);
                bottomButtonsContainer.setVisibility(View.GONE);
                turnOnContainer.setVisibility(View.VISIBLE);
                // The switch shows "on" only when a PIN exists and the setting is enabled. A null
                // config, such as before the first observer call, shows "off".
                if (parentalConfig != null && parentalConfig.isAvailable && parentalConfig.parentalEnabled) {
                    switchOnView.setVisibility(View.VISIBLE);
                    switchOffView.setVisibility(View.GONE);
                } else {
                    switchOnView.setVisibility(View.GONE);
                    switchOffView.setVisibility(View.VISIBLE);
                }
                forgotButton.setVisibility(View.GONE);
                if (parentalConfig != null && parentalConfig.isAvailable) {
                    resetButton.setVisibility(View.VISIBLE);
                } else {
                    resetButton.setVisibility(View.GONE);
                }
                focusedView = switchContainer;
                break;
        }
        // Focus moves only when the mode changes. Example: cancel in mode 101 sets currentMode to
        // 100; entryMode is still 101, so entryMode becomes 100 and the switch container gets
        // focus. A re-render from the config observer in the same mode leaves focus where it is.
        if (entryMode != currentMode) {
            entryMode = currentMode;

            if (focusedView != null) {
                CPFocusEffectHelper.requestFocus(focusedView);
            }
        }
    }

    /**
     * An empty filter array removes any length limit set by setInputMaxLength.
     */
    public final void clearInputFilters(EditText editText) {
        if (editText != null) {
            editText.setFilters(new InputFilter[]{});
        }
    }

    /**
     * Replaces all existing filters with a single length filter. A null field or a maxLength of 0
     * or less changes nothing, so any earlier filter stays.
     */
    public final void setInputMaxLength(int maxLength, EditText editText) {
        if (editText != null && maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * Records the newly focused view for onKeyDown and setFocusEffectEnabled. When focus lands on
     * an input, the keyboard is closed; it opens only when the input is clicked.
     */
    @Override
    public void onFocusChangeStart(View view, boolean hasFocus) {
        if (hasFocus) {
            this.focusedView = view;
            if (view.equals(input1EditText) || view.equals(input2EditText)) {
                CommonUtils.closeSoftKeyboard(getContext(), view);
            }
        }
    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View view, boolean hasFocus) {

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns true to consume a key and false to let the default handling run. Each branch checks
     * both focusedView and hasFocus, so a stale focusedView left over after focus went elsewhere
     * matches no branch and the key is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (focusedView == null) {
            return false;
        }
        // Reset sits above the switch. Down goes to the switch, left goes to the side menu, and up
        // and right are swallowed so focus cannot leave the page.
        if (focusedView.equals(resetButton) && resetButton.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (switchContainer != null && switchContainer.getVisibility() == View.VISIBLE) {
                        switchContainer.requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (sideMenuFocusReceiver != null) {
                        sideMenuFocusReceiver.onRequestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
        } else if (focusedView.equals(switchContainer) && switchContainer.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (sideMenuFocusReceiver != null) {
                        sideMenuFocusReceiver.onRequestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (resetButton != null && resetButton.getVisibility() == View.VISIBLE) {
                        resetButton.requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
            }
        } else if (focusedView.equals(forgotButton) && forgotButton.hasFocus()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                        input1EditText.requestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (sideMenuFocusReceiver != null) {
                        sideMenuFocusReceiver.onRequestFocus();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return true;
            }
        } else if (focusedView.equals(input1EditText) && input1EditText.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                CommonUtils.closeSoftKeyboard(getContext(), input1EditText);
                final View nextFocusView;
                if (input2EditText != null && input2EditText.getVisibility() == View.VISIBLE) {
                    nextFocusView = input2EditText;
                } else if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                    nextFocusView = confirmButton;
                } else {
                    nextFocusView = null;
                }
                if (nextFocusView != null) {
                    nextFocusView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.requestFocus(getActivity(), nextFocusView);
                        }
                    }, 300);
                }

                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (input1EditText.getSelectionStart() == 0) {
                    if (forgotButton != null && forgotButton.getVisibility() == View.VISIBLE) {
                        forgotButton.requestFocus();
                    }
                    return true;
                } else {
                    input1EditText.setSelection(0);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // At the end of the text, down picks the next visible control in the order resend
                // (mode 102), second field (mode 101), confirm. Otherwise it first moves the caret
                // to the end.
                if (input1EditText.getSelectionStart() == input1EditText.getEditableText().length()) {
                    if (resendCodeButton != null && resendCodeButton.getVisibility() == View.VISIBLE) {
                        resendCodeButton.requestFocus();
                    } else if (input2EditText != null && input2EditText.getVisibility() == View.VISIBLE) {
                        input2EditText.requestFocus();
                    } else if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                        confirmButton.requestFocus();
                    }
                    return true;
                } else {
                    input1EditText.setSelection(input1EditText.getEditableText().length());
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (input1EditText.getSelectionStart() == 0) {
                    if (sideMenuFocusReceiver != null) {
                        sideMenuFocusReceiver.onRequestFocus();
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (input1EditText.getSelectionStart() == input1EditText.getEditableText().length()) {
                    return true;
                }
            }
        } else if (focusedView.equals(input2EditText) && input2EditText.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                CommonUtils.closeSoftKeyboard(getContext(), input2EditText);
                if (confirmButton != null) {
                    confirmButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.requestFocus(getActivity(), confirmButton);
                        }
                    }, 300);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (input2EditText.getSelectionStart() == 0) {
                    if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                        input1EditText.requestFocus();
                    }
                    return true;
                } else {
                    input2EditText.setSelection(0);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (input2EditText.getSelectionStart() == input2EditText.getEditableText().length()) {
                    if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                        confirmButton.requestFocus();
                    }
                    return true;
                } else {
                    input2EditText.setSelection(input2EditText.getEditableText().length());
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (input2EditText.getSelectionStart() == 0) {
                    if (sideMenuFocusReceiver != null) {
                        sideMenuFocusReceiver.onRequestFocus();
                    }
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (input2EditText.getSelectionStart() == input2EditText.getEditableText().length()) {
                    return true;
                }
            }
        } else if (focusedView.equals(resendCodeButton) && resendCodeButton.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                    input1EditText.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                    confirmButton.requestFocus();
                } else if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
                    cancelButton.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (sideMenuFocusReceiver != null) {
                    sideMenuFocusReceiver.onRequestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        } else if (focusedView.equals(cancelButton) && cancelButton.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (input2EditText != null && input2EditText.getVisibility() == View.VISIBLE) {
                    input2EditText.requestFocus();
                } else if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                    input1EditText.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (confirmButton != null && confirmButton.getVisibility() == View.VISIBLE) {
                    confirmButton.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (sideMenuFocusReceiver != null) {
                    sideMenuFocusReceiver.onRequestFocus();
                }
                return true;
            }
        } else if (focusedView.equals(confirmButton) && confirmButton.hasFocus()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (input2EditText != null && input2EditText.getVisibility() == View.VISIBLE) {
                    input2EditText.requestFocus();
                } else if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                    input1EditText.requestFocus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (cancelButton != null && cancelButton.getVisibility() == View.VISIBLE) {
                    cancelButton.requestFocus();
                } else if (sideMenuFocusReceiver != null) {
                    sideMenuFocusReceiver.onRequestFocus();
                }
                return true;
            }
        }
        // Keys not handled above, including every key when no branch matches, keep their default
        // handling.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    /**
     * Back goes to the side menu when one is set. Returning false without a receiver lets the
     * default back handling run.
     */
    @Override
    public boolean onKeyBackPressed() {
        if (sideMenuFocusReceiver != null) {
            sideMenuFocusReceiver.onRequestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver sideMenuFocusReceiver) {
        this.sideMenuFocusReceiver = sideMenuFocusReceiver;
    }

    /**
     * When nothing has focus yet and isLeft is true, focus goes to the first field if it is
     * visible (modes 101 to 104) and to the switch otherwise. In every other case the call goes to
     * the parent implementation.
     */
    @Override
    public void setFocusEffectEnabled(boolean isLeft) {
        if (this.focusedView == null && isLeft) {
            View nextFocusView = switchContainer;
            if (input1EditText != null && input1EditText.getVisibility() == View.VISIBLE) {
                nextFocusView = input1EditText;
            }
            CPFocusEffectHelper.requestFocus(nextFocusView);
            return;
        }
        super.setFocusEffectEnabled(isLeft);
    }

    @Override
    public void setFocusSyncMaster(FocusChangeSyncToMaster focusChangeSyncToMaster) {

    }

    /**
     * Dispatches on the clicked view's id. Confirm branches on entryMode, which after a render
     * matches the mode on screen.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.fragment_myaccount_parental_control_cancel_btn) {
            currentMode = 100;
            updateView();
        } else if (i == R.id.fragment_myaccount_parental_control_confirm_btn) {
            // Errors from the previous attempt are cleared before validation, so only the current
            // failures are shown.
            input1ErrorView.setText("");
            input2ErrorView.setText("");
            input1ErrorView.setVisibility(View.GONE);
            input2ErrorView.setVisibility(View.GONE);
            // Phone entry: the number must be non-empty and match RegionIdentifier's cell filter.
            // It is stored in cellPhone before the send, so a later resend uses it.
            if (entryMode == 103) {
                String input1Text = input1EditText.getEditableText().toString();
                if (!TextUtils.isEmpty(input1Text) && RegionIdentifier.createCellFilter().matchesPattern(input1Text)) {
                    PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                    cellPhone = input1Text;
                    ParentalControlHelper.sendParentalOtp(getContext(), cellPhone, new ParentalControlHelper.OptListener() {
                        @Override
                        public void onSuccess(String cellPhoneToken) {
                            // The returned token is kept only outside develop mode. Either way a
                            // successful send moves to mode 102.
                            if (!DevelopController.isDevelopMode()) {
                                verificationToken = cellPhoneToken;
                            }
                            currentMode = 102;
                            updateView();
                            PCManLoadingDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            // A failed send leaves the fragment in mode 103, showing the same
                            // error used for an invalid number.
                            input1ErrorView.setText(2131821974);
                            input1ErrorView.setVisibility(View.VISIBLE);
                            PCManLoadingDialog.getInstance().dismiss();
                        }
                    });
                } else {
                    input1ErrorView.setText(2131821974);
                    input1ErrorView.setVisibility(View.VISIBLE);
                }
            } else if (entryMode == 104) {
                String input1 = input1EditText.getEditableText().toString();
                if (!TextUtils.isEmpty(input1) && CommonUtils.isNumeric(input1) && input1.length() == 4) {
                    PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                    boolean isEnable = (parentalConfig == null || !parentalConfig.isAvailable) ? true : parentalConfig.parentalEnabled;
                    ParentalControlHelper.setParentalPin(isEnable, input1, new ParentalControlHelper.OnParentalControlSetupListener() {
                        @Override
                        public void onSetupResult(boolean isSuccess) {
                            if (isSuccess) {
                                // updateView is not called here, so the page keeps showing mode
                                // 104 until the next updateView call, such as one from the config
                                // observer, renders mode 100.
                                currentMode = 100;
                                profileViewModel.getParentalControl();
                                ParentalControlMessageDialog.getInstance().showDialog(getFragmentManager(), 1, null);
                                PCManLoadingDialog.getInstance().dismiss();
                            } else {
                                input1ErrorView.setText(2131822146);
                                input1ErrorView.setVisibility(View.VISIBLE);
                                PCManLoadingDialog.getInstance().dismiss();
                            }
                        }
                    });
                } else {
                    input1ErrorView.setText(2131822146);
                    input1ErrorView.setVisibility(View.VISIBLE);
                }
            } else if (entryMode == 102) {
                String input1 = input1EditText.getEditableText().toString();
                if (!TextUtils.isEmpty(input1)) {
                    PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                    ParentalControlHelper.validateParentalOtp(getContext(), input1, cellPhone, new ParentalControlHelper.OptValidateListener() {
                        @Override
                        public void onValidated(Boolean isValidate) {
                            // A valid code clears the token and moves to mode 104 so that a new
                            // PIN can be set.
                            if (isValidate) {
                                verificationToken = "";
                                currentMode = 104;
                                updateView();
                            } else {
                                input1ErrorView.setText(2131821565);
                                input1ErrorView.setVisibility(View.VISIBLE);
                            }
                            PCManLoadingDialog.getInstance().dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            input1ErrorView.setText(2131821565);
                            input1ErrorView.setVisibility(View.VISIBLE);
                            PCManLoadingDialog.getInstance().dismiss();
                        }
                    });
                } else {
                    input1ErrorView.setText(2131821565);
                    input1ErrorView.setVisibility(View.VISIBLE);
                }
            } else if (entryMode == 101) {
                if (parentalConfig != null && parentalConfig.isAvailable) {
                    String input1 = input1EditText.getEditableText().toString();
                    String input2 = input2EditText.getEditableText().toString();
                    if (!TextUtils.isEmpty(input1) && !TextUtils.isEmpty(input2) && input1.length() == 4 && input2.length() == 4 && CommonUtils.isNumeric(input1) && CommonUtils.isNumeric(input2) && input1.equals(parentalConfig.parentalPin)) {
                        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                        ParentalControlHelper.setParentalPin(parentalConfig.parentalEnabled, input2, new ParentalControlHelper.OnParentalControlSetupListener() {
                            @Override
                            public void onSetupResult(boolean isSuccess) {
                                if (isSuccess) {
                                    currentMode = 100;
                                    profileViewModel.getParentalControl();
                                    ParentalControlMessageDialog.getInstance().showDialog(getFragmentManager(), 1, null);
                                    PCManLoadingDialog.getInstance().dismiss();
                                } else {
                                    input1ErrorView.setText(2131822146);
                                    input1ErrorView.setVisibility(View.VISIBLE);
                                    PCManLoadingDialog.getInstance().dismiss();
                                }
                            }
                        });
                    } else {
                        // Each field gets its own error. Example: with a stored PIN of 1234, old
                        // 1235 and new 99 mark both fields, while old 1234 and new 99 mark only
                        // the second.
                        if (TextUtils.isEmpty(input1) || input1.length() != 4 || !CommonUtils.isNumeric(input1) || !input1.equals(parentalConfig.parentalPin)) {
                            input1ErrorView.setText(2131822146);
                            input1ErrorView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(input2) || input2.length() != 4 || !CommonUtils.isNumeric(input2)) {
                            input2ErrorView.setText(2131822146);
                            input2ErrorView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }
        } else if (i == R.id.fragment_myaccount_parental_control_forgot_btn) {
            if (!cellPhone.isEmpty()) {
                PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                ParentalControlHelper.sendParentalOtp(getContext(), cellPhone, new ParentalControlHelper.OptListener() {
                    @Override
                    public void onSuccess(String cellPhoneToken) {
                        if (!DevelopController.isDevelopMode()) {
                            verificationToken = cellPhoneToken;
                        }
                        currentMode = 102;
                        updateView();
                        PCManLoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        PCManLoadingDialog.getInstance().dismiss();
                    }
                });
            } else {
                currentMode = 103;
                updateView();
            }
        } else if (i == R.id.fragment_myaccount_parental_control_content_switch_container) {
            final ParentalControlConfig config = parentalConfig;
            if (config != null && config.isAvailable) {
                // Turning off needs the PIN: the PIN dialog gets the stored PIN, and only its
                // positive button leads to turnOffParentalControl; the negative button does
                // nothing.
                if (config.parentalEnabled) {
                    ParentalControlMessageDialog.getInstance().showWithPin(getFragmentManager(), config.parentalPin, new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                            CPLog.debugWithValue("ParentalControl", "off success compare");
                            turnOffParentalControl(config);
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                } else {
                    // Turning on needs no PIN entry; the stored PIN is sent again with the enabled
                    // flag set.
                    turnOnParentalControl(config);
                }
            } else {
                // With no usable config, the switch starts PIN creation: mode 104 if a phone is
                // known, otherwise mode 103 to collect a phone first.
                if (!cellPhone.isEmpty()) {
                    currentMode = 104;
                    updateView();
                } else {
                    currentMode = 103;
                    updateView();
                }
            }
        } else if (i == R.id.fragment_myaccount_parental_control_reset_btn) {
            currentMode = 101;
            updateView();
        } else if (i == R.id.fragment_myaccount_parental_control_content_input1
                || i == R.id.fragment_myaccount_parental_control_content_input2) {
            CommonUtils.showSoftKeyboard(getContext(), view);
        } else if (i == R.id.fragment_myaccount_parental_control_content_resend_code) {
            if (entryMode == 102
                    && !cellPhone.isEmpty()) {
                PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
                ParentalControlHelper.sendParentalOtp(getContext(), cellPhone, new ParentalControlHelper.OptListener() {
                    @Override
                    public void onSuccess(String cellPhoneToken) {
                        if (!DevelopController.isDevelopMode()) {
                            verificationToken = cellPhoneToken;
                        }
                        PCManLoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(String message) {
                        PCManLoadingDialog.getInstance().dismiss();
                    }
                });
            }
        }
    }

    /**
     * Saves the existing PIN with the enabled flag false. On success it calls the ViewModel getter
     * again; the loading dialog is dismissed whether or not the call succeeded. A null config does
     * nothing.
     */
    public final void turnOffParentalControl(final ParentalControlConfig config) {
        if (config != null) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
            ParentalControlHelper.setParentalPin(false, config.parentalPin, new ParentalControlHelper.OnParentalControlSetupListener() {
                @Override
                public void onSetupResult(boolean isSuccess) {
                    if (isSuccess) {
                        profileViewModel.getParentalControl();
                    }
                    PCManLoadingDialog.getInstance().dismiss();
                }
            });
        }

    }

    /**
     * Same as turnOffParentalControl but with the enabled flag true, keeping the stored PIN
     * unchanged.
     */
    public final void turnOnParentalControl(final ParentalControlConfig config) {
        if (config != null) {
            PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
            ParentalControlHelper.setParentalPin(true, config.parentalPin, new ParentalControlHelper.OnParentalControlSetupListener() {
                @Override
                public void onSetupResult(boolean isSuccess) {
                    if (isSuccess) {
                        profileViewModel.getParentalControl();
                    }
                    PCManLoadingDialog.getInstance().dismiss();
                }
            });
        }
    }

}
