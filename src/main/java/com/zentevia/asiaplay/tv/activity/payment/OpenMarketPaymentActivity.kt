/*
 * Runs the third-party payment screen. onCreate copies the intent extras into a bundle and starts
 * an OpenMarketPaymentManager, which reports back through the PaymentProcessListener callbacks.
 * handlePaymentState turns each reported state number into UI: state 1 opens either the one-click
 * fragment or the QR/SMS fragment, state 3 shows the order result and logs an analytics purchase,
 * and a negative state closes the screen. paymentState remembers the last state, so a step
 * backward pops fragments instead of pushing new ones. Fragments drive the flow through
 * proceedPayment and renewPaymentState, and most error paths end in a dialog whose buttons close
 * the activity.
 */
package com.zentevia.asiaplay.tv.activity.payment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zentevia.asiaplay.cloud.model.Order
import com.zentevia.asiaplay.cloud.utils.APIErrorUtils
import com.zentevia.asiaplay.commonlib.CommonUtility
import com.zentevia.asiaplay.tv.CPApplication
import com.zentevia.asiaplay.tv.R
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker
import com.zentevia.asiaplay.tv.dialog.MessageDialog
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog
import com.zentevia.asiaplay.tv.fragment.payment.OpenMarketPaymentWithOneClickPayFragment
import com.zentevia.asiaplay.tv.fragment.payment.OpenMarketPaymentWithQRAndSMSFragment
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener
import com.zentevia.asiaplay.tv.models.ProgramMediaModel
import com.zentevia.asiaplay.tv.payment.PaymentManager
import com.zentevia.asiaplay.tv.payment.action.RenewPaymentStateAction
import com.zentevia.asiaplay.tv.payment.openmarket.OpenMarketPaymentManager
import com.zentevia.asiaplay.tv.task.ToDoTask
import com.zentevia.asiaplay.tv.utils.CPLog
import com.zentevia.asiaplay.tv.utils.ErrorHandler
import com.zentevia.asiaplay.tv.utils.PaymentUtils
import org.json.JSONObject

/**
 * 各國第三方付款
 */

class OpenMarketPaymentActivity : NewBaseFragmentActivity(), PaymentManager.PaymentProcessListener {

  /**
   * Created in onCreate; every call goes through ?., so calls made before then do nothing.
   */
  private var paymentManager: OpenMarketPaymentManager? = null
  private val tag = OpenMarketPaymentActivity::class.java.simpleName
  /**
   * -1 means no state seen yet, so any first state of 0 or more counts as an increase;
   * renewPaymentState puts it back to -1.
   */
  private var paymentState: Int = -1

  /**
   * When not ready, both dialog buttons close the screen. When ready, any payment already running
   * on the manager is cancelled and the loading dialog is shown, which onStateChanged later hides.
   */
  override fun onStatesReady(stateList: List<Class<Any>>?, ready: Boolean) {
    if (!ready) {
      ErrorHandler.showApiErrorDialog(this, null, false, object : IPopupDialogOnButtonClickListener {
        override fun onPositiveClick() {
          closeActivity()
        }

        override fun onNegativeClick() {
          closeActivity()
        }
      })
    } else {
      paymentManager?.cancelPayment()
      showLoadingDialog()
    }
  }

  override fun onStateChanged(processId: Int, stateMeta: Bundle?) {
    // The loading dialog is dismissed and buttons unlocked before the new state is applied.
    hideLoadingDialog()
    handlePaymentState(processId, stateMeta)
  }

  override fun onStateProceedFailed(processId: Int, errorCode: String?, errorMessage: String?, apiError: JSONObject?) {
    CPLog.verboseWithValue(tag, "onProcessFailed =====================================");
    CPLog.verboseWithValue(tag, "paymentState: " + processId)
    CPLog.verboseWithValue(tag, "errorCode: " + errorCode)
    CPLog.verboseWithValue(tag, "errorMessage: " + errorMessage)
    CPLog.verboseWithValue(tag, "errorResponse: " + apiError)
    CPLog.verboseWithValue(tag, "onProcessFailed =====================================");

    // The three "not found"/"incredible" codes close the screen without a dialog; a missing price
    // plan gets its own message; anything else shows a message looked up from the code parsed out
    // of apiError, and a null apiError passes a null code.
    when (errorCode) {
      "NOT_FOUND_AVAILABLE_STATE",
      "NOT_FOUND_ORDER",
      "ERROR_INCREDIBLE" -> {
        closeActivity()
      }
      "NOT_FOUND_PRICE_PLAN" -> {
        showPriceNotFoundDialog()
      }
      else -> {
        showErrorDialog(apiError?.let { APIErrorUtils.parseAPIError(apiError) }?.code)
      }
    }
  }

