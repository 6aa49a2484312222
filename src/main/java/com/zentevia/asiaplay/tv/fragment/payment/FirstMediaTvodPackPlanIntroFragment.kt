/*
 * Shows the TVOD pack plan intro screen, choosing which plan cards to draw from the payment
 * request type read from the fragment arguments in onCreate. When the confirm button on a pack
 * card is pressed, a confirmation dialog opens; a positive answer creates an order through
 * paymentActivity, and a successful order passes the pack flag and plan id on to processPayment.
 * Analytics checkout_progress events are sent at step 1 for the intro and step 2 for the confirm.
 * Request types, confirm clicks and tracking that do not concern the pack fall back to the
 * PlanIntroFragment behaviour.
 */
package com.zentevia.asiaplay.tv.fragment.payment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zentevia.asiaplay.cloud.model.APIError
import com.zentevia.asiaplay.cloud.model.STVodPricePlansItem
import com.zentevia.asiaplay.tv.R
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker
import com.zentevia.asiaplay.tv.dialog.MessageDialog
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener
import com.zentevia.asiaplay.tv.payment.PaymentManager
import com.zentevia.asiaplay.tv.payment.plancard.PlanIntroCard
import com.zentevia.asiaplay.tv.utils.CPLog
import com.zentevia.asiaplay.tv.utils.CommonUtils
import com.zentevia.asiaplay.tv.utils.FeatureModule
import com.zentevia.asiaplay.tv.utils.FocusTool
import com.zentevia.asiaplay.tv.utils.LocaleUtils
import com.zentevia.asiaplay.tv.utils.Utils
import java.text.NumberFormat
import java.util.Locale

/**
 * FirstMedia TVOD Pack 方案介紹頁
 */
open class FirstMediaTvodPackPlanIntroFragment : PlanIntroFragment() {

    private val className: String = FirstMediaTvodPackPlanIntroFragment::class.java.simpleName
    /**
     * Stays REQUEST_PAY_NONE until onCreate reads the arguments. With that value, renderPlanCards
     * adds no cards.
     */
    private var requestPaymentType: String = "REQUEST_PAY_NONE"

    override fun getLayoutResId(): Int {
        return R.layout.tvodpack_fragment_plan_intro
    }

