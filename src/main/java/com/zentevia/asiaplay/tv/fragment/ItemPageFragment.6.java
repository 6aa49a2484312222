package com.zentevia.asiaplay.tv.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.zentevia.asiaplay.cloud.model3.GqlPricePlanScenario;
import com.zentevia.asiaplay.cloud.model3.type.PricePlanScenarioBehaviorType;
import com.zentevia.asiaplay.cloud.models.GenericProgramModel;
import com.zentevia.asiaplay.cloud.modelutils.GenericModelUtils;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsPropertiesParameter;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.MultipleFragmentInStack;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  Program page
 *  支援顯示 series, season or episode, movie
 */
public class ItemPageFragment extends NewBaseFragment implements MultipleFragmentInStack, View.OnClickListener {
    public static final String TAG = ItemPageFragment.class.getSimpleName();
    /**
     * Program id
     */
    public String programId;
    //View references
    @BindView(R.id.item_page_program_rating)
    public TextView mRating;

    @BindView(R.id.item_page_program_year)
    public TextView mYear;

    @BindView(R.id.item_page_program_imdb_score)
    public TextView mIMDBScore;

    @BindView(R.id.item_page_program_imdb_info)
    public ViewGroup mIMDBInfo;

    @BindView(R.id.item_page_program_series_season_amount)
    public TextView mSeasonAmount;

    @BindView(R.id.item_page_program_season_expansive_selector_page_series_season_amount)
    public TextView mSESPageSeasonAmount;

    @BindView(R.id.item_page_program_more_on_zentevia)
    public ImageView mMoreOnZenteVia;

    @BindView(R.id.item_page_program_add_favorite)
    public ImageView mAddFavorite;

    @BindView(R.id.item_page_program_watch_now)
    public TextView mWatchNow;

    public PopupWindow popupWindow;
    public GenericProgramModel program;
    public GenericProgramModel currentProgram;