  /**
   * 關閉 Activity
   */

  internal fun closeActivity() {
    this.finish()
  }

  /**
   * Both buttons close the activity, so this dialog always ends the payment screen.
   */
  private fun showPriceNotFoundDialog() {
    MessageDialog.getInstance().showDialog(supportFragmentManager, false, "", true,
        resources.getString(R.string.payment_error_price_plan_not_found), true, "", getString(R.string.btn_ok),
        object : IPopupDialogOnButtonClickListener {
          override fun onPositiveClick() {
            closeActivity()
          }

          override fun onNegativeClick() {
            closeActivity()
          }
        })
  }

  /**
   * 創造Progress Dialog
   */
  private fun showLoadingDialog() {
    // lockButtonAction and unlockButtonAction only write a debug log, and only when debugLogging
    // is true.
    lockButtonAction()
    val pcManLoadingDialog = PCManLoadingDialog.getInstance()
    pcManLoadingDialog.showDialog(supportFragmentManager)
  }

  override fun getThreadName(): String? = tag

  private fun hideLoadingDialog() {
    unlockButtonAction()
    val pcManLoadingDialog = PCManLoadingDialog.getInstance()
    // Dismissed only when an instance exists and reports isSafeToShow.
    if (pcManLoadingDialog != null && pcManLoadingDialog.isSafeToShow) {
      pcManLoadingDialog!!.dismissDialog()
    }
  }

  internal fun showErrorDialog(errorCode: String?) {
    // The text comes from PaymentUtils by error code; if it is empty no dialog appears and the
    // activity stays open.
    val errMessage = PaymentUtils.getPaymentErrorMessage(this, errorCode)

    if (!TextUtils.isEmpty(errMessage)) {
      MessageDialog.getInstance().showDialog(
          supportFragmentManager,
          false, "", true,
          errMessage,
          true, "",
          getString(R.string.btn_ok),
          object : IPopupDialogOnButtonClickListener {
            override fun onPositiveClick() {
              closeActivity()
            }

            override fun onNegativeClick() {
              closeActivity()
            }
          })
    }
  }

  private fun showWebsitePaymentFragment(arguments: Bundle) {
    // 第三方付款
    val websitePaymentFragment = OpenMarketPaymentWithQRAndSMSFragment()
    // Only this fixed set of keys is copied from the state bundle; the "stvodPLan" key must match
    // what the fragment reads, spelling included.
    val fragmentArguments = Bundle()
    fragmentArguments.putString("videoId", arguments.getString("videoId"))
    fragmentArguments.putString("videoName", arguments.getString("videoName"))
    fragmentArguments.putParcelable("stvodPLan", arguments.getParcelable("stvodPLan"))
    fragmentArguments.putString("pricePlanId", arguments.getString("pricePlanId"))
    fragmentArguments.putString("paymentPlanType", arguments.getString("paymentPlanType"))
    fragmentArguments.putString("promotionCode", arguments.getString("promotionCode"))
    fragmentArguments.putString("promotionType", arguments.getString("promotionType"))
    fragmentArguments.putString("pricePlanScenarioBehaviorType", arguments.getString("pricePlanScenarioBehaviorType"))

    websitePaymentFragment.arguments = fragmentArguments

    pushFragment(websitePaymentFragment)
  }

  /**
   * 進入一鍵付款流程，將SVOD & TVOD 共通的bundle丟給一鍵付款頁面
   */

