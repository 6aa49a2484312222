/*
 * A MessageDialog that adds an optional version suffix to the message and draws that suffix in its
 * own text size. getInstance3 keeps a separate static instance, cleared in onDestroy. initViews
 * chooses button text sizes by locale, and updateViews rebuilds the message text from messageBody
 * and versionSuffix, so setVersion must be called before the views are updated.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.Utils;

public class UpgradeRemindDialog extends MessageDialog {

    private static UpgradeRemindDialog instance3;
    /**
     * Empty means no suffix; only setVersion sets it.
     */
    private String versionSuffix = "";

    /**
     * Lazily created singleton until the dialog is destroyed; its separate field keeps it apart
     * from any instance held by MessageDialog.
     */
    public static UpgradeRemindDialog getInstance3() {
        if (instance3 == null) {
            instance3 = new UpgradeRemindDialog();
        }
        return instance3;
    }

    public UpgradeRemindDialog() {
        super();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this dialog, so a newer instance is kept.
        if (instance3 == this) {
            instance3 = null;
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        if (LocaleUtils.isDefaultLocaleIndonesia()) {
            // Dimensions are read in pixels and converted with Utils.pxToDp before setTextSize.
            // With the Indonesian default locale the confirm and cancel buttons use two different
            // dimens, while other locales use the message size for both.
            confirmButton.setTextSize(Utils.pxToDp(this.getContext(),  getResources().getDimensionPixelSize(R.dimen.popup_upgrade_dialog_button_text_size)));
            cancelButton.setTextSize(Utils.pxToDp(this.getContext(), getResources().getDimensionPixelSize(R.dimen.popup_upgrade_dialog_version_text_size)));

        } else {
            confirmButton.setTextSize(Utils.pxToDp(this.getContext(), getResources().getDimensionPixelSize(R.dimen.popup_dialog_message_text_size)));
            cancelButton.setTextSize(Utils.pxToDp(this.getContext(), getResources().getDimensionPixelSize(R.dimen.popup_dialog_message_text_size)));
        }
    }

    @Override
    public void updateViews() {
        super.updateViews();

        String messageStr = messageBody + versionSuffix;

        SpannableString spannableString = new SpannableString(messageStr);

        // Example: messageBody "Update?" (7 chars) with version "2.1" gives "Update? (v 2.1)",
        // spans 0 to 7 at message size and 7 to 15 at version size; with an empty suffix the
        // second span has zero length.
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.popup_dialog_message_text_size)), 0, messageBody.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.popup_upgrade_dialog_version_text_size)), messageBody.length(), messageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageTextView.setText(spannableString);
    }

    /**
     * Null or empty clears the suffix; "1.2" becomes " (v 1.2)".
     */
    public void setVersion(String version) {
        if (version == null || version.isEmpty()) {
            this.versionSuffix = "";
        } else {
            this.versionSuffix = " (v " + version + ")";
        }
    }
}
