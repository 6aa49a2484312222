/*
 * Shows the final screen of mobile number setup, with a title, a subtitle and a single focusable
 * confirm control. `onCreateView` inflates the layout and binds the views. `onResume` registers
 * this fragment as the activity's content fragment and key listener, then focuses the confirm
 * control. Clicking confirm asks a `MobileNumberSettingActivity` host to return to the dispatcher.
 * Every key hook returns false, so key handling stays with the activity.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.MobileNumberSettingActivity;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class MobileNumberCompletionFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener, OnFragmentKeyEventListener {
    public View rootView;
    public LinearLayout container;
    /**
     * `confirmButton` is a TextView that `bindViews` makes focusable and clickable.
     */
    public TextView mainTitleText, subTitleText, confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_number_completion, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);

        // Confirm is the only focusable control, so focus goes there on every resume.
        FocusTool.startFocusWhenShown(getActivity(), confirmButton);
    }

    public final void bindViews() {
        container = (LinearLayout) rootView.findViewById(R.id.fragment_mobile_number_completion_container);
        mainTitleText = (TextView) container.findViewById(R.id.fragment_mobile_number_completion_main_title);
        mainTitleText.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        subTitleText = (TextView) container.findViewById(R.id.fragment_mobile_number_completion_sub_title);
        subTitleText.setTextColor(Color.WHITE);
        confirmButton = (TextView) container.findViewById(R.id.fragment_mobile_number_completion_confirm);
        confirmButton.setTextColor(Color.WHITE);
        // This fragment receives both the click and the focus changes from the confirm control.
        FocusTool.setFocusableWithListeners(confirmButton, true, this, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public void onFocusStateChanged(View targetView, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();

        // Clicks that arrive after the host activity is destroyed are ignored.
        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.fragment_mobile_number_completion_confirm) {
            // Only a `MobileNumberSettingActivity` host reacts; with any other host the click does
            // nothing.
            if (activity instanceof MobileNumberSettingActivity) {
                ((MobileNumberSettingActivity) activity).returnToDispatcher();
            }
        }
    }
}
