/*
 * Shows a title and a WebView page in a shared singleton dialog. showCondition stores the title,
 * content and listener, then either adds the fragment under the tag "condition" or reloads content
 * into the one already added. Once the view is inflated, bindViews loads the stored content,
 * installs the back-key handler and queues a focus request for the WebView. dismissDialog drops
 * the listener and the static instance, so the next getInstance call builds a fresh dialog.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.develop.DevelopController;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.RecordTool;

public class ConditionDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Shared instance returned by getInstance and cleared in dismissDialog.
     */
    public static ConditionDialog instance;

    public View rootView;
    public TextView titleView;
    public WebView contentView;

    public IPopupDialogOnButtonClickListener listener;

    public String title;
    public String content;
    public boolean loadAsUrl;
    /**
     * Created with the dialog, so it runs on the looper of the constructing thread; message 0
     * moves focus into the WebView.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                contentView.requestFocus();
            }
            super.handleMessage(msg);
        }
    };

    public ConditionDialog() {

    }

    public static ConditionDialog getInstance() {
        if (instance == null) {
            instance = new ConditionDialog();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_condition, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void dismissDialog() {
        // Cleared first so no callback reaches the caller after dismissal.
        listener = null;
        super.dismissDialog();
        instance = null;
    }

    public void bindViews() {
        titleView = (TextView) rootView.findViewById(R.id.popup_dialog_condition_title);
        titleView.setTextColor(getResources().getColor(R.color.popup_dialog_text));

        contentView = (WebView) rootView.findViewById(R.id.popup_condition_content);
        if (DevelopController.isDevelopEnabled())
            WebView.setWebContentsDebuggingEnabled(true);
        loadContent();

        Dialog dialog = getDialog();
        if (dialog != null)
            dialog.setOnKeyListener(this);

        // Move focus to the content shortly after the dialog is shown.
        handler.sendEmptyMessageDelayed(0,500);
    }

    public void showCondition(FragmentManager fm, String title, boolean loadAsUrl, String content, IPopupDialogOnButtonClickListener listener) {

        // A second call made before onCreate clears the flag is ignored, including its new content
        // and listener.
        if (showPending)
            return;

        tag = "condition";
        showPending = true;
        this.listener = listener;
        this.title = title;
        this.content = content;
        this.loadAsUrl = loadAsUrl;

        Fragment addedFragment = fm.findFragmentByTag(tag);
        if (addedFragment == null) {
            try {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (fragmentTransaction != null) {
                    fragmentTransaction.add(this, tag);
                    fragmentTransaction.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // The fragment is already added, so its page is reloaded with the arguments just
            // stored.
            loadContent();
        }
    }

    public void loadContent() {

        // Both views are bound in bindViews, so this must not run before it.
        titleView.setText(title);
        // In URL mode, ref=app and the stored access token are appended, plus is_guest=1 for a
        // logged-out user; for example, page P loads as P?ref=app&access_token=T&is_guest=1.
        // Otherwise content is loaded as HTML with no base URL.
        if (loadAsUrl) {
            Uri.Builder builder = Uri.parse(content).buildUpon()
                    .appendQueryParameter("ref", "app")
                    .appendQueryParameter("access_token", RecordTool.getAccessToken(getContext()));
            boolean isOK = SSOModule.isLoggedIn();
            if(!isOK)
                builder.appendQueryParameter("is_guest", "1");
            contentView.loadUrl(builder.toString());

        } else
            contentView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The listener is called before dismissDialog because dismissDialog clears it. With no
        // listener, the key is not consumed and the dialog's own back handling applies.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onNegativeClick();
                dismissDialog();
                return true;
            }
        }
        return false;
    }
}
