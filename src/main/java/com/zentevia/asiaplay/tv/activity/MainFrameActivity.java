package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SearchEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zentevia.asiaplay.tv.activity.promotion.BundlePromotionActivity;
import com.zentevia.asiaplay.tv.activity.promotion.ComposedBackgroundBundlePromotionActivity;
import com.zentevia.asiaplay.tv.activity.promotion.MonthsFreeAdActivity;
import com.zentevia.asiaplay.tv.activity.promotion.NordeRiaPromotionAdActivity;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.events.LogoutEvent;
import com.zentevia.asiaplay.tv.events.MainActivityWindowFocusedEvent;
import com.zentevia.asiaplay.tv.events.NotifyClearAppRecordEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.fragment.HomePageFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;
import com.zentevia.asiaplay.tv.fragment.SearchFragment;
import com.zentevia.asiaplay.tv.model.SvodPlanOrderStatus;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.task.DisplayFirstMediaHardBundleOrTvodPackPromotionTask;
import com.zentevia.asiaplay.tv.task.DisplayFirstMediaMonthsFreePromotionTask;
import com.zentevia.asiaplay.tv.task.DisplayIndiHomeHardBundleOrTvodPackPromotionTask;
import com.zentevia.asiaplay.tv.task.DisplayNordeRiaPromotionTask;
import com.zentevia.asiaplay.tv.task.DisplayTabUnlimitedTutorialTask;
import com.zentevia.asiaplay.tv.task.DisplayTvodPackPromotionTask;
import com.zentevia.asiaplay.tv.task.DisplayXLOneMonthFreePromotionReminderTask;
import com.zentevia.asiaplay.tv.task.DisplayXiaomiOneMonthFreePromotionTask;
import com.zentevia.asiaplay.tv.task.ToDoTask;
import com.zentevia.asiaplay.tv.utils.AppIndexing;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.FirstMediaHelper;
import com.zentevia.asiaplay.tv.utils.GenericConfigUtils;
import com.zentevia.asiaplay.tv.utils.ToDoTaskChannel;
import com.zentevia.asiaplay.tv.viewmodel.MainFrameViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main frame after start-up: it hosts HomePageFragment (with its side menu) at the bottom of
 * the back stack, opens the title an entry intent names, and shows queued to-do tasks on the home.
 */
public class MainFrameActivity extends NewBaseFragmentActivity {
    /**
     * Also used as this consumer's thread name in getThreadName.
     */
    public static final String TAG = MainFrameActivity.class.getSimpleName();

