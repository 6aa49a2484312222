/*
 * Builds, once at class load, a lookup table that EventBus consults instead of scanning subscriber
 * classes by reflection. Each entry maps a subscriber class to the name, event type and delivery
 * thread of each of its handler methods. The static block fills SUBSCRIBER_INFOS through
 * putSubscriberInfo, and getSubscriberInfo answers EventBus lookups from that map. Every handler
 * listed is named onMessageEvent and is told apart only by its event parameter type. A handler
 * added to one of these classes therefore needs a matching entry here, or this index will not
 * report it.
 */
package com.zentevia.asiaplay.tv;

import com.zentevia.asiaplay.tv.activity.MainFrameActivity;
import com.zentevia.asiaplay.tv.activity.payment.PaymentActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.channel.HomeChannelManager;
import com.zentevia.asiaplay.tv.events.AccountUpgradeEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToBackgroundEvent;
import com.zentevia.asiaplay.tv.events.AppEnterToForegroundEvent;
import com.zentevia.asiaplay.tv.events.LoginEvent;
import com.zentevia.asiaplay.tv.events.LogoutEvent;
import com.zentevia.asiaplay.tv.events.MainActivityWindowFocusedEvent;
import com.zentevia.asiaplay.tv.events.NotifyClearAppRecordEvent;
import com.zentevia.asiaplay.tv.events.PlayVideoHappenEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.fragment.CPNavigationFragment;
import com.zentevia.asiaplay.tv.fragment.ChannelPlayerFragment;
import com.zentevia.asiaplay.tv.fragment.ItemPageFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class. A second put for the same class replaces the first, so each class
     * must be registered once, with all of its handlers in one array.
     */
    public static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INFOS;

    static {
        SUBSCRIBER_INFOS = new HashMap<>();

        // The true argument asks EventBus to also look up subscriber info for the superclass.
        // ASYNC handlers run on a background pool thread, never on the posting thread, so this
        // class handles role changes and logouts off the main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(AnalyticsTracker.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", UserRoleChangeEvent.class, ThreadMode.ASYNC),
            new SubscriberMethodInfo("onMessageEvent", LogoutEvent.class, ThreadMode.ASYNC),
        }));

        // MAIN handlers run on the Android main thread. When an event is posted from the main
        // thread, the handler is invoked directly during post().
        putSubscriberInfo(new SimpleSubscriberInfo(ItemPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", UserRoleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AppEnterToForegroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AppEnterToBackgroundEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(ChannelPlayerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", AppEnterToForegroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AppEnterToBackgroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", UserRoleChangeEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(PaymentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", AppEnterToBackgroundEvent.class, ThreadMode.MAIN),
        }));

        // The NotifyClearAppRecordEvent entry passes priority 0 and sticky true. On registration,
        // this activity also receives the last sticky event of that type that was posted before it
        // registered.
        putSubscriberInfo(new SimpleSubscriberInfo(MainFrameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", UserRoleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AppEnterToForegroundEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", NotifyClearAppRecordEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // This entry is the only one listed for LoginEvent, AccountUpgradeEvent and
        // PlayVideoHappenEvent.
        putSubscriberInfo(new SimpleSubscriberInfo(HomeChannelManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", LoginEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", LogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AccountUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", PlayVideoHappenEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", AppEnterToBackgroundEvent.class, ThreadMode.MAIN),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(CPNavigationFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageEvent", UserRoleChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessageEvent", MainActivityWindowFocusedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Public so other code can add entries after class load. An entry for an already listed class
     * overwrites it.
     */
    public static void putSubscriberInfo(SubscriberInfo info) {
        SUBSCRIBER_INFOS.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns null for any class not in the map. EventBus then falls back to finding that class's
     * handlers by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INFOS.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