  private fun showOneClickPaymentFragment(arguments: Bundle) {
    val oneClickFragment = OpenMarketPaymentWithOneClickPayFragment()
    // Same keys as the website fragment, plus "userBindingPaymentMethod" for the bound card.
    val fragmentArguments = Bundle()
    fragmentArguments.putString("videoId", arguments.getString("videoId"))
    fragmentArguments.putString("videoName", arguments.getString("videoName"))
    fragmentArguments.putParcelable("stvodPLan", arguments.getParcelable("stvodPLan"))
    fragmentArguments.putString("pricePlanId", arguments.getString("pricePlanId"))
    fragmentArguments.putString("paymentPlanType", arguments.getString("paymentPlanType"))
    fragmentArguments.putString("promotionCode", arguments.getString("promotionCode"))
    fragmentArguments.putString("promotionType", arguments.getString("promotionType"))
    fragmentArguments.putString("pricePlanScenarioBehaviorType", arguments.getString("pricePlanScenarioBehaviorType"))
    fragmentArguments.putParcelable("userBindingPaymentMethod", arguments.getParcelable("userBindingPaymentMethod"))

    oneClickFragment.arguments = fragmentArguments

    pushFragment(oneClickFragment)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val intent = intent

    val programMediaModel: ProgramMediaModel? = intent.getParcelableExtra("programModel")
    val promotionCode: String? = intent.getStringExtra("promotionCode")
    // Absent extras fall back to 0 for the promotion code type and -1 for the upgrade type; the
    // manager starts at once with this bundle.
    val promotionCodeType: Int = intent.getIntExtra("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", 0)
    val promotionType: String? = intent.getStringExtra("promotionType")
    val promotionMode: String? = intent.getStringExtra("promotionMode")
    val upgradeType: Int = intent.getIntExtra("PAYMENT_EXTRA_UPGRADE_TYPE", -1)
    val pricePlanScenarioBehaviorType: String? = intent.getStringExtra("pricePlanScenarioBehaviorType")

    val startBundle = Bundle()
    startBundle.putParcelable("programModel", programMediaModel)
    startBundle.putString("promotionCode", promotionCode)
    startBundle.putInt("PAYMENT_EXTRA_PROMOTION_CODE_TYPE", promotionCodeType)
    startBundle.putString("promotionType", promotionType)
    startBundle.putString("promotionMode", promotionMode)
    startBundle.putInt("PAYMENT_EXTRA_UPGRADE_TYPE", upgradeType)
    startBundle.putString("pricePlanScenarioBehaviorType", pricePlanScenarioBehaviorType)

    paymentManager = OpenMarketPaymentManager(this)
    paymentManager?.start(startBundle)
  }

  /**
   * isPollDone and tryConsume both return false for every task.
   */
  override fun isPollDone(task: Any?): Boolean {
    return false
  }

  override fun tryConsume(task: ToDoTask?): Boolean {
    return false
  }

  override fun onDestroy() {
    super.onDestroy()
    // Sent on every destroy, whether the payment succeeded, failed or was cancelled, using the
    // application context.
    LocalBroadcastManager.getInstance(CPApplication.getAppContext()).sendBroadcast(Intent("ACTION_SYNC_PAYMENT_STATUS"))
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }

  /**
   * 顯示讀取中並交給 PaymentManager 繼續付款流程
   */
  fun proceedPayment(arguments: Bundle?) {
    // The spinner stays up until the manager answers through onStateChanged, which hides it; the
    // fragment's bundle goes to restoreState unchanged.
    showLoadingDialog()
    paymentManager?.restoreState(arguments)
  }

  private val debugLogging = false

  private fun lockButtonAction() {
    if (debugLogging) {
      CommonUtility.logDebug(CPLog.TAG, "lockButtonAction")
    }
  }

  private fun unlockButtonAction() {
    if (debugLogging) {
      CommonUtility.logDebug(CPLog.TAG, "unlockButtonAction")
    }
  }

  private fun handlePaymentState(nextState: Int, arguments: Bundle?) {
    // Example: from -1 to 1 is an increase and pushes a payment fragment; from 1 to 3 shows the
    // result dialog; from 3 back to 1, or 1 again, is not an increase and pops back to the
    // existing fragment. Increases to states other than 1 and 3 only update paymentState.
    if (nextState < 0) {
      closeActivity()
    } else {
      val isIncrease = nextState > paymentState
      paymentState = nextState

      if (isIncrease) {
        when (nextState) {
          1 -> {
            if (arguments != null) {
              // An unknown mode, or a null bundle, falls through to the "500" error dialog.
              val paymentStateMode = arguments.getString("paymentStateMode")
              if (TextUtils.equals(paymentStateMode, "PAYMENT_STATE_MODE_CREDIT_CARD_ONE_CLICK_PAYMENT")) {
                showOneClickPaymentFragment(arguments)
              } else if (TextUtils.equals(paymentStateMode, "PAYMENT_STATE_MODE_WEBSITE_PAYMENT")) {
                showWebsitePaymentFragment(arguments)
              } else {
                showErrorDialog("500")
              }
            } else {
              showErrorDialog("500")
            }
          }
          3 -> {
            var isSuccess = false
            if (arguments != null) {
              // Defaults to false, so a missing result is shown as a failure.
              isSuccess = arguments.getBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", false)
            }

            // Both buttons act the same: success closes the screen, failure restarts the flow in
            // website payment mode.
            var paymentStateBeanListener: IPopupDialogOnButtonClickListener = object : IPopupDialogOnButtonClickListener {
              override fun onPositiveClick() {
                if (isSuccess) {
                  closeActivity()
                } else {
                  renewPaymentState("PAYMENT_STATE_MODE_WEBSITE_PAYMENT")
                }
              }

              override fun onNegativeClick() {
                if (isSuccess) {
                  closeActivity()
                } else {
                  renewPaymentState("PAYMENT_STATE_MODE_WEBSITE_PAYMENT")
                }
              }
            }

            // The message and button text are both chosen by isSuccess.
            val messageDialog = MessageDialog()
            var messageId: Int = if (isSuccess) R.string.Payment_OneClick_Success else R.string.Payment_OneClick_Failed
            messageDialog.showDialog(supportFragmentManager,
                false, "",
                true, resources.getString(messageId),
                true, "",
                getString(if (isSuccess) R.string.Payment_Order_Sucess_Btn else R.string.Payment_Order_NotSuccess_Btn), paymentStateBeanListener)

            // Tracking runs right after the dialog is shown, for failed orders as well, with the
            // success flag passed on.
            if (arguments != null) {
              trackPurchase(arguments)
            }
          }
        }
      } else {
        // State 0, or state 1 with neither payment fragment present, clears the whole back stack;
        // otherwise it pops back to the fragment found, the one-click fragment checked first.
        var restoreFragmentClass: Class<*>? = null
        when (nextState) {
          0 -> {
          }
          1 -> {
            if (hasFragment(OpenMarketPaymentWithOneClickPayFragment::class.java)) {
              restoreFragmentClass = OpenMarketPaymentWithOneClickPayFragment::class.java
            } else if (hasFragment(OpenMarketPaymentWithQRAndSMSFragment::class.java)) {
              restoreFragmentClass = OpenMarketPaymentWithQRAndSMSFragment::class.java
            }
          }
        }

        if (restoreFragmentClass == null) {
          clearBackStack()
        } else {
          popFragment(restoreFragmentClass, false)
        }
      }
    }
  }

