/*
 * Base for the app's frameless dialog fragments. onCreate sets the theme that onCreateDialog
 * applies to a dialog which ignores the search key, and onActivityCreated configures the keyboard
 * on its window. Subclasses set tag and showPending when they add themselves to a FragmentManager.
 * dismissDialog clears showPending and removes the fragment, and onDestroyView calls it, so
 * tearing down the view also dismisses the fragment.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Key the subclass passes to findFragmentByTag to tell whether it is already in a
     * FragmentManager.
     */
    public String tag;
    /**
     * Set when a subclass commits its add transaction; while it is set, subclass show methods
     * return early or only update data.
     */
    public boolean showPending;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning null leaves getDialog() null, which onActivityCreated handles by switching to
        // non-dialog mode.
        if (CommonUtils.isFragmentActivityDestroyed(getActivity()))
            return null;

        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public boolean onSearchRequested() {
                CPLog.debugWithValue("Search", "BaseDialogFragment_v4::onSearchRequested");
                return true;
            }
        };
        return dialog;
    }

    public void dismissDialog() {
        showPending = false;
        if (getFragmentManager() != null) {
            // a dialog still shown when its activity is destroyed (after onStop) is removed too
            dismissAllowingStateLoss();
        } else {
            // With no FragmentManager, the bare dialog window is dismissed directly.
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.dismiss();
            }

            FragmentManager fm = getFragmentManager();
            if (fm == null)
                return;
            FragmentTransaction transaction = fm.beginTransaction();
            if (transaction == null)
                return;
            if (!tag.isEmpty()) {
                Fragment f = fm.findFragmentByTag(tag);
                if (f != null)
                    transaction.remove(f);
                transaction.commit();
            }
        }
    }

    public View getFocusedView() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getCurrentFocus();
        }
        return null;
    }

    /**
     * The fragment must be attached, not being removed, and have an activity before its dialog
     * window is touched.
     */
    public boolean isSafeToShow() {
        return isAdded() && !isRemoving() && getActivity() != null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            if (isSafeToShow()) {
                if (getDialog() == null) {
                    // Makes the base class treat this as a plain fragment rather than one with a
                    // dialog to attach its view to.
                    setShowsDialog(false);
                } else {
                    Window window = getDialog().getWindow();
                    // Keeps the keyboard hidden when the dialog opens and pans the window instead
                    // of resizing it. A failure here is printed and super still runs.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaulted when unset so dismissDialog never sees a null tag.
        if (tag == null)
            tag = "";
        // The pending show is processed now: the fragment is found by its tag, so a repeat show
        // refreshes it in place.
        showPending = false;
        // This must run in onCreate, before onCreateDialog, because getTheme() there returns the
        // theme set here.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
    }
}
