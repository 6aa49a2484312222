/*
 * Shows a TV payment screen for one price plan. It fills plan and price texts from the plan passed
 * in the arguments, builds a web payment URL, draws that URL as a QR code and lets the user text a
 * link to the phone number on their profile. Once the views are bound, a short-time token is
 * requested; its refresh token decides which URL form is built, and its lifetime starts
 * PaymentHandler, which updates a countdown about every half second and checks payment status
 * every ten seconds. Popin devices make raw OkHttp calls and other devices use Retrofit services,
 * each pair doing the same job. When a check finds the purchase done or the countdown reaches
 * zero, a dialog whose buttons finish the hosting OpenMarketPaymentActivity is shown and polling
 * stops.
 */
package com.zentevia.asiaplay.tv.fragment.payment

import android.app.Activity
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.SearchEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zentevia.asiaplay.cloud.ServiceGenerator
import com.zentevia.asiaplay.cloud.apiparam.GqlBodyParam
import com.zentevia.asiaplay.cloud.apiparam.SendMeTVPaymentSMSMessageParams
import com.zentevia.asiaplay.cloud.apiservice.PaymentApiService
import com.zentevia.asiaplay.cloud.apiservice.ProfileInfoApiService
import com.zentevia.asiaplay.cloud.apiservice3.GqlPaymentApiService
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback
import com.zentevia.asiaplay.cloud.callback.CompatibleCallback
import com.zentevia.asiaplay.cloud.callback.GqlApiResponseCallback
import com.zentevia.asiaplay.cloud.constants.ApiHostEnvironment
import com.zentevia.asiaplay.cloud.graphql.GqlCacheManager
import com.zentevia.asiaplay.cloud.graphql.GqlEndPoint
import com.zentevia.asiaplay.cloud.graphql.GqlFileNameConstant
import com.zentevia.asiaplay.cloud.model.AccessToken
import com.zentevia.asiaplay.cloud.model.Order
import com.zentevia.asiaplay.cloud.model3.GqlBaseErrors
import com.zentevia.asiaplay.cloud.model3.GqlPricePlan
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType
import com.zentevia.asiaplay.cloud.modelutils.ProfileUtils
import com.zentevia.asiaplay.cloud.utils.AppInfoUtils
import com.zentevia.asiaplay.cloud.utils.HttpUtils
import com.zentevia.asiaplay.tv.CPApplication
import com.zentevia.asiaplay.tv.R
import com.zentevia.asiaplay.tv.activity.payment.OpenMarketPaymentActivity
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker
import com.zentevia.asiaplay.tv.api.APIServiceManager
import com.zentevia.asiaplay.tv.api.CustomizedDeviceHostInfoFactory
import com.zentevia.asiaplay.tv.develop.DevelopController
import com.zentevia.asiaplay.tv.device.DeviceRecognizer
import com.zentevia.asiaplay.tv.dialog.MessageDialog
import com.zentevia.asiaplay.tv.fragment.NewBaseFragment
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener
import com.zentevia.asiaplay.tv.profile.ProfileCache
import com.zentevia.asiaplay.tv.region.RegionIdentifier
import com.zentevia.asiaplay.tv.utils.CPLog
import com.zentevia.asiaplay.tv.utils.CommonUtils
import com.zentevia.asiaplay.tv.utils.FocusTool
import com.zentevia.asiaplay.tv.utils.MGMUtils
import com.zentevia.asiaplay.tv.utils.PaymentConstants
import com.zentevia.asiaplay.tv.utils.PaymentUtils
import com.zentevia.asiaplay.tv.utils.QRCodeDrawer
import com.zentevia.asiaplay.tv.utils.RecordTool
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.net.URL
import java.net.URLEncoder
import java.util.Hashtable
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

/**
 * Every dialog and finish goes through the hosting OpenMarketPaymentActivity via
 * getPaymentActivity. The fragment is the click listener for the SMS send button and passes focus
 * endings to CPFocusEffectHelper.
 */
class OpenMarketPaymentWithQRAndSMSFragment : NewBaseFragment(), View.OnClickListener {

    private lateinit var root: View
    /**
     * Argument values are read once in onCreate and stay null when their key is missing. Whether
     * videoId is empty switches both the URL shape and which payment check is polled.
     */
    private var videoId: String? = null
    private var videoName: String? = null
    /**
     * Read from the "stvodPLan" argument; bindPlanInfo shows an error dialog and stops when it is
     * null.
     */
    private var pricePlan: GqlPricePlan? = null
    private var pricePlanId: String? = null
    private var paymentPlanType: String? = null
    private var promotionCode: String? = null
    private var promotionType: String? = null
    /**
     * Sent to analytics as the scenario id, and only for SVOD plans.
     */
    private var pricePlanScenarioBehaviorType: String? = null
    /**
     * Baseline order list taken from the first successful order query; a later list of a different
     * size is treated as a completed purchase.
     */
    private var orders: List<Order>? = null
    /**
     * Token lifetime in seconds from the short-time token response. It is 0 when none arrived,
     * which keeps the countdown at 00:00 and never raises the expiry dialog.
     */
    private var expiresIn = 0
    /**
     * Wall-clock time when expiresIn was received; updateCountDownDisplay subtracts it from the
     * current time to get the elapsed seconds.
     */
    private var tokenTimeMillis: Long = 0

    /**
     * Created in onCreate, before onViewCreated can start polling, and released in onDestroy.
     */
    private lateinit var handler: PaymentHandler

    private lateinit var planContentContainer: View
    private lateinit var planInfoContainer: View
    private lateinit var priceInfoContainer: View
    private lateinit var posterImage: ImageView
    private lateinit var planInfoTitle: TextView
    private lateinit var planInfoSubTitle: TextView
    private lateinit var planInfoDescription1Container: View
    private lateinit var planInfoDescription1: TextView
    private lateinit var planInfoDescription2Container: View
    private lateinit var planInfoDescription2: TextView
    private lateinit var planInfoDescription3Container: View
    private lateinit var planInfoDescription3: TextView
    private lateinit var planInfoRemark: TextView
    private lateinit var priceInfoPriceBenefit: TextView
    private lateinit var priceInfoOriginalPrice: TextView
    private lateinit var priceInfoPrice: TextView
    private lateinit var priceInfoPricePerMonth: TextView
    private lateinit var priceInfoVat: TextView
    private lateinit var priceInfoRecurringDescription: TextView
    private lateinit var qrCodeContainer: FrameLayout
    private lateinit var smsInfoContainer: LinearLayout
    private lateinit var smsInfoSendButton: TextView
    private lateinit var facebookInfoText: TextView
    private lateinit var countDownText: TextView

    private val logTag = this.javaClass.simpleName
    /**
     * Length of the SMS button cooldown, in milliseconds.
     */
    private val uiDelayMillis: Long = 2000

    /**
     * Empty until buildPaymentUrl sets it. generateQrCode encodes it, and onClick sends it when no
     * short link exists.
     */
    private var qrCodeUrl: String = ""
    /**
     * Set later by the dynamic link callback; it stays empty if link creation fails or Play
     * Services is not available.
     */
    private var shortUrl: String = ""

