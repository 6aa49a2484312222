/*
 * Shows a QR code for a given string in a frameless dialog with a fixed title. show stores the
 * string and adds the fragment under the tag "zentevia_app_qr", or redraws the code if the
 * fragment is already in the manager. bindViews draws the code once the view exists and installs a
 * back-key handler that closes the dialog.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.utils.QRCodeDrawer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZenteviaAppQRDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public View rootView;
    public RelativeLayout qrContainer;
    public String qrContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.popup_simple_qr_dialog, container, false);
        bindViews();
        return rootView;
    }

    /**
     * Overrides DialogFragment.show, with the second argument used as QR content rather than as a
     * tag. While a show is pending, only the content is replaced, and it is drawn later when
     * bindViews runs.
     */
    @Override
    public void show(FragmentManager fm, String content) {

        if (showPending)
            qrContent = content;
        else {
            tag = "zentevia_app_qr";
            showPending = true;
            qrContent = content;

            Fragment addedFragment = fm.findFragmentByTag(tag);
            if (addedFragment == null) {
                // Create and show the dialog.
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
                // The fragment is already added, so the code is redrawn in place with the new
                // content.
                generateQrCode();
            }
        }
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    public void bindViews() {
        TextView title = (TextView) rootView.findViewById(R.id.simple_qr_title);
        title.setText(R.string.parenting_qr_description);
        title.setTextColor(Color.WHITE);

        qrContainer = (RelativeLayout) rootView.findViewById(R.id.simple_qr_container);
        // qrContent must already be set by show, since it is encoded here.
        generateQrCode();

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(this);
        }
    }

    public void generateQrCode() {
        try {
            QRCodeWriter writer = new QRCodeWriter();
            // The matrix is square, WH pixels on each side taken from a dimension resource; the
            // UTF-8 hint makes the writer encode non-ASCII text as UTF-8.
            int WH = getResources().getDimensionPixelSize(R.dimen.common_large_QR_WH);
            Hashtable<EncodeHintType, Object> hintsMap = new Hashtable<EncodeHintType, Object>();
            hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = writer.encode(
                    qrContent,
                    BarcodeFormat.QR_CODE,
                    WH,
                    WH,
                    hintsMap);
            QRCodeDrawer drawer = new QRCodeDrawer(getContext());
            ImageView iv = drawer.toImageView(matrix, Color.BLACK, Color.WHITE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
            // Old views are removed first, so a redraw replaces the previous code instead of
            // stacking a second one.
            qrContainer.removeAllViewsInLayout();
            qrContainer.addView(iv, lp);
        } catch (Exception e) {
            // Encoding failures are printed; they happen before the old code is removed, so the
            // container keeps what it showed.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back release always closes the dialog and is consumed, so the dialog's own back
        // handling does not also run.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismissDialog();
            return true;
        }
        return false;
    }
}
