/*
 * Shows a full-screen reminder for two hard-bundle promotion modes, chosen by the mode string in
 * the fragment arguments. onCreateView inflates the layout, wires both buttons to this fragment as
 * click and focus listener, and reads the mode and plan id. For either known mode it queues a
 * tutorial task and sizes the title and content images by locale. In the first mode the content
 * bitmap is fetched with Glide from a relative path held by the config entry for the plan; in the
 * second mode it is a bundled image. The OK button and a Back key-up finish the host activity, the
 * rule button opens a condition dialog built from string resources, and onResume focuses OK and
 * records a page view for either mode.
 */
package com.zentevia.asiaplay.tv.fragment.promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zentevia.asiaplay.cloud.model.AppInitializedConfig;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.FirstMediaConfigPromotionInfo;
import com.zentevia.asiaplay.cloud.model.appconfigmodel.RegionResources;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.ConditionDialog;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.task.DisplayTabUnlimitedTutorialTask;
import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.LocaleUtils;
import com.zentevia.asiaplay.tv.utils.RecordTool;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

public class HardBundlePromotionReminderFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener {
    /**
     * Tag passed to CPLog by loadWordingImage.
     */
    public final String logTag = HardBundlePromotionReminderFragment.class.getSimpleName();
    public ImageView titleImage;
    public ImageView contentImage;
    public TextView okButton;
    public TextView ruleDetailButton;
    public View rootView;

