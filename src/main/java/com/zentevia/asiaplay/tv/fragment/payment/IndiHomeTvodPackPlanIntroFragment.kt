/*
 * Shows the plan-intro payment screen for TVOD pack purchases and picks which plan cards to build
 * from the request pay type read in onCreate. renderPlanCards adds a combined TVOD card, an SVOD
 * card or both to the content container, then moves focus to the last card's confirm button.
 * Confirming a TVOD pack plan opens a dialog with the ticket count and price. Its OK button calls
 * startTvodPackPayment, which creates an order through the hosting payment activity and, on
 * success, passes a bundle to processPayment. Other confirmations go to the parent's handling, and
 * checkout analytics are sent at step 1 for TVOD pack requests and at step 2 on confirm.
 */
package com.zentevia.asiaplay.tv.fragment.payment

import android.app.Application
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
import com.zentevia.asiaplay.tv.utils.CPLog
import com.zentevia.asiaplay.tv.utils.CommonUtils
import com.zentevia.asiaplay.tv.utils.FeatureModule
import com.zentevia.asiaplay.tv.utils.FocusTool
import com.zentevia.asiaplay.tv.utils.LocaleUtils
import com.zentevia.asiaplay.tv.utils.Utils
import java.text.NumberFormat
import java.util.Locale

