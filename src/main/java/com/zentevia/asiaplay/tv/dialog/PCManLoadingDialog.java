/*
 * Shows a loading dialog fragment that plays a frame animation above a line of text. Callers take
 * the shared instance from getInstance and call showDialog, which adds the fragment under the tag
 * "pcman" if absent and posts a text refresh. They may change the text with setWording, either
 * immediately or on the next refresh. onCreateView ensures wording is non-null, and initViews
 * starts the animation, shows the text through updateDialog and attaches a key listener. Back or
 * dismissDialog stops the animation, dismisses the dialog and clears the shared instance.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

public class PCManLoadingDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Shared instance from getInstance. It is cleared in dismissDialog, so a new loading dialog is
     * built after each dismissal.
     */
    public static PCManLoadingDialog instance = null;

    public View rootView;
    public ImageView animationView;
    public TextView wordingTextView;
    public AnimationDrawable animation;
    /**
     * Text to display. It is null until onCreateView or setWording assigns it, and updateDialog
     * replaces an empty value with a default string.
     */
    public String wording;

    /**
     * Static wrapper so the posted Runnables can refresh a given dialog.
     */
    public static void refreshDialog(PCManLoadingDialog dialog) {
        dialog.updateDialog();
    }

    /**
     * Lazily creates the shared dialog. Until dismissal, every caller gets the same fragment, so
     * only the first showDialog adds it.
     */
    public static PCManLoadingDialog getInstance() {
        if (instance == null) {
            instance = new PCManLoadingDialog();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CPLog.debugWithValue("PCMan", "onCreateView");
        rootView = inflater.inflate(R.layout.pcman_dialog_animation_loading, container, false);
        // Defaults the text only when none was set, so updateDialog keeps a caller's wording
        // and otherwise falls back to the default string.
        if (wording == null) {
            wording = "";
        }

        initViews();
        return rootView;
    }

    @Override
    public void dismissDialog() {
        CPLog.debugWithValue("PCMan", "dismiss");
        // The animation is stopped before the base dismissal. The null check covers a dismissal
        // before initViews has run.
        if (animation != null) {
            animation.stop();
        }

        super.dismissDialog();
        instance = null;
    }


    public final void initViews() {
        CPLog.debugWithValue("PCMan", "initViews");
        animationView = rootView.findViewById(R.id.pcman_dialog_animation);
        // The view's background must be an AnimationDrawable, or this cast throws. The animation
        // is started as soon as the view is bound.
        animation = (AnimationDrawable) animationView.getBackground();
        animation.start();

        wordingTextView = rootView.findViewById(R.id.pcman_dialog_wording);
        // Called once the text view exists, so the stored or default wording appears on the first
        // draw.
        updateDialog();

        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(this);
        }
    }

    /**
     * Always stores the text. With update false, the change appears only on the next updateDialog,
     * for example from initViews. With update true, a refresh is applied through runOnUiThread
     * when the activity is usable.
     */
    public void setWording(final String wording, boolean update) {
        CPLog.debugWithValue("PCMan", "setWording");
        this.wording = wording;

        if (update) {
            FragmentActivity activity = getActivity();
            if (CommonUtils.isActivityUnavailable(activity)) {
                ;
            } else {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        refreshDialog(PCManLoadingDialog.this);
                    }
                });
            }
        }
    }

    /**
     * A call while showPending is set does nothing. A null manager skips the add, but the refresh
     * below is still attempted. Unlike the message dialogs, the transaction here is not wrapped in
     * a try/catch.
     */
    public void showDialog(FragmentManager dialogFragmentManager) {
        if (showPending) {
            return;
        }

        showPending = true;

        if (dialogFragmentManager != null) {
            // Looks up by tag, so a "pcman" fragment already in this manager prevents a second
            // add.
            Fragment dialogFragment = dialogFragmentManager.findFragmentByTag("pcman");
            if (dialogFragment == null) {
                FragmentTransaction ft = dialogFragmentManager.beginTransaction();
                if (ft != null) {
                    ft.add(this, "pcman");
                    ft.commitAllowingStateLoss();
                }

            }
        }

        // Posts a text refresh only when the fragment already has a usable activity. On a first
        // show it is usually not attached yet, and initViews performs the refresh instead.
        FragmentActivity activity = getActivity();
        if (CommonUtils.isActivityUnavailable(activity)) {
            ;
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    refreshDialog(PCManLoadingDialog.this);
                }
            });
        }
    }

    /**
     * Expects wording to be non-null, which onCreateView guarantees. An empty value is replaced
     * once by the default string and kept, so later calls reuse it. Before the views exist, only
     * the field is updated.
     */
    public final void updateDialog() {
        CPLog.debugWithValue("PCMan", "updateDialog");
        if (wording.isEmpty()) {
            wording = getString(2131822049);
        }
        if (wordingTextView != null) {
            CPLog.debugWithValue("PCMan", "loading");
            wordingTextView.setText(wording);
        }
    }

    /**
     * The key-up of back always dismisses, stopping the animation, and is consumed. Other keys,
     * and back's key-down, are not consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    dismissDialog();
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
}
