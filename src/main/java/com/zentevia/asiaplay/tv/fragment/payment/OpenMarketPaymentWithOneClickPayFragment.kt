/*
 * Shows a TV checkout confirmation for buying a price plan with a card the user has already bound,
 * and hands the user's choice back to the hosting OpenMarketPaymentActivity. onCreate copies the
 * arguments into fields, onCreateView inflates the layout, and onViewCreated runs bindViews and
 * then bindPricePlan. That order is required because bindPricePlan writes into lateinit views that
 * only bindViews assigns. Pressing "pay now" asks the activity to proceed, while "other option"
 * switches it to website payment. Each onResume reports a checkout_progress analytics event, and
 * focus changes restyle the "other option" button.
 */
package com.zentevia.asiaplay.tv.fragment.payment

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SearchEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zentevia.asiaplay.cloud.model.BindingPaymentMethod
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan
import com.zentevia.asiaplay.tv.R
import com.zentevia.asiaplay.tv.activity.payment.OpenMarketPaymentActivity
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker
import com.zentevia.asiaplay.tv.fragment.NewBaseFragment
import com.zentevia.asiaplay.tv.utils.CommonUtils
import com.zentevia.asiaplay.tv.utils.FocusTool
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper

/**
 * Implements View.OnClickListener because bindViews passes the fragment itself to
 * FocusTool.setFocusableWithEffect for both buttons, so onClick below receives their clicks.
 */
class OpenMarketPaymentWithOneClickPayFragment : NewBaseFragment(), View.OnClickListener {
    /**
     * These fields are filled only in onCreate from the arguments bundle; each stays null when
     * there is no bundle or its key is absent.
     */
    var videoId: String? = null
    var videoName: String? = null
    /**
     * Read from the argument key "stvodPLan" (spelled exactly so); bindPricePlan refuses to render
     * without it or bindingPaymentMethod.
     */
    var pricePlan: GqlPricePlan? = null
    var pricePlanId: String? = null
    /**
     * Compared against "tvodPlan" and "svodPlan" in onResume to choose which item fields the
     * analytics event carries.
     */
    var paymentPlanType: String? = null
    var scenarioBehaviorType: String? = null
    var bindingPaymentMethod: BindingPaymentMethod? = null

