/*
 * Hosts the account area. The sub-menu id in detailInfo.subtitle picks one of ten content
 * fragments, and a navigation fragment serves as the side menu. createContentFragment builds that
 * side menu once, and bindFragmentListeners preselects its main and sub ids from detailInfo.title
 * and subtitle. createSideMenuFragment picks the content fragment for the current id, building it
 * on first use, and wires its focus hooks. Each content fragment is cached in its own field, so
 * returning to a section attaches the same instance again. A menu selection change reruns the pick
 * and then attaches the result, which also reports a page view for three of the ids.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.FoxconnGTTool;
import com.zentevia.asiaplay.tv.utils.WebCMS;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyAccountFragment extends ContentWithFixedSecondaryMenuFragment {

    /**
     * detailInfo reaches the fragment only through the arguments bundle, under the key
     * EXTRA_SEEALL_INFO.
     */
    public static MyAccountFragment newInstance(DetailInfo detailInfo) {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_SEEALL_INFO", detailInfo);
        MyAccountFragment fragment = new MyAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void attachContentFragment() {
        super.attachContentFragment();
        // Runs after the parent attach. Only ids -6001 to -6003 send a page view, so the other
        // seven sections attach without tracking. TextUtils.equals accepts a null subtitle, which
        // then matches none of the cases.
        if (TextUtils.equals("-6001", detailInfo.subtitle)) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "MyProfilePage");
        } else if (TextUtils.equals("-6002", detailInfo.subtitle)) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "MyAccountPurchasedHistoryPage");
        } else if (TextUtils.equals("-6003", detailInfo.subtitle)) {
            AnalyticsTracker.getInstance().trackPage(getActivity(), "MyAccountNotificationPage");
        }
    }

    /**
     * One cached content fragment per section id. Each is built the first time its id is selected,
     * and later selections attach that same instance instead of creating a new one.
     */
    public NewBaseFragment profileFragment;
    public NewBaseFragment purchaseHistoryFragment;
    public NewBaseFragment notificationFragment;
    public NewBaseFragment parentalControlFragment;
    public NewBaseFragment termsWebFragment;
    public NewBaseFragment contactUsFragment;
    public NewBaseFragment liveChatQrFragment;
    public NewBaseFragment faqWebFragment;
    public NewBaseFragment aboutWebFragment;
    public NewBaseFragment privacyWebFragment;

    @Override
    public void createSideMenuFragment() {
        // Each sub-menu id maps to a content fragment that is created once and reused
        if (TextUtils.equals("-6001", detailInfo.subtitle)) {
            if (null == profileFragment) {
                profileFragment = MyAccountProfileFragment.newInstance(detailInfo.description, detailInfo.imageUrl);
            }
            contentFragment = profileFragment;
        } else if (TextUtils.equals("-6002", detailInfo.subtitle)) {
            if (null == purchaseHistoryFragment) {
                purchaseHistoryFragment = MyAccountPurchaseHistoryFragment.newInstance(detailInfo.description, detailInfo.imageUrl);
            }
            contentFragment = purchaseHistoryFragment;
        } else if (TextUtils.equals("-6003", detailInfo.subtitle)) {
            if (null == notificationFragment) {
                notificationFragment = MyAccountNotificationFragment.newInstance(detailInfo.description, detailInfo.imageUrl);
            }
            contentFragment = notificationFragment;
        } else if (TextUtils.equals("-6004", detailInfo.subtitle)) {
            if (null == parentalControlFragment) {
                parentalControlFragment = MyAccountParentalControlFragment.newInstance(detailInfo.description, detailInfo.imageUrl, 100);
            }
            contentFragment = parentalControlFragment;
        } else if (TextUtils.equals("-6005", detailInfo.subtitle)) {
            if (null == termsWebFragment) {
                // For the web sections, description fills the main title, imageUrl fills the sub
                // title text, and the page URL comes from WebCMS for the current context. The URL
                // is read only when the fragment is first created, so a cached fragment keeps the
                // URL it was built with.
                termsWebFragment = MyAccountInformationWebFragment.newInstance(detailInfo.description, detailInfo.imageUrl, WebCMS.getLegalUrl(getContext()));
            }
            contentFragment = termsWebFragment;
        } else if (TextUtils.equals("-6006", detailInfo.subtitle)) {
            if (null == contactUsFragment) {
                contactUsFragment = MyAccountContactUsFragment.newInstance(detailInfo.description, detailInfo.imageUrl);
            }
            contentFragment = contactUsFragment;
        } else if (TextUtils.equals("-6007", detailInfo.subtitle)) {
            if (null == liveChatQrFragment) {
                // Unlike the other sections, this one takes no titles. Its listener holds this
                // fragment through a WeakReference, so the cached child keeps no strong reference
                // back to the host.
                liveChatQrFragment = MyAccountLiveChatQRFragment.newInstance(new LocalLiveChatQRFragmentResultListener(this));
            }
            contentFragment = liveChatQrFragment;
        } else if (TextUtils.equals("-6008", detailInfo.subtitle)) {
            if (null == faqWebFragment) {
                faqWebFragment = MyAccountInformationWebFragment.newInstance(detailInfo.description, detailInfo.imageUrl, WebCMS.getFaqUrl(getContext()));
            }
            contentFragment = faqWebFragment;
        } else if (TextUtils.equals("-6010", detailInfo.subtitle)) {
            if (null == aboutWebFragment) {
                aboutWebFragment = MyAccountInformationWebFragment.newInstance(detailInfo.description, detailInfo.imageUrl, WebCMS.getAboutUrl(getContext()));
            }
            contentFragment = aboutWebFragment;
        } else if (TextUtils.equals("-6009", detailInfo.subtitle)) {
            if (null == privacyWebFragment) {
                privacyWebFragment = MyAccountInformationWebFragment.newInstance(detailInfo.description, detailInfo.imageUrl, WebCMS.getPrivacyUrl(getContext()));
            }
            contentFragment = privacyWebFragment;
        }
        // An id outside the ten cases leaves contentFragment at its previous value, so the last
        // section stays in place and its hooks are set again. The focus receiver and focus-sync
        // object are reattached on every selection, and only to fragments that implement the
        // matching setter.
        if (null != contentFragment) {
            if (contentFragment instanceof SideMenuRequestFocusSetter)
                ((SideMenuRequestFocusSetter) contentFragment).setFocusRequestReceiver(sideMenuRequestFocusReceiver);
            if (contentFragment instanceof FocusChangeSyncToMasterSetter)
                ((FocusChangeSyncToMasterSetter) contentFragment).setFocusSyncMaster(sideMenuFocusSync);


        }

        if (DeviceRecognizer.isFoxconnGt()) {
            // The service URL fetch runs on a fresh single-thread executor. Calling shutdown right
            // after execute lets the queued task finish and then lets the thread end, so no
            // executor is kept. The fetch repeats on every selection change.
            ExecutorService es = Executors.newSingleThreadExecutor();
            es.execute(new Runnable() {
                @Override
                public void run() {
                    FoxconnGTTool.fetchServiceUrl(CPApplication.getAppContext());
                }
            });
            es.shutdown();
        }
    }

    @Override
    public void createContentFragment() {
        // Built only on the first call. The listener wiring and setMenuMode(3) apply to that first
        // instance, and later calls keep it unchanged.
        if (null == sideMenuFragment) {
            sideMenuFragment = CPNavigationFragment.newInstance();
            sideMenuFragment.setMenuCallbackListener(menuCallbackListener);
            sideMenuFragment.setContentCanFocusChecker(contentCanFocusChecker);
            sideMenuFragment.setFocusSyncMaster(contentFocusSync);
            sideMenuFragment.setMenuMode(3);
        }
    }

    @Override
    public void bindFragmentListeners() {
        // Dereferences sideMenuFragment without a check, so createContentFragment must have run
        // before this. Title and subtitle must both be non-empty, or no preselection happens.
        if (null != detailInfo && (!TextUtils.isEmpty(detailInfo.title) && !TextUtils.isEmpty(detailInfo.subtitle))) {
            sideMenuFragment.setSelectedMainGenreId(detailInfo.title);
            sideMenuFragment.setSelectedSubGenreId(detailInfo.subtitle);
        }
    }

    @Override
    public void onMenuSelectionChanged() {
        // Order matters: the content fragment for the new id must be chosen before
        // attachContentFragment attaches it and tracks the page.
        createSideMenuFragment();
        attachContentFragment();
    }

    @Override
    public void refreshContentFragment() {

    }

    /**
     * Holds the host weakly. Each callback reads the reference, which is null once the host has
     * been collected.
     */
    public static class LocalLiveChatQRFragmentResultListener implements MyAccountLiveChatQRFragment.LiveChatQRFragmentResultListener {
        public WeakReference<MyAccountFragment> fragmentRef;

        public LocalLiveChatQRFragmentResultListener(MyAccountFragment f) {
            super();
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onCancel() {
            MyAccountFragment f = fragmentRef.get();
        }

        @Override
        public void onRetry() {
            MyAccountFragment f = fragmentRef.get();
        }
    }
}