    public final void setMoreOnZenteViaActive(boolean active) {
        // Image updates may run when the view is in an unexpected state. Failures are logged and
        // do not propagate.
        try {
            if (mMoreOnZenteVia != null) {
                if (active) {
                    mMoreOnZenteVia.setImageResource(R.mipmap.more_on_zentevia_active);
                } else {
                    mMoreOnZenteVia.setImageResource(R.mipmap.more_on_zentevia);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateRating(GenericProgramModel program) {
        if (mRating == null) return;
        // An empty or null rating message hides the label instead of showing blank text.
        if (!TextUtils.isEmpty(program.ratingMessage)) {
            mRating.setText(program.ratingMessage);
            mRating.setVisibility(View.VISIBLE);
        } else {
            mRating.setVisibility(View.GONE);
        }
    }

    // Action type 4 gets a white background with orange text while focused
    public final void applyWatchNowFocusStyle(TextView view, boolean hasFocus, int actionType) {
        try {
            // Any type other than 4 uses its own style regardless of focus. Type 4 falls back to
            // the same type-4 style when focus leaves.
            if (actionType != 4) {
                applyTextViewStyle(view, actionType);
            } else if (hasFocus) {
                view.setBackgroundResource(android.R.color.white);
                view.setTextColor(getResources().getColor(R.color.orange_fff26f21));
            } else {
                applyTextViewStyle(view, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateYear(GenericProgramModel program) {
        if (mYear == null) return;
        // A year of 0 or below is treated as unknown and hides the label.
        if (program.releaseYear > 0) {
            mYear.setVisibility(View.VISIBLE);
            mYear.setText(String.valueOf(program.releaseYear));
        } else {
            mYear.setVisibility(View.GONE);
        }
    }

    public final void updatePlayIconFocus(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                ((ImageView) view.findViewById(R.id.item_row_card_view_play_icon))
                        .setImageResource(R.drawable.icon_play_on);
            } else {
                ((ImageView) view.findViewById(R.id.item_row_card_view_play_icon))
                        .setImageResource(R.drawable.icon_play_off);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateImdbScore(GenericProgramModel program) {
        if (mIMDBInfo == null) return;
        String score = GenericModelUtils.imdbScoreText(program);
        if (!TextUtils.isEmpty(score)) {
            mIMDBInfo.setVisibility(View.VISIBLE);
            // Only the container is null-checked, so mIMDBScore is assumed bound whenever
            // mIMDBInfo is.
            mIMDBScore.setText(score);
        } else {
            mIMDBInfo.setVisibility(View.GONE);
        }
    }

    public final void applyGrayFocusStyle(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                view.setBackgroundColor(getResources().getColor(R.color.gray_ff999999));
            } else {
                view.setBackground(getResources().getDrawable(R.drawable.rect_gray_999999_border));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean updateSeasonAmount(GenericProgramModel program) {
        // Both season labels must be bound. Otherwise nothing changes and false is returned.
        if (mSeasonAmount != null && mSESPageSeasonAmount != null) {
            int seasonCount = 0;
            // A series counts its children and a season counts its siblings, so both show the
            // series-wide season total. Other program types get 0 and the labels are hidden.
            if (GenericModelUtils.isSeries(program))
                seasonCount = program.totalChildren;
            else if (GenericModelUtils.isSeason(program))
                seasonCount = program.totalSiblings;

            if (seasonCount > 0) {
                String seasonInfo = "";
                // A separate string is used for exactly one season; any count above one uses the
                // other, for example 3 giving the plural form.
                if (seasonCount == 1)
                    seasonInfo = String.format(getString(2131820984), seasonCount);
                else
                    seasonInfo = String.format(getString(2131820985), seasonCount);

                mSeasonAmount.setText(seasonInfo);
                mSESPageSeasonAmount.setText(seasonInfo);
                mSeasonAmount.setVisibility(View.VISIBLE);
                mSESPageSeasonAmount.setVisibility(View.VISIBLE);
                // The return value is true only when the labels were made visible with a positive
                // count.
                return true;
            } else {
                mSeasonAmount.setVisibility(View.GONE);
                mSESPageSeasonAmount.setVisibility(View.GONE);
            }
        }

        return false;
    }

    public final void updateWatchNowButton(GqlPricePlanScenario pricePlanScenario, GenericProgramModel program) {
        if (mWatchNow == null) return;
        if (pricePlanScenario == null) {
            mWatchNow.setVisibility(View.GONE);
            resetItemSelection(mWatchNow);
        } else {
            String text = pricePlanScenario.description;
            String message = pricePlanScenario.reason != null ? pricePlanScenario.reason.message : null;
            // The mapping puts PLAYABLE, PAY_REQUIRED and REDEEMABLE all on 0, upgraded to 2 when
            // the program has continue-watch. Any behavior type not listed stays -1 and hides the
            // button.
            int action = -1; // 0:PLAY,1:SIGN_UP,2:CONTINUE,3:disable,4:NOT_SUPPORTED

            PricePlanScenarioBehaviorType behaviorType = pricePlanScenario.behaviorType;
            if (behaviorType == PricePlanScenarioBehaviorType.PLAYABLE
                    || behaviorType == PricePlanScenarioBehaviorType.PAY_REQUIRED
                    || behaviorType == PricePlanScenarioBehaviorType.REDEEMABLE) {
                action = 0;

                if (program != null) {
                    if (program.hasContinueWatch) {
                        action = 2;
                    }
                }
            } else if (behaviorType == PricePlanScenarioBehaviorType.LOGIN_REQUIRED) {
                action = 1;
            } else if (behaviorType == PricePlanScenarioBehaviorType.UNAVAILABLE) {
                action = 3;
            } else if (behaviorType == PricePlanScenarioBehaviorType.NOT_SUPPORTED) {
                action = 4;
            }

            String parentSequenceNumberTitle = null;
            int parentSequenceNumber = 0;
            int sequenceNumber = 0;
            if (program != null && GenericModelUtils.isEpisode(program)) {
                parentSequenceNumber = program.parentSequenceNumber;
                sequenceNumber = program.sequenceNumber;
                // An episode with no titlePlaying yields an empty string rather than null, so the
                // format call below never inserts "null".
                parentSequenceNumberTitle = !TextUtils.isEmpty(program.titlePlaying) ? program.titlePlaying : "";
            }

            // behaviorType is dereferenced here unguarded, so a non-null scenario must carry a
            // behavior type. The tag is read back in onClick for the WatchNowClick analytics
            // event.
            mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE, pricePlanScenario.behaviorType.toString());
            mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON, message);
            // Every branch ends with resetItemSelection, so the button's selection state is reset
            // whichever action is shown, including when it is hidden.
            switch (action) {
                case 1:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    // The focus request is posted so it runs after the visibility and text changes
                    // have been applied to the view.
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 2:
                    mWatchNow.setVisibility(View.VISIBLE);
                    // The episode-specific continue label is used only when both the season and
                    // episode numbers are positive. Otherwise the scenario description is kept,
                    // falling back to a generic string when it is empty.
                    if (parentSequenceNumber > 0 && sequenceNumber > 0) {
                        text = String.format(getString(2131820987), parentSequenceNumberTitle);
                    } else {
                        if (TextUtils.isEmpty(text)) {
                            text = getString(2131820821);
                        }
                    }
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 0:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                case 3:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    // An unavailable action is drawn with style 1 and made unfocusable, so it is
                    // the one shown state that gets no focus request.
                    applyTextViewStyle(mWatchNow, 1);
                    FocusTool.setFocusableWithListeners(mWatchNow, false, null, null);
                    resetItemSelection(mWatchNow);
                    break;
                case 4:
                    mWatchNow.setVisibility(View.VISIBLE);
                    mWatchNow.setText(text);
                    mWatchNow.setTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE, action);
                    mWatchNow.post(() -> CPFocusEffectHelper.requestFocusOrTrigger(mWatchNow));
                    resetItemSelection(mWatchNow);
                    break;
                default:
                    mWatchNow.setVisibility(View.GONE);
                    resetItemSelection(mWatchNow);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_page_program_description_container:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_description_container");
                // The description popup opens only when it has been created and is not already
                // showing, so repeated clicks cannot stack popups.
                if (popupWindow != null && !popupWindow.isShowing())
                    showDescriptionPopupAtLocation();
                break;
            case R.id.item_page_program_series_season_option:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_series_season_option");
                setSeasonSelectorVisible(true);
                break;
            case R.id.item_page_program_watch_now:
                CPLog.debugWithValue(TAG, "OnClick: item_page_program_watch_now");
                if (CommonUtils.isFragmentActivityDestroyed(getActivity())) {
                    return;
                }

                // This check comes after the destroyed-activity check. Clicks that arrive before a
                // program is loaded are ignored, and no analytics event is sent.
                if (currentProgram == null) return;

                int actionType = 0;
                try {
                    // The tag may be missing or of another type before updateWatchNowButton has
                    // run. The cast failure is swallowed and actionType stays 0, which falls
                    // through to playback.
                    actionType = (Integer) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_TYPE);
                } catch (Exception e) {
                }

                String behaviorType = null;
                try {
                    behaviorType = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_BEHAVIOR_TYPE);
                } catch (Exception e) {
                }

                {
                    // This reads program, not currentProgram, so it assumes program is set
                    // whenever currentProgram is. Only currentProgram is null-checked above.
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "WatchNowClick", new AnalyticsEventProperties.Builder().setWatchButton(behaviorType).setItemName(program.titleEng).setItemId(programId).setItemVariant(program.type).build());
                }
                // Only actions 1 and 4 are handled specially. Actions 0, 2 and 3 all go to
                // MediaPaymentControl with currentProgram.
                if (actionType == 1) {
                    SSOModule.showSignUp(getActivity());
                } else if (actionType == 4) {
                    String reason = null;
                    try {
                        reason = (String) v.getTag(R.id.ITEM_PAGE_PROGRAM_ACTION_REASON);
                    } catch (Exception e) {
                    }
                    // A not-supported action with no reason text shows nothing and does nothing on
                    // click.
                    if (!TextUtils.isEmpty(reason)) {
                        MessageDialog messageDialog = MessageDialog.getInstance();
                        messageDialog.showDialog(getActivity().getSupportFragmentManager(),
                                false, "",
                                true, reason,
                                true, getActivity().getString(2131820557),
                                getActivity().getString(2131820595),
                                new IPopupDialogOnButtonClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                    }
                                }
                        );
                    }
                } else {
                    MediaPaymentControl mediaPaymentControl = MediaPaymentControl.newInstance();
                    mediaPaymentControl.playGenericProgram(hostActivity, currentProgram);
                }
                break;
            case R.id.item_page_program_add_favorite:
                if (mAddFavorite == null) break;
                if (SSOModule.isLoggedIn()) {
                    boolean isActive = false;
                    // KEY_VIEW_STATUS holds the current favorite state. An absent tag counts as
                    // not favorited, so the event reports 1 (adding) and 0 when removing.
                    Object status = mAddFavorite.getTag(R.id.KEY_VIEW_STATUS);
                    if (status != null) {
                        isActive = (boolean) status;
                    }

                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "ClickMyList", new AnalyticsEventProperties.Builder().setYesNo(isActive ? 0 : 1).setItemName(program.titleEng).setItemId(programId).setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES).build());

                    // The analytics event is sent with the state from before the toggle, so it
                    // must stay ahead of toggleFavorite.
                    toggleFavorite();
                } else {
                    SSOModule.showSignUp(getActivity());
                }
                break;
            case R.id.item_page_program_more_on_zentevia:
                if (CommonUtils.isActivityAlive(getActivity())) {
                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "MoreOnZenteViaClick", new AnalyticsEventProperties.Builder().setItemName(program.titleEng).setItemId(programId).setItemVariant(GenericModelUtils.isMovie(program) ? AnalyticsPropertiesParameter.VARIANT_MOVIE : AnalyticsPropertiesParameter.VARIANT_SERIES).build());

                    if (getActivity() instanceof NewBaseFragmentActivity) {
                        NewBaseFragmentActivity activity = (NewBaseFragmentActivity) getActivity();
                        // An existing HomePageFragment in the stack is popped back to instead of
                        // pushing a second copy.
                        if (activity.hasFragment(HomePageFragment.class)) {
                            activity.popFragment(HomePageFragment.class, false);
                        } else {
                            activity.pushFragment(HomePageFragment.newInstance());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserRoleChangeEvent event) {
        CPLog.debugWithValue(TAG, "onMessageEvent UserRoleChangeEvent");
        // A role change, such as a login or logout, re-renders the whole page so the watch button
        // and favorite reflect the new user. Nothing happens if no program has been loaded yet.
        if (program != null) {
            renderModel(program);
        }
    }

    public final void applyTransparentFocusStyle(View view, boolean hasFocus, int position) {
        try {
            if (hasFocus) {
                view.setBackgroundResource(R.color.transparent_19ffffff);
            } else {
                view.setBackgroundResource(R.color.transparent_00000000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
