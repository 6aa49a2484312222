/*
 * Extends the two-button popup callback with a third method for the redeem button.
 */
package com.zentevia.asiaplay.tv.interfaces;

public interface IPopupRedeemTicketDialogOnButtonClickListener extends IPopupDialogOnButtonClickListener{
    void onRedeemClick();
}