    /**
     * Stays null until onCreateView reads the arguments; a null or unrecognised mode leaves the
     * inflated layout as is, queues no task and skips page tracking in onResume.
     */
    public String promotionMode = null;
    /**
     * Matched against each config entry's planId to pick the wording for the first mode.
     */
    public String planId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_hard_bundle_promotion_reminder, container, false);

        okButton = rootView.findViewById(R.id.hard_bundle_promotion_reminder_ok_button);
        // Registers this fragment for both click and focus events, so onClick and onFocusChange
        // handle both buttons.
        FocusTool.setFocusableWithListeners(okButton, true, this,  this);

        ruleDetailButton = rootView.findViewById(R.id.hard_bundle_promotion_plan_rule_detail);
        FocusTool.setFocusableWithListeners(ruleDetailButton, true, this,  this);

        contentImage = rootView.findViewById(R.id.hard_bundle_promotion_reminder_image_content);
        titleImage = rootView.findViewById(R.id.promotion_title_image);

        // An absent key leaves the matching field null, and that null then drives the mode checks
        // below.
        Bundle bundle = getArguments();
        if(bundle.containsKey("EXTRA_BUNDLE_PROMOTION_MODE")) {
            promotionMode = bundle.getString("EXTRA_BUNDLE_PROMOTION_MODE");
        }
        if(bundle.containsKey("EXTRA_BUNDLE_PROMOTION_PLAN_ID")) {
            planId = bundle.getString("EXTRA_BUNDLE_PROMOTION_PLAN_ID");
        }

        AppInitializedConfig config = RecordTool.getAppInitConfig(getContext());
        if(TextUtils.equals(this.promotionMode, "BUNDLE_PROMOTION_FIRSTMEDIA_HARD_BUNDLE")) {

            // Both modes queue the same tutorial task at advance level before any layout work.
            ToDoTaskChannel.getInstance().produceTasks(new DisplayTabUnlimitedTutorialTask(ToDoTask.ToDoTaskLevel.LEVEL_ADVANCE));


            //get promotion info
            FirstMediaConfigPromotionInfo firstMediaConfigPromotionInfo = null;
            // Every link of the config chain is checked; if any is null, no entry is found and the
            // whole wording and title block below is skipped.
            if(null != config && null != config.initConfigurations() && null != config.initConfigurations().firstMediaConfig() && null != config.initConfigurations().firstMediaConfig().promotionInfos) {
                FirstMediaConfigPromotionInfo[] promotionInfoArr = config.initConfigurations().firstMediaConfig().promotionInfos;
                for(FirstMediaConfigPromotionInfo promotionInfo : promotionInfoArr) {
                    // The first entry whose planId equals planId wins; TextUtils.equals treats two
                    // nulls as equal, so a null planId matches an entry whose planId is also null.
                    if(TextUtils.equals(promotionInfo.planId, planId)) {
                        firstMediaConfigPromotionInfo = promotionInfo;
                        break;
                    }
                }
            }

            //set up content image wording
            if(null != firstMediaConfigPromotionInfo) {
                RegionResources adWording = firstMediaConfigPromotionInfo.adWording;
                if(null != adWording) {
                    // One locale check picks both the dimension set and the adWording field, so
                    // the image box and the fetched image follow the same language.
                    if(LocaleUtils.isDefaultLocaleIndonesia()) {
                        contentImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_width_id), getContext());
                        contentImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_height_id), getContext());

                        // Asynchronous: the bitmap reaches contentImage after onCreateView has
                        // already returned the view.
                        loadWordingImage(adWording.inID);
                    } else {
                        contentImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_width_en), getContext());
                        contentImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_height_en), getContext());

                        loadWordingImage(adWording.en);
                    }
                    // The size was written into the existing layout params object, so
                    // requestLayout is needed for it to take effect.
                    contentImage.requestLayout();

                    // Both modes use this title image, but this mode takes the congratulations
                    // dimensions and the other mode takes the before-you-start ones.
                    titleImage.setImageResource(R.mipmap.before_you_start);
                    if(LocaleUtils.isDefaultLocaleIndonesia()) {
                        titleImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_congratulations_image_title_width_id), getContext());
                        titleImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_congratulations_image_title_height_id), getContext());
                    } else {
                        titleImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_congratulations_image_title_width_en), getContext());
                        titleImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_congratulations_image_title_height_en), getContext());
                    }
                    titleImage.requestLayout();

                    // In this mode the label changes only when wording was found; the other mode
                    // always sets it.
                    okButton.setText(2131821972);
                }
            }
        } else if (TextUtils.equals(this.promotionMode, "BUNDLE_PROMOTION_INDIHOME_HARD_BUNDLE")) {

            ToDoTaskChannel.getInstance().produceTasks(new DisplayTabUnlimitedTutorialTask(ToDoTask.ToDoTaskLevel.LEVEL_ADVANCE));


            // This mode needs no config, because its content image is a bundled resource.
            if(LocaleUtils.isDefaultLocaleIndonesia()) {
                contentImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_width_id), getContext());
                contentImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_height_id), getContext());
            } else {
                contentImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_width_en), getContext());
                contentImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_image_content_height_en), getContext());
            }
            contentImage.setImageResource(R.mipmap.indihome_hard_bundle_content);
            contentImage.requestLayout();

            titleImage.setImageResource(R.mipmap.before_you_start);
            if(LocaleUtils.isDefaultLocaleIndonesia()) {
                titleImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_beforeyourstart_image_title_width_id), getContext());
                titleImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_beforeyourstart_image_title_height), getContext());
            } else {
                titleImage.getLayoutParams().width = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_beforeyourstart_image_title_width_en), getContext());
                titleImage.getLayoutParams().height = Utils.scaleToDpi(getResources().getDimension(R.dimen.hard_bundle_promotion_beforeyourstart_image_title_height), getContext());
            }
            titleImage.requestLayout();

            okButton.setText(2131821972);
        }

        return this.rootView;
    }

    /**
     * Builds the image location from wordingStr and draws the result into contentImage. It returns
     * at once if the activity is not alive. An empty string is only logged, and any exception
     * while building the request is caught and printed.
     */
    public final void loadWordingImage(String wordingStr) {
        if(!CommonUtils.isActivityAlive(getActivity())) {
            return;
        }

        try {

            if(!TextUtils.isEmpty(wordingStr)) {

                CPLog.debugWithValue(logTag,"configWording() wordingStr = "+wordingStr);
                // wordingStr is appended verbatim to the fixed base, with no separator inserted.
                String imagePosterFilePath = "https://appupdates.tvservice.example/stb/resources" + wordingStr;
                // asBitmap makes Glide hand a decoded Bitmap to the SimpleTarget below.
                BitmapTypeRequest<String> btr = Glide.with(getActivity()).load(imagePosterFilePath).asBitmap();
                // skipMemoryCache(true) makes each visit
                // fetch the image again instead of reusing the memory cache.
                btr.skipMemoryCache(true);
                // A SimpleTarget is used instead of loading into the ImageView, so the bitmap is
                // set by hand and the size set earlier is kept.
                btr.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        // A failed download closes the whole host activity rather than leaving a
                        // blank image; the null check covers a fragment that is already detached.
                        if(getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        try {
                            // Any exception from setting the bitmap is printed here instead of
                            // propagating out of the Glide callback.
                            contentImage.setImageBitmap(bitmap);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

            } else {
                CPLog.errorWithValue(logTag, "configContentWording(), the wordingStr(" + wordingStr + ") is empty");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null context. Otherwise it wraps eleven string resources in
     * list items, in the rule1 to rule11 order of the variables.
     */
    public final String buildConditionHtml(Context context) {
        String conditionStr = "";
        if(context == null) {
            return conditionStr;
        }

        String rule1 = context.getString(2131822232);
        String rule2 = context.getString(2131822235);
        String rule3 = context.getString(2131822236);
        String rule4 = context.getString(2131822237);
        String rule5 = context.getString(2131822238);
        String rule6 = context.getString(2131822239);
        String rule7 = context.getString(2131822240);
        String rule8 = context.getString(2131822241);
        String rule9 = context.getString(2131822242);
        String rule10 = context.getString(2131822233);
        String rule11 = context.getString(2131822234);

        conditionStr =
                "<html>\n"
                + "<head>\n"
                + "<style>\n"
                + "ul li  \n"
                + "{\n"
                + "font-size: " + getResources().getDimension(R.dimen.popup_condition_content_text_size) + ";\n"
                + "color:#3A3A3A;\n"
                + "}\n"
                + "</style>\n"
                + "</head>\n"
                + "<body bgcolor=\"#FFFFFF\" >\n"
                + "<ul>\n"
                + "<li >\n" + rule1 + "</li>\n"
                + "<li >\n" + rule2 + "</li>\n"
                + "<li >\n" + rule3 + "</li>\n"
                + "<li >\n" + rule4 + "</li>\n"
                + "<li >\n" + rule5 + "</li>\n"
                + "<li >\n" + rule6  + "</li>\n"
                + "<li >\n" + rule7  + "</li>\n"
                + "<li >\n" + rule8  + "</li>\n"
                + "<li >\n" + rule9  + "</li>\n"
                + "<li >\n" + rule10  + "</li>\n"
                + "<li >\n" + rule11  + "</li>\n"
                + "</ul>\n"
                + "</body>\n"
                + "</html>"
                ;

        return conditionStr;

    }

    /**
     * Unlike buildConditionHtml this has no null guard; onClick calls it only after checking
     * getActivity.
     */
    public final String getRuleDialogTitle(Context context) {
        return context.getString(2131822243);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.hard_bundle_promotion_reminder_ok_button) {

            if(getActivity() != null) {
                // OK simply closes the host activity.
                getActivity().finish();
            }
        } else if (id == R.id.hard_bundle_promotion_plan_rule_detail) {

            if (getActivity() != null) {
                // Shows the shared condition dialog with the title and HTML built above; both
                // callbacks are empty, so closing it just returns to this screen.
                ConditionDialog.getInstance()
                        .showCondition(getFragmentManager(), getRuleDialogTitle(getActivity()), false, buildConditionHtml(getActivity()), new IPopupDialogOnButtonClickListener() {
                            @Override
                            public void onPositiveClick() {

                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        });
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The same focus effect is applied to both buttons.
        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The OK button takes initial focus on every resume.
        FocusTool.startFocusWhenVisible(getActivity(), okButton);

        // Tracked on each resume, so returning to this screen records the page again.
        if(TextUtils.equals(this.promotionMode, "BUNDLE_PROMOTION_INDIHOME_HARD_BUNDLE")
        || TextUtils.equals(this.promotionMode, "BUNDLE_PROMOTION_FIRSTMEDIA_HARD_BUNDLE")) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "PremiumCustomers");
        }
    }

    @Override
    public boolean onKeyBackPressed() {
        // Returning false leaves the event unconsumed; Back is acted on only at key-up.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back on key-up finishes the host activity and returns true to consume the event.
        if(KeyEvent.KEYCODE_BACK == keyCode) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
