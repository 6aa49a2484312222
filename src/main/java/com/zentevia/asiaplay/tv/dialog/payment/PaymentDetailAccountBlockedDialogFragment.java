/*
 * Shows a single-button dialog for a blocked account. show adds this instance under its class name
 * and keeps the listener; the OK button calls onPositiveClick and BACK calls onNegativeClick, and
 * both then close the dialog through the base class's dismissDialog. Focus changes on the button
 * go to the focus-effect helper.
 */
package com.zentevia.asiaplay.tv.dialog.payment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.BaseDialogFragment;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class PaymentDetailAccountBlockedDialogFragment extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener, View.OnFocusChangeListener {
    public View contentView;
    public TextView okButton;
    public IPopupDialogOnButtonClickListener buttonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.layout_otp_account_block_page, container, false);
        okButton = contentView.findViewById(R.id.payment_details_customer_support_ok_btn);
        // Registers this fragment as click and focus listener of the OK button, which is how
        // onClick and onFocusChange are reached.
        FocusTool.setFocusableWithEffect(okButton, 12, true, this, this);
        Dialog dialog = getDialog();
        // BACK handling in onKey works only if a dialog exists at this point; without one, no key
        // listener is set.
        if(dialog!=null){
            dialog.setOnKeyListener(this);
        }
        return contentView;
    }

    public void show(FragmentManager fm, IPopupDialogOnButtonClickListener buttonListener) {
        // showPending is set before adding, so later calls on the same instance do nothing until
        // dismissDialog clears it, even if adding fails.
        if (!showPending) {
            tag = PaymentDetailAccountBlockedDialogFragment.class.getSimpleName();
            showPending = true;
            this.buttonListener = buttonListener;
            // When a fragment already carries the tag, nothing is added, yet showPending stays set
            // and the listener is still replaced.
            if (fm.findFragmentByTag(tag) == null) {
                try {
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.add(this, tag);
                    // Commits even after the host has saved its state, accepting that the add may
                    // be lost if that state is restored.
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.payment_details_customer_support_ok_btn){
            if(buttonListener!=null){
                buttonListener.onPositiveClick();
            }
            dismissDialog();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean rv = false;
        // Only key-up is handled, so one press fires the listener once; key-down and any other key
        // return false and go on to default handling.
        if(event.getAction()==KeyEvent.ACTION_UP){
            switch (keyCode){
                case KeyEvent.KEYCODE_BACK:
                    if(buttonListener!=null){
                        buttonListener.onNegativeClick();
                    }
                    dismissDialog();
                    rv=true;
                    break;
            }
        }
        return rv;
    }
}
