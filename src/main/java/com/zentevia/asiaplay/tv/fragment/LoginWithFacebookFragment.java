/*
 * Guides a TV user through signing in with Facebook on another device and then takes the
 * activation code that device shows. The `mode` string picks one of four screens: icon selection
 * (the starting screen, while `mode` is null), a PC-web step slideshow, a mobile-app step
 * slideshow, or code entry. `setupViews` rebuilds whichever screen `mode` names, and `onClick`
 * changes `mode` and calls it again. In slideshow modes a ViewPager backed by `CustomPagerAdapter`
 * shows the step images, and `pageChangeListener` keeps `currentPosition`, the title and the
 * arrows in step. A non-empty code is sent to `SSOAccountHelper`, and on success
 * `ensureSsoAndDispatch` relaunches the main frame.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.BaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.DispatcherActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.PCManLoadingDialog;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.sso.SSOAccountHelper;
import com.zentevia.asiaplay.tv.sso.SSOProcessEnsurer;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.widget.DepthPageTransformer;
import com.zentevia.asiaplay.tv.widget.ViewPagerCustomDuration;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import org.json.JSONObject;

public class LoginWithFacebookFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener, OnFragmentKeyEventListener {
    /**
     * Modes are compared with equals against `mode`, so a null `mode` never matches any of them
     * and falls through to the icon-selection branch in `setupViews`.
     */
    private static final String MODE_LOGIN_FB_PC = "login facebook mode pc";
    private static final String MODE_LOGIN_FB_APP = "login facebook mode app";
    private static final String MODE_LOGIN_FB_ACTIVATION_CODE = "login facebook mode activation";
    /**
     * The image array lengths set the page count in `getCount` and the last-page index in
     * `onPageSelected` (4 images, so the last index is 3). The title arrays are indexed by the
     * same page position, so they need at least as many entries as there are images.
     */
    public final int[] pcStepImages = {R.mipmap.login_fb_pc_step1, R.mipmap.login_fb_pc_step2, R.mipmap.login_fb_pc_step3, R.mipmap.login_fb_pc_step4};
    public final int[] appStepImages = {R.mipmap.login_fb_app_step1, R.mipmap.login_fb_app_step2, R.mipmap.login_fb_app_step3, R.mipmap.login_fb_app_step4};
    /**
     * Loaded in `onCreateView` before `setupViews` runs, because the PC and app branches read
     * entry 0 straight away.
     */
    public String[] pcStepTitles;
    public String[] appStepTitles;
    /**
     * Created anew each time a slideshow mode is set up, and attached to the same pager view.
     */
    public CustomPagerAdapter pagerAdapter;

    //views
    public View rootView, focusedView;
    /**
     * Only the views used by the current mode's branch are looked up, so fields belonging to other
     * modes can stay null until their mode is first shown.
     */
    public LinearLayout iconSelectionContainer, pcIconOption, appIconOption, contentContainer, leftArrowContainer, rightArrowContainer, activationContainer;
    public TextView titleText, subTitleText, leftArrowText, rightArrowText, activationErrorText;
    public ViewPagerCustomDuration contentViewPager;
    public EditText activationInput;
    public Button activationConfirmButton;

    /**
     * Null until the user picks an option, which means the first `setupViews` call shows icon
     * selection.
     */
    public String mode;
    /**
     * Index of the selected slideshow page. It is written only by `onPageSelected` and reset to 0
     * when a slideshow mode is chosen. The arrow clicks read it to pick the next or previous page.
     */
    public int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, loads both title arrays and then builds the screen for the current
        // `mode`.
        rootView = inflater.inflate(R.layout.fragment_login_with_facebook, container, false);
        pcStepTitles = getResources().getStringArray(R.array.login_with_facebook_steps_main_title_pc_web);
        appStepTitles = getResources().getStringArray(R.array.login_with_facebook_steps_main_title_mobile_app);
        setupViews();
        return rootView;
    }

    @Override
    public void onResume() {
        // Registers this fragment with the host as the content fragment and as its key listener.
        // The cast assumes the host is a `BaseFragmentActivity`.
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setContentFragment(this, this);

        FragmentActivity activity = getActivity();
        // The background style is changed only when the host is still alive and is a
        // `SignUpActivity`.
        if (CommonUtils.isFragmentActivityDestroyed(activity) == false) {
            if (activity instanceof SignUpActivity) {
                ((SignUpActivity) activity).setBackgroundStyle(1);
            }
        }

        // Focus goes back to the last view that gained focus. Without one, it goes to the right
        // arrow in slideshow modes and to the PC icon otherwise.
        if (focusedView != null) {
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        } else if (MODE_LOGIN_FB_PC.equals(mode)) {
            FocusTool.startFocusWhenShown(getActivity(), rightArrowContainer);
        } else if (MODE_LOGIN_FB_APP.equals(mode)) {
            FocusTool.startFocusWhenShown(getActivity(), rightArrowContainer);
        } else {
            FocusTool.startFocusWhenShown(getActivity(), pcIconOption);
        }
    }

    /**
     * Shows exactly one of three containers, the icon row, the slideshow or the code form, based
     * on `mode`. Each branch ends by storing its initial focus target in `focusedView` and
     * requesting focus on it.
     */
    public final void setupViews() {
        ((TextView) rootView.findViewById(R.id.greeting_under_bar_to_go_back)).setTextColor(Color.parseColor("#000000"));
        ((TextView) rootView.findViewById(R.id.greeting_under_bar_press)).setTextColor(Color.parseColor("#000000"));
        titleText = (TextView) rootView.findViewById(R.id.fragment_login_with_facebook_title);
        titleText.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        subTitleText = (TextView) rootView.findViewById(R.id.fragment_login_with_facebook_sub_title);
        subTitleText.setTextColor(getResources().getColor(R.color.sign_up_main_title_font_color_white));
        iconSelectionContainer = (LinearLayout) rootView.findViewById(R.id.fragment_login_with_facebook_icon_selection_container);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.fragment_login_with_facebook_content_container);
        activationContainer = (LinearLayout) rootView.findViewById(R.id.fragment_login_with_facebook_activation_container);

        // In the PC slideshow the left arrow starts INVISIBLE, not GONE, so the right arrow keeps
        // its place. Both arrows get this fragment as their click and focus listener.
        if (MODE_LOGIN_FB_PC.equals(mode)) {
            titleText.setText(pcStepTitles[0]);
            subTitleText.setText("");

            leftArrowContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_left);
            // `rightArrowContainer` is assigned inside the call, so it is set before `onResume` or
            // `onKeyUp` read it.
            FocusTool.setFocusableWithListeners(rightArrowContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_right), true, this, this);
            FocusTool.setFocusableWithListeners(leftArrowContainer, true, this, this);
            leftArrowContainer.setVisibility(View.INVISIBLE);
            rightArrowContainer.setVisibility(View.VISIBLE);
            rightArrowText = (TextView) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_right_text);
            rightArrowText.setTextColor(getResources().getColor(R.color.login_facebook_indicator));
            rightArrowText.setText(R.string.sign_up_next_step);
            leftArrowText = (TextView) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_left_text);
            leftArrowText.setTextColor(getResources().getColor(R.color.login_facebook_indicator));
            leftArrowText.setText(R.string.sign_up_previous_step);
            LinearLayout circleIndicatorContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_circle_indicator_container);

            // The adapter reads `mode` whenever it is asked for its count, so `mode` must already
            // be set here; in PC mode it reports 4 pages.
            pagerAdapter = new CustomPagerAdapter(getContext());

            contentViewPager = (ViewPagerCustomDuration) contentContainer.findViewById(R.id.fragment_login_with_facebook_content_viewpager);
            contentViewPager.setAdapter(pagerAdapter);
            contentViewPager.setPageTransformer(true, new DepthPageTransformer());
            contentViewPager.setScrollDurationFactor(4);
            contentViewPager.addOnPageChangeListener(pageChangeListener);

            iconSelectionContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            activationContainer.setVisibility(View.GONE);

            // Stored so that `onResume` restores focus to the right arrow after the fragment is
            // paused.
            focusedView = rightArrowContainer;
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        } else if (MODE_LOGIN_FB_APP.equals(mode)) {
            titleText.setText(appStepTitles[0]);
            subTitleText.setText("");

            leftArrowContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_left);
            FocusTool.setFocusableWithListeners(rightArrowContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_right), true, this, this);
            FocusTool.setFocusableWithListeners(leftArrowContainer, true, this, this);
            leftArrowContainer.setVisibility(View.INVISIBLE);
            rightArrowContainer.setVisibility(View.VISIBLE);
            rightArrowText = (TextView) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_right_text);
            rightArrowText.setTextColor(getResources().getColor(R.color.login_facebook_indicator));
            rightArrowText.setText(R.string.sign_up_next_step);
            leftArrowText = (TextView) contentContainer.findViewById(R.id.fragment_login_with_facebook_arrow_indicator_left_text);
            leftArrowText.setTextColor(getResources().getColor(R.color.login_facebook_indicator));
            leftArrowText.setText(R.string.sign_up_previous_step);
            LinearLayout circleIndicatorContainer = (LinearLayout) contentContainer.findViewById(R.id.fragment_login_with_facebook_circle_indicator_container);

            pagerAdapter = new CustomPagerAdapter(getContext());

            contentViewPager = (ViewPagerCustomDuration) contentContainer.findViewById(R.id.fragment_login_with_facebook_content_viewpager);
            contentViewPager.setAdapter(pagerAdapter);
            contentViewPager.setPageTransformer(true, new DepthPageTransformer());
            contentViewPager.setScrollDurationFactor(4);
            contentViewPager.addOnPageChangeListener(pageChangeListener);

            iconSelectionContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            activationContainer.setVisibility(View.GONE);

            focusedView = rightArrowContainer;
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        } else if (MODE_LOGIN_FB_ACTIVATION_CODE.equals(mode)) {
            titleText.setText(R.string.sign_up_steps_activation_code_title);
            subTitleText.setText(R.string.sign_up_steps_activation_code_content);

            activationErrorText = (TextView) activationContainer.findViewById(R.id.fragment_login_with_facebook_activation_error);
            activationErrorText.setTextColor(getResources().getColor(R.color.sign_up_input_error));
            activationErrorText.setText("");
            activationErrorText.setVisibility(View.INVISIBLE);

            activationInput = (EditText) activationContainer.findViewById(R.id.fragment_login_with_facebook_activation_input);
            activationInput.setText("");
            activationInput.setTypeface(TextTool.getInputTypeface(getContext()));
            activationInput.setHint(R.string.sign_up_steps_activation_code_input_hint);
            activationInput.setTextColor(Color.BLACK);
            activationInput.setHintTextColor(getResources().getColor(R.color.sign_up_input_hint));
            // The input gets this fragment as its click listener, so a click on it opens the soft
            // keyboard in `onClick`.
            FocusTool.setFocusableWithListeners(activationInput, true, this, this);

            activationConfirmButton = (Button) activationContainer.findViewById(R.id.fragment_login_with_facebook_activation_confirm);
            activationConfirmButton.setTypeface(TextTool.getButtonTypeface(getContext()));
            FocusTool.setFocusableWithListeners(activationConfirmButton, true, this, this);

            iconSelectionContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            activationContainer.setVisibility(View.VISIBLE);

            focusedView = activationInput;
            FocusTool.startFocusWhenShown(getActivity(), focusedView);

            AnalyticsTracker.getInstance().trackScreen(getActivity(), "FBActivationCodeLoginPage");
        } else {
            titleText.setText(R.string.sign_up_steps_activation_code_title);
            subTitleText.setText(R.string.sign_up_steps_step_one);

            pcIconOption = (LinearLayout) iconSelectionContainer.findViewById(R.id.fragment_login_with_facebook_icon_selection_pc);
            appIconOption = (LinearLayout) iconSelectionContainer.findViewById(R.id.fragment_login_with_facebook_icon_selection_app);

            FocusTool.setFocusableWithListeners(pcIconOption, true, this, this);
            FocusTool.setFocusableWithListeners(appIconOption, true, this, this);

            iconSelectionContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            activationContainer.setVisibility(View.GONE);

            focusedView = pcIconOption;
            FocusTool.startFocusWhenShown(getActivity(), focusedView);
        }
    }

    /**
     * Shows the loading dialog, then waits for `SSOProcessEnsurer` to report that single sign-on
     * is in place. The callback dismisses the dialog and launches the main frame. It uses the
     * fragment's activity if that is still alive, and otherwise the application's current context,
     * since the callback can arrive after the screen has gone.
     */
    public final void ensureSsoAndDispatch(){
        PCManLoadingDialog.getInstance().showDialog(getFragmentManager());
        SSOProcessEnsurer.ensureSingleSignOn(getActivity(), new SSOProcessEnsurer.ISingleSignOnEnsurerCallback() {
            @Override
            public void onSingleSignOnEnsured(){
                PCManLoadingDialog.getInstance().dismiss();

                if (CommonUtils.isActivityAlive(getActivity())) {
                    DispatcherActivity.launchMainFrameWithRefresh(getActivity(), null, true);
                } else {
                    DispatcherActivity.launchMainFrameWithRefresh(CPApplication.getInstance().getCurrentContext(), null, true);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down is never consumed, so the activity handles it.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In slideshow modes, left and right moves between the two arrows are handled here. The
        // key is consumed even when the target arrow is hidden. For example, on page 0 the left
        // arrow is INVISIBLE, so pressing left on the right arrow keeps focus where it is.
        if (MODE_LOGIN_FB_PC.equals(mode) || MODE_LOGIN_FB_APP.equals(mode)) {
            if (rightArrowContainer.hasFocus()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (leftArrowContainer.getVisibility() == View.VISIBLE) {
                        leftArrowContainer.requestFocus();
                    }
                    return true;
                }
            } else if (leftArrowContainer.hasFocus()) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (rightArrowContainer.getVisibility() == View.VISIBLE) {
                        rightArrowContainer.requestFocus();
                    }
                    return true;
                }
            }
        } else if (MODE_LOGIN_FB_ACTIVATION_CODE.equals(mode)) {
            // Enter in the code input closes the keyboard and moves focus to the confirm button.
            // The focus move is posted to run 300 ms later on the button.
            if (activationInput.hasFocus() && keyCode == KeyEvent.KEYCODE_ENTER) {
                CommonUtils.closeSoftKeyboard(getContext(), activationInput);
                if (null != activationConfirmButton) {
                    activationConfirmButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            FocusTool.startFocusWhenVisible(getActivity(), activationConfirmButton);
                        }
                    }, 300);
                }
                return true;
            }
        }

        // Any other key, and every key in icon-selection mode, is passed on to the activity.
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        // Back is not consumed, so the activity decides what back does.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is recorded, so `focusedView` always holds the most recent focused
        // view for `onResume`. The focus effect is applied on both gain and loss.
        if (hasFocus) {
            focusedView = v;
        }

        CPFocusEffectHelper.processFocusEffect(v, hasFocus);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_login_with_facebook_arrow_indicator_left:
                // Goes back one page when not on the first page. `currentPosition` itself is
                // updated later by `onPageSelected`, not here.
                if (null != contentViewPager && currentPosition > 0) {
                    contentViewPager.setCurrentItem(currentPosition - 1, true);
                }
                break;
            case R.id.fragment_login_with_facebook_arrow_indicator_right:
                if (null != contentViewPager) {
                    // Advances one page, but on the last page (index count minus 1, which is 3 for
                    // four images) it switches to code entry and rebuilds the screen.
                    // `contentViewPager` is non-null only after a slideshow mode has been set up.
                    if (currentPosition < contentViewPager.getAdapter().getCount() - 1) {
                        contentViewPager.setCurrentItem(currentPosition + 1, true);
                    } else {
                        mode = MODE_LOGIN_FB_ACTIVATION_CODE;
                        setupViews();
                    }
                }
                break;
            case R.id.fragment_login_with_facebook_icon_selection_pc:
                // Position is reset before rebuilding, so the new slideshow starts on page 0 and
                // the arrow logic agrees with it.
                mode = MODE_LOGIN_FB_PC;
                currentPosition = 0;
                setupViews();
                break;
            case R.id.fragment_login_with_facebook_icon_selection_app:
                mode = MODE_LOGIN_FB_APP;
                currentPosition = 0;
                setupViews();
                break;
            case R.id.fragment_login_with_facebook_activation_input:
                CommonUtils.showSoftKeyboard(getContext(), activationInput);
                break;
            case R.id.fragment_login_with_facebook_activation_confirm:
                // Any earlier error is cleared before each attempt.
                activationErrorText.setText("");
                activationErrorText.setVisibility(View.INVISIBLE);

                String activationCode = activationInput.getEditableText().toString();
                // An empty code is not sent; it shows the same failure message that a rejected
                // code shows.
                if (!TextUtils.isEmpty(activationCode)) {
                    SSOAccountHelper.loginWithDeviceToken(activationCode, new SSOAccountHelper.OnLoginCallback() {
                        @Override
                        public void onLoginSucceeded() {
                            // On success, sign-on is ensured and dispatched, and a Login event is
                            // tracked with method Facebook.
                            ensureSsoAndDispatch();

                            //Tracking
                            AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            builder.setMethod("Facebook");
                            tracker.trackEvent(getActivity(), "Login", builder.build());
                        }

                        @Override
                        public void onLoginFailed(JSONObject resultObject, Throwable throwable) {
                            // On failure, the result object and the throwable are not inspected;
                            // the same message is always shown.
                            activationErrorText.setText(R.string.sign_up_steps_activation_failed_message);
                            activationErrorText.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    activationErrorText.setText(R.string.sign_up_steps_activation_failed_message);
                    activationErrorText.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the slideshow screen in step with the pager. It stores the new page index and sets the
     * title for that step. The left arrow shows only after page 0. On page 0 the right arrow reads
     * next and takes focus; on the last page it reads done.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            CPLog.v("onPageSelected " + position);
            currentPosition = position;

            // The title comes from the mode's title array at the new index, and the subtitle is
            // cleared.
            if (MODE_LOGIN_FB_PC.equals(mode)) {
                titleText.setText(pcStepTitles[currentPosition]);
                subTitleText.setText("");

                // The left arrow is INVISIBLE on page 0 and VISIBLE from page 1 on.
                leftArrowContainer.setVisibility(currentPosition > 0 ? View.VISIBLE : View.INVISIBLE);
                if (currentPosition == 0) {
                    if (rightArrowContainer != null && rightArrowContainer.getVisibility() == View.VISIBLE) {
                        rightArrowText.setText(R.string.sign_up_next_step);

                        //start focus
                        FocusTool.startFocusWhenShown(getActivity(), rightArrowContainer);
                    }
                } else if (currentPosition == (pcStepImages.length - 1)) {
                    // The left arrow was just made visible for any position above 0, so on the
                    // last page this check passes and the right text becomes done.
                    if (leftArrowContainer != null && leftArrowContainer.getVisibility() == View.VISIBLE) {
                        rightArrowText.setText(R.string.sign_up_done);
                    }
                }
            } else if (MODE_LOGIN_FB_APP.equals(mode)) {
                titleText.setText(appStepTitles[currentPosition]);
                subTitleText.setText("");

                leftArrowContainer.setVisibility(currentPosition > 0 ? View.VISIBLE : View.INVISIBLE);
                if (currentPosition == 0) {
                    if (rightArrowContainer != null && rightArrowContainer.getVisibility() == View.VISIBLE) {
                        rightArrowText.setText(R.string.sign_up_next_step);

                        //start focus
                        FocusTool.startFocusWhenShown(getActivity(), rightArrowContainer);
                    }
                } else if (currentPosition == (appStepImages.length - 1)) {
                    if (leftArrowContainer != null && leftArrowContainer.getVisibility() == View.VISIBLE) {
                        rightArrowText.setText(R.string.sign_up_done);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Supplies slideshow pages from the fragment's current `mode` and image arrays. Each page
     * object is the inflated view itself, which is why `isViewFromObject` compares by identity.
     * `destroyItem` casts the page to LinearLayout, so the item layout's root must be a
     * LinearLayout.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater layoutInflater;

        public CustomPagerAdapter(Context context) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Returns 4 in either slideshow mode, and 0 in any other mode, which means an empty
            // pager.
            if (MODE_LOGIN_FB_PC.equals(mode)) {
                return pcStepImages.length;
            } else if (MODE_LOGIN_FB_APP.equals(mode)) {
                return appStepImages.length;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = layoutInflater.inflate(R.layout.item_simple_slideshow, container, false);

            // -1 marks "no image for this mode". In that case the image is set to resource 0
            // instead of a step picture.
            int imageResId = -1;
            if (MODE_LOGIN_FB_PC.equals(mode)) {
                imageResId = pcStepImages[position];
            } else if (MODE_LOGIN_FB_APP.equals(mode)) {
                imageResId = appStepImages[position];
            }

            ImageView imageView = (ImageView) itemView.findViewById(R.id.item_simple_slideshow_image);
            if (-1 != imageResId) {
                imageView.setImageResource(imageResId);
            } else {
                imageView.setImageResource(0);
            }
            // The page must be added to the container before it is returned, as PagerAdapter
            // requires.
            container.addView(itemView);
            return itemView;
        }
    }
}