    /**
     * On recreation this is looked up in the restored back stack. tryConsume and the event
     * handlers skip their work while it is null.
     */
    public HomePageFragment homePageFragment;
    /**
     * False until the home page reports its first content through MainFrameViewModel; the mask
     * covers the screen until then.
     */
    public boolean homeLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // maskView comes from the base activity and is checked for null before use.
        ViewModelProviders.of(this).get(MainFrameViewModel.class).setLoading(true).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                // Only an explicit false counts as loaded; null and true both keep the mask
                // visible.
                homeLoaded = loading != null && !loading;
                if (maskView != null) {
                    maskView.setVisibility(homeLoaded ? View.GONE : View.VISIBLE);
                }
            }
        });

        // Registering delivers any sticky NotifyClearAppRecordEvent already posted right away, so
        // that handler can run during onCreate. onDestroy removes this registration.
        EventBus.getDefault().register(this);

        // A recreated frame gets its home page back from the restored back stack.
        if (savedInstanceState != null) {
            homePageFragment = (HomePageFragment) findFragment(HomePageFragment.class);
        }
        // A new home page is pushed only when none was found, so a restored frame does not stack a
        // second one.
        if (homePageFragment == null) {
            homePageFragment = HomePageFragment.newInstance();
            pushFragment(homePageFragment);
        }

        // Handled after the home is in place, so an item page opened by the intent lands above it.
        handleEntryIntent(getIntent());

        // The start-up promotions of the partner boxes, at most as often as the popup rules allow.
        if (savedInstanceState == null && PaymentHelper.shouldShowPopup()) {
            // Each argument is a task or null, chosen by device checks. The first slot prefers the
            // isFirstMedia task and only then tries isIndiHome. A device that matches no check
            // passes null for every slot.
            ToDoTaskChannel.getInstance().produceTasks(DeviceRecognizer.isFirstMedia() ? new DisplayFirstMediaHardBundleOrTvodPackPromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON)
                    : DeviceRecognizer.isIndiHome() ? new DisplayIndiHomeHardBundleOrTvodPackPromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON) : null,
                    DeviceRecognizer.isFirstMedia() ? new DisplayFirstMediaMonthsFreePromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON) : null,
                    DeviceRecognizer.isNordeRia() ? new DisplayNordeRiaPromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON) : null,
                    DeviceRecognizer.isXiaomiMiTv() ? new DisplayXiaomiOneMonthFreePromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON) : null);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent, including the removal of its
        // video extra below.
        setIntent(intent);
        handleEntryIntent(intent);
    }

    /**
     * "finish main" closes the frame. "refresh" (or a finished Foxconn GT sign-up) returns to the
     * home and reloads it. A video id from a deep link or a global search opens its item page.
     */
    public final void handleEntryIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Checked first, so a closing intent skips both the refresh and the item page.
        if (intent.getBooleanExtra("finish main", false)) {
            finish();
            return;
        }

        // The Foxconn GT values only come with a finished GT sign-up, which also asks for a refresh.
        boolean gtSignupRefresh = intent.getBooleanExtra("foxconn GT signup refresh", false);
        if (gtSignupRefresh) {
            CPLog.debugWithValue(TAG, "Foxconn GT sign-up: guest = " + intent.getBooleanExtra("extra_foxconn_gt_guest_user", false)
                    + ", sso status = " + intent.getIntExtra("extra_foxconn_gt_welcome_sso_status", -1)
                    + ", end date = " + intent.getStringExtra("extra_foxconn_gt_welcome_sso_end_date"));
        }
        // The refresh runs before the video check, so an intent carrying both clears the stack and
        // then opens the item page above the home.
        if (intent.getBooleanExtra("refresh", false) || gtSignupRefresh) {
            refreshHome();
        }

        String videoId = intent.getStringExtra("EXTRA_VIDEO_ID_FROM_ENTRY");
        String action = intent.getStringExtra("EXTRA_DEEP_LINK_ACTION");
        // A global-search entry carries no action; it opens the item page like a video deep link.
        if (!TextUtils.isEmpty(videoId) && (action == null || TextUtils.equals(action, AppIndexing.DeepLinkAction.OPEN_VIDEO_ITEM.name()))) {
            CPLog.debugWithValue(TAG, "Entry opens video item: " + videoId);
            pushFragment(ItemPageFragment.createWithProgramId(videoId));
        }
        // Consumed once, so a later recreation does not open the item page again.
        intent.removeExtra("EXTRA_VIDEO_ID_FROM_ENTRY");
    }

    /**
     * Drops every page above the home and reloads the home's curation package; after a sign-in, also the member's
     * profile, which pages read from ProfileCache.
     */
    public final void refreshHome() {
        popFragment(HomePageFragment.class, false);
        if (homePageFragment != null) {
            homePageFragment.reloadCurationPackage();
        }
        if (SSOModule.isLoggedIn()) {
            // The null listener means nothing waits for the profile. The home reload above
            // proceeds without it.
            ProfileCache.getInstance().fetchMeAsync(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so this frame consumes tasks only while in the
        // foreground.
        ToDoTaskChannel.getInstance().registerConsumer(this);
    }

    @Override
    public void onPause() {
        ToDoTaskChannel.getInstance().unregisterConsumer(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Posted on every focus change, whether the focus was gained or lost.
        EventBus.getDefault().post(new MainActivityWindowFocusedEvent(hasFocus));
    }

    /**
     * The search key goes to the top page first; a page that does not take it opens the search
     * page.
     */
    @Override
    public boolean onSearchRequested() {
        // The top page may claim the search key through SystemSearchCallback. Either way this
        // returns true, so the key is always handled here.
        Fragment fragment = getTopFragment();
        if (fragment instanceof SystemSearchCallback && ((SystemSearchCallback) fragment).onSearchRequested()) {
            return true;
        }
        pushFragment(SearchFragment.newInstance());
        return true;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        Fragment fragment = getTopFragment();
        if (fragment instanceof SystemSearchCallback && ((SystemSearchCallback) fragment).onSearchRequested(searchEvent)) {
            return true;
        }
        // Falls back to the no-argument version, which asks the top page again through its other
        // callback before opening search.
        return onSearchRequested();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserRoleChangeEvent event) {
        // Only the curation package is reloaded; unlike logout, the pages above the home stay.
        if (homePageFragment != null) {
            homePageFragment.reloadCurationPackage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        refreshHome();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEnterToForegroundEvent event) {
        if (homePageFragment != null) {
            homePageFragment.reloadCurationPackage();
        }
    }

    /**
     * The stored account no longer belongs to this set-top box: the records are cleared and the
     * launch runs again through the dispatcher.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(NotifyClearAppRecordEvent event) {
        // Removed first, so this sticky event is handled once and not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Both outcomes start the dispatcher; whether a guest token arrives does not change what
        // happens next here.
        SSOModule.logout(this, new SSOModule.IGuestTokenListener() {
            @Override
            public void onGuestTokenReceived() {
                DispatcherActivity.launchDispatcher(MainFrameActivity.this, null);
            }

            @Override
            public void onGuestTokenFailed(int errorCode, Throwable throwable) {
                DispatcherActivity.launchDispatcher(MainFrameActivity.this, null);
            }
        }, false);
    }

    @Override
    public String getThreadName() {
        return TAG;
    }

    /**
     * Shows the tasks that belong on the home page and starts the promotion screens queued for it; any other task
     * is left for another consumer.
     */
    @Override
    public boolean tryConsume(ToDoTask toDoTask) {
        // Copied to a local, so the check and the lambdas below all use the same instance.
        final HomePageFragment home = homePageFragment;
        // Returning false declines the task.
        if (CommonUtils.isActivityFinished(this) || home == null) {
            return false;
        }
        if (toDoTask instanceof DisplayTabUnlimitedTutorialTask) {
            // UI work is posted through runOnUiThread, so it runs on the UI thread whichever
            // thread calls tryConsume.
            runOnUiThread(home::showUnlimitedTutorial);
            return true;
        }
        // With no navigation fragment, this task matches none of the later checks either, so
        // tryConsume returns false.
        if (toDoTask instanceof DisplayTvodPackPromotionTask && home.navigationFragment != null) {
            runOnUiThread(() -> home.navigationFragment.showTvodPackPopup(null));
            return true;
        }
        if (toDoTask instanceof DisplayFirstMediaHardBundleOrTvodPackPromotionTask || toDoTask instanceof DisplayIndiHomeHardBundleOrTvodPackPromotionTask) {
            // The mode string tells BundlePromotionActivity which hard bundle to present.
            showHardBundleOrTvodPackPromotion(toDoTask instanceof DisplayFirstMediaHardBundleOrTvodPackPromotionTask
                    ? "BUNDLE_PROMOTION_FIRSTMEDIA_HARD_BUNDLE" : "BUNDLE_PROMOTION_INDIHOME_HARD_BUNDLE");
            return true;
        }
        if (toDoTask instanceof DisplayXLOneMonthFreePromotionReminderTask) {
            // This screen does not go through showPromotion, so the popup rules neither gate it
            // nor count it.
            startActivity(new Intent(this, BundlePromotionActivity.class).putExtra("EXTRA_BUNDLE_PROMOTION_MODE", "BUNDLE_PROMOTION_XL_SOFT_BUNDLE"));
            return true;
        }
        if (toDoTask instanceof DisplayFirstMediaMonthsFreePromotionTask) {
            // A basic member with no order yet for the two-months-free plan
            FirstMediaHelper.checkTwoMonthFreeAvailable((available, plan) -> {
                if (available) {
                    showPromotion(new Intent(this, MonthsFreeAdActivity.class).putExtra("mode", "mode_promotion"));
                }
            });
            return true;
        }
        if (toDoTask instanceof DisplayNordeRiaPromotionTask) {
            // Goes through showPromotion, so it is skipped when the popup rules say no.
            showPromotion(new Intent(this, NordeRiaPromotionAdActivity.class).putExtra("adPromotionMode", "3"));
            return true;
        }
        if (toDoTask instanceof DisplayXiaomiOneMonthFreePromotionTask) {
            // The one-month-free plan, while the account has no order for it: sign-up or log-in buys it
            PaymentHelper.loadMiBasicPromotion((available, plan) -> {
                if (available) {
                    showPromotion(new Intent(this, ComposedBackgroundBundlePromotionActivity.class));
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Starts a promotion screen, counted by the popup rules, unless another promotion was already shown.
     */
    public final void showPromotion(Intent intent) {
        // The gate is checked when the screen would start. A promotion whose asynchronous check
        // finishes after another popup was recorded is dropped.
        if (PaymentHelper.shouldShowPopup() && !CommonUtils.isActivityFinished(this)) {
            // Recorded before starting, so the next showPromotion call already sees this popup as
            // shown.
            PaymentHelper.recordPopupShown();
            startActivity(intent);
        }
    }

    /**
     * A member whose order holds one of the group's hard-bundle plans (promotion config) gets the hard-bundle
     * reminder for that plan; anyone else gets the TVOD pack popup where the box sells TVOD packs.
     */
    public final void showHardBundleOrTvodPackPromotion(final String promotionMode) {
        // A null config becomes an empty list before the request is made.
        List<String> plans = GenericConfigUtils.getHardBundlePlans();
        PaymentHelper.fetchPlanOrdersStatus(new PaymentHelper.OnPlanOrdersStatusListener() {
            @Override
            public void onPlanOrdersStatusLoaded(List<SvodPlanOrderStatus> statusList) {
                for (SvodPlanOrderStatus status : statusList) {
                    // The first order in progress decides, and its plan id goes to the bundle
                    // screen. This path records the popup but does not check shouldShowPopup.
                    if (TextUtils.equals(SvodPlanOrderStatus.OrderStatus.INPROGRESS, status.status)) {
                        PaymentHelper.recordPopupShown();
                        startActivity(new Intent(MainFrameActivity.this, BundlePromotionActivity.class)
                                .putExtra("EXTRA_BUNDLE_PROMOTION_MODE", promotionMode).putExtra("EXTRA_BUNDLE_PROMOTION_PLAN_ID", status.planId));
                        return;
                    }
                }
                // No order in progress takes the same path as a failed fetch.
                onPlanOrdersStatusFailed();
            }

            @Override
            public void onPlanOrdersStatusFailed() {
                if (PaymentHelper.shouldRequirePayment()) {
                    // The TVOD pack task is queued back into the channel rather than shown
                    // directly. tryConsume later shows it through the navigation fragment.
                    ToDoTaskChannel.getInstance().produceTask(new DisplayTvodPackPromotionTask(ToDoTask.ToDoTaskLevel.LEVEL_COMMON));
                }
            }
        }, plans != null ? plans : new ArrayList<String>());
    }

    /**
     * Polling is done once the home page has its content.
     */
    @Override
    public boolean isPollDone(Object i) {
        // The argument is ignored; polling is done once the home has reported its content.
        return homeLoaded;
    }
}
