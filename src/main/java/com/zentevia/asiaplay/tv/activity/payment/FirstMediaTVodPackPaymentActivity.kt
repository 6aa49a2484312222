/*
 * Supplies the FirstMedia TVOD pack pieces to the shared PaymentActivity flow: a plan intro
 * fragment, a FirstMediaTVodPackPaymentManager stored in the inherited paymentManager field, and a
 * plan card factory built from the inherited promotionMode.
 */
package com.zentevia.asiaplay.tv.activity.payment

import android.os.Bundle
import com.zentevia.asiaplay.tv.fragment.payment.FirstMediaTvodPackPlanIntroFragment
import com.zentevia.asiaplay.tv.fragment.payment.PlanIntroFragment
import com.zentevia.asiaplay.tv.payment.PaymentHelper
import com.zentevia.asiaplay.tv.payment.PaymentManager
import com.zentevia.asiaplay.tv.payment.firstmedia.FirstMediaTVodPackPaymentManager
import com.zentevia.asiaplay.tv.payment.firstmedia.FirstMediaTVodPackPlanIntroCardFactory
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCardFactory

class FirstMediaTVodPackPaymentActivity : PaymentActivity() {

  override fun createPlanIntroFragment(): PlanIntroFragment {
    return FirstMediaTvodPackPlanIntroFragment()
  }

  override fun createPaymentManager(savedInstanceState: Bundle): PaymentManager? {
    // promotionMode is fetched only while it is still null, and is then also written into the
    // given Bundle under "promotionMode"; an existing mode is kept and the bundle left untouched.
    // The card factory reads this same field, so it gets the fetched mode only if it is created
    // after this method has run.
    if (promotionMode == null) {
      promotionMode = PaymentHelper.getPaymentFlowMode()
      savedInstanceState.putString("promotionMode", promotionMode)
    }

    paymentManager = FirstMediaTVodPackPaymentManager(this)
    return paymentManager
  }

  override fun createPlanIntroCardFactory(): PlanIntroCardFactory? {
    return FirstMediaTVodPackPlanIntroCardFactory(promotionMode)
  }
}