    /**
     * Builds the base layout, then hides the plan_intro_bottom section. If the view or the section
     * is missing, nothing is hidden.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // 隱藏方案介紹底部區塊
        view?.findViewById<View>(R.id.plan_intro_bottom)?.visibility = View.GONE
        return view
    }

    /**
     * Pack cards are drawn for SINGLE_PROGRAM and TVOD_PACK, and SVOD cards for SVOD and
     * SINGLE_PROGRAM. So SINGLE_PROGRAM can show both, with the pack card added first.
     */
    override fun renderPlanCards(isTvodOnlyVideo: Boolean) {
        CPLog.verboseWithValue(className, "renderAllPricePlanListUI isTvodOnlyVideo: $isTvodOnlyVideo")
        // Without a card factory, no cards are built and focus is not set.
        val planCardFactory = planCardFactory ?: return
        // 計算並繪制TVOD_PACK Plan
        if (TextUtils.equals(requestPaymentType, "REQUEST_PAY_SINGLE_PROGRAM") || TextUtils.equals(requestPaymentType, "REQUEST_PAY_TVOD_PACK")) {
            // Only the first TVOD plan is used, and it is combined with every pack plan into one
            // card.
            val tsvodPlanItem = if (tvodPricePlans != null && tvodPricePlans!!.size > 0) tvodPricePlans!![0] else null
            CPLog.verboseWithValue(className, "renderAllPricePlanListUI hasTvodPlan: $tsvodPlanItem")
            if (tsvodPlanItem != null) {
                val tvodPlanCard = planCardFactory.createCombinedCards(
                    context, contentContainer, arrayOf(tsvodPlanItem),
                    tvodPackPricePlans?.toTypedArray(), this, this, video)
                if (tvodPlanCard != null) {
                    planCards["tvodPlan"] = tvodPlanCard
                    planCardList.add(tvodPlanCard)
                    contentContainer.addView(tvodPlanCard.viewHolder.rootView)
                }
            }
        }
        // 計算並繪制SVOD Plan
        if (requestPaymentType == "REQUEST_PAY_SVOD" ||
            requestPaymentType == "REQUEST_PAY_SINGLE_PROGRAM") {
            if (svodPricePlans != null && svodPricePlans!!.size > 0) {
                // Counts as a gift event when any SVOD plan has more than zero gift tickets. A
                // null item counts as zero.
                val hasGiftEvent: Boolean = svodPricePlans != null && svodPricePlans!!.any {
                    (it?.giftTicket() ?: 0) > 0
                }
                // The SVOD card is skipped when a video is present, that video is TVOD-only, and
                // no SVOD plan offers gift tickets.
                val svodPlanCard: PlanIntroCard? =
                    if (video != null && isTvodOnlyVideo && !hasGiftEvent) null
                    else planCardFactory.createSvodCards(context, contentContainer, svodPricePlans!!.toTypedArray(), this, this)
                if (svodPlanCard != null) {
                    planCards["svodPlan"] = svodPlanCard
                    planCardList.add(svodPlanCard)
                    contentContainer.addView(svodPlanCard.viewHolder.rootView)
                }
            }
        }
        // Focus goes to the confirm button of the last card added, which is the SVOD card when
        // both exist. Each card, the last one included, gets the same right margin.
        if (planCardList.size > 0) {
            val lastCard = planCardList[planCardList.size - 1]
            FocusTool.startFocusWhenVisible(activity, lastCard.confirmButton)
            for (i in 0 until planCardList.size) {
                val itemView = planCardList[i].viewHolder.rootView
                val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams
                params?.rightMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.new_payment_card_interval)
            }
        }
    }

    /**
     * A step 1 event is sent only for TVOD_PACK requests. Other types use the base tracking.
     */
    override fun trackCheckoutProgress() {
        if (requestPaymentType == "REQUEST_PAY_TVOD_PACK") {
            val paramsBuilder = AnalyticsEventProperties.Builder()
            paramsBuilder.setItemCategory("TVOD_PACK")
            paramsBuilder.setCheckoutStep(1)
            paramsBuilder.setCheckoutOption("planintro")
            paramsBuilder.setScenarioId(pricePlanScenario)
            AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", paramsBuilder.build())
        } else {
            super.trackCheckoutProgress()
        }
    }

    /**
     * Groups digits using the locale getter below; for example, with Locale.US, 35000.0 becomes
     * "35,000".
     */
    fun formatPrice(price: Double): String {
        val locale = locale
        return NumberFormat.getNumberInstance(locale).format(price)
    }

    /**
     * Returns the currency code followed by the formatted price, or null for a null plan. For
     * example, initialPrice "50000" with orderPrice "35000" uses 35000. When orderPrice is "0",
     * cannot be parsed, or equals the initial price, 50000 is used.
     */
    fun formatPricePlan(pricePlan: STVodPricePlansItem?): String? {
        var pricePlanText: String? = null
        if (pricePlan != null) {
            val originalPrice = CommonUtils.parseIntOrDefault(pricePlan.initialPrice(), 0)
            val orderPrice = CommonUtils.parseIntOrDefault(pricePlan.orderPrice(), 0)
            val price = if (originalPrice != orderPrice && orderPrice > 0) orderPrice else originalPrice
            pricePlanText = Utils.formatCurrencyCode(pricePlan.currencyCode()) + formatPrice(price.toDouble())
        }
        return pricePlanText
    }

    /**
     * The checks run in order, so the Indonesian branch wins over either Chinese locale.
     */
    val locale: Locale
        get() {
            var locale: Locale = Locale.US
            // Indonesian formatting is used on FirstMedia or NordeRia builds even when the device
            // locale differs; US is the fallback.
            if (LocaleUtils.isDefaultLocaleIndonesia() || FeatureModule.isFirstMediaOrNordeRia()) {
                locale = Utils.getIndonesianLocale()
            } else if (LocaleUtils.isDefaultLocaleTraditionalChinese()) {
                locale = Locale.TRADITIONAL_CHINESE
            } else if (LocaleUtils.isDefaultLocaleSimplifiedChinese()) {
                locale = Locale.SIMPLIFIED_CHINESE
            }
            return locale
        }

    fun showApiErrorDialog(apiError: APIError) {
        // Shows nothing when the fragment has no activity or the error has no message. This also
        // keeps requireActivity from throwing.
        if (activity == null || TextUtils.isEmpty(apiError.message)) {
            return
        }
        val dialog = MessageDialog()
        val activity = requireActivity()
        dialog.showDialog(activity.supportFragmentManager, false, "", true, apiError.message!!, true, "", activity.getString(R.string.Cancel), null)
    }

    /**
     * The pack's id is taken from svodPricePlanId and reused both for the order and for the
     * payment extras.
     */
    fun purchasePricePlan(pricePlan: STVodPricePlansItem) {
        val tvodPackPlanId = pricePlan.svodPricePlanId()
        val callback: PaymentManager.PaymentActionCallback = object : PaymentManager.PaymentActionCallback {
            override fun onSuccess() {
                // Skips all further work once the fragment view is destroyed, because the callback
                // may arrive late.
                if (CommonUtils.isFragmentViewDestroyed(this@FirstMediaTvodPackPlanIntroFragment)) return
                // Runs processPayment in a later message on the looper of the current thread,
                // rather than inside the callback itself.
                Handler().post {
                    val extraBundle = Bundle()
                    extraBundle.putBoolean("EXTRA_IS_TVOD_PACK", true)
                    extraBundle.putString("EXTRA_TVOD_PACK_PLAN_ID", tvodPackPlanId)
                    (paymentActivity)?.processPayment(extraBundle)
                }
            }

            override fun onFailure(error: APIError?) {
                if (CommonUtils.isFragmentViewDestroyed(this@FirstMediaTvodPackPlanIntroFragment)) return
                // Only the error code 210007 shows a dialog; every other failure, and a null
                // error, is silently ignored.
                if (error != null && error.code == "210007") showApiErrorDialog(error)
            }
        }
        (paymentActivity)?.createOrder(tvodPackPlanId, "", callback)
    }

    /**
     * When the activity is detached, nothing happens, and the base handler is not called either.
     */
    override fun onConfirmClick(buttonView: View, abundle: Bundle) {
        val application = activity?.application
        application?.let { application ->
            val isTvodPack = abundle.getBoolean("EXTRA_IS_TVOD_PACK", false)
            val tvodPricePlan: STVodPricePlansItem? = abundle.getParcelable("EXTRA_TSVOD_PLAN_ITEM")
            var tvodPackPricePlanId: String? = null
            if (tvodPricePlan != null) tvodPackPricePlanId = tvodPricePlan.svodPricePlanId()
            // The pack flow needs both the flag and a plan item with an id. Any other case goes to
            // the base confirm handling.
            if (isTvodPack && tvodPackPricePlanId != null && tvodPricePlan != null) {
                // The first value is giftTicket times initialDuration. For example, 3 tickets with
                // a duration of 4 inserts "12", followed by the price text from formatPricePlan.
                val dialogText = java.lang.String.format(application.resources.getString(R.string.FM_12SRPack_Payment_Msg), (tvodPricePlan.giftTicket() * tvodPricePlan.initialDuration()).toString(), formatPricePlan(tvodPricePlan))
                val payDialog = MessageDialog()
                // A purchase starts only from the positive button; the negative button only closes
                // the dialog.
                payDialog.showDialog(getActivity()?.supportFragmentManager, false, "", true, dialogText, false,
                    activity?.getString(R.string.Cancel), activity?.getString(R.string.confirm), object : IPopupDialogOnButtonClickListener {
                        override fun onPositiveClick() {
                            purchasePricePlan(tvodPricePlan)
                        }

                        override fun onNegativeClick() {}
                    })

                // TVOD Pack 追蹤事件 (checkout_progress)
                val paramsBuilder = AnalyticsEventProperties.Builder()
                paramsBuilder.setItemCategory("TVOD_PACK")
                paramsBuilder.setItemId(tvodPricePlan.svodPricePlanId())
                paramsBuilder.setItemName(tvodPricePlan.svodPricePlanCode())
                paramsBuilder.setCheckoutStep(2)
                paramsBuilder.setCheckoutOption("confirm")
                paramsBuilder.setScenarioId(pricePlanScenario)
                AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", paramsBuilder.build())
            } else {
                super.onConfirmClick(buttonView, abundle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default argument covers a missing key, and the elvis covers missing arguments, so
        // requestPaymentType is never null.
        requestPaymentType = arguments?.getString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE", "REQUEST_PAY_NONE") ?: "REQUEST_PAY_NONE"
    }
}
