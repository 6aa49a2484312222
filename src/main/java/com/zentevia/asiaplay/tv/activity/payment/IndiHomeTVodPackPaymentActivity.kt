/*
 * Supplies the IndiHome TVOD pack pieces to the shared PaymentActivity flow: a plan intro
 * fragment, a payment manager and a plan card factory that reads the inherited promotionMode.
 */
package com.zentevia.asiaplay.tv.activity.payment

import android.os.Bundle
import com.zentevia.asiaplay.tv.fragment.payment.IndiHomeTvodPackPlanIntroFragment
import com.zentevia.asiaplay.tv.fragment.payment.PlanIntroFragment
import com.zentevia.asiaplay.tv.payment.PaymentHelper
import com.zentevia.asiaplay.tv.payment.PaymentManager
import com.zentevia.asiaplay.tv.payment.indihome.IndiHomeTVodPackPaymentManager
import com.zentevia.asiaplay.tv.payment.indihome.IndiHomeTVodPackPlanIntroCardFactory
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCardFactory
import com.zentevia.asiaplay.tv.utils.FeatureModule

class IndiHomeTVodPackPaymentActivity : PaymentActivity() {
  override fun createPlanIntroFragment(): PlanIntroFragment {
    return IndiHomeTvodPackPlanIntroFragment()
  }

  override fun createPaymentManager(savedInstanceState: Bundle): PaymentManager? {
    // Outside the IndiHome or NordeRia feature build, nothing is created and the method returns
    // whatever paymentManager already holds, possibly null. Inside it, promotionMode is fetched
    // and stored in the Bundle only when still null.
    if (FeatureModule.isIndiHomeOrNordeRia()) {
      if (promotionMode == null) {
        promotionMode = PaymentHelper.getPaymentFlowMode()
        savedInstanceState.putString("promotionMode", promotionMode)
      }
      paymentManager = IndiHomeTVodPackPaymentManager(this)
    }
    return paymentManager
  }

  override fun createPlanIntroCardFactory(): PlanIntroCardFactory? {
    return IndiHomeTVodPackPlanIntroCardFactory(promotionMode)
  }
}