  fun renewPaymentState(paymentStateMode: String) {
    // Resetting to -1 makes the next reported state count as an increase, so a fresh fragment is
    // pushed onto the cleared back stack.
    paymentState = -1
    clearBackStack()
    val fragmentArguments = Bundle()
    fragmentArguments.putString("paymentStateMode", paymentStateMode)

    // The manager receives the requested mode inside a RenewPaymentStateAction and reports the new
    // state through the usual callbacks.
    val restartAction = RenewPaymentStateAction(fragmentArguments)
    paymentManager?.performAction(restartAction, null)
  }

  private fun trackPurchase(stateMeta: Bundle) {
    var orderObj = stateMeta.getParcelable<Order?>("order")
    var isSuccess: Boolean = stateMeta.getBoolean("EXTRA_PAYMENT_ORDER_CONFIRM_RESULT", false)
    var price: Double = 0.0
    // price stays 0.0 if reading "price" throws; a missing key gives 0 as well.
    try {
      price = stateMeta.getFloat("price").toDouble()
    } catch (e: Exception) {
    }
    var programId: String? = stateMeta.getString("videoId")
    var programName: String? = stateMeta.getString("videoName")
    var paymentPlanType: String? = stateMeta.getString("paymentPlanType")
    var planTitle: String? = stateMeta.getString("paymentPlanTitle")

    // Nothing is tracked without an order.
    if (orderObj == null) {
      return
    }

    var eventPropertiesBuilder = AnalyticsEventProperties.Builder()
    // "tvodPlan" items use the video id and name plus the default variant; any other plan type is
    // logged as SVOD with the order's price plan id and the plan title.
    if (TextUtils.equals(paymentPlanType, "tvodPlan")) {
      eventPropertiesBuilder.setItemId(programId)
      eventPropertiesBuilder.setItemName(programName)
      eventPropertiesBuilder.setItemCategory("TVOD")
      eventPropertiesBuilder.setItemVariant(AnalyticsPropertiesParameter.DEFAULT_ITEM_VARIANT)
    } else {
      eventPropertiesBuilder.setItemId(orderObj.svodPricePlanId)
      eventPropertiesBuilder.setItemName(planTitle)
      eventPropertiesBuilder.setItemCategory("SVOD")
    }
    eventPropertiesBuilder.setSuccess(if (isSuccess) 1 else 0)
    eventPropertiesBuilder.setOrderId(orderObj.orderId)
    eventPropertiesBuilder.setPaymentChannelCode(orderObj.paymentChannelCode)
    // price is the bundle's plan price, while value is the order's own price.
    eventPropertiesBuilder.setPrice(price)
    eventPropertiesBuilder.setValue(orderObj.orderPrice.toDouble())
    eventPropertiesBuilder.setCurrency(orderObj.currencyCode)
    AnalyticsTracker.getInstance().trackEvent(this, "ecommerce_purchase", eventPropertiesBuilder.build())
  }
}
