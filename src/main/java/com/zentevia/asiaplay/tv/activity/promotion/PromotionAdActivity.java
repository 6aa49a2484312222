/*
 * Shows a promotional offer screen for a TV app and sends the user either to payment or back to
 * the main screen. onCreate reads the promotion mode from the launching intent and finishes at
 * once if it is missing; for modes "1" and "2" it logs an offer-presented analytics event. Every
 * onResume fetches the newest release program to fill the background image and title, sets the
 * wording image for the mode with locale-dependent margins, and gives focus to the confirm button
 * after a delay. Confirm looks up the payment flow mode and starts a payment whose media id
 * depends on the promotion mode; cancel and back return to MainFrameActivity. The
 * ignoreFocusChange flag and lastFocusedView are shared by the focus callback, onResume and the
 * delayed focus request.
 */
package com.zentevia.asiaplay.tv.activity.promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.NewServiceApiGenerator;
import com.zentevia.asiaplay.cloud.apiservice2.ProgramApiService;
import com.zentevia.asiaplay.cloud.callback.CompatibleApiResponseCallback;
import com.zentevia.asiaplay.cloud.model2.Program;
import com.zentevia.asiaplay.cloud.model2.ProgramListResponse;
import com.zentevia.asiaplay.cloud.model2.ProgramWrap;
import com.zentevia.asiaplay.cloud.modelutils.ProgramModelUtils;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.SingleClicker;
import com.zentevia.asiaplay.tv.utils.WebCMS;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import org.json.JSONObject;