    /**
     * Assigned in onCreateView; every other lateinit view is assigned in bindViews, and reading
     * one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var contentContainer: View
    lateinit var planInfoContainer: View
    lateinit var priceInfoContainer: View
    lateinit var planInfoTitle: TextView
    lateinit var planInfoSubTitle: TextView
    lateinit var planInfoDescription1Container: View
    lateinit var planInfoDescription1: TextView
    lateinit var planInfoDescription2Container: View
    lateinit var planInfoDescription2: TextView
    lateinit var planInfoDescription3Container: View
    lateinit var planInfoDescription3: TextView
    lateinit var planInfoRemark: TextView
    lateinit var posterImage: ImageView
    lateinit var priceInfoPriceBenefit: TextView
    lateinit var priceInfoOriginalPrice: TextView
    lateinit var priceInfoPrice: TextView
    lateinit var priceInfoPricePerMonth: TextView
    lateinit var priceInfoVat: TextView
    lateinit var priceInfoRecurringDescription: TextView
    lateinit var creditCardNumber: TextView
    lateinit var otherOptionButton: TextView
    lateinit var payNowButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_openmarket_payment_with_one_click_pay, container, false)
        return rootView
    }

    /**
     * The key and back handlers all return false, so this screen consumes no keys and leaves them
     * to whoever dispatches them.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onKeyBackPressed(): Boolean {
        return false
    }

    override fun onFocusChangeStart(v: View?, hasFocus: Boolean) {

    }

    /**
     * The shared focus effect runs for every view first; only the "other option" button then gets
     * extra styling: white text on a solid gray fill when focused, and gray text on a
     * gray-bordered drawable when not. The pay-now button gets only the shared effect.
     */
    override fun onFocusChangeEnd(v: View?, hasFocus: Boolean) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus)
        when (v?.id) {
            R.id.openmarket_payment_with_one_click_pay_other_option_button -> {
                if (hasFocus) {
                    otherOptionButton.setTextColor(Color.WHITE)
                    val cardBackground = ColorDrawable()
                    // Resources.getColor with a theme argument exists only from API 23, so older
                    // devices fall back to the deprecated single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cardBackground.color = resources.getColor(R.color.gray_ff999999, null)
                    } else {
                        @Suppress("DEPRECATION")
                        cardBackground.color = resources.getColor(R.color.gray_ff999999)
                    }
                    otherOptionButton.background = cardBackground
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        otherOptionButton.setTextColor(resources.getColor(R.color.gray_ff999999, null))
                    } else {
                        @Suppress("DEPRECATION")
                        otherOptionButton.setTextColor(resources.getColor(R.color.gray_ff999999))
                    }

                    // getDrawable with a theme argument exists only from API 21, hence the same
                    // split for the unfocused background.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        otherOptionButton.background = resources.getDrawable(R.drawable.rect_gray_999999_border, null)
                    } else {
                        @Suppress("DEPRECATION")
                        otherOptionButton.background = resources.getDrawable(R.drawable.rect_gray_999999_border)
                    }
                }
            }
        }
    }

    override fun onFocusChangeCompleted(v: View?, hasFocus: Boolean) {

    }

    /**
     * Runs on every resume, including a return from another screen, so one visit can report
     * several checkout_progress events.
     */
    override fun onResume() {
        super.onResume()
        val builder = AnalyticsEventProperties.Builder()
        // TextUtils.equals tolerates null. A null or unrecognised plan type matches neither
        // branch, and the event then carries only the checkout step and option.
        if (TextUtils.equals(paymentPlanType, "tvodPlan")) {
            builder.setItemId(videoId)
            builder.setItemName(videoName)
            builder.setItemVariant(AnalyticsPropertiesParameter.ITEM_VARIANT_TVOD)
            builder.setItemCategory("TVOD")
        } else if (TextUtils.equals(paymentPlanType, "svodPlan")) {
            builder.setItemId(pricePlanId)
            builder.setItemName(pricePlan?.title?.title)
            builder.setItemCategory("SVOD")
            builder.setScenarioId(scenarioBehaviorType)
        }
        // Step 3 with option "confirm" is sent for both plan types.
        builder.setCheckoutStep(3)
        builder.setCheckoutOption("confirm")
        AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", builder.build())
    }

    /**
     * Precondition: bindViews has already run. Each optional text field follows one rule: show its
     * view with the text when it is non-empty, otherwise set it to GONE so the layout closes the
     * gap.
     */
    fun bindPricePlan() {
        // Returning here leaves contentContainer GONE, as bindViews set it, so only the activity's
        // error dialog appears.
        if (pricePlan == null || bindingPaymentMethod == null) {
            getOpenMarketActivity()?.showErrorDialog("500")
            return
        }

        contentContainer.visibility = View.VISIBLE

        // Only the last four digits are shown behind a fixed mask; a null card4No would be
        // interpolated as the text "null".
        creditCardNumber.text = "xxxx - xxxx - xxxx - ${bindingPaymentMethod?.card4No}"

        val title = pricePlan?.title?.title
        planInfoTitle.text = title

        val subTitle = pricePlan?.title?.subTitle
        if (!TextUtils.isEmpty(subTitle)) {
            planInfoSubTitle.text = subTitle
            planInfoSubTitle.visibility = View.VISIBLE
        } else {
            planInfoSubTitle.visibility = View.GONE
        }

        var description1: String? = null
        var description2: String? = null
        var description3: String? = null
        // Only lists of exactly 1, 2 or 3 entries are mapped. A null list, an empty one or one
        // with more than three entries leaves all three slots null. For example, four descriptions
        // hide every description row.
        when (pricePlan?.descriptions?.descriptions?.size) {
            1 -> {
                description1 = pricePlan?.descriptions?.descriptions?.get(0)
            }
            2 -> {
                description1 = pricePlan?.descriptions?.descriptions?.get(0)
                description2 = pricePlan?.descriptions?.descriptions?.get(1)
            }
            3 -> {
                description1 = pricePlan?.descriptions?.descriptions?.get(0)
                description2 = pricePlan?.descriptions?.descriptions?.get(1)
                description3 = pricePlan?.descriptions?.descriptions?.get(2)
            }
        }

        // isEmpty is true for both null and "", so a blank entry inside the list also hides its
        // row.
        if (!TextUtils.isEmpty(description1)) {
            planInfoDescription1.text = description1
            planInfoDescription1Container.visibility = View.VISIBLE
        } else {
            planInfoDescription1Container.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(description2)) {
            planInfoDescription2.text = description2
            planInfoDescription2Container.visibility = View.VISIBLE
        } else {
            planInfoDescription2Container.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(description3)) {
            planInfoDescription3.text = description3
            planInfoDescription3Container.visibility = View.VISIBLE
        } else {
            planInfoDescription3Container.visibility = View.GONE
        }

        val remark = pricePlan?.descriptions?.remark
        if (!TextUtils.isEmpty(remark)) {
            planInfoRemark.text = remark
            planInfoRemark.visibility = View.VISIBLE
        } else {
            planInfoRemark.visibility = View.GONE
        }

        val posterUrl = pricePlan?.posters?.medium?.photoUrl
        if (!TextUtils.isEmpty(posterUrl)) {
            posterImage.visibility = View.VISIBLE
            // Glide loads the medium poster URL into posterImage and shows d4_image both while
            // loading and when the load fails.
            val requestBuilder = Glide.with(context).load(posterUrl)
            requestBuilder.fitCenter()
            requestBuilder.crossFade()
            requestBuilder.dontAnimate()
            requestBuilder.placeholder(R.mipmap.d4_image)
            requestBuilder.error(R.mipmap.d4_image)
            requestBuilder.into(posterImage)
        } else {
            posterImage.visibility = View.GONE
        }

        val priceBenefit = pricePlan?.descriptions?.priceBenefit
        if (!TextUtils.isEmpty(priceBenefit)) {
            priceInfoPriceBenefit.text = priceBenefit
            priceInfoPriceBenefit.visibility = View.VISIBLE
        } else {
            priceInfoPriceBenefit.visibility = View.GONE
        }

        val originalPriceDescription = pricePlan?.descriptions?.originalPrice?.description
        if (!TextUtils.isEmpty(originalPriceDescription)) {
            priceInfoOriginalPrice.text = originalPriceDescription
            // OR-ing keeps the view's existing paint flags and adds strike-through, so the
            // original price reads as crossed out.
            priceInfoOriginalPrice.paintFlags = priceInfoOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            priceInfoOriginalPrice.visibility = View.VISIBLE
        } else {
            priceInfoOriginalPrice.visibility = View.GONE
        }

        val calculatedPriceDescription = pricePlan?.descriptions?.calculatedPrice?.description
        if (!TextUtils.isEmpty(calculatedPriceDescription)) {
            priceInfoPrice.text = calculatedPriceDescription
            priceInfoPrice.visibility = View.VISIBLE
        } else {
            priceInfoPrice.visibility = View.GONE
        }

        val pricePerMonth = pricePlan?.descriptions?.perMonth
        if (!TextUtils.isEmpty(pricePerMonth)) {
            priceInfoPricePerMonth.text = pricePerMonth
            priceInfoPricePerMonth.visibility = View.VISIBLE
        } else {
            priceInfoPricePerMonth.visibility = View.GONE
        }

        val vat = pricePlan?.descriptions?.vat
        if (!TextUtils.isEmpty(vat)) {
            priceInfoVat.text = vat
            priceInfoVat.visibility = View.VISIBLE
        } else {
            priceInfoVat.visibility = View.GONE
        }

        var recurringDescription1: String? = null
        var recurringDescription2: String? = null
        // Only lists of size 1 or 2 are used; any other size, or null, leaves both parts null and
        // hides the recurring line.
        when (pricePlan?.descriptions?.recurringDescriptions?.size) {
            1 -> {
                recurringDescription1 = pricePlan?.descriptions?.recurringDescriptions?.get(0)
            }
            2 -> {
                recurringDescription1 = pricePlan?.descriptions?.recurringDescriptions?.get(0)
                recurringDescription2 = pricePlan?.descriptions?.recurringDescriptions?.get(1)
            }
        }

        var recurringDescription: String? = null
        // Joins the two parts when both are present, e.g. ["Monthly", "Cancel anytime"] gives
        // "Monthly / Cancel anytime"; otherwise the single non-empty part is shown alone.
        if (!TextUtils.isEmpty(recurringDescription1) && !TextUtils.isEmpty(recurringDescription2)) {
            recurringDescription = recurringDescription1 + " / " + recurringDescription2
        } else if (!TextUtils.isEmpty(recurringDescription1)) {
            recurringDescription = recurringDescription1
        } else if (!TextUtils.isEmpty(recurringDescription2)) {
            recurringDescription = recurringDescription2
        }

        if (!TextUtils.isEmpty(recurringDescription)) {
            priceInfoRecurringDescription.text = recurringDescription
            priceInfoRecurringDescription.visibility = View.VISIBLE
        } else {
            priceInfoRecurringDescription.visibility = View.GONE
        }
    }

    /**
     * Returns null when the host is not alive or is another activity type; callers use ?. so their
     * action is then silently skipped.
     */
    fun getOpenMarketActivity(): OpenMarketPaymentActivity? {
        val activity = activity
        return if (CommonUtils.isActivityAlive(activity) && activity is OpenMarketPaymentActivity) {
            activity
        } else {
            null
        }
    }

    /**
     * Each child view is looked up under its own container rather than under rootView, so the
     * layout must keep that nesting.
     */
    fun bindViews() {
        contentContainer = rootView.findViewById(R.id.openmarket_payment_with_one_click_pay_content_container)
        planInfoContainer = contentContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_container)
        priceInfoContainer = contentContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_container)
        planInfoTitle = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_name)
        planInfoSubTitle = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_subtitle)
        planInfoDescription1Container = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description1_container)
        planInfoDescription1 = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description1)
        planInfoDescription2Container = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description2_container)
        planInfoDescription2 = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description2)
        planInfoDescription3Container = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description3_container)
        planInfoDescription3 = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_description3)
        planInfoRemark = planInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_plan_info_remark)
        posterImage = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_poster_image)
        priceInfoPriceBenefit = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_price_benefit)
        priceInfoOriginalPrice = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_original_price)
        priceInfoPrice = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_price)
        priceInfoPricePerMonth = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_price_per_month)
        priceInfoVat = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_vat)
        priceInfoRecurringDescription = priceInfoContainer.findViewById(R.id.openmarket_payment_with_one_click_pay_price_info_recurring_description)
        creditCardNumber = rootView.findViewById(R.id.openmarket_payment_with_one_click_pay_credit_card_number)
        otherOptionButton = rootView.findViewById(R.id.openmarket_payment_with_one_click_pay_other_option_button)
        payNowButton = rootView.findViewById(R.id.openmarket_payment_with_one_click_pay_pay_now_button)

        // Content stays hidden until bindPricePlan confirms that both the plan and the payment
        // method are present.
        contentContainer.visibility = View.GONE
        // The fragment passes itself in both listener positions, which connects the buttons to
        // onClick and to this fragment's focus callbacks.
        FocusTool.setFocusableWithEffect(otherOptionButton, 14, true, this, this)
        FocusTool.setFocusableWithEffect(payNowButton, 14, true, this, this)
        // Initial focus goes to pay now only when an activity is attached. This class never
        // changes the button's visibility, so the check depends on the layout's default.
        if (!CommonUtils.isActivityNull(activity)) {
            if (payNowButton.visibility == View.VISIBLE) {
                FocusTool.startFocusWhenShown(requireActivity(), payNowButton)
            }
        }
    }

    /**
     * bindViews must precede bindPricePlan, which assumes every lateinit view is already assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        bindPricePlan()
    }

    /**
     * "Other option" switches the host to website payment mode; "pay now" asks the host to proceed
     * with a null argument. Both do nothing when getOpenMarketActivity returns null.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.openmarket_payment_with_one_click_pay_other_option_button -> {
                getOpenMarketActivity()?.renewPaymentState("PAYMENT_STATE_MODE_WEBSITE_PAYMENT")
            }
            R.id.openmarket_payment_with_one_click_pay_pay_now_button -> {
                getOpenMarketActivity()?.proceedPayment(null)
            }
        }
    }

    /**
     * Runs before onCreateView and onViewCreated, so the fields are set by the time bindPricePlan
     * reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            videoId = it.getString("videoId")
            videoName = it.getString("videoName")
            pricePlan = it.getParcelable("stvodPLan")
            pricePlanId = it.getString("pricePlanId")
            paymentPlanType = it.getString("paymentPlanType")
            it.getString("promotionCode")
            it.getString("promotionType")
            scenarioBehaviorType = it.getString("pricePlanScenarioBehaviorType")
            bindingPaymentMethod = it.getParcelable("userBindingPaymentMethod")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Long presses and search requests are also declined by returning false, matching the other
     * key handlers.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onSearchRequested(): Boolean {
        return false
    }

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return false
    }
}