class IndiHomeTvodPackPlanIntroFragment : PlanIntroFragment() {
    private val logTag = "IndiHomeTvodPackPlanIntroFragment"
    private var pendingCache: HashMap<*, *>? = null
    /**
     * Set from the fragment arguments in onCreate; under the default REQUEST_PAY_NONE neither
     * branch of renderPlanCards adds a card.
     */
    private var requestPayType = "REQUEST_PAY_NONE"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the bottom area of the inherited layout on this screen.
        view?.findViewById<View>(R.id.plan_intro_bottom)?.let {
            it.visibility = View.GONE
        }
        return view
    }

    override fun getLayoutResId(): Int {
        return R.layout.tvodpack_fragment_plan_intro
    }

    override fun renderPlanCards(isTvodOnlyVideo: Boolean) {
        CPLog.verboseWithValue(logTag, "renderAllPricePlanListUI isTvodOnlyVideo: $isTvodOnlyVideo")
        // Without a card factory nothing is rendered and focus is not moved.
        planCardFactory?:return
        // REQUEST_PAY_SINGLE_PROGRAM also passes the SVOD check below, so that type can show both
        // a combined card and an SVOD card.
        val hasTvodPack = TextUtils.equals(requestPayType, "REQUEST_PAY_SINGLE_PROGRAM") || TextUtils.equals(requestPayType, "REQUEST_PAY_TVOD_PACK")
        if (hasTvodPack) {
            // Only the first TVOD plan is used, and a null or empty list gives no combined card;
            // the whole TVOD pack list is passed alongside it.
            val pricePlan: STVodPricePlansItem? = tvodPricePlans?.let { if (it.size > 0) it[0] else null }
            CPLog.verboseWithValue(logTag, "renderAllPricePlanListUI hasTvodPlan: $pricePlan")
            if (pricePlan != null) {
                val planCard = planCardFactory!!.createCombinedCards(
                    context, contentContainer, arrayOf(pricePlan), tvodPackPricePlans?.toTypedArray<STVodPricePlansItem>(), this, this, video
                )
                if (planCard != null) {
                    // Cards are kept by key in planCards and in insertion order in planCardList,
                    // and that order decides which card gets focus.
                    planCards["tvodPlan"] = planCard
                    planCardList.add(planCard)
                    contentContainer!!.addView(planCard.viewHolder.rootView)
                }
            }
        }
        val onlySVOD: Boolean =(requestPayType == "REQUEST_PAY_SVOD") || (requestPayType == "REQUEST_PAY_SINGLE_PROGRAM")
        if (onlySVOD) {
            svodPricePlans?.takeIf { list -> list.size > 0 }?.let { list ->
                val hasGiftPlan = list.any { (it?.giftTicket() ?: 0) > 0 }
                // TVOD-only videos get no SVOD card unless one of the plans carries gift tickets
                val planCard =
                    if (null != video && isTvodOnlyVideo && !hasGiftPlan)
                        null
                    else planCardFactory!!.createSvodCards(context, contentContainer, list.toTypedArray<STVodPricePlansItem>(), this, this)
                if (planCard != null){
                    planCards["svodPlan"] = planCard
                    planCardList.add(planCard)
                    contentContainer!!.addView(planCard.viewHolder.rootView)
                }
            }
        }
        // Focus goes to the last card added, so the SVOD card wins when both exist.
        if(planCardList.size > 0){
            val last = planCardList[planCardList.size - 1]
            FocusTool.startFocusWhenVisible(activity, last.confirmButton)
            for(i in 0 until planCardList.size){
                val item = planCardList[i].viewHolder.rootView
                (item.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    // Each card gets the same right margin, but only when its layout params are
                    // margin params.
                    it.rightMargin = item.context.resources.getDimensionPixelSize(R.dimen.new_payment_card_interval)
                }
            }
        }
    }

    override fun trackCheckoutProgress() {
        // TVOD pack requests report step 1 under their own category and return without the
        // parent's tracking; every other type uses the parent's event.
        if(requestPayType == "REQUEST_PAY_TVOD_PACK"){
            val builder = AnalyticsEventProperties.Builder().apply {
                setItemCategory("TVOD_PACK")
                setCheckoutStep(1)
                setCheckoutOption("planintro")
                setScenarioId(pricePlanScenario)
            }
            AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", builder.build())
            return
        }
        super.trackCheckoutProgress()
    }

    fun formatPrice(value: Double): String {
        // Groups digits by the chosen locale, so 35000 becomes "35,000" under Locale.US and
        // "35.000" under an Indonesian locale.
        return NumberFormat.getNumberInstance(priceLocale).format(value)
    }

    fun buildPriceLabel(pricePlan: STVodPricePlansItem?): String? {
        return pricePlan?.let {
            val ogPrice = CommonUtils.parseIntOrDefault(it.initialPrice(), 0)
            val dsPrice = CommonUtils.parseIntOrDefault(it.orderPrice(), 0)
            // Shows the order price only when it is positive and differs from the initial price.
            // With initial 50000 and order 35000 the label uses 35000; with an order price of 0 or
            // an unparsable one it uses 50000.
            val price = if(ogPrice != dsPrice && dsPrice > 0) dsPrice else ogPrice
            // Prefixes the formatted currency code; a null plan makes the whole function return
            // null.
            return Utils.formatCurrencyCode(it.currencyCode()) + formatPrice(price.toDouble())
        }
    }

    /**
     * Indonesian locale or FirstMedia/NordeRia builds take priority over Chinese locales; anything
     * else formats as US.
     */
    val priceLocale: Locale
        get() {
            var priceLocale = Locale.US
            if (LocaleUtils.isDefaultLocaleIndonesia() || FeatureModule.isFirstMediaOrNordeRia()) {
                priceLocale = Utils.getIndonesianLocale()
            } else if (LocaleUtils.isDefaultLocaleTraditionalChinese()) {
                priceLocale = Locale.TRADITIONAL_CHINESE
            } else if (LocaleUtils.isDefaultLocaleSimplifiedChinese()) {
                priceLocale = Locale.SIMPLIFIED_CHINESE
            }
            return priceLocale
        }


    fun showApiErrorDialog(apiError: APIError) {
        // No dialog is shown when the fragment is detached or the error has an empty message.
        if (activity == null || TextUtils.isEmpty(apiError.message)) {
            return
        }
        val messageDialog = MessageDialog()
        messageDialog.showDialog(requireActivity().supportFragmentManager, false, "", true, apiError.message!!, true, "", activity!!.getString(R.string.text_ok), null)
    }

    fun startTvodPackPayment(pricePlan: STVodPricePlansItem) {
        val tvodPlanId = pricePlan.svodPricePlanId()
        val callback = object : PaymentManager.PaymentActionCallback {
            override fun onSuccess() {
                // The callback can arrive after the view is gone, so it returns without touching
                // the activity.
                if (CommonUtils.isFragmentViewDestroyed(this@IndiHomeTvodPackPlanIntroFragment)) {
                    return
                }
                // Defers processPayment to a later message on the current thread's looper instead
                // of running it inside the order callback.
                Handler().post {
                    val bundle = Bundle().apply {
                        putBoolean("EXTRA_IS_TVOD_PACK",true)
                        putString("EXTRA_TVOD_PACK_PLAN_ID", tvodPlanId)
                    }
                    paymentActivity?.processPayment(bundle)
                }
            }

            override fun onFailure(e : APIError?) {
                if (CommonUtils.isFragmentViewDestroyed(this@IndiHomeTvodPackPlanIntroFragment)) {
                    return
                }
                // Only this error code produces a dialog; null errors and every other code give no
                // feedback here.
                if(e != null && e.code == "210007"){
                    showApiErrorDialog(e)
                }
            }
        }
        // The plan's svodPricePlanId serves as the TVOD pack plan id, both for the order and in
        // the bundle later handed to processPayment.
        paymentActivity?.createOrder(tvodPlanId, "", callback)
    }

    override fun onConfirmClick(buttonView: View, abundle: Bundle) {
        // Without an attached activity the click is dropped entirely, including the parent's
        // handling.
        val application: Application = activity?.application ?: return
        val tvodPack = abundle.getBoolean("EXTRA_IS_TVOD_PACK", false)
        val pricePlan = abundle.getParcelable<STVodPricePlansItem>("EXTRA_TSVOD_PLAN_ITEM")
        val planId = pricePlan?.svodPricePlanId()
        // Non-pack confirmations, and bundles missing the plan or its id, fall back to the
        // parent's confirm handling.
        if (!tvodPack || planId == null || pricePlan == null) {
            super.onConfirmClick(buttonView, abundle)
            return
        }
        val msgFormat = application.resources.getString(R.string.IndiHome_12SRPack_Payment_Msg)
        val priceLabel = buildPriceLabel(pricePlan)
        // The first placeholder gets the ticket total, e.g. giftTicket 2 and initialDuration 6
        // give "12"; the second gets the price label.
        val msg = String.format(msgFormat, (pricePlan.giftTicket() * pricePlan.initialDuration()).toString(), priceLabel)
        MessageDialog().showDialog(
            getActivity()?.supportFragmentManager,
            false,
            "",
            true,
            msg,
            false,
            activity?.getString(R.string.login_plan_btn_text_back),
            activity?.getString(R.string.text_ok),
            object : IPopupDialogOnButtonClickListener {
                override fun onPositiveClick() {
                    startTvodPackPayment(pricePlan)
                }

                // Back only dismisses the dialog; no order is created.
                override fun onNegativeClick() {}
            }
        )

        // The step 2 event is sent as soon as the dialog opens, before the user picks OK or Back.
        val builder = AnalyticsEventProperties.Builder().apply {
            setItemCategory("TVOD_PACK")
            setItemId(pricePlan.svodPricePlanId())
            setItemName(pricePlan.svodPricePlanCode())
            setCheckoutStep(2)
            setCheckoutOption("confirm")
            setScenarioId(pricePlanScenario)
        }
        AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", builder.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key both fall back to REQUEST_PAY_NONE.
        requestPayType = arguments?.getString("PAYMENT_EXTRA_REQUEST_PAYMENT_TYPE","REQUEST_PAY_NONE")?:"REQUEST_PAY_NONE"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is tied to the view's lifetime and is emptied along with it.
        clearPendingCache()
    }

    private fun clearPendingCache() {
        pendingCache?.clear()
    }
}
