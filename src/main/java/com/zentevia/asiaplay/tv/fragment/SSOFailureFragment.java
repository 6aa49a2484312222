/*
 * Shows a sign-on failure screen with a message, an optional bracketed error code and a single
 * Back button, all driven by fragment arguments. onCreateView reads the arguments, then initViews
 * finds the views and calls updateMessage to fill them. On resume the fragment registers itself
 * with the hosting BaseFragmentActivity for key events and moves focus to Back. Clicking Back or
 * releasing the remote's Back key runs onClick, which picks one of three exits from dismissType.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;

@Deprecated
public class SSOFailureFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, OnFragmentKeyEventListener {
    public View rootView;
    /**
     * Chooses the exit that Back takes: 1 restores the top back-stack entry, 2 restarts
     * MainFrameActivity, and 3 finishes the activity. Any other value, including the 0 a missing
     * argument yields, makes Back do nothing.
     */
    public int dismissType;
    public String errorCode;
    public String message;

    public TextView infoText;
    public TextView errorText;
    public TextView backButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sso_failure, container, false);

        Bundle args = getArguments();
        dismissType = args.getInt("dismissType");
        errorCode = args.getString("errorCode", "");
        // Falls back to the common error string when no message was passed. The errorCode default
        // of empty keeps the error line hidden.
        message = args.getString("message", getString(R.string.cp_err_common));

        // Runs after the arguments are read, because updateMessage inside it uses message and
        // errorCode.
        initViews();
        return rootView;
    }

    public final void initViews() {
        infoText = rootView.findViewById(R.id.fragment_sso_failure_info);
        infoText.setTextColor(Color.WHITE);
        backButton = rootView.findViewById(R.id.fragment_sso_failure_back_button);
        backButton.setTextColor(Color.WHITE);
        // Back is the only control made focusable here, and this fragment receives both its focus
        // changes and its clicks.
        FocusTool.setFocusableWithListeners(backButton, true, this, this);
        errorText = rootView.findViewById(R.id.fragment_sso_failure_error);
        errorText.setTextColor(getResources().getColor(R.color.sign_up_input_error));
        // Starts hidden; updateMessage shows it only when there is an error code.
        errorText.setVisibility(View.GONE);
        updateMessage();
    }

    /**
     * The null checks skip views that have not been found yet. An errorCode of "E42" is shown as
     * "(E42)", while an empty one clears the line and hides it.
     */
    public final void updateMessage() {
        if (null != infoText) {
            infoText.setText(message);
        }
        if (null != errorText) {
            if (errorCode.isEmpty()) {
                errorText.setText("");
                errorText.setVisibility(View.GONE);
            } else {
                errorText.setText("(" + errorCode + ")");
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);
        // 切頁完成後焦點置於Back Button
        FocusTool.startFocusWhenShown(getActivity(), backButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key release acts, so one press triggers the exit once. The press itself
                // falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onClick(backButton);
                    return true;
                }
                break;
        }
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fragment_sso_failure_back_button) {
            if (dismissType == 1) {
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragment;
                if (null != fragmentManager && fragmentManager.getBackStackEntryCount() > 0) {
                    // Takes the name of the newest entry; with three entries, that is the one at
                    // index 2. The fragment with that tag is looked up before the pop, which
                    // removes that entry and everything above it. It is then put back into the
                    // main content container.
                    String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                    fragment = getFragmentManager().findFragmentByTag(tag);
                    // pop inclusive
                    fragmentManager.popBackStack(tag, 1);
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.activity_main_content, fragment);
                    fragmentTransaction.commit();
                }
            } else if (dismissType == 2) {
                // Starts MainFrameActivity with the "finish main" extra set to true, then closes
                // the current activity.
                Intent setupIntent = new Intent(getActivity(), MainFrameActivity.class);
                setupIntent.putExtra("finish main", true);
                startActivity(setupIntent);
                getActivity().finish();

            } else if (dismissType == 3) {
                getActivity().finish();
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Draws the focus highlight only when a view gains focus. Losing focus changes nothing.
        if (hasFocus) {
            ((BaseFragmentActivity) getActivity()).showBlueRectFocusInternal(v, 0, null, null);
        }
    }
}
