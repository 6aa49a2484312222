/*
 * Runs a TV search screen where the query is typed or spoken through the platform
 * SpeechRecognizer, sent to a view model, and shown as programs and people in a RecyclerView or as
 * an empty-result message. initSearchState picks the mode when the view is created. A keyword
 * argument forces typed input; otherwise resolveVoiceMode checks recognition support and the input
 * devices. In speech mode, the recognizer callbacks move micState between waiting, listening and
 * hidden, and redraw the mic views and animators each time. Recognized text is written into the
 * EditText, and searches then start from its TextWatcher or from onResults, with the shared flags
 * hasVoiceResult and isKeywordSearch deciding which. Remote-control key-up events move focus
 * between the input, the mic icon and the result list.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentevia.asiaplay.cloud.model.SuggestionPerson;
import com.zentevia.asiaplay.cloud.model2.SuggestionProgram;
import com.zentevia.asiaplay.cloud.model2.SuggestionProgramPersonResult;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.search.SearchListAdapter;
import com.zentevia.asiaplay.tv.search.SuggestionTitle;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.TextTool;
import com.zentevia.asiaplay.tv.viewmodel.SearchSuggestionViewModel;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself through FocusTool as click and focus listener for the search input and the mic
 * icon. The expandable-list child-click callback declines every click by returning false.
 */
