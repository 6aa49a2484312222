/*
 * Extends MessageDialog with an extra focusable option to pay by single rental. Clicking it
 * notifies the listener only when it implements IPopupRedeemTicketDialogOnButtonClickListener,
 * then dismisses the dialog. Every other click goes to MessageDialog. A shared instance is handed
 * out by getInstance2 and dropped when that instance is destroyed.
 */
package com.zentevia.asiaplay.tv.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.IPopupRedeemTicketDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.utils.FocusTool;

public class RedeemTicketDialog extends MessageDialog
{
    /**
     * Null until getInstance2 is first called and again after the shared instance is destroyed, so
     * a later call then makes a fresh dialog.
     */
    private static RedeemTicketDialog instance2;

    private TextView payBySingleRentalView;

    public static RedeemTicketDialog getInstance2()
    {
        if (null == instance2) {
            instance2 = new RedeemTicketDialog();
        }
        return instance2;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The static is cleared only when this is the shared instance, so destroying a separately
        // created dialog leaves it alone.
        if (instance2 == this) {
            instance2 = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // rootView must be set before initViews, which looks up its children in it.
        rootView = inflater.inflate(R.layout.popup_redeem_ticket_dialog, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        payBySingleRentalView = (TextView) rootView.findViewById(R.id.popup_dialog_pay_by_single_rental);
        // Blue text and focus listeners make the option reachable and visible when moving focus on
        // a TV.
        payBySingleRentalView.setTextColor(getResources().getColor(R.color.focus_blue));
        FocusTool.setFocusableWithListeners(payBySingleRentalView, true, this, this);
    }

    @Override
    public void onClick(View view)
    {
        int viewId = view.getId();
        switch (viewId)
        {
            case R.id.popup_dialog_pay_by_single_rental:
                IPopupDialogOnButtonClickListener listener = this.listener;
                // A plain IPopupDialogOnButtonClickListener gets no callback here, but the dialog
                // is still dismissed.
                if(null != listener && listener instanceof IPopupRedeemTicketDialogOnButtonClickListener)
                {
                    ((IPopupRedeemTicketDialogOnButtonClickListener) listener).onRedeemClick();
                }
                dismissDialog();
                break;
            default:
                super.onClick(view);
                break;
        }
    }
}
