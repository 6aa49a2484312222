/*
 * Shows a grid of content beside a fixed side menu and keeps that grid in step with two local sync
 * broadcasts. The inherited detailInfo supplies the genre ids: its title selects the main genre,
 * and its subtitle selects the sub-genre and is passed to the grid as its title. A receiver,
 * registered for the fragment's whole created lifetime, reloads the grid when a broadcast matches
 * the current sub-genre id. It reloads at once if the fragment is in the foreground; otherwise it
 * sets refreshContentFlag. onFragmentStart consumes that flag with one reload, and onFragmentStop
 * clears it.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zentevia.asiaplay.tv.seeall.ContentInfo;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;

public class MyListFragment extends ContentWithFixedSecondaryMenuFragment {

    public static final String TAG10 = MyListFragment.class.getSimpleName();

    /**
     * Set only by the receiver while the fragment is in the background. onFragmentStart clears it
     * and reloads; onFragmentStop clears it without reloading.
     */
    public boolean refreshContentFlag = false;//MyList 的 Content 從後台回到前景時，若有 update，更新之

    public BroadcastReceiver contentSyncReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive");
            try {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive action: " + action);
                    if (contentFragment instanceof GridContentFragment) {
                        // Each action refreshes only the grid whose sub-genre id matches it:
                        // ACTION_SYNC_CONTINUE_WATCH needs "-7001" and ACTION_SYNC_MYLIST_DRAWER
                        // needs "-7002". Any other pairing is ignored.
                        if (TextUtils.equals(action, "ACTION_SYNC_CONTINUE_WATCH") && TextUtils.equals(detailInfo.subtitle, "-7001")) {//CONTENT_WATCHING
                            // Example: a sync broadcast that arrives while another screen covers
                            // this one finds isLifeCycleEnabled false, so the flag is set and the
                            // reload waits for onFragmentStart.
                            if (isLifeCycleEnabled()) {
                                CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive refreshContent");
                                ((GridContentFragment) contentFragment).resetAndRequestContent();
                            } else {
                                CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive mRefreshContentFlag = true");
                                refreshContentFlag = true;
                            }
                        } else if (TextUtils.equals(action, "ACTION_SYNC_MYLIST_DRAWER") && TextUtils.equals(detailInfo.subtitle, "-7002")) {//CONTENT_MY_LIST
                            if (isLifeCycleEnabled()) {
                                CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive refreshContent");
                                ((GridContentFragment) contentFragment).resetAndRequestContent();
                            } else {
                                CPLog.debugWithValue(getLogTag(), "BroadcastReceiver:onReceive mRefreshContentFlag = true");
                                refreshContentFlag = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a broadcast is printed and dropped, so it never
                // leaves onReceive.
                e.printStackTrace();
            }
        }
    };

    public static String getLogTag() {
        return TAG10;
    }

    public static MyListFragment newInstance(DetailInfo seeAllInfo) {
        Bundle fArgs = new Bundle();
        fArgs.putParcelable("EXTRA_SEEALL_INFO", seeAllInfo);

        MyListFragment f = new MyListFragment();
        f.setArguments(fArgs);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_SYNC_CONTINUE_WATCH");
        filter.addAction("ACTION_SYNC_MYLIST_DRAWER");
        // Registered in onCreate and unregistered in onDestroy, so broadcasts reach this fragment for its whole
        // created lifetime, including while it is in the background.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(contentSyncReceiver, filter);
    }

    @Override
    public void onDestroy() {
        if (contentSyncReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(contentSyncReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The receiver is set to null even if unregistering throws, so onDestroy never tries to
                // unregister it twice.
                contentSyncReceiver = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void bindFragmentListeners() {
    }

    @Override
    public void createSideMenuFragment() {
        // Builds the menu only once, and only when both genre ids are present; otherwise
        // sideMenuFragment stays null. The main and sub genre ids come from detailInfo's title and
        // subtitle.
        if (!TextUtils.isEmpty(detailInfo.title) && !TextUtils.isEmpty(detailInfo.subtitle) && sideMenuFragment == null) {
            sideMenuFragment = CPNavigationFragment.newInstance();
            sideMenuFragment.setMenuCallbackListener(menuCallbackListener);
            sideMenuFragment.setContentCanFocusChecker(contentCanFocusChecker);
            sideMenuFragment.setFocusSyncMaster(contentFocusSync);
            sideMenuFragment.setMenuMode(3);
            sideMenuFragment.setSelectedMainGenreId(detailInfo.title);
            sideMenuFragment.setSelectedSubGenreId(detailInfo.subtitle);
        }
    }

    @Override
    public void createContentFragment() {
        if (contentFragment == null) {
            // The grid gets the inherited side-menu focus receiver and focus sync, so focus can
            // pass to the menu. Both fields are read at this moment, not later.
            contentFragment = GridContentFragment.newInstance();
            ((GridContentFragment) contentFragment).setFocusRequestReceiver(this.sideMenuRequestFocusReceiver);
            ((GridContentFragment) contentFragment).setFocusSyncMaster(this.sideMenuFocusSync);
        }
    }

    @Override
    public void refreshContentFragment() {
        // Without detailInfo there is nothing to request, so the grid keeps its current content.
        if (detailInfo == null) {
            return;
        }

        ContentInfo.Builder builder = new ContentInfo.Builder();
        // The sub-genre id goes in as the content title, and the subtitle is the fixed type
        // constant for this list.
        builder.setTitle(detailInfo.subtitle);
        builder.setDescription(detailInfo.description);
        builder.setImageUrl(detailInfo.imageUrl);
        builder.setSubtitle("CONTENT_TYPE_MY_LIST");

        ContentInfo contentInfo = builder.build();

        ((GridContentFragment) contentFragment).setContentInfo(contentInfo);

        ((GridContentFragment) contentFragment).resetAndRequestContent();
    }

    @Override
    public void onFragmentStart() {
        super.onFragmentStart();
        CPLog.debugWithValue(TAG10, "onFragmentForeground mRefreshContentFlag = " + refreshContentFlag);
        // The flag is cleared first, so at most one reload runs per return to the foreground,
        // however many broadcasts arrived in the meantime.
        if (refreshContentFlag) {
            refreshContentFlag = false;
            if (contentFragment instanceof GridContentFragment) {
                CPLog.debugWithValue(TAG10, "onFragmentForeground refreshContent");
                ((GridContentFragment) contentFragment).resetAndRequestContent();
            }
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        CPLog.debugWithValue(TAG10, "onFragmentForeground mRefreshContentFlag = false");
        // Clears any pending refresh at the moment of going to the background, so only broadcasts
        // received after this point cause a reload on the next start.
        refreshContentFlag = false;
    }
}