public class SearchFragment extends NewBaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener,
        ExpandableListView.OnChildClickListener {
    public static final String TAG = SearchFragment.class.getSimpleName();

    /**
     * Values for voiceMode: typed input only, or speech-to-text through the recognizer. The code
     * only compares them for equality.
     */
    private static final int VOICE_MODE_TYPE_INPUT = 17;
    private static final int VOICE_MODE_TYPE_STT = 18;

    /**
     * Values for micState. updateMicView draws WAITING and LISTENING, and treats INIT and HIDE
     * alike by hiding every mic view.
     */
    private static final int MIC_STATE_INIT = 1;
    private static final int MIC_STATE_WAITING = 2;
    private static final int MIC_STATE_LISTENING = 3;
    private static final int MIC_STATE_HIDE = 4;

    /**
     * Request code that onRequestPermissionsResult matches before it acts on the audio permission
     * answer.
     */
    private static final int REQUEST_MIC_PERMISSION = 153;
    /**
     * Argument key read by initSearchState; a null or empty value counts as no keyword.
     */
    private static final String EXTRA_KEYWORD = "EXTRA_KEYWORD";
    /**
     * Last keyword passed to search (or taken from the arguments); applyResults hands it to the
     * adapter together with the new rows.
     */
    public String keyword;
    /**
     * True when the fragment was created with a keyword. It is cleared by any key-up and by
     * recognizer results. While true, afterTextChanged searches even if hasVoiceResult is set, and
     * applyResults records a voice-search analytics event.
     */
    public boolean isKeywordSearch;

    /**
     * Set by partial and final recognizer results and cleared on every key-up; while set, text
     * changes do not start a search by themselves.
     */
    public boolean hasVoiceResult;

    public View rootView;
    public LinearLayout inputContainer;
    public ImageView searchInputIcon;
    public TextView searchInputIconHint;
    public EditText searchInput;
    public RecyclerView hintList;
    public FrameLayout emptyResultContainer;
    public TextView emptyResultWording;

    /**
     * Receives the flat list from buildResultList; it is also given the RecyclerView and the
     * EditText.
     */
    public SearchListAdapter hintAdapter;

    //mic anim
    public View inputPopupView;
    /**
     * Circle behind the mic icon; updateMicView swaps its background between gray (waiting) and
     * orange (listening).
     */
    public FrameLayout micIconContainer;
    public View micWaitingView;
    public View micListeningLargeView;
    public View micListeningSmallView;

    //mic anim animatorSet
    public AnimatorSet inputPopupAnimator;
    /**
     * Loops by restarting itself from its own onAnimationEnd; it is built only on the speech path
     * of initSearchState, so it stays null in typed-input mode.
     */
    public AnimatorSet micWaitingAnimator;
    /**
     * Shrink and grow sets drive isMicActive from their end and cancel callbacks; both stay null
     * in typed-input mode.
     */
    public AnimatorSet micShrinkAnimator;
    public AnimatorSet micGrowAnimator;
    //mic anim state
    public boolean isMicActive;

    /**
     * Scoped to this fragment and created in onCreate, so it exists before onCreateView can
     * trigger a keyword search.
     */
    public SearchSuggestionViewModel searchViewModel;

    /**
     * Last view that gained focus in onFocusChange, or hintList when onKeyUp moves focus there;
     * null until the first focus event, which changes how onKeyUp treats DPAD_DOWN.
     */
    public View focusedView2;

    //voice search
    public SpeechRecognizer speechRecognizer;

    /**
     * Fixed in initSearchState and forced back to typed input when the microphone permission is
     * refused.
     */
    public int voiceMode;

    public int micState;

    /**
     * Arguments carry no keyword, so initSearchState decides the mode from the device.
     */
    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty keyword behaves like newInstance, because initSearchState ignores it.
     */
    public static SearchFragment newInstanceWithKeyword(String keyword) {
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so the same instance survives view recreation.
        searchViewModel = ViewModelProviders.of(this).get(SearchSuggestionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Soft keyboard starts hidden, and the window pans instead of resizing when it opens.
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Needs rootView to be set first, because every init step finds its views inside it.
        initSearchState();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The recognizer and the mic animators have callbacks that write to views held in fields,
        // so they are released before the view goes away.
        destroySpeechRecognizer();

        clearPopupAnimation();
        cancelAnimators();

        super.onDestroyView();
    }

    /**
     * Reads the keyword argument, picks voiceMode and the first micState, binds the views, then
     * either starts the speech session with its animations or sets up the idle typed input. Any
     * exception is printed and leaves the screen partly set up.
     */
    public final void initSearchState() {
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                String extraKeyword = bundle.getString(EXTRA_KEYWORD);
                if (!TextUtils.isEmpty(extraKeyword)) {
                    keyword = extraKeyword;
                    isKeywordSearch = true;
                }
            }

            // A passed keyword always means typed input; the device checks in resolveVoiceMode run
            // only without one.
            if (isKeywordSearch) {
                voiceMode = VOICE_MODE_TYPE_INPUT;
            } else {
                voiceMode = resolveVoiceMode();
            }

            if (voiceMode == VOICE_MODE_TYPE_INPUT) {
                micState = MIC_STATE_INIT;
            } else {
                micState = MIC_STATE_WAITING;
            }

            initSearchInput();
            initMicViews();

            // Order matters here: the popup and mic sets must exist before resetInputStyle, whose
            // showInputPopup needs inputPopupAnimator. They must also exist before updateMicView,
            // which starts micWaitingAnimator. initSpeechRecognizer may return early to ask for
            // the permission, but the animation setup still runs.
            if (voiceMode == VOICE_MODE_TYPE_STT) {
                initSpeechRecognizer();

                playInputPopupAnimation();

                initMicAnimations();

                startMicGrowAnimation();
                startMicShrinkAnimation();

                resetInputStyle();
                updateMicView();
            } else {
                // Passing true makes the container visible and opaque, because the popup animation
                // that would otherwise fade it in never runs in this mode.
                setInputIdle(true);
                hideMicViews();

                if (!TextUtils.isEmpty(keyword)) {
                    // With isKeywordSearch set, the TextWatcher searches this text at once.
                    searchInput.setText(keyword);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the popup set without starting it; showInputPopup starts it. The popup view scales
     * out horizontally over 700 ms, then the input container fades in over 300 ms, for 1000 ms in
     * total.
     */
    public final void playInputPopupAnimation() {
        ObjectAnimator defaultPopAnimator = ObjectAnimator.ofFloat(inputPopupView, "scaleX", 0.0F, 1f).setDuration(700);
        ObjectAnimator defaultFadeInAnimator = ObjectAnimator.ofFloat(inputContainer, "alpha", 0.0F, 1f).setDuration(300);

        inputPopupAnimator = new AnimatorSet();
        inputPopupAnimator.play(defaultPopAnimator).before(defaultFadeInAnimator);
        inputPopupAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The container is shown at alpha 0 so that the second animator fades it in from
                // nothing.
                inputContainer.setVisibility(View.VISIBLE);
                inputContainer.setAlpha(0.0F);

                inputPopupView.setVisibility(View.VISIBLE);
                // On the speech path, onFocusChange reacts to this focus by closing the soft
                // keyboard.
                searchInput.requestFocus();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                inputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Clears only a view Animation on the popup; the Animator sets are handled by cancelAnimators.
     */
    public final void clearPopupAnimation() {
        if (inputPopupView != null) {
            inputPopupView.clearAnimation();
        }
    }

    /**
     * Cancels the three mic sets and drops their listeners, then nulls the fields so that later
     * null checks skip them; inputPopupAnimator is left as it is.
     */
    public final void cancelAnimators() {
        if (micWaitingAnimator != null) {
            micWaitingAnimator.cancel();
            micWaitingAnimator.removeAllListeners();
        }
        micWaitingAnimator = null;

        if (micShrinkAnimator != null) {
            micShrinkAnimator.cancel();
            micShrinkAnimator.removeAllListeners();
        }
        micShrinkAnimator = null;

        if (micGrowAnimator != null) {
            micGrowAnimator.cancel();
            micGrowAnimator.removeAllListeners();
        }
        micGrowAnimator = null;
    }

    public final void initSearchInput() {
        inputContainer = (LinearLayout) rootView.findViewById(R.id.activity_search_input_container);
        // Kept hidden until setInputIdle(true) or the popup animation shows it.
        inputContainer.setVisibility(View.GONE);

        searchInputIcon = (ImageView) inputContainer.findViewById(R.id.fragment_search_input_icon);

        searchInputIconHint = (TextView) inputContainer.findViewById(R.id.fragment_search_input_icon_hint);
        // Builds the hint text with the search icon drawn inline at the configured size, aligned
        // to the text baseline.
        searchInputIconHint.setText(CommonUtils.buildTextWithImage(getResources(),
                getString(R.string.search_input_layout_hint),
                R.mipmap.search_input_icon,
                getResources().getDimensionPixelSize(R.dimen.search_input_hint_icon_width),
                getResources().getDimensionPixelSize(R.dimen.search_input_hint_icon_height),
                ImageSpan.ALIGN_BASELINE));

        searchInput = (EditText) inputContainer.findViewById(R.id.fragment_search_input);
        searchInput.setTypeface(TextTool.getRegularTypeface(getContext()));
        searchInput.setTextColor(getResources().getColor(R.color.gray_background));
        searchInput.setMaxLines(1);
        searchInput.setHintTextColor(getResources().getColor(R.color.font_color_gray));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                CPLog.debugWithValue("SearchTest", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                CPLog.debugWithValue("SearchTest", "onTextChanged");
            }

            @Override
            public void afterTextChanged(Editable s) {
                CPLog.debugWithValue("SearchTest", "afterTextChanged");
                // Clearing the text, including resetInputStyle's setText(""), empties the adapter
                // and hides both the list and the no-result message.
                if (s.toString().isEmpty()) {
                    if (hintAdapter != null) {
                        hintAdapter.clear();
                    }
                    if (emptyResultContainer != null) {
                        emptyResultContainer.setVisibility(View.GONE);
                    }
                    if (hintList != null) {
                        hintList.setVisibility(View.GONE);
                    }
                } else {
                    // Text written by the recognizer sets hasVoiceResult, so here it does not
                    // start a search or stop listening. That search waits for onResults. A
                    // keyword passed in at creation, or text typed after a key press has cleared
                    // hasVoiceResult, searches at once.
                    if (!hasVoiceResult || isKeywordSearch) {
                        // Typed text ends any voice session first: idle style, mic views hidden,
                        // recognizer stopped, and then the search.
                        setInputIdle(true);
                        hideMicViews();
                        stopSpeechRecognizer();
                        search(s.toString());
                    }
                }
            }
        });
        // Both views report clicks and focus changes to this fragment; onClick and onFocusChange
        // tell them apart by id or identity.
        FocusTool.setFocusableWithEffect(searchInput, -1, true, this, this);
        FocusTool.setFocusableWithListeners(searchInputIcon, true, this, this);

        // Available from Android Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            searchInputIcon.setVisibility(View.VISIBLE);
            searchInputIconHint.setVisibility(View.VISIBLE);
        } else {
            searchInputIcon.setVisibility(View.GONE);
            searchInputIconHint.setVisibility(View.GONE);
        }

        // The Done action only closes the keyboard; a search has already been started by the
        // TextWatcher on each edit.
        if (FeatureModule.useImeDoneAction()) {
            searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        CommonUtils.closeSoftKeyboard(getContext(), searchInput);
                        return true;
                    }
                    return false;
                }
            });
        }

        // The adapter also holds references to the list and the input.
        hintAdapter = new SearchListAdapter(getActivity());
        hintList = (RecyclerView) rootView.findViewById(R.id.fragment_search_hint_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        hintList.setLayoutManager(linearLayoutManager);
        hintList.setAdapter(hintAdapter);
        hintAdapter.setRecyclerView(hintList);
        hintAdapter.setSearchInput(searchInput);

        // The list must be focusable so that onKeyUp can move focus into it with DPAD_DOWN.
        hintList.setFocusable(true);
        hintList.setFocusableInTouchMode(true);
        hintList.setVisibility(View.GONE);

        emptyResultContainer = (FrameLayout) rootView.findViewById(R.id.layout_empty_result_container);
        emptyResultWording = (TextView) emptyResultContainer.findViewById(R.id.layout_empty_result_wording);
        emptyResultContainer.setVisibility(View.GONE);

        // The container gets its own focus effect value because onFocusChange applies the effect
        // to it when the input gains focus in typed mode.
        CPFocusEffectHelper.setEnhancedFocusEffectValue(inputContainer, -1);
    }

    /**
     * init mic views, hidden by default
     */
    public final void initMicViews() {
        inputPopupView = rootView.findViewById(R.id.activity_search_input_popup_animation);
        micIconContainer = (FrameLayout) rootView.findViewById(R.id.activity_search_mic_icon_container);
        micWaitingView = rootView.findViewById(R.id.activity_search_mic_waiting_animation);
        micListeningLargeView = rootView.findViewById(R.id.activity_search_mic_listening_animation_b);
        micListeningSmallView = rootView.findViewById(R.id.activity_search_mic_listening_animation_s);

        // Every mic view starts hidden; updateMicView and showInputPopup reveal them per state.
        inputPopupView.setVisibility(View.GONE);
        micIconContainer.setVisibility(View.GONE);
        micWaitingView.setVisibility(View.GONE);
        micListeningLargeView.setVisibility(View.GONE);
        micListeningSmallView.setVisibility(View.GONE);
    }

    /**
     * Builds the looping animator for the mic waiting state
     */
    public final void initMicAnimations() {
        //1.waiting_in_transmit, 700ms
        AnimatorSet waitingInTransmit = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.zoom_in);
        // The inflated zoom_in resource must be an animator set and fade_in/fade_out single object
        // animators, or the casts throw.
        waitingInTransmit.setDuration(700).setTarget(micWaitingView);

        ObjectAnimator alphaIn = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_in);
        alphaIn.setDuration(700).setTarget(micWaitingView);

        //2.waiting_out_transmit, 300ms, the whole set restarts after a 300ms delay
        ObjectAnimator alphaOut = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.fade_out);
        alphaOut.setDuration(300).setTarget(micWaitingView);

        // Zoom and fade-in run together for 700 ms, then the fade-out runs for 300 ms. The first
        // run starts with no delay. After it, each restart waits 300 ms, so one cycle takes 300 +
        // 700 + 300 = 1300 ms.
        micWaitingAnimator = new AnimatorSet();
        micWaitingAnimator.play(waitingInTransmit).with(alphaIn).before(alphaOut);
        micWaitingAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // setStartDelay on the finished set makes every restart after the first wait 300
                // ms.
                if (animation != null) {
                    animation.setStartDelay(300);
                    animation.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds the mic grow animation played while the user speaks
     */
    public final void startMicGrowAnimation() {
        // Only builds and stores the set; onRmsChanged starts it. If the previous set is still
        // running, it is kept so that its isMicActive update still arrives.
        if (micGrowAnimator != null && micGrowAnimator.isRunning()) {
            CPLog.debugWithValue("Voice", "mMicListeningAnimatorSet_In return");
            return;
        }

        //1.listening_in_b
        //scale: 0.588 -> 1
        ObjectAnimator scaleXB = ObjectAnimator.ofFloat(micListeningLargeView, "scaleX", 0.588F, 1F).setDuration(300);
        ObjectAnimator scaleYB = ObjectAnimator.ofFloat(micListeningLargeView, "scaleY", 0.588F, 1F).setDuration(300);
        //2.listening_in_s
        //scale: 0.833 -> 1
        ObjectAnimator scaleXS = ObjectAnimator.ofFloat(micListeningSmallView, "scaleX", 0.833F, 1F).setDuration(300);
        ObjectAnimator scaleYS = ObjectAnimator.ofFloat(micListeningSmallView, "scaleY", 0.833F, 1F).setDuration(300);

        // All four scale animators run together for 300 ms.
        micGrowAnimator = new AnimatorSet();
        micGrowAnimator.play(scaleXB).with(scaleYB).with(scaleXS).with(scaleYS);
        micGrowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set on end and on cancel alike, so onRmsChanged next waits for a negative level
                // to shrink.
                isMicActive = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isMicActive = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds the mic shrink animation played when the user stops speaking
     */
    public final void startMicShrinkAnimation() {
        // Same as the grow builder: builds only, and keeps a set that is still running.
        if (micShrinkAnimator != null && micShrinkAnimator.isRunning()) {
            CPLog.debugWithValue("Voice", "mMicListeningAnimatorSet_Out return");
            return;
        }

        //1.listening_out_b
        //scale: 1 -> 0.588
        ObjectAnimator scaleXB = ObjectAnimator.ofFloat(micListeningLargeView, "scaleX", 1F, 0.588F).setDuration(200);
        ObjectAnimator scaleYB = ObjectAnimator.ofFloat(micListeningLargeView, "scaleY", 1F, 0.588F).setDuration(200);
        //2.listening_out_s
        //scale: 1 -> 0.833
        ObjectAnimator scaleXS = ObjectAnimator.ofFloat(micListeningSmallView, "scaleX", 1F, 0.833F).setDuration(200);
        ObjectAnimator scaleYS = ObjectAnimator.ofFloat(micListeningSmallView, "scaleY", 1F, 0.833F).setDuration(200);

        micShrinkAnimator = new AnimatorSet();
        // All four scale animators run together for 200 ms, back to the smaller sizes.
        micShrinkAnimator.play(scaleXB).with(scaleYB).with(scaleXS).with(scaleYS);
        micShrinkAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to false on end and on cancel, so the next level of 5 or more grows the mic
                // again.
                isMicActive = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isMicActive = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Draws the mic for micState: a gray circle with the looping waiting animation, or an orange
     * circle with both listening layers. Any other state hides everything. Exceptions are printed
     * and ignored.
     */
    public final void updateMicView() {
        try {
            if (micState == MIC_STATE_WAITING) {
                //waiting type
                micIconContainer.setVisibility(View.VISIBLE);
                micIconContainer.setBackground(getResources().getDrawable(R.drawable.search_mic_cycle_gray));
                micWaitingView.setVisibility(View.VISIBLE);
                micListeningLargeView.setVisibility(View.GONE);
                micListeningSmallView.setVisibility(View.GONE);

                // Null in typed-input mode. The set is started only when not already running, so a
                // repeated ready callback does not restart the loop mid-cycle.
                if (micWaitingAnimator != null) {
                    if (!micWaitingAnimator.isRunning()) {
                        micWaitingAnimator.start();
                    }
                }

                // Cancelling fires the sets' cancel listeners, which set isMicActive.
                if (micShrinkAnimator != null) {
                    micShrinkAnimator.cancel();
                }

                if (micGrowAnimator != null) {
                    micGrowAnimator.cancel();
                }
            } else if (micState == MIC_STATE_LISTENING) {
                //listening type
                micIconContainer.setVisibility(View.VISIBLE);
                micIconContainer.setBackground(getResources().getDrawable(R.drawable.search_mic_cycle_orange));
                micWaitingView.setVisibility(View.GONE);
                micListeningLargeView.setVisibility(View.VISIBLE);
                micListeningSmallView.setVisibility(View.VISIBLE);

                // Resets after the cancels above, so the first level of 5 or more in onRmsChanged
                // starts the grow animation.
                isMicActive = false;
            } else {
                //no stt type
                hideMicViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the mic sets and hides the mic views. Every field is null-checked because the
     * animators are never built in typed-input mode.
     */
    public final void hideMicViews() {
        try {
            if (micWaitingAnimator != null) {
                micWaitingAnimator.cancel();
            }
            if (micShrinkAnimator != null) {
                micShrinkAnimator.cancel();
            }
            if (micGrowAnimator != null) {
                micGrowAnimator.cancel();
            }

            if (micIconContainer != null) {
                micIconContainer.setVisibility(View.GONE);
            }
            if (micWaitingView != null) {
                micWaitingView.setVisibility(View.GONE);
            }
            if (micListeningLargeView != null) {
                micListeningLargeView.setVisibility(View.GONE);
            }
            if (micListeningSmallView != null) {
                micListeningSmallView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        AnalyticsTracker.getInstance().trackPage(getActivity(), "SearchPage");
        // Added on start and removed on stop, so one listener is active while the fragment is
        // started.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_search_input:
                // Clicking the input means the user wants to type, so in speech mode the voice
                // session is ended: idle style, mic hidden, recognizer stopped.
                CommonUtils.showSoftKeyboard(getContext(), searchInput);

                if (voiceMode == VOICE_MODE_TYPE_STT) {
                    setInputIdle(true);
                    hideMicViews();
                    stopSpeechRecognizer();
                }
                break;
            case R.id.fragment_search_input_icon:
                // The mic icon click starts a fresh voice session in either mode.
                restartVoiceSearch();
                break;
            default:
                break;
        }
    }

    /**
     * Records the focused view and applies the focus effect. On the input, typed mode opens the
     * soft keyboard, while speech mode closes it. When the input loses focus, the recognizer is
     * destroyed, and onResults and onPartialResults write text only while the input has focus.
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        try {
            if (isFocus) {
                CPLog.debugWithValue(TAG, "focus " + (view.equals(searchInput) ? "1" : "0"));
                focusedView2 = view;

                if (view.equals(searchInput)) {
                    if (voiceMode == VOICE_MODE_TYPE_INPUT) {
                        CPFocusEffectHelper.processFocusEffect(inputContainer, true);
                        CommonUtils.showSoftKeyboard(getContext(), searchInput);
                    } else {
                        CommonUtils.closeSoftKeyboard(getContext(), searchInput);
                    }
                } else {
                    CPFocusEffectHelper.processFocusEffect(focusedView2, true);
                }
            } else if (view.equals(searchInput)) {
                CPLog.debugWithValue(TAG, "lost " + (view.equals(searchInput) ? "1" : "0"));
                // After this, a new voice session needs restartVoiceSearch, which builds a new
                // recognizer.
                destroySpeechRecognizer();
            }

            if (!isFocus) {
                // The input's effect is drawn on its container as well, so both are cleared.
                CPFocusEffectHelper.processFocusEffect(view, false);
                if (view == searchInput) {
                    CPFocusEffectHelper.processFocusEffect(inputContainer, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Always false, so expandable-list child clicks are left to other handlers.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down goes only to the fragment tagged SideMenu, and only if it implements
        // OnFragmentKeyEventListener; otherwise false. It passes the event's own key code.
        Fragment sideMenu = getFragmentManager().findFragmentByTag("SideMenu");
        return sideMenu instanceof OnFragmentKeyEventListener && ((OnFragmentKeyEventListener) sideMenu).onKeyDown(event.getKeyCode(), event);
    }

    /**
     * Handles remote navigation on key-up. Any key first clears hasVoiceResult and
     * isKeywordSearch, so later text changes count as typing and search at once. Returning true
     * consumes the key; false leaves it to default handling. Exceptions are printed and give
     * false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            CPLog.debugWithValue("SearchTest", "onFragmentKeyDown keyCode= " + keyCode);
            hasVoiceResult = false;
            isKeywordSearch = false;
            if (focusedView2 != null) {
                if (focusedView2.equals(searchInput)) {
                    if (searchInput.hasFocus()) {
                        // Enter only closes the keyboard; the search has already run from the
                        // TextWatcher.
                        if (keyCode == KeyEvent.KEYCODE_ENTER) {
                            CommonUtils.closeSoftKeyboard(getContext(), searchInput);
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                            // Up moves the caret to the start and is always consumed, so focus
                            // cannot leave the input upward.
                            if (searchInput.getSelectionStart() != 0) {
                                searchInput.setSelection(0);
                            }
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // With text "abc" and the caret at 1, the first Down moves the caret
                            // to 3. A second Down moves focus to the list if it is visible; with
                            // the list hidden, the key is not consumed.
                            if (searchInput.getSelectionStart() == searchInput.getEditableText().length()) {
                                if (hintList.getVisibility() == View.VISIBLE) {
                                    hintList.requestFocus();
                                    focusedView2 = hintList;
                                    return true;
                                }
                            } else {
                                searchInput.setSelection(searchInput.getEditableText().length());
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // At the end of the text, Right moves to the mic icon when it is
                            // shown, and is consumed either way; elsewhere the caret moves
                            // normally.
                            if (searchInput.getSelectionStart() == searchInput.getEditableText().length()) {
                                if (searchInputIcon.getVisibility() == View.VISIBLE) {
                                    searchInputIcon.requestFocus();
                                }
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // Left at the start is consumed so focus stays in the input.
                            if (searchInput.getSelectionStart() == 0) {
                                return true;
                            }
                        }
                    }
                } else if (focusedView2.equals(hintList)) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up from the top row returns focus to the input; Left and Right are
                        // always consumed inside the list.
                        if (hintAdapter.getSelectedPosition() == 0) {
                            searchInput.requestFocus();
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                }
            } else {
                // Before any view has gained focus, Down puts focus on the input.
                if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                    searchInput.requestFocus();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses are delegated to the side menu in the same way as key-down.
        Fragment sideMenu = getFragmentManager().findFragmentByTag("SideMenu");
        return sideMenu instanceof OnFragmentKeyEventListener && ((OnFragmentKeyEventListener) sideMenu).onKeyLongPress(event.getKeyCode(), event);
    }

    @Override
    public boolean onKeyBackPressed() {
        try {
            // Acts only when the list is focused deep in its rows (selected position above 1). In
            // the list built by buildResultList, index 0 is always a group title, so index 1 is
            // the first result.
            if (!searchInput.hasFocus() && hintAdapter != null && hintAdapter.getSelectedPosition() > 1) {
                if (hintList != null) {
                    hintList.smoothScrollToPosition(0);
                    // The 100 ms delay gives the smooth scroll time to lay out row 1. If it is
                    // still missing, findViewByPosition gives null and the exception is caught.
                    hintList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                hintList.getLayoutManager().findViewByPosition(1).requestFocus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 100);
                }
                // Consumes back while returning to the top; otherwise back falls through as false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts as a hit when either list is non-empty. It then fills the adapter and shows the list;
     * otherwise it clears the adapter and shows the no-result message. Exceptions are printed and
     * ignored.
     */
    public final void applyResults(SuggestionProgramPersonResult results) {
        try {
            if (results != null && ((results.person != null && results.person.size() > 0)
                    || (results.video != null && results.video.size() > 0))) {
                //有搜尋結果
                if (hintAdapter != null) {
                    hintAdapter.updateData(buildResultList(results), keyword);
                }
                if (emptyResultContainer != null) {
                    emptyResultContainer.setVisibility(View.GONE);
                }
                if (hintList != null) {
                    hintList.setVisibility(View.VISIBLE);
                }

                if (hintAdapter != null && hintList != null) {
                    hintAdapter.notifyDataSetChanged();
                }
            } else {
                //無搜尋結果
                if (hintAdapter != null) {
                    hintAdapter.clear();
                }
                if (emptyResultContainer != null) {
                    emptyResultContainer.setVisibility(View.VISIBLE);
                    if (emptyResultWording != null) {
                        emptyResultWording.setText(R.string.error_search_no_result);
                    }
                }
                if (hintList != null) {
                    hintList.setVisibility(View.GONE);
                }
            }

            if (hasVoiceResult || isKeywordSearch) {
                // The tracked flag is false only when both lists are null. For example, empty
                // video and null person lists show the no-result message but are tracked as 1.
                trackVoiceSearch(!(results.video == null && results.person == null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens results into one list: a video title followed by the videos, then a person title
     * followed by the people, skipping empty groups. Two videos and one person give [title, video,
     * video, title, person], five entries. An exception returns what was built so far.
     */
    public final List<Object> buildResultList(SuggestionProgramPersonResult results) {
        List<Object> data = new ArrayList<>();
        try {
            if (results.video != null && results.video.size() > 0) {
                SuggestionTitle title = new SuggestionTitle();
                title.text = appContext.getString(R.string.search_result_group_text_1);
                data.add(title);

                for (SuggestionProgram insideSuggestionProgram : results.video) {
                    data.add(insideSuggestionProgram);
                }
            }
            if (results.person != null && results.person.size() > 0) {
                SuggestionTitle title = new SuggestionTitle();
                title.text = appContext.getString(R.string.search_result_group_text_0);
                data.add(title);

                for (SuggestionPerson person : results.person) {
                    data.add(person);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public boolean onSearchRequested() {
        CPLog.debugWithValue(TAG, "onSearchRequested...");
        // The search key starts a voice session in either mode and is always consumed.
        restartVoiceSearch();
        return true;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        CPLog.debugWithValue(TAG, "onSearchRequested with search event");
        restartVoiceSearch();
        return true;
    }

    @Override
    public void onFocusChangeStart(View view, boolean isFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View view, boolean isFocus) {

    }

    @Override
    public void onFocusChangeEnd(View view, boolean isFocus) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        CPLog.debugWithValue("Voice", "onRequestPermissionsResult");
        // A granted answer re-runs initSpeechRecognizer, which now passes the check and starts
        // listening.
        if (requestCode == REQUEST_MIC_PERMISSION) {
            //granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initSpeechRecognizer();
            } else {
                //speech mode force change to input mode when permission is not granted
                voiceMode = VOICE_MODE_TYPE_INPUT;
                micState = MIC_STATE_INIT;
                setInputIdle(true);
                hideMicViews();
                stopSpeechRecognizer();
            }
        }
    }

    /**
     * Hides previous results before listening. With no recognizer (never created, or destroyed
     * after results, errors or focus loss), a new one is built, possibly after a permission
     * prompt; otherwise the running session is stopped and a new one started.
     */
    public final void restartVoiceSearch() {
        if (hintList != null) {
            hintList.setVisibility(View.GONE);
        }
        if (emptyResultContainer != null) {
            emptyResultContainer.setVisibility(View.GONE);
        }

        if (speechRecognizer == null) {
            initSpeechRecognizer();
        } else {
            stopSpeechRecognizer();
            startSpeechRecognizer();
        }
    }

    public final void initSpeechRecognizer() {
        CPLog.debugWithValue("Voice", "initSpeechRecognizer");
        // Destroys any previous instance first, so at most one recognizer is held.
        destroySpeechRecognizer();

        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Returns without a recognizer; onRequestPermissionsResult resumes the setup once the
            // user answers.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MIC_PERMISSION);
            return;
        }

        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            // Tracked per recognizer instance and reset on each ready callback; decides whether
            // the end-of-speech and error paths show the spoken-search hint.
            private boolean hasResults = false;

            @Override
            public void onReadyForSpeech(Bundle params) {
                CPLog.debugWithValue("Voice", "onReadyForSpeech");

                // Runs only on a real change into WAITING. resetInputStyle clears the text, and
                // the empty-text branch of the TextWatcher then hides old results.
                if (micState != MIC_STATE_WAITING) {
                    micState = MIC_STATE_WAITING;
                    updateMicView();

                    resetInputStyle();

                    hasResults = false;
                    emptyResultContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBeginningOfSpeech() {
                CPLog.debugWithValue("Voice", "onBeginningOfSpeech");

                // Switches to the listening look the first time speech is detected in this
                // session.
                if (micState != MIC_STATE_LISTENING) {
                    micState = MIC_STATE_LISTENING;
                    updateMicView();
                    resetInputStyle();
                }
            }

            @Override
            public void onRmsChanged(float rmsdB) {
                CPLog.debugWithValue("Voice", "onRmsChanged, rmsdB = " + rmsdB);
                // Uses two thresholds on the sound level: grow when inactive and the level is 5 or
                // more, shrink when active and the level is below 0. With levels 7, 3, -2, the 7
                // grows the mic and sets isMicActive when the grow ends, the 3 changes nothing,
                // and the -2 shrinks it. In typed-input mode the sets are null and nothing
                // animates.
                if (isMicActive) {
                    if (rmsdB < 0) {
                        //micShrinkAnimator

                        if (micWaitingAnimator != null) {
                            micWaitingAnimator.cancel();
                        }

                        if (micGrowAnimator != null) {
                            micGrowAnimator.cancel();
                        }

                        if (micShrinkAnimator != null) {
                            if (!micShrinkAnimator.isRunning()) {
                                micShrinkAnimator.start();
                            }
                        }
                    }
                } else {
                    if (rmsdB >= 5) {
                        //micGrowAnimator
                        if (micWaitingAnimator != null) {
                            micWaitingAnimator.cancel();
                        }

                        if (micGrowAnimator != null) {
                            if (!micGrowAnimator.isRunning()) {
                                micGrowAnimator.start();
                            }
                        }

                        if (micShrinkAnimator != null) {
                            micShrinkAnimator.cancel();
                        }
                    }
                }
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                CPLog.debugWithValue("Voice", "onBufferReceived, buffer = " + buffer);
            }

            @Override
            public void onEndOfSpeech() {
                CPLog.debugWithValue("Voice", "onEndOfSpeech");

                // The mic hides at the end of speech. Passing false leaves the container's
                // visibility and alpha as they are.
                micState = MIC_STATE_HIDE;
                updateMicView();

                setInputIdle(false);
                // If nothing was recognized, the empty-result area shows the spoken-search hint,
                // which needs the input to be empty.
                if (!hasResults) {
                    showHint();
                }
            }

            @Override
            public void onError(int error) {
                CPLog.debugWithValue("Voice", "onError " + error);

                // Every error drops the recognizer, so the next voice search builds a new one
                // through restartVoiceSearch.
                destroySpeechRecognizer();

                micState = MIC_STATE_HIDE;
                updateMicView();

                setInputIdle(false);

                switch (error) {
                    // Only audio and speech-timeout errors show the hint; other codes just hide
                    // the mic.
                    case SpeechRecognizer.ERROR_AUDIO:
                        if (!hasResults) {
                            showHint();
                        }
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        if (!hasResults) {
                            showHint();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                CPLog.debugWithValue("Voice", "onEvent");
            }

            @Override
            public void onResults(Bundle results) {
                // The flags are set before setText, so the TextWatcher sees hasVoiceResult and
                // does not search a second time.
                hasResults = true;
                hasVoiceResult = true;
                isKeywordSearch = false;

                List<String> recognizedResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Entries are joined with no separator: ["foo", "bar"] becomes "foobar".
                // EXTRA_MAX_RESULTS asks for one entry.
                StringBuffer stringBuffer = new StringBuffer();

                for (String str : recognizedResults) {
                    stringBuffer.append(str);
                }

                if (searchInput != null && searchInput.hasFocus()) {
                    searchInput.setText(stringBuffer.toString());
                }

                // The final results come after onEndOfSpeech and end the session, so the
                // recognizer is destroyed here. A new voice search therefore goes through
                // restartVoiceSearch, which builds a new one. The final search uses the input's
                // text, and it is skipped if that text is empty.
                destroySpeechRecognizer();
                if (searchInput != null && !TextUtils.isEmpty(searchInput.getEditableText())) {
                    search(searchInput.getEditableText().toString());
                }

                CPLog.debugWithValue("Voice onResults = ", stringBuffer.toString());
            }

            @Override
            public void onPartialResults(Bundle results) {
                // Partial text is written only while the input has focus, and hasVoiceResult keeps
                // the TextWatcher from searching; the search waits for onResults.
                hasResults = true;
                hasVoiceResult = true;
                isKeywordSearch = false;

                List<String> recognizedResults = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                StringBuffer stringBuffer = new StringBuffer();

                for (String str : recognizedResults) {
                    stringBuffer.append(str);
                }

                if (searchInput != null && searchInput.hasFocus()) {
                    searchInput.setText(stringBuffer.toString());
                }

                CPLog.debugWithValue("Voice", "onPartialResults = " + stringBuffer.toString());
            }
        });

        startSpeechRecognizer();
    }

    /**
     * Does nothing if the fragment is detached or there is no recognizer. It asks for free-form
     * recognition with partial results and at most one result.
     */
    public final void startSpeechRecognizer() {
        Activity activity = getActivity();
        if (activity != null && speechRecognizer != null) {
            CPLog.debugWithValue("Voice", "startSpeechRecognizer");
            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());

            recognizerIntent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

            speechRecognizer.startListening(recognizerIntent);
        }
    }

    public final void stopSpeechRecognizer() {
        if (speechRecognizer != null) {
            CPLog.debugWithValue("Voice", "stopSpeechRecognizer");
            // Cancels and stops the session but keeps the recognizer, so startSpeechRecognizer can
            // reuse it.
            speechRecognizer.cancel();
            speechRecognizer.stopListening();
        }
    }

    public final void destroySpeechRecognizer() {
        try {
            CPLog.debugWithValue("Voice", "destroySpeechRecognizer");
            if (speechRecognizer != null) {
                speechRecognizer.cancel();
                speechRecognizer.stopListening();
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulled even if the release throws, so restartVoiceSearch always sees a missing
        // recognizer afterwards.
        speechRecognizer = null;
    }

    /**
     * Restores the gray idle input style and hides the popup. isDelay true also forces the
     * container visible and opaque; false keeps its current state. The mic icon and its hint come
     * back only on Oreo or later and in speech mode.
     */
    public void setInputIdle(boolean isDelay) {
        inputPopupView.setVisibility(View.GONE);

        inputContainer.setBackgroundColor(getResources().getColor(R.color.search_input_text_bg_gray));
        searchInput.setHintTextColor(getResources().getColor(R.color.font_color_gray));
        searchInput.setHint(R.string.search_input_hint);
        searchInput.setTextColor(getResources().getColor(R.color.search_result_group_child_text_color));

        if (isDelay) {
            inputContainer.setVisibility(View.VISIBLE);
            inputContainer.setAlpha(1F);
        }

        // Available from Android Oreo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && voiceMode == VOICE_MODE_TYPE_STT) {
            searchInputIconHint.setVisibility(View.VISIBLE);
            searchInputIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the input to the listening look: transparent background, text cleared, mic icon and
     * hint hidden. The popup animation starts if the popup is not already visible.
     */
    public void resetInputStyle() {
        inputContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        searchInput.setHintTextColor(getResources().getColor(R.color.font_color_gray));
        searchInput.setHint(R.string.search_input_hint);
        searchInput.setTextColor(getResources().getColor(R.color.gray_background));
        searchInput.setText("");

        if (inputPopupView.getVisibility() != View.VISIBLE) {
            showInputPopup();
        }

        searchInputIconHint.setVisibility(View.GONE);
        searchInputIcon.setVisibility(View.GONE);
    }

    /**
     * Chooses speech mode only when recognition is available and a microphone route is found. From
     * Marshmallow this means any input device of built-in mic or TV tuner type; before it,
     * Bluetooth A2DP or SCO being on. The microphone feature flag is only logged.
     */
    public final int resolveVoiceMode() {
        int mode = VOICE_MODE_TYPE_INPUT;

        boolean isSupportVoice = SpeechRecognizer.isRecognitionAvailable(getContext());
        CPLog.debugWithValue(TAG, "isSupportVoice = " + isSupportVoice);

        PackageManager pm = getActivity().getPackageManager();
        boolean hasSystemMic = pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
        CPLog.debugWithValue(TAG, "system feature mic = " + hasSystemMic);

        if (isSupportVoice) {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isHandHeldMic = false;
                for (AudioDeviceInfo deviceInfo : audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)) {
                    CPLog.debugWithValue(TAG, "AudioDeviceInfo product name = " + deviceInfo.getProductName());
                    CPLog.debugWithValue(TAG, "AudioDeviceInfo type = " + deviceInfo.getType());
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_TV_TUNER) {
                        isHandHeldMic = true;
                        break;
                    }
                }

                if (isHandHeldMic) {
                    mode = VOICE_MODE_TYPE_STT;
                } else {
                    mode = VOICE_MODE_TYPE_INPUT;
                }
            } else {
                boolean isA2dpOn = audioManager.isBluetoothA2dpOn();
                CPLog.debugWithValue(TAG, "AudioDeviceInfo isBluetoothA2dpOn = " + isA2dpOn);
                boolean isScoOn = audioManager.isBluetoothScoOn();
                CPLog.debugWithValue(TAG, "AudioDeviceInfo isBluetoothScoOn = " + isScoOn);
                if (isA2dpOn || isScoOn) {
                    mode = VOICE_MODE_TYPE_STT;
                } else {
                    mode = VOICE_MODE_TYPE_INPUT;
                }
            }
        } else {
            mode = VOICE_MODE_TYPE_INPUT;
        }

        return mode;
    }

    public final void showInputPopup() {
        // Null in typed-input mode, and a running popup is not restarted.
        if (inputPopupAnimator != null && !inputPopupAnimator.isRunning()) {
            inputPopupView.setVisibility(View.VISIBLE);
            inputPopupAnimator.start();
        }
    }

    public void trackVoiceSearch(boolean hasResults) {
        CPLog.debugWithValue(TAG, "onValidVoiceSearchHappened, hasResult:" + hasResults);
        // Sends a yes/no value: 1 when results were reported, 0 otherwise.
        AnalyticsTracker.getInstance().trackEvent(getContext(), "VoiceSearchInApp",
                new AnalyticsEventProperties.Builder()
                        .setYesNo(hasResults ? 1 : 0)
                        .build());
    }

    public void showHint() {
        // Shows the spoken-search hint only while the input is empty, so recognized text is never
        // covered by it.
        if (emptyResultContainer != null && searchInput != null
                && TextUtils.isEmpty(searchInput.getEditableText())) {
            if (emptyResultWording != null) {
                emptyResultWording.setText(CommonUtils.buildTextWithImage(getResources(),
                        getString(R.string.search_input_content_hint),
                        R.mipmap.search_input_icon,
                        getResources().getDimensionPixelSize(R.dimen.search_input_hint_icon_width),
                        getResources().getDimensionPixelSize(R.dimen.search_input_hint_icon_height),
                        ImageSpan.ALIGN_BASELINE));
            }
            emptyResultContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the keyword and observes the view model's LiveData with the shared resultObserver,
     * bound to this fragment's lifecycle.
     */
    public void search(String searchKeyword) {
        this.keyword = searchKeyword;

        LiveData<SuggestionProgramPersonResult> searchLiveData = searchViewModel.searchSuggestions(searchKeyword);
        searchLiveData.observe(this, resultObserver);
    }

    /**
     * Ignores null emissions, so a null from the view model leaves the last results on screen.
     */
    public Observer<SuggestionProgramPersonResult> resultObserver = new Observer<SuggestionProgramPersonResult>() {
        @Override
        public void onChanged(@Nullable SuggestionProgramPersonResult result) {
            if (result != null) {
                applyResults(result);
            }
        }
    };

    /**
     * Treats the keyboard as shown when the root's bottom sits more than 100 dp below the visible
     * frame. At density 2.0 the limit is 200 px, so a root bottom of 1080 over a frame bottom of
     * 700 (380 px) counts as shown. Each layout pass with the keyboard hidden and text present
     * sends a Search analytics event.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //Rect is the coordinate of the screen
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);

            //The difference between the bottom of the screen and the bottom of RootView is the keyboard
            DisplayMetrics displayMetrics = rootView.getResources().getDisplayMetrics();
            boolean isKeyboardShowing = rootView.getBottom() - rect.bottom > 100 * displayMetrics.density;
            if (!isKeyboardShowing) { //Keyboard In
                CPLog.debugWithValue(TAG, "Keyboard is hidden");
                if (!TextUtils.isEmpty(searchInput.getEditableText())) {
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "Search"
                            , new AnalyticsEventProperties.Builder()
                                    .setSearchTerm(searchInput.getEditableText().toString())
                                    .build());
                }
            } else { //Keyboard Out
                CPLog.debugWithValue(TAG, "Keyboard is shown");
            }
        }
    };

}