    override fun onFocusChangeStart(v: View, hasFocus: Boolean) {

    }

    override fun onFocusChangeCompleted(v: View, hasFocus: Boolean) {

    }

    /**
     * Only the end of a focus change draws the focus effect; the start and completed hooks do
     * nothing.
     */
    override fun onFocusChangeEnd(v: View, hasFocus: Boolean) {
        CPFocusEffectHelper.processFocusEffect(v, hasFocus)
    }

    /**
     * All key and search hooks return false, so these events are reported as not handled here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false

    override fun onKeyBackPressed(): Boolean = false

    override fun onSearchRequested(): Boolean = false

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean = false

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in root because bindViews looks up every child view from it.
        root = inflater.inflate(R.layout.fragment_openmarket_payment_with_qr_sms, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. Views must be bound before the SMS and plan sections fill them, and
        // the token request comes last because its callbacks write to countDownText and start the
        // handler.
        bindViews()

        bindSmsInfo()

        bindPlanInfo()

        // Does nothing when no access token is stored. In that case no QR code is drawn and no
        // polling starts.
        requestShortTimeToken()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both polling messages and clears the weak fragment reference, so any message still
        // queued finds no fragment.
        handler.release()
    }

    /**
     * Fills every lateinit view field. Touching any of these fields before onViewCreated runs
     * throws UninitializedPropertyAccessException.
     */
    private fun bindViews() {
        root.apply {
            planContentContainer = findViewById(R.id.openmarket_payment_with_qr_sms_plan_content_container)
            planInfoContainer = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_container)
            priceInfoContainer = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_container)
            posterImage = findViewById(R.id.openmarket_payment_with_qr_sms_poster_image)
            planInfoTitle = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_name)
            planInfoSubTitle = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_subtitle)
            planInfoDescription1Container = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description1_container)
            planInfoDescription1 = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description1)
            planInfoDescription2Container = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description2_container)
            planInfoDescription2 = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description2)
            planInfoDescription3Container = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description3_container)
            planInfoDescription3 = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_description3)
            planInfoRemark = findViewById(R.id.openmarket_payment_with_qr_sms_plan_info_remark)
            priceInfoPriceBenefit = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_price_benefit)
            priceInfoOriginalPrice = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_original_price)
            priceInfoPrice = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_price)
            priceInfoPricePerMonth = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_price_per_month)
            priceInfoVat = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_vat)
            priceInfoRecurringDescription = findViewById(R.id.openmarket_payment_with_qr_sms_price_info_recurring_description)
            // The QR container is emptied here so that it only ever shows the image that
            // generateQrCode adds.
            qrCodeContainer = findViewById<FrameLayout>(R.id.openmarket_payment_with_qr_sms_path_infos_qr_container).apply { removeAllViewsInLayout() }
            smsInfoContainer = findViewById(R.id.openmarket_payment_with_qr_sms_path_infos_sms_container)
            // The send button is looked up inside the SMS container. FocusTool.setupFocus receives
            // this fragment twice, and onClick below handles this button's id.
            smsInfoSendButton = smsInfoContainer.findViewById<TextView>(R.id.openmarket_payment_with_qr_sms_path_infos_sms_send_button).apply {
                FocusTool.setupFocus(this, 14, true, this@OpenMarketPaymentWithQRAndSMSFragment, this@OpenMarketPaymentWithQRAndSMSFragment)
            }
            facebookInfoText = findViewById(R.id.openmarket_payment_with_qr_sms_path_infos_facebook_text)
            countDownText = findViewById(R.id.openmarket_payment_with_qr_sms_count_down_text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When arguments is null, every field keeps its null default.
        arguments?.apply {
            videoId = getString("videoId")
            videoName = getString("videoName")
            pricePlan = getParcelable("stvodPLan")
            pricePlanId = getString("pricePlanId")
            paymentPlanType = getString("paymentPlanType")
            promotionCode = getString("promotionCode")
            promotionType = getString("promotionType")
            pricePlanScenarioBehaviorType = getString("pricePlanScenarioBehaviorType")
        }

        // The handler holds the fragment only through a WeakReference, so delayed messages still
        // queued do not keep a destroyed fragment reachable.
        handler = PaymentHandler(WeakReference(this))
    }

    override fun onResume() {
        super.onResume()

        // Logs checkout step 1 with option "paywith" on every resume. TVOD plans report the video
        // as the item, SVOD plans report the price plan and scenario, and any other
        // paymentPlanType sends only the step and option.
        with(AnalyticsEventProperties.Builder()) {

            if (TextUtils.equals(paymentPlanType, "tvodPlan")) {
                setItemId(videoId)
                setItemName(videoName)
                setItemVariant(AnalyticsPropertiesParameter.item_variant_channel)
                setItemCategory("TVOD")
            } else if (TextUtils.equals(paymentPlanType, "svodPlan")) {
                setItemId(pricePlanId)
                setItemName(pricePlan?.title?.title)
                setItemCategory("SVOD")
                setScenarioId(pricePlanScenarioBehaviorType)
            }
            setCheckoutStep(1)
            setCheckoutOption("paywith")

            AnalyticsTracker.getInstance().trackEvent(activity, "checkout_progress", build())
        }
    }

    /**
     * Chooses one of three states from the cached profile. A Facebook account shows a text with
     * the highlighted nickname, an account with a phone number shows the send button labelled with
     * that number, and no profile or no phone hides both.
     */
    private fun bindSmsInfo() {
        ProfileCache.getInstance().apply {
            getMe2()?.let {

                if (TextUtils.equals("facebook", it.accountType)) {
                    smsInfoContainer.visibility = View.GONE
                    facebookInfoText.visibility = View.VISIBLE

                    // getColor(int, Theme) exists only from API 23, so older devices use the
                    // deprecated single-argument form.
                    val orangeColor: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        resources.getColor(R.color.orange_fff26f21, null)
                    } else {
                        resources.getColor(R.color.orange_fff26f21)
                    }

                    val formatString: String = getString(R.string.Payment_Facebook)
                    // The nickname is wrapped in a font tag that carries the colour int, placed
                    // into the Payment_Facebook format, and rendered as HTML below.
                    val displayString: String? = String.format(formatString, "<font color=\"${orangeColor}\">${it.nickName}</font>")

                    // FROM_HTML_MODE_LEGACY needs API 24; older versions fall back to the
                    // one-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        facebookInfoText.text = Html.fromHtml(displayString, Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        facebookInfoText.text = Html.fromHtml(displayString)
                    }

                } else {
                    facebookInfoText.visibility = View.GONE

                    val phone: String? = it.cellPhone
                    if (!TextUtils.isEmpty(phone)) {
                        smsInfoContainer.visibility = View.VISIBLE
                        val formatString = getString(R.string.Payment_Send_Link)
                        // The phone number fills the Payment_Send_Link format, and
                        // startSmsCooldown rebuilds the same label after its delay.
                        val displayString: String? = String.format(formatString, phone)
                        smsInfoSendButton.text = displayString
                    } else {
                        smsInfoContainer.visibility = View.GONE
                    }
                }

            } ?: run {
                // With no cached profile, both the SMS row and the Facebook text are hidden.
                smsInfoContainer.visibility = View.GONE
                facebookInfoText.visibility = View.GONE
            }
        }

        // Focus moves to the send button only when it is shown; for Facebook and phoneless
        // accounts focus is left where it is.
        if (smsInfoContainer.visibility == View.VISIBLE) {
            FocusTool.requestFocus(activity, smsInfoSendButton)
        }
    }

    /**
     * Fills the plan and price texts from pricePlan. Each optional view or container is shown only
     * when its value is non-empty and is hidden otherwise, so layout placeholder values never
     * appear.
     */
    private fun bindPlanInfo() {

        // With no plan, the activity shows the "500" error dialog and the content containers keep
        // their layout visibility.
        if (pricePlan == null) {
            getPaymentActivity()?.showErrorDialog("500")
            return
        }

        planContentContainer.visibility = View.VISIBLE
        planInfoContainer.visibility = View.VISIBLE
        priceInfoContainer.visibility = View.VISIBLE


        val photoUrl: String? = pricePlan?.posters?.medium?.photoUrl
        if (!TextUtils.isEmpty(photoUrl)) {
            posterImage.visibility = View.VISIBLE
            // Glide loads the medium poster and shows the placeholder image both while loading and
            // when loading fails.
            Glide.with(context)
                .load(photoUrl)
                .fitCenter()
                .crossFade()
                .dontAnimate()
                .placeholder(R.mipmap.d4_image)
                .error(R.mipmap.d4_image)
                .into(posterImage)
        } else {
            posterImage.visibility = View.GONE
        }


        // The title is set without an emptiness check, so a null title leaves the view blank but
        // still visible.
        planInfoTitle.text = pricePlan?.title?.title


        // A plain let, without ?, runs even on null. TextUtils.isEmpty treats null and "" the
        // same, so either one hides the subtitle.
        pricePlan?.title?.subTitle.let {
            if (!TextUtils.isEmpty(it)) {
                planInfoSubTitle.text = it
                planInfoSubTitle.visibility = View.VISIBLE
            } else {
                planInfoSubTitle.visibility = View.GONE
            }
        }


        var description1: String? = null
        var description2: String? = null
        var description3: String? = null


        // The descriptions fill three fixed slots by index.
        val descriptions: List<String>? = pricePlan?.descriptions?.descriptions

        // Only lists of size 1 to 3 fill slots. A null list, an empty list or one with four or
        // more entries leaves all three slots null, which hides every description container. For
        // example, a list of size 2 fills slots 1 and 2 and hides slot 3.
        when (descriptions?.size) {
            1 -> {
                description1 = descriptions[0]
            }
            2 -> {
                description1 = descriptions[0]
                description2 = descriptions[1]
            }
            3 -> {
                description1 = descriptions[0]
                description2 = descriptions[1]
                description3 = descriptions[2]
            }
            else -> {
                // Do nothing when not in range (1, 2, 3)
            }
        }


        description1.let {
            if (!TextUtils.isEmpty(it)) {
                planInfoDescription1.text = it
                planInfoDescription1Container.visibility = View.VISIBLE
            } else {
                planInfoDescription1Container.visibility = View.GONE
            }
        }


        description2.let {
            if (!TextUtils.isEmpty(it)) {
                planInfoDescription2.text = it
                planInfoDescription2Container.visibility = View.VISIBLE
            } else {
                planInfoDescription2Container.visibility = View.GONE
            }
        }


        description3.let {
            if (!TextUtils.isEmpty(it)) {
                planInfoDescription3.text = it
                planInfoDescription3Container.visibility = View.VISIBLE
            } else {
                planInfoDescription3Container.visibility = View.GONE
            }
        }


        pricePlan?.descriptions?.remark.let {
            if (!TextUtils.isEmpty(it)) {
                planInfoRemark.text = it
                planInfoRemark.visibility = View.VISIBLE
            } else {
                planInfoRemark.visibility = View.GONE
            }
        }


        pricePlan?.descriptions?.priceBenefit.let {
            if (!TextUtils.isEmpty(it)) {
                priceInfoPriceBenefit.text = it
                priceInfoPriceBenefit.visibility = View.VISIBLE
            } else {
                priceInfoPriceBenefit.visibility = View.GONE
            }
        }


        pricePlan?.descriptions?.originalPrice?.description.let {
            if (!TextUtils.isEmpty(it)) {
                priceInfoOriginalPrice.text = it
                // The strike-through flag is ORed into the existing paint flags, so any other
                // flags set by the layout are kept.
                priceInfoOriginalPrice.paintFlags = priceInfoOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                priceInfoOriginalPrice.visibility = View.VISIBLE
            } else {
                priceInfoOriginalPrice.visibility = View.GONE
            }
        }


        pricePlan?.descriptions?.calculatedPrice?.description.let {
            if (!TextUtils.isEmpty(it)) {
                priceInfoPrice.text = it
                priceInfoPrice.visibility = View.VISIBLE
            } else {
                priceInfoPrice.visibility = View.GONE
            }
        }


        // The per-month price follows the same show-or-hide rule, written without let.
        val pricePerMonth: String? = pricePlan?.descriptions?.perMonth

        if (!TextUtils.isEmpty(pricePerMonth)) {
            priceInfoPricePerMonth.text = pricePerMonth
            priceInfoPricePerMonth.visibility = View.VISIBLE
        } else {
            priceInfoPricePerMonth.visibility = View.GONE
        }


        pricePlan?.descriptions?.vat.let {
            if (!TextUtils.isEmpty(it)) {
                priceInfoVat.text = it
                priceInfoVat.visibility = View.VISIBLE
            } else {
                priceInfoVat.visibility = View.GONE
            }
        }


        var recurringDescription1: String? = null
        var recurringDescription2: String? = null


        // At most two recurring descriptions are read; any other list size leaves both null.
        val recurringDescriptions: List<String>? = pricePlan?.descriptions?.recurringDescriptions

        when {
            recurringDescriptions?.size == 1 -> {
                recurringDescription1 = recurringDescriptions.get(0)
            }
            recurringDescriptions?.size == 2 -> {
                recurringDescription1 = recurringDescriptions.get(0)
                recurringDescription2 = recurringDescriptions.get(1)
            }
        }


        // Non-empty parts are joined with " / ". ["Monthly", "Auto-renew"] gives "Monthly /
        // Auto-renew", ["", "Auto-renew"] gives just "Auto-renew", and no parts hides the view.
        val recurringDescription: String?
        if (!TextUtils.isEmpty(recurringDescription1) && !TextUtils.isEmpty(recurringDescription2)) {
            recurringDescription = recurringDescription1 + " / " + recurringDescription2
        } else if (!TextUtils.isEmpty(recurringDescription1)) {
            recurringDescription = recurringDescription1
        } else if (!TextUtils.isEmpty(recurringDescription2)) {
            recurringDescription = recurringDescription2
        } else {
            recurringDescription = null
        }


        recurringDescription.let {
            if (!TextUtils.isEmpty(it)) {
                priceInfoRecurringDescription.text = it
                priceInfoRecurringDescription.visibility = View.VISIBLE
            } else {
                priceInfoRecurringDescription.visibility = View.GONE
            }
        }
    }

    /**
     * Fetches a short-time token over OkHttp on Popin devices and over Retrofit elsewhere. Both
     * paths end in buildPaymentUrl, and polling starts only when a token lifetime is received.
     */
    private fun requestShortTimeToken() {
        val accessToken: String = RecordTool.getAccessToken(activity)

        if (DeviceRecognizer.isPopin()) {
            requestShortTimeTokenOkHttp(accessToken)
        } else {
            requestShortTimeTokenRetrofit(accessToken)
        }
    }

    /**
     * Token request with grant type shorttime_token. On error the URL is built with a null refresh
     * token, which selects the login URL form.
     */
    private fun requestShortTimeTokenRetrofit(accessToken: String) {
        if (!TextUtils.isEmpty(accessToken)) {
            val accountService = ServiceGenerator.createOAuthService()
            accountService.getShortTimeToken("shorttime_token", accessToken)
                    .enqueue(object : CompatibleCallback<AccessToken?>() {
                        override fun onError(statusCode: Int, errorBody: JSONObject?, errorMessage: String?, e: Throwable?) {
                            CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_retrofit::getShortTimeToken failed. " + errorMessage)
                            buildPaymentUrl(promotionCode, promotionType, null)
                        }

                        override fun onSuccess(accessToken: AccessToken?) {
                            CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_retrofit::getShortTimeToken success.")
                            // A null body skips the countdown and polling, but the URL is still
                            // built, then without a refresh token.
                            if (accessToken != null) {
                                expiresIn = accessToken.expiresIn
                                tokenTimeMillis = System.currentTimeMillis()
                                countDownText.visibility = View.VISIBLE
                                handler.startPolling()
                            }
                            buildPaymentUrl(promotionCode, promotionType, accessToken?.refreshToken)
                        }
                    })

        }
    }

    private fun requestShortTimeTokenOkHttp(accessToken: String) {
        if (!TextUtils.isEmpty(accessToken)) {

            // Host info comes from the back-end environment together with the device client key.
            val hostEnvironment: ApiHostEnvironment.HostEnvironment = APIServiceManager.getApiHostEnvironment(APIServiceManager.getBackEndEvn())
            val sunHostInfo: ApiHostEnvironment.HostInfo = ApiHostEnvironment.getHPHostInfo(hostEnvironment, CustomizedDeviceHostInfoFactory().getClientKey(hostEnvironment))

            val client: OkHttpClient = OkHttpClient()
            val formBody = FormBody.Builder()
                    .add("grant_type", "shorttime_token")
                    .add("access_token", accessToken)
                    .build()

            CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp oauthHost = ${sunHostInfo.accountsUrl}/oauth/token")
            val request = Request.Builder()
                    .url("${sunHostInfo.accountsUrl}/oauth/token")
                    .header("Authorization", "Basic ${sunHostInfo.region}")
                    .header("Content-Type", "application/json; charset=utf-8")
                    .header("ASIAPLAY-DEVICE-TYPE", DeviceRecognizer.getApiHeader())
                    .header("ASIAPLAY-DEVICE-VERSION", HttpUtils.encodeHeaderValue(AppInfoUtils.getAppVersion(context)))
                    .header("ASIAPLAY-DEVICE-MODEL", HttpUtils.encodeHeaderValue(AppInfoUtils.getDeviceModel(Build.MODEL)))
                    .post(formBody)
                    .build()

            // OkHttp runs these callbacks on a background thread. That is why the countdown view
            // is changed through post and why buildPaymentUrl moves QR drawing onto the UI thread.
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {

                    if (response.isSuccessful && response.body() != null) {
                        CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp::getShortTimeToken success.")

                        // The body is read line by line into one string and then parsed as JSON.
                        // readLine drops the line breaks, and JSON parsing does not need them.
                        with(response.body()!!) {
                            val inputStream: InputStream = byteStream()
                            val bufReader: BufferedReader = BufferedReader(InputStreamReader(inputStream))
                            try {

                                val stringBuilder = StringBuilder()
                                var line: String? = null
                                while (bufReader.readLine()?.also { line = it } != null) {
                                    stringBuilder.append(line)
                                }

                                // The body is closed once it has been read, and the stream is
                                // closed again in finally on every path.
                                response.body()!!.close()

                                val responseJson = JSONObject(stringBuilder.toString())
                                CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp response expires_in = ${responseJson.optInt("expires_in")}")

                                // optInt returns 0 when expires_in is missing. The countdown then
                                // shows 00:00 and never raises the expiry dialog.
                                expiresIn = responseJson.optInt("expires_in")
                                tokenTimeMillis = System.currentTimeMillis()
                                countDownText.post { countDownText.visibility = View.VISIBLE }
                                handler.startPolling()

                                // optString returns an empty string when refresh_token is absent,
                                // and buildPaymentUrl handles that the same way as having no
                                // token.
                                buildPaymentUrl(promotionCode, promotionType, responseJson.optString("refresh_token"))

                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    inputStream.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp::getShortTimeToken not success.")
                        CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp::getShortTimeToken message = ${response.message()}")

                        // Non-2xx responses and transport failures still build a URL, without a
                        // refresh token.
                        buildPaymentUrl(promotionCode, promotionType, "")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin_okhttp::getShortTimeToken failed.")
                    buildPaymentUrl(promotionCode, promotionType, "")
                }
            })
        }
    }

    /**
     * Builds qrCodeUrl in one of three forms, starts short link creation, and draws the QR code on
     * the UI thread. Non-production environments change only the base host; an environment that
     * matches no branch keeps the production base.
     */
    private fun buildPaymentUrl(promotionCode: String?, promotionType: String?, refreshToken: String?) {

        var baseUrl = "https://www.streaming.example"
        // deviceCode goes into the ref parameter of every URL form. The first matching device
        // check wins, and "stb" is the fallback.
        val deviceCode = when {
            DeviceRecognizer.isSonyTv() -> "TVA"
            DeviceRecognizer.isXiaomiMiTv() -> "miTV"
            DeviceRecognizer.isPopin() -> "popin"
            DeviceRecognizer.isTransvision() -> "Transvision"
            else -> "stb"
        }

        if (!DevelopController.isProdEnvironment()) {
            when {
                DevelopController.isSitEnvironment() -> baseUrl = "https://sit-www.streaming.example"
                DevelopController.isUatEnvironment() -> baseUrl = "https://hp2-www.uat.streaming.example"
                DevelopController.isUatRcEnvironment() -> baseUrl = "https://hp2-www.uat-rc.streaming.example"
                DevelopController.isVipEnvironment() -> baseUrl = "https://vip.streaming.example"
            }
        }

        // The refresh token is masked in this log line.
        CPLog.debugWithValue(logTag, "requestShortTimeTokenForAutoLogin refreshToken = ${if (TextUtils.isEmpty(refreshToken)) "" else "***"}")
        // The region ISO code is lowercased for the path; for example "TH" becomes "/th".
        val region: String = RegionIdentifier.getCurrentRegionISOCode()


        // TVOD with a video id links straight to the video page and needs no token, for example
        // base/th/video-123?trk=<MGM device code>&ref=stb.
        if (TextUtils.equals(promotionType, "TVOD") && !TextUtils.isEmpty(videoId)) {

            try {
                val mdeviceCode: String? = MGMUtils.getDeviceCode()
                val redirectPath = "/video-$videoId?trk=$mdeviceCode&ref=$deviceCode"
                qrCodeUrl = "$baseUrl/${region.lowercase(Locale.getDefault())}$redirectPath"
                CPLog.debugWithValue(logTag, "Payment QR: $qrCodeUrl")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {

            // With a token, the payment page carries it as refresh_token, for example
            // base/th/payment?ref=stb&refresh_token=...&videoId=123.
            if (!TextUtils.isEmpty(refreshToken)) {

                try {
                    var redirectPath = "/payment?ref=$deviceCode"
                    redirectPath += "&refresh_token=$refreshToken"

                    if (!TextUtils.isEmpty(videoId)) {
                        redirectPath += "&videoId=$videoId"
                    }

                    qrCodeUrl = "$baseUrl/${region.lowercase(Locale.getDefault())}$redirectPath"
                    // The token is replaced with *** before the URL is logged.
                    CPLog.debugWithValue(logTag, "Payment QR: ${qrCodeUrl.replace(refreshToken!!, "***")}")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {

                // Without a token, the user is sent to the login page with the payment page as
                // redirectUrl. The redirect is URL-encoded so that its ? and & stay inside one
                // parameter: "/th/payment?ref=stb&videoId=123" becomes
                // "%2Fth%2Fpayment%3Fref%3Dstb%26videoId%3D123".
                try {
                    var redirectPath = "/${region.lowercase(Locale.getDefault())}/payment?ref=$deviceCode"
                    if (!TextUtils.isEmpty(videoId)) {
                        redirectPath += "&videoId=$videoId"
                    }
                    redirectPath = URLEncoder.encode(redirectPath, "utf-8")
                    qrCodeUrl = "$baseUrl/${region.lowercase(Locale.getDefault())}/login?ref=${deviceCode}&redirectUrl=${redirectPath}"
                    CPLog.debugWithValue(logTag, "Payment QR: $qrCodeUrl")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        // Short link creation is asynchronous, so the QR code drawn next always encodes the long
        // qrCodeUrl.
        generateShortUrl()

        // generateQrCode adds a view, so it is run on the UI thread because the OkHttp callers are
        // on a background thread. Without a live payment activity, nothing is drawn.
        getPaymentActivity()?.apply {
            runOnUiThread { generateQrCode() }
        }
    }

    /**
     * Encodes qrCodeUrl as a square QR matrix sized from a dimension resource and shows it centred
     * in qrCodeContainer. Any encoding or drawing exception is caught and only printed.
     */
    private fun generateQrCode() {
        try {
            val qrCodeWriter = QRCodeWriter()

            val height: Int = resources.getDimensionPixelSize(R.dimen.openmarket_payment_qr_sms_path_infos_qr_container_width_height)
            val hashTable: Hashtable<EncodeHintType, Any?> = Hashtable()
            hashTable[EncodeHintType.CHARACTER_SET] = "UTF-8"

            val bitMatrix: BitMatrix = qrCodeWriter.encode(qrCodeUrl, BarcodeFormat.QR_CODE, height, height, hashTable)


            val activity: Activity? = activity
            // Returns before drawing when the activity is gone, because QRCodeDrawer needs the
            // activity's application context.
            if (CommonUtils.isActivityNull(activity)) {
                return
            }
            val qrCodeDrawer = QRCodeDrawer(activity!!.applicationContext)

            // Dark modules are drawn opaque black on an opaque white background.
            val imageView = qrCodeDrawer.toImageView(bitMatrix, 0xFF000000.toInt(), 0xFFFFFFFF.toInt())

            val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER

            // Clearing the container first keeps a single QR image if the method runs again.
            qrCodeContainer.removeAllViewsInLayout()
            qrCodeContainer.addView(imageView, lp)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks Firebase Dynamic Links for a short link to qrCodeUrl, but only when the URL is set and
     * Google Play Services reports SUCCESS. The result goes into shortUrl for the SMS text.
     */
    private fun generateShortUrl() {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            return
        }

        val googleApiAvailability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        CPLog.debugWithValue(logTag, "GoogleApi apiAvailability = $googleApiAvailability")

        val resultCode: Int = googleApiAvailability.isGooglePlayServicesAvailable(CPApplication.getAppContext())
        CPLog.debugWithValue(logTag, "GoogleApi resultCode = $resultCode")

        if (ConnectionResult.SUCCESS == resultCode) {
            // Production uses one link domain, and every other environment shares another.
            val domain = if (DevelopController.isProdEnvironment()) {
                "PROD_LINK_ID.app.goo.gl"
            } else {
                "DEV_LINK_ID.app.goo.gl"
            }

            val shortLinkTask: Task<ShortDynamicLink> = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(qrCodeUrl))
                    .setDynamicLinkDomain(domain)
                    .buildShortDynamicLink()
                    .addOnCompleteListener(object : OnCompleteListener<ShortDynamicLink> {
                        override fun onComplete(task: Task<ShortDynamicLink>) {
                            // task.result throws when the task failed. The catch then leaves
                            // shortUrl empty, so onClick falls back to the long URL.
                            try {
                                val shortLink: Uri? = task.result!!.shortLink
                                val flowchartLink: Uri? = task.result!!.previewLink
                                CPLog.debug("Firebase short link is = ${URL(shortLink.toString())}")
                                CPLog.debug("Firebase flowchart link is = ${URL(flowchartLink.toString())}")

                                shortUrl = URL(shortLink.toString()).toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    })
            shortLinkTask.addOnFailureListener { }
        }
    }

    /**
     * Called by PaymentHandler every ten seconds while polling. A success in any branch shows the
     * success dialog and cancels polling.
     */
    private fun checkPaymentStatus() {
        if (DeviceRecognizer.isPopin()) {
            checkPaymentStatusOkHttp()
        } else {
            checkPaymentStatusRetrofit()
        }
    }

    /**
     * With a video id, it queries the program's price plan scenario over GraphQL and treats
     * PLAYABLE as paid. Without one, it compares order lists over time.
     */
    private fun checkPaymentStatusRetrofit() {
        if (!TextUtils.isEmpty(videoId)) {

            val query: String = GqlCacheManager.getInstance().buildQueryWithFragments(
                    CPApplication.getAppContext(), GqlEndPoint.PAYMENT, GqlFileNameConstant.pricePlanScenarioQuery)

            val variables = JsonObject()
            variables.addProperty("programId", videoId)

            val param: GqlBodyParam = GqlBodyParam.Builder()
                    .setQuery(query)
                    .setVariables(variables)
                    .build()

            val gqlPaymentApiService: GqlPaymentApiService = ServiceGenerator.createService(GqlPaymentApiService::class.java)
            gqlPaymentApiService.getPricePlanScenario(param).enqueue(object : GqlApiResponseCallback<GqlPricePlanScenario?>(param.query) {

                override fun onError(e: Throwable?, errors: GqlBaseErrors?) {
                    CPLog.debugWithValue(logTag, "checkPaymentStatus_retrofit::getPlanScenario failed. ${errors?.error_description}")
                }

                override fun onSuccess(response: GqlPricePlanScenario?) {
                    // Any other behaviour type, or a null response, leaves polling running.
                    if (response?.behaviorType == PricePlanScenarioBehaviorType.PLAYABLE) {
                        showPaymentSucceededDialog()
                        handler.cancelPolling()
                    }
                }
            })

        } else {
            val paymentApiService = ServiceGenerator.createService(PaymentApiService::class.java)
            paymentApiService.getMyCurrentOrder().enqueue(object : CompatibleApiResponseCallback<List<Order>?>() {

                override fun onError(statusCode: Int, errorBody: JSONObject?, errorMessage: String?, throwable: Throwable?) {
                    CPLog.debugWithValue(logTag, "requireCurrentOrderList Failed., statusCode: $statusCode, error: ${errorBody?.toString()}, errorMessage: $errorMessage, Throwable: ${throwable?.message}")
                }

                override fun onSuccess(objects: List<Order>?) {
                    CPLog.debugWithValue(logTag, "requireCurrentOrderList onSuccess")

                    // The first non-null list becomes the baseline, so that call never reports
                    // success; a later list whose size differs from it does. For example, a
                    // baseline of 2 orders followed by a list of 3 shows the success dialog.
                    objects?.apply {
                        if (orders == null) {
                            orders = objects
                        }

                        if (orders == null || orders!!.size != size) {
                            showPaymentSucceededDialog()
                            handler.cancelPolling()
                        }
                    }
                }

            })
        }
    }

    /**
     * Popin variant of the status check. With a video id it asks payment/getPlanScenario and waits
     * for a play-video action case; otherwise it reads /me and waits for a basic account status.
     */
    private fun checkPaymentStatusOkHttp() {
        val hostEnvironment: ApiHostEnvironment.HostEnvironment = APIServiceManager.getApiHostEnvironment(APIServiceManager.getBackEndEvn())
        val sunHostInfo: ApiHostEnvironment.HostInfo = ApiHostEnvironment.getSunHostInfo(hostEnvironment, CustomizedDeviceHostInfoFactory().getClientKey(hostEnvironment))

        val client = OkHttpClient()

        if (!TextUtils.isEmpty(videoId)) {
            // videoId and a fixed videotype of Movie are added as query parameters, so HttpUrl
            // encodes them.
            var httpUrl: HttpUrl? = HttpUrl.parse("${sunHostInfo.apiUrl}/payment/getPlanScenario")
            val httpUrlBuilder = httpUrl!!.newBuilder()
            httpUrlBuilder.addQueryParameter("videoId", videoId)
            httpUrlBuilder.addQueryParameter("videotype", "Movie")
            val newHttpUrl: HttpUrl = httpUrlBuilder.build()

            CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp httpUrl = ${newHttpUrl.toString()}")
            // The Bearer token is read from RecordTool again on every poll and sent with the same
            // device headers plus Accept-Language.
            val request = Request.Builder()
                    .url(newHttpUrl)
                    .header("Authorization", "Bearer ${RecordTool.getAccessToken(context)}")
                    .header("Content-Type", "application/json; charset=utf-8")
                    .header("Accept-Language", ApiHostEnvironment.resolveLocaleTag(Locale.getDefault(), null))
                    .header("ASIAPLAY-DEVICE-TYPE", DeviceRecognizer.getApiHeader())
                    .header("ASIAPLAY-DEVICE-VERSION", HttpUtils.encodeHeaderValue(AppInfoUtils.getAppVersion(context)))
                    .header("ASIAPLAY-DEVICE-MODEL", HttpUtils.encodeHeaderValue(AppInfoUtils.getDeviceModel(Build.MODEL)))
                    .get()
                    .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful && response.body() != null) {
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getPlanScenario success.")

                        with(response.body()!!) {
                            val inputStream: InputStream = byteStream()
                            val bufReader: BufferedReader = BufferedReader(InputStreamReader(inputStream))
                            try {

                                val stringBuilder = StringBuilder()
                                var line: String? = null
                                while (bufReader.readLine()?.also { line = it } != null) {
                                    stringBuilder.append(line)
                                }

                                response.body()!!.close()

                                val responseJson = JSONObject(stringBuilder.toString())
                                // Responses without a data object are ignored, and polling
                                // continues.
                                responseJson.optJSONObject("data")?.apply {
                                    CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getPlanScenario response = ${toString()}")

                                    // valueOf throws on an unknown or empty planScenarioCode. The
                                    // catch swallows the exception, and the next poll tries again.
                                    val planScenarioCode: PaymentConstants.PaymentScenarioCode = PaymentConstants.PaymentScenarioCode.valueOf(optString("planScenarioCode"))
                                    val planScenarioActionCase: PaymentConstants.PaymentScenarioActionCase = PaymentUtils.getScenarioActionCase(planScenarioCode)

                                    if (planScenarioActionCase == PaymentConstants.PaymentScenarioActionCase.PLAY_VIDEO) {
                                        showPaymentSucceededDialog()
                                        handler.cancelPolling()
                                    }
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    inputStream.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getPlanScenario not success.")
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getPlanScenario message = ${response.message()}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getPlanScenario failed.")
                }
            })

        } else {

            // Without a video id, the signed-in member's profile is fetched with the same headers.
            val request = Request.Builder()
                    .url("${sunHostInfo.apiUrl}/me")
                    .header("Authorization", "Bearer ${RecordTool.getAccessToken(context)}")
                    .header("Content-Type", "application/json; charset=utf-8")
                    .header("Accept-Language", ApiHostEnvironment.resolveLocaleTag(Locale.getDefault(), null))
                    .header("ASIAPLAY-DEVICE-TYPE", DeviceRecognizer.getApiHeader())
                    .header("ASIAPLAY-DEVICE-VERSION", HttpUtils.encodeHeaderValue(AppInfoUtils.getAppVersion(context)))
                    .header("ASIAPLAY-DEVICE-MODEL", HttpUtils.encodeHeaderValue(AppInfoUtils.getDeviceModel(Build.MODEL)))
                    .get()
                    .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {

                    if (response.isSuccessful && response.body() != null) {
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getMe success.")

                        with(response.body()!!) {
                            val inputStream: InputStream = byteStream()
                            val bufReader: BufferedReader = BufferedReader(InputStreamReader(inputStream))
                            try {
                                val stringBuilder = StringBuilder()

                                var line: String? = null
                                while (bufReader.readLine()?.also { line = it } != null) {
                                    stringBuilder.append(line)
                                }

                                response.body()!!.close()

                                val responseJson = JSONObject(stringBuilder.toString())

                                responseJson.optJSONObject("data")?.apply {
                                    CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getMe response = ${toString()}")

                                    // ProfileUtils.isBasicProfile decides from accountStatus, and
                                    // a true result is treated as the purchase being done.
                                    if (ProfileUtils.isBasicProfile(optString("accountStatus"))) {
                                        showPaymentSucceededDialog()
                                        handler.cancelPolling()

                                    }
                                }

                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            } finally {
                                try {
                                    inputStream.close()
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    } else {
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getMe not success.")
                        CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getMe message = ${response.message()}")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {

                    CPLog.debugWithValue(logTag, "checkPaymentStatus_okhttp::getMe failed.")

                }
            })

        }
    }

    /**
     * Sends the SMS text through the back end, over OkHttp on Popin devices and over Retrofit
     * elsewhere. The argument is the whole formatted message, not only the link, and every outcome
     * starts the cooldown.
     */
    private fun sendSmsMessage(url: String) {
        if (DeviceRecognizer.isPopin()) {
            sendSmsMessageOkHttp(url)
        } else {
            sendSmsMessageRetrofit(url)
        }
    }

    private fun sendSmsMessageRetrofit(url: String) {
        val profileInfoApiService = ServiceGenerator.createService(ProfileInfoApiService::class.java)
        profileInfoApiService.sendMeTVPaymentSMSMessage(SendMeTVPaymentSMSMessageParams(url)).enqueue(object : retrofit2.Callback<Void?> {
            override fun onResponse(call: retrofit2.Call<Void?>, response: retrofit2.Response<Void?>) {

                // Success and failure both start the cooldown, so the button always comes back
                // after uiDelayMillis.
                if (response.isSuccessful) {
                    CPLog.debugWithValue(logTag, "SMS Success response: $response")
                    startSmsCooldown()
                } else {
                    CPLog.debugWithValue(logTag, "SMS not Success response: $response")
                    startSmsCooldown()
                }
            }

            override fun onFailure(call: retrofit2.Call<Void?>, t: Throwable) {
                CPLog.debugWithValue(logTag, "SMS Failure")

                startSmsCooldown()
            }

        })
    }

    private fun sendSmsMessageOkHttp(url: String) {
        val hostEnvironment: ApiHostEnvironment.HostEnvironment = APIServiceManager.getApiHostEnvironment(APIServiceManager.getBackEndEvn())
        val sunHostInfo: ApiHostEnvironment.HostInfo = ApiHostEnvironment.getSunHostInfo(hostEnvironment, CustomizedDeviceHostInfoFactory().getClientKey(hostEnvironment))

        val client = OkHttpClient()
        // The message is sent in a form field named url.
        val formBody = FormBody.Builder().add("url", url).build()

        CPLog.debugWithValue(logTag, "sendSMSMessage_okhttp oauthHost = ${sunHostInfo.apiUrl}/me/sms/tvPayment")
        val request = Request.Builder()
                .url("${sunHostInfo.apiUrl}/me/sms/tvPayment")
                .header("Authorization", "Bearer ${RecordTool.getAccessToken(context)}")
                .header("Content-Type", "application/json; charset=utf-8")
                .header("ASIAPLAY-DEVICE-TYPE", DeviceRecognizer.getApiHeader())
                .header("ASIAPLAY-DEVICE-VERSION", HttpUtils.encodeHeaderValue(AppInfoUtils.getAppVersion(context)))
                .header("ASIAPLAY-DEVICE-MODEL", HttpUtils.encodeHeaderValue(AppInfoUtils.getDeviceModel(Build.MODEL)))
                .post(formBody)
                .build()

        client.newCall(request).enqueue(object : Callback {
            // Any HTTP response, even an error status, is logged as success. The cooldown is moved
            // to the UI thread because this callback runs on a background thread.
            override fun onResponse(call: Call, response: Response) {

                CPLog.debugWithValue(logTag, "sendSMSMessage_okhttp::sendSMS success.")
                getPaymentActivity()?.runOnUiThread { startSmsCooldown() }
            }

            override fun onFailure(call: Call, e: IOException) {

                CPLog.debugWithValue(logTag, "sendSMSMessage_okhttp::sendSMS failed.")
                getPaymentActivity()?.runOnUiThread { startSmsCooldown() }
            }
        })
    }

    // Greys out the send button, then restores its colours, focus and label after uiDelayMillis
    private fun startSmsCooldown() {
        // Restyling is skipped when the fragment is detached, but focusability is still removed
        // below.
        if (context != null) {
            smsInfoSendButton.setBackgroundResource(R.drawable.rect_empty_grey)

            smsInfoSendButton.setText(2131822154)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                smsInfoSendButton.setTextColor(resources.getColor(R.color.payment_qr_sms_disable_text_color, null))
            } else {
                smsInfoSendButton.setTextColor(resources.getColor(R.color.payment_qr_sms_disable_text_color))
            }
        }

        // Turning focusability off keeps D-pad focus from reaching the button while it is greyed
        // out.
        FocusTool.setFocusable(smsInfoSendButton, false, null, null)

        // After uiDelayMillis the button regains its colours and is enabled again. The context
        // check avoids reading resources after the fragment has been detached.
        smsInfoSendButton.postDelayed({
            if (context != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    smsInfoSendButton.setBackgroundColor(resources.getColor(R.color.orange_fff26f21, null))
                } else {
                    smsInfoSendButton.setBackgroundColor(resources.getColor(R.color.orange_fff26f21))
                }
                smsInfoSendButton.setTextColor(-1)
                smsInfoSendButton.isEnabled = true
                // Focus is set up again after the next layout pass, and the listener then removes
                // itself, so this runs once per cooldown.
                smsInfoSendButton.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        FocusTool.setupFocus(smsInfoSendButton, 14, true, this@OpenMarketPaymentWithQRAndSMSFragment, this@OpenMarketPaymentWithQRAndSMSFragment)
                        CPFocusEffectHelper.requestFocusOrTrigger(smsInfoSendButton)
                        smsInfoSendButton.removeOnLayoutChangeListener(this)
                    }
                })
                // The label is rebuilt only when the profile still has a phone number; otherwise
                // the cooldown text stays on the button.
                ProfileCache.getInstance().getMe2()?.let {
                    val phone: String? = it.cellPhone
                    if (!TextUtils.isEmpty(phone)) {
                        val formatString: String = getString(R.string.Payment_Send_Link)
                        val displayString: String? = String.format(formatString, phone)
                        smsInfoSendButton.text = displayString
                    }
                }
            }
        }, uiDelayMillis)
    }

    /**
     * Sends the short link when one exists, otherwise the long QR URL, inside the
     * payment_sms_message text. The button stays disabled until startSmsCooldown's delayed block
     * enables it, and the click is tracked as a screen even when the activity is gone.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.openmarket_payment_with_qr_sms_path_infos_sms_send_button -> {
                val urlToSend: String = if (TextUtils.isEmpty(shortUrl)) {
                    qrCodeUrl
                } else {
                    shortUrl
                }

                val message: String = String.format(getString(R.string.payment_sms_message), urlToSend)
                if (!CommonUtils.isActivityNull(activity)) {
                    smsInfoSendButton.isEnabled = false
                    sendSmsMessage(message)
                }
                AnalyticsTracker.getInstance().trackScreen(activity, "PaymentSMSSendClick")
            }
        }
    }

    /**
     * Shows the time left on the token as MM:SS and raises the expiry dialog when it runs out. For
     * example, expiresIn 600 with 75 s elapsed leaves 525 s, which splits into 8 and 45 and is
     * shown as "08" and "45".
     */
    private fun updateCountDownDisplay() {
        var countDownMinuteString = "00"
        var countDownSecondsString = "00"
        // Integer division truncates the elapsed milliseconds to whole seconds.
        val timeOffset: Int = ((System.currentTimeMillis() - tokenTimeMillis) / 1000).toInt()
        val countDownSecond = expiresIn - timeOffset

        // A remainder of zero or less keeps "00" for both parts.
        if (countDownSecond > 0) {
            val (controlMinute, controlSeconds) = toMinutesAndSeconds(countDownSecond)

            countDownMinuteString = if (controlMinute < 10) "0$controlMinute" else controlMinute.toString()
            countDownSecondsString = if (controlSeconds < 10) "0$controlSeconds" else controlSeconds.toString()
        }

        // The zero-padded minute and second strings fill the Payment_Complete_Countdown format.
        val countDownStringFormat = getString(R.string.Payment_Complete_Countdown)
        val countDownString: String? = String.format(countDownStringFormat, countDownMinuteString, countDownSecondsString)
        countDownText.text = countDownString


        // The dialog is raised only when a lifetime was received and the remainder is exactly 0.
        // Polling is then cancelled so the dialog is not raised again, and both of its buttons
        // finish the activity.
        if (expiresIn > 0 && countDownSecond == 0) {
            if (getPaymentActivity() != null) {
                MessageDialog.getInstance().showDialog(getPaymentActivity()!!.supportFragmentManager, false, "",
                        true, CPApplication.getAppContext().getString(2131821245),
                        true, "", getString(2131820595), object : IPopupDialogOnButtonClickListener {
                    override fun onPositiveClick() {
                        getPaymentActivity()?.finish()
                    }

                    override fun onNegativeClick() {
                        getPaymentActivity()?.finish()
                    }
                })
            }
            handler.cancelPolling()
        }
    }

    /**
     * Splits seconds into minutes and remaining seconds. 125 gives (2, 5), 59 gives (0, 59), and
     * zero or negative input gives (0, 0).
     */
    private fun toMinutesAndSeconds(totalSeconds: Int): Pair<Int, Int> {
        var minutes = 0
        var seconds = totalSeconds

        if (totalSeconds > 0) {
            minutes = totalSeconds / 60
            while (seconds >= 60) {
                seconds = seconds % 60
            }
        } else {
            seconds = 0
        }

        return Pair(minutes, seconds)
    }

    /**
     * Shows the success message with buttons that both finish the activity, then logs a successful
     * purchase event. Without a live payment activity, neither the dialog nor the event happens.
     */
    private fun showPaymentSucceededDialog() {
        if (getPaymentActivity() != null) {
            MessageDialog.getInstance().showDialog(getPaymentActivity()!!.supportFragmentManager, false, "",
                    true, CPApplication.getAppContext().getString(2131821247),
                    true, "", getString(2131820595), object : IPopupDialogOnButtonClickListener {
                override fun onPositiveClick() {
                    getPaymentActivity()!!.finish()
                }

                override fun onNegativeClick() {
                    getPaymentActivity()!!.finish()
                }
            })

            val bundle = Bundle()
            // The bundle exists only to carry the success flag into trackPurchaseResult.
            bundle.putBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", true)
            trackPurchaseResult(bundle)
        }
    }

    /**
     * Reads the result flag, which defaults to false when missing, and sends it as success 1 or 0
     * in an ecommerce_purchase event.
     */
    private fun trackPurchaseResult(resultBundle: Bundle) {
        val isSuccess: Boolean = resultBundle.getBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", false)

        with(AnalyticsEventProperties.Builder()) {
            setSuccess(if (isSuccess) 1 else 0)
            AnalyticsTracker.getInstance().trackEvent(context, "ecommerce_purchase", build())
        }
    }

    /**
     * Returns the host only when it is alive and is an OpenMarketPaymentActivity. Callers treat
     * null as having nothing to do.
     */
    private fun getPaymentActivity(): OpenMarketPaymentActivity? {
        val currentActivity: Activity? = activity

        if (CommonUtils.isActivityAlive(currentActivity) && currentActivity is OpenMarketPaymentActivity) {
            return currentActivity
        }

        return null
    }

    /**
     * The no-argument Handler constructor binds to the looper of the creating thread, here the
     * main thread in onCreate, so countdown updates and status checks run there.
     */
    class PaymentHandler(private val paymentFragment: WeakReference<OpenMarketPaymentWithQRAndSMSFragment>) : Handler() {

        fun release() {
            cancelPolling()
            paymentFragment.clear()
        }

        /**
         * Removes both pending messages; a message that is already being handled is not stopped.
         */
        fun cancelPolling() {
            removeMessages(4097)
            removeMessages(4098)
        }

        /**
         * Sends both messages at once without removing any earlier ones, so each call starts
         * another pair of repeating loops.
         */
        fun startPolling() {
            sendEmptyMessage(4097)
            sendEmptyMessage(4098)
        }

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)

            // Messages that arrive after release find no fragment and are dropped without being
            // rescheduled, which ends both loops.
            paymentFragment.get()?.let { fragment ->
                msg?.let {
                    when (it.what) {
                        4097 -> {
                            CPLog.debugWithValue("PaymentHandler::handleMessage", "MSG_COUNT_DOWN_TIMER")
                            // The next tick is queued before the update, so that cancelPolling
                            // inside updateCountDownDisplay also removes it.
                            sendEmptyMessageDelayed(4097, 499)
                            fragment.updateCountDownDisplay()
                        }
                        4098 -> {
                            CPLog.debugWithValue("PaymentHandler::handleMessage", "MSG_PAYMENT_STATUS_CHECK")
                            // The check is asynchronous, so its cancelPolling runs later and
                            // removes the ten-second message queued just after it.
                            fragment.checkPaymentStatus()
                            sendEmptyMessageDelayed(4098, 10 * 1000)    //每十秒砍一次
                        }
                        else -> {
                            //do nothing
                        }
                    }
                }

            }
        }
    }

}
