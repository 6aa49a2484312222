/*
 * Shows an upgrade ad whose wording image is fetched with Glide for the plan id that PaymentHelper
 * returns, matched against the config's promotion entries and picked by locale. It fills rootView,
 * confirmButton, cancelButton and promotionMode, which it inherits from its parent class. A
 * present_offer event is sent on creation when the mode is "3". Cancel finishes the host activity.
 * Confirm disables itself, shows a loading dialog and asks PaymentHelper for the payment flow
 * mode; for mode "3" with flow "0" or "1" it starts payment for media id 104, and a failed lookup
 * shows a message dialog whose buttons both finish the activity. onDestroyView dismisses the
 * loading dialog in case a request is still pending.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.NordeRiaConfigPromotionInfo;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

/**
 * Upgrade ad for NordeRia. It reuses the parent's fields but replaces its layout, its wording
 * lookup and its confirm flow.
 */
public class NordeRiaUpgradeAdPromotionFragment extends IndiHomeUpgradeAdPromotionFragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    /**
     * A separate tag from the parent's, used for every log call in this class.
     */
    public final String logTag2 = NordeRiaUpgradeAdPromotionFragment.class.getSimpleName();

    /**
     * Receives the downloaded wording bitmap.
     */
    public ImageView wordingImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_promotion_ad, container, false);
        confirmButton = rootView.findViewById(R.id.promotion_confirm_btn);
        cancelButton = rootView.findViewById(R.id.promotion_cancel_btn);
        FocusTool.setFocusableWithListeners(confirmButton, true, this,  this);
        FocusTool.setFocusableWithListeners(cancelButton, true, this,  this);

        wordingImage = (ImageView) rootView.findViewById(R.id.promotion_wording);
        // Resource 0 clears any drawable from the layout, so nothing shows until the download
        // completes.
        wordingImage.setImageResource(0);
        // The wording lookup does not read promotionMode, so it can run before the arguments are
        // read; trackPresentOffer needs the mode and so comes after.
        loadPromotionWording();

        Bundle bundle = getArguments();
        if(null != bundle && bundle.containsKey("adPromotionMode")) {
            // If the key is absent the inherited value stays; if the key maps to null, the ""
            // default is returned.
            promotionMode = bundle.getString("adPromotionMode", "");
        }

        //track present offer event
        trackPresentOffer();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers a loading dialog from a confirm click whose callback has not yet arrived when the
        // view is destroyed.
        CommonUtils.dismissPcManLoadingDialog();
    }

    //present offer event
    @Override
    public void trackPresentOffer() {
        // Only mode "3" reports; the item id is the same PaymentHelper plan id used for the
        // wording lookup.
        if(TextUtils.equals("3", this.promotionMode)) {
            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
            builder.setItemCategory("SVOD");
            builder.setItemId(PaymentHelper.getSecondaryPaymentFlowMode());
            AnalyticsTracker.getInstance().trackEvent(getContext(), "present_offer", builder.build());
        }
    }

    public final void loadPromotionWording() {
        if(!CommonUtils.isActivityAlive(getActivity())) {
            return;
        }

        try {

            //get all ad promotion wording contents
            AppInitializedConfig config = RecordTool.getAppInitConfig(CPApplication.getAppContext());

            NordeRiaConfigPromotionInfo[] configPromotionInfos = null;
            if(null != config && null != config.initConfigurations() && null!= config.initConfigurations().nordeRiaConfig()) {
                configPromotionInfos = config.initConfigurations().nordeRiaConfig().promotionInfos;
            }

            //find out the specific ad promotion wording, in according to the current plan id
            String planId = PaymentHelper.getSecondaryPaymentFlowMode();
            if(!TextUtils.isEmpty(planId)) {
                NordeRiaConfigPromotionInfo adPromotionInfo = null;
                for (NordeRiaConfigPromotionInfo nordeRiaConfigPromotionInfo : configPromotionInfos) {
                    // Null entries are skipped, and the first entry whose planId equals planId
                    // wins.
                    if(null != nordeRiaConfigPromotionInfo) {
                        if(TextUtils.equals(nordeRiaConfigPromotionInfo.planId, planId)) {
                            adPromotionInfo = nordeRiaConfigPromotionInfo;
                            break;
                        }
                    }
                }

                if(null != adPromotionInfo) {
                    CPLog.debugWithValue(logTag2,"planId = " + adPromotionInfo.planId);
                    CPLog.debugWithValue(logTag2,"planName = " + adPromotionInfo.planName);

                    CPLog.debugWithValue(logTag2,"adWording.en = " + adPromotionInfo.adWording.en);
                    CPLog.debugWithValue(logTag2,"adWording.in-ID = " + adPromotionInfo.adWording.inID);
                    CPLog.debugWithValue(logTag2,"adWording.zh-TW = " + adPromotionInfo.adWording.zhTW);

                    // English is the default and Indonesian replaces it; the zh-TW wording is only
                    // logged.
                    String wordingStr = adPromotionInfo.adWording.en;
                    if(LocaleUtils.isDefaultLocaleIndonesia()) {
                        wordingStr = adPromotionInfo.adWording.inID;
                    }

                    // The wording value is appended verbatim to the fixed base.
                    String imagePosterFilePath = "https://appupdates.tvservice.example/stb/resources" + wordingStr;
                    BitmapTypeRequest<String> btr = Glide.with(getActivity()).load(imagePosterFilePath).asBitmap();
                    // Bypasses Glide's memory cache, as the reminder fragment does.
                    btr.skipMemoryCache(true);
                    btr.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);

                            // A failed download closes the host activity.
                            if(getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                wordingImage.setImageBitmap(bitmap);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                } else {
                    // With no matching plan, no image is requested and the wording view stays
                    // empty.
                    CPLog.errorWithValue(logTag2, "configAdPromotionWording(), the planId(" + planId + ") is not mapping");
                }
            } else {
                CPLog.errorWithValue(logTag2, "configAdPromotionWording(), the planId is empty");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        CPLog.debugWithValue(logTag2, "onResume");

        super.onResume();
        // After the parent's onResume, focus goes to the confirm button.
        CPFocusEffectHelper.requestFocusOrTrigger(confirmButton);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key callback returns false, so this fragment consumes no key, Back included.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.promotion_cancel_btn :
                if(getActivity() != null) {
                    // Cancel closes the host activity.
                    getActivity().finish();
                }
                break;
            case R.id.promotion_confirm_btn :
                if(getActivity() == null) {
                    return;
                }

                // Disabled to block repeat clicks while the request is pending; each callback and
                // the catch block below enable it again.
                confirmButton.setEnabled(false);
                CommonUtils.showLoadingDialog(getActivity());
                try {
                    CPLog.debugWithValue(logTag2, "onPromotionConfirmBtnClicked with promotion mode: "+ promotionMode);
                    PaymentHelper.retrievePaymentFlowMode(new PaymentHelper.OnRetrievePaymentFlowModeListener() {
                        @Override
                        public void onPaymentFlowModeRetrieved(String paymentFlowMode) {
                            // The button and the loading dialog are reset before the destroyed
                            // check, so they are restored even when the activity is gone.
                            confirmButton.setEnabled(true);

                            CommonUtils.dismissPcManLoadingDialog();
                            if(CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // Flows "0" and "1" lead to the same payment call for mode "3", and
                            // flow "1" only adds a log line. Any other flow or mode does nothing,
                            // and the screen stays open.
                            if(TextUtils.equals("0", paymentFlowMode)) {
                                if (TextUtils.equals(promotionMode, "3")) {
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 104);
                                }
                            } else if(TextUtils.equals("1", paymentFlowMode)) {
                                if (TextUtils.equals(promotionMode, "3")) {

                                    CPLog.debugWithValue("REMOVE_OTP", "Promotion page => Popup dialog for user to confirm => The user choose to buy \"buy1get2\" plan.");
                                    MediaPaymentControl.newInstance().payForMediaId(getActivity(), 104);
                                }
                            }
                        }

                        @Override
                        public void onRetrieveFailed(String errorCode, String errorMessage) {
                            CPLog.debugWithValue(logTag2, "PaymentHelper.retrievePaymentFlowMode fail with error code: " + errorCode);
                            CPLog.debugWithValue(logTag2, "PaymentHelper.retrievePaymentFlowMode fail with error message: " + errorMessage);

                            confirmButton.setEnabled(true);
                            CommonUtils.dismissPcManLoadingDialog();
                            if(CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                                return;
                            }

                            // The message comes from a string resource, and the button label is
                            // read through the application's top activity.
                            String errorMessageStr = getString(2131821745);
                            // Both dialog buttons finish the host activity, so a failed lookup
                            // always ends this screen once the dialog is acknowledged.
                            MessageDialog.getInstance()
                                    .showDialog(getActivity().getSupportFragmentManager(), false, "", true, errorMessageStr, true, "", CPApplication.getInstance().getTopActivity().getString(2131820595),
                                            new IPopupDialogOnButtonClickListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    if(getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    if(getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            });
                        }
                    });


                } catch (Exception ex) {
                    // Reached only when retrievePaymentFlowMode throws before returning; it
                    // restores the button and the dialog state without telling the user.
                    confirmButton.setEnabled(true);
                    CommonUtils.dismissPcManLoadingDialog();

                    ex.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Applies the same focus effect to both buttons.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

}