public class PromotionAdActivity extends AppCompatActivity implements View.OnFocusChangeListener,
        View.OnClickListener {
    public static final String TAG = PromotionAdActivity.class.getSimpleName();

    @BindView(R.id.promotion_ad_movie_background)
    public ImageView mPromotionAdMovieBackgroundImg;

    @BindView(R.id.promotion_ad_movie_title)
    public TextView mPromotionAdMovieTitleTxt;

    @BindView(R.id.promotion_wording)
    public ImageView mPromotionWordingImg;

    @BindView(R.id.promotion_confirm_btn)
    public Button mPromotionConfirmBtn;

    @BindView(R.id.promotion_cancel_btn)
    public Button mPromotionCancelBtn;

    /**
     * Assigned only after the mode check in onCreate passes, so it stays null when the activity
     * finishes early; onDestroy checks for that.
     */
    public Unbinder unbinder;

    /**
     * Only "1" and "2" select an offer. Any other non-empty value passes onCreate, but it leaves
     * the layout's wording image in place, and confirm then only shows and dismisses the loading
     * dialog.
     */
    public String promotionMode = "";

    /**
     * Updated only on a focus gain while ignoreFocusChange is false, and reset to the confirm
     * button by every loadPromotionContent call.
     */
    public View lastFocusedView;
    /**
     * While true, focus changes clear the focus effect instead of drawing it and do not update
     * lastFocusedView.
     */
    public boolean ignoreFocusChange;
    /**
     * One instance serves both buttons, so a rapid second click on either button is dropped.
     */
    public SingleClicker singleClicker = new SingleClicker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CPLog.debugWithValue(TAG, "PromotionAdActivity onCreate!");
        // Set before the layout is inflated, so focus that lands during the first layout draws no
        // focus effect.
        ignoreFocusChange = true;

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            promotionMode = bundle.getString("adPromotionMode", "");
        }

        // finish() here skips onStart and onResume, so loadPromotionContent never runs against
        // views that were never bound.
        if (TextUtils.isEmpty(promotionMode)) {
            finish();
            return;
        }

        CPLog.debugWithValue("REMOVE_OTP", "The current promotion mode(1 is buy1get2, 2 is buy1get3) is: " + promotionMode);

        setContentView(R.layout.activity_promotion_ad);

        unbinder = ButterKnife.bind(this);

        // Both modes log the same present_offer event with category SVOD and differ only in the
        // item id.
        if (TextUtils.equals("1", promotionMode)) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder presentOfferEventBuilder =
                    new AnalyticsEventProperties.Builder();
            presentOfferEventBuilder.setItemCategory("SVOD");
            presentOfferEventBuilder.setItemId("IndiHomeY2Lovers.ID");
            analyticsTracker.trackEvent(this, "present_offer", presentOfferEventBuilder.build());
        } else if (TextUtils.equals("2", promotionMode)) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
            AnalyticsEventProperties.Builder presentOfferEventBuilder =
                    new AnalyticsEventProperties.Builder();
            presentOfferEventBuilder.setItemCategory("SVOD");
            presentOfferEventBuilder.setItemId("ih.loverb1g3.r.id");
            analyticsTracker.trackEvent(this, "present_offer", presentOfferEventBuilder.build());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from a payment screen fetches the program again and
        // reloads both images.
        loadPromotionContent();

        // loadPromotionContent has just set lastFocusedView to the confirm button, so this branch
        // applies only when that button already holds focus; otherwise focus is reset and
        // requested after a delay.
        if (lastFocusedView != null && lastFocusedView.hasFocus()) {
            CPFocusEffectHelper.requestFocusOrTrigger(lastFocusedView);
        } else {
            resetFocusAndRequestConfirm();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null when onCreate returned before binding.
        if (null != unbinder) unbinder.unbind();
    }

    /**
     * Works in two independent try blocks. The first enqueues an asynchronous request whose
     * callback later fills the background and title. The second sets the wording image, its
     * margins and the button focus listeners at once, so a failure while starting the request does
     * not stop that setup.
     */
    public final void loadPromotionContent() {

        try {
            ProgramApiService programApiService = NewServiceApiGenerator.createService(ProgramApiService.class);
            // Only the first program in the returned list is used; an empty list or an error
            // leaves the background and title as the layout defines them.
            programApiService.getNewReleaseProgramList(0, 5).enqueue(new CompatibleApiResponseCallback<ProgramListResponse>() {
                @Override
                public void onSuccess(ProgramListResponse response) {
                    // A reply after the user left finds the activity destroyed and its views unbound.
                    if (!isDestroyed() && null != response && null != response.programs &&
                            response.programs.size() > 0) {
                        Program program = response.programs.get(0);
                        final ProgramWrap programWrap = ProgramModelUtils.wrapProgram(program);
                        if (TextUtils.isEmpty(programWrap.largeImageUrl)) {
                            String mediumImageUrl = programWrap.mediumImageUrl;
                        }

                        String seasonCode = null;
                        // seasonCode stays null when the program has no season program and is
                        // passed to WebCMS as it is.
                        Program seasonProgram = ProgramModelUtils.getSeasonProgram(program);
                        if (null != seasonProgram) {
                            seasonCode = seasonProgram.seasonCode;
                        }

                        // The CMS visual image is tried first; the program's key visual image is
                        // loaded only if this load fails.
                        String movieVisualImageUrl = WebCMS.getVisualImageUrl(PromotionAdActivity.this,
                                seasonCode);

                        final String coverImageUrl = programWrap.keyVisualImageUrl;

                        CPLog.verboseWithValue(TAG, "configViewsByAdPromotionMode: " + movieVisualImageUrl);
                        BitmapTypeRequest<String> request =
                                Glide.with(PromotionAdActivity.this)
                                        .load(movieVisualImageUrl)
                                        .asBitmap();
                        // Neither image is served from Glide's in-memory cache.
                        request.skipMemoryCache(true);
                        // A SimpleTarget is not tied to a view, so onResourceReady sets the bitmap
                        // on the background view itself.
                        request.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);

                                // Fall back to the program's key visual image
                                DrawableRequestBuilder<String> drawableRequestBuilder =
                                        Glide.with(PromotionAdActivity.this)
                                                .load(coverImageUrl);
                                drawableRequestBuilder.skipMemoryCache(true);
                                drawableRequestBuilder
                                        .into(mPromotionAdMovieBackgroundImg);
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                try {
                                    mPromotionAdMovieBackgroundImg.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Set as soon as the response arrives, independent of how the image loads
                        // turn out.
                        mPromotionAdMovieTitleTxt.setText(programWrap.title);

                    }
                }

                // Failures are ignored; the screen keeps the layout's default background and
                // title.
                @Override
                public void onError(int statusCode, JSONObject response, String body, Throwable t) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Modes other than "1" and "2" keep the wording image defined in the layout.
            if (TextUtils.equals("1", promotionMode)) {
                mPromotionWordingImg.setImageResource(
                        R.mipmap.buy1_get2_welcome_wording);
            } else if (TextUtils.equals("2", promotionMode)) {
                mPromotionWordingImg.setImageResource(
                        R.mipmap.buy1_get3_welcome_wording);
            }

            // Any exception in this block skips the remaining steps, including registering the
            // focus listeners.
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mPromotionWordingImg.getLayoutParams();
            if (null != layoutParams) {
                // With an Indonesian default locale, separate start and bottom margin dimensions
                // are used; the top and end margins are zero in both cases.
                if (LocaleUtils.isDefaultLocaleIndonesia()) {
                    layoutParams.setMargins(getResources().getDimensionPixelSize(
                            R.dimen.promotion_ad_left_panel_margin_start_bahasa),
                            0, 0,
                            getResources().getDimensionPixelSize(
                                    R.dimen.promotion_ad_wording_margin_bottom_bahasa));
                } else {
                    layoutParams.setMargins(getResources().getDimensionPixelSize(
                            R.dimen.promotion_ad_left_panel_margin_start),
                            0, 0,
                            getResources().getDimensionPixelSize(R.dimen.promotion_ad_wording_margin_bottom));
                }
            }

            mPromotionWordingImg.invalidate();

            // Makes both buttons focusable and routes their focus changes to onFocusChange, which
            // draws the focus effects.
            FocusTool.setFocusableWithFocusListener(mPromotionConfirmBtn, true, this);
            FocusTool.setFocusableWithFocusListener(mPromotionCancelBtn, true, this);
            // Confirm becomes the remembered focus on every load, whatever held focus before.
            lastFocusedView = mPromotionConfirmBtn;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.promotion_cancel_btn)
    @Optional
    public void onPromotionCancelBtnClicked() {
        // A click that SingleClicker reports as rapid is ignored.
        if (singleClicker.isRapidClick()) {
            return;
        }

        exitPromotion();
    }

    @OnClick(R.id.promotion_confirm_btn)
    @Optional
    public void onPromotionConfirmBtnClicked() {
        if (singleClicker.isRapidClick()) {
            return;
        }

        // The loading dialog stays up until the flow mode callback returns; both callbacks and the
        // catch block dismiss it.
        PCManLoadingDialog.getInstance().showDialog(getSupportFragmentManager());

        try {
            CPLog.debugWithValue(TAG, "onPromotionConfirmBtnClicked with promotion mode: " + promotionMode);

            PaymentHelper.retrievePaymentFlowMode(new PaymentHelper.OnRetrievePaymentFlowModeListener() {
                @Override
                public void onPaymentFlowModeRetrieved(String paymentFlowMode) {
                    PCManLoadingDialog.getInstance().dismissDialog();
                    // Flow modes "0" and "1" make the same payment call: promotion mode "1" pays
                    // for media id 102 and mode "2" for 103. Any other flow mode only dismisses
                    // the loading dialog.
                    if (TextUtils.equals("0", paymentFlowMode)) {
                        if (TextUtils.equals(promotionMode, "1")) {
                            MediaPaymentControl.newInstance().payForMediaId(PromotionAdActivity.this, 102);
                        } else if (TextUtils.equals(promotionMode, "2")) {
                            MediaPaymentControl.newInstance().payForMediaId(PromotionAdActivity.this, 103);
                        }
                    } else if (TextUtils.equals("1", paymentFlowMode)) {
                        if (TextUtils.equals(promotionMode, "1")) {
                            CPLog.debugWithValue("REMOVE_OTP", "Promotion page => Popup dialog for user to confirm => The user choose to buy \"buy1get2\" plan.");
                            MediaPaymentControl.newInstance().payForMediaId(PromotionAdActivity.this, 102);
                        } else if (TextUtils.equals(promotionMode, "2")) {
                            CPLog.debugWithValue("REMOVE_OTP", "Promotion page => Popup dialog for user to confirm => The user choose to buy \"buy1get3\" plan.");
                            MediaPaymentControl.newInstance().payForMediaId(PromotionAdActivity.this, 103);
                        }
                    }
                }

                @Override
                public void onRetrieveFailed(String errorCode, String errorMsg) {
                    PCManLoadingDialog.getInstance().dismissDialog();
                    CPLog.debugWithValue(TAG, "PaymentHelper.retrievePaymentFlowMode fail with error code: " + errorCode);
                    CPLog.debugWithValue(TAG, "PaymentHelper.retrievePaymentFlowMode fail with error message: " + errorMsg);

                    String errorTitle = getString(2131821745);

                    // Both buttons of this error dialog finish the activity, so a failed flow mode
                    // lookup closes the promotion page.
                    MessageDialog.getInstance().showDialog(
                            getSupportFragmentManager(), false, "", true,
                            errorTitle, true,
                            "", CPApplication.getInstance().getTopActivity().getString(2131820595),
                            new IPopupDialogOnButtonClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    try {
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNegativeClick() {
                                    try {
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            });

        } catch (Exception e) {
            // Covers a synchronous throw from retrievePaymentFlowMode, so the loading dialog does
            // not stay on screen.
            PCManLoadingDialog.getInstance().dismissDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // During the suppression window the effect is cleared even for a view that gains focus, so
        // no highlight appears until the delayed request runs.
        if (ignoreFocusChange) {
            CPFocusEffectHelper.resetFocusEffect(view);
        } else {
            CPFocusEffectHelper.processFocusEffect(view, hasFocus);
        }

        CPLog.debugWithValue(TAG, "FocusChange: " + hasFocus);
        if (hasFocus && !ignoreFocusChange) lastFocusedView = view;
    }

    /**
     * Clears the effect on the current focus, which may be null, and suppresses focus handling.
     * After 500 ms it re-enables handling and requests focus on confirm. For example, on resume at
     * t=0 the flag is set; at t=500 it is cleared, confirm gains focus, the effect is drawn and
     * lastFocusedView becomes confirm.
     */
    public final void resetFocusAndRequestConfirm() {
        CPFocusEffectHelper.resetFocusEffect(getCurrentFocus());

        ignoreFocusChange = true;
        CPApplication.getInstance().postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may be destroyed, its views unbound, before the delay runs out.
                if (isDestroyed()) return;
                ignoreFocusChange = false;
                mPromotionConfirmBtn.requestFocus();
            }
        }, 500L);
    }

    /**
     * Cancel and back both end here.
     */
    public final void exitPromotion() {
        try {
            navigateToMainFrame();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void navigateToMainFrame() {
        try {
            Intent intent = new Intent(this, MainFrameActivity.class);
            // If MainFrameActivity is already on the back stack, the activities above it are
            // cleared and the existing instance receives this intent instead of a new instance
            // being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
            // Removes this page so back from the main screen does not return to the offer.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves like cancel but has no rapid-click check.
        exitPromotion();
    }
}
