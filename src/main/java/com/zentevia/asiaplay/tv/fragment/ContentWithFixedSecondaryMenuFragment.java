/*
 * Hosts two child fragments in a fixed layout: a side menu (CPNavigationFragment, tag "SideMenu")
 * and a content pane (NewBaseFragment, tag "Content"). Subclasses build both in the abstract
 * create methods, and onCreateView attaches them; onViewCreated then binds listeners and runs the
 * first content refresh. The shared flag contentHasFocus, set by the focus-sync and focus-request
 * callbacks, decides whether key events handled nowhere else may reach the content pane. A genre
 * chosen in the menu rebuilds detailInfo and triggers a refresh, and two specific menu items pop
 * the activity's top fragment.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToServant;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.seeall.DetailInfo;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

import java.util.ArrayList;

public abstract class ContentWithFixedSecondaryMenuFragment extends NewBaseFragment {
    /**
     * Simple class name, also returned by getLogTag and used as the log tag by every anonymous
     * listener below.
     */
    public static final String TAG = ContentWithFixedSecondaryMenuFragment.class.getSimpleName();

    public View rootView;
    /**
     * Key and back events reach the content child only while this is false. The side-menu focus
     * request and contentFocusSync set it true; sideMenuFocusSync and requestContentFocus clear
     * it.
     */
    public boolean contentHasFocus = false;
    /**
     * Read from the fragment arguments in onCreate and replaced on each genre selection; its tags
     * are carried into every replacement.
     */
    public DetailInfo detailInfo;

    /**
     * Subclasses must assign both of these inside createSideMenuFragment and
     * createContentFragment; a field left null is not attached.
     */
    public CPNavigationFragment sideMenuFragment;
    public NewBaseFragment contentFragment;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Reports whether the content can take focus by asking contentFragment.isSideMenuEnabled();
     * with no content fragment the answer is false.
     */
    public CPNavigationFragment.ContentCanFocusChecker contentCanFocusChecker = new CPNavigationFragment.ContentCanFocusChecker() {
        @Override
        public boolean canFocusContent() {
            if (contentFragment != null) {
                return contentFragment.isSideMenuEnabled();
            }
            return false;
        }
    };

    /**
     * Does nothing without a side menu. Otherwise it gives the menu actionNotifyListener before
     * asking it to focus, so a later menu action can pass focus back to the content through
     * requestContentFocus.
     */
    public SideMenuRequestFocusReceiver sideMenuRequestFocusReceiver = new SideMenuRequestFocusReceiver() {
        @Override
        public void onRequestFocus() {
            if (sideMenuFragment != null) {
                CPLog.debugWithValue(ContentWithFixedSecondaryMenuFragment.getLogTag(), "onSideMenuRequestFocus");
                contentHasFocus = true;
                sideMenuFragment.setActionNotify(actionNotifyListener);
                sideMenuFragment.requestSecondaryMenuFocus();
            }
        }
    };

    /**
     * Only content fragments that implement FocusChangeSyncToServant are synced; for any other
     * type the flag is also left unchanged.
     */
    public FocusChangeSyncToMaster contentFocusSync = new FocusChangeSyncToMaster() {
        @Override
        public void syncFocus() {
            if (contentFragment instanceof FocusChangeSyncToServant) {
                contentHasFocus = true;
                ((FocusChangeSyncToServant) contentFragment).syncFocusFromMaster();
            }
        }
    };

    /**
     * The side-menu counterpart of contentFocusSync: clears the flag, then lets the menu resync if
     * it implements FocusChangeSyncToServant.
     */
    public FocusChangeSyncToMaster sideMenuFocusSync = new FocusChangeSyncToMaster() {
        @Override
        public void syncFocus() {
            if (sideMenuFragment instanceof FocusChangeSyncToServant) {
                contentHasFocus = false;
                ((FocusChangeSyncToServant) sideMenuFragment).syncFocusFromMaster();
            }
        }
    };

    /**
     * Registered on the side menu by sideMenuRequestFocusReceiver; each menu action hands focus to
     * the content pane.
     */
    public IActionNotify actionNotifyListener = new IActionNotify() {
        @Override
        public void onAction() {
            CPLog.debugWithValue(ContentWithFixedSecondaryMenuFragment.getLogTag(), "onActionNotify");
            requestContentFocus();
        }
    };

    /**
     * Called from onCreateView before any attach step, so the new fragment must already be stored
     * in its field when this returns.
     */
    public abstract void createSideMenuFragment();

    public abstract void createContentFragment();

    public abstract void bindFragmentListeners();

    /**
     * Runs once from setUpViews and again on every genre selection through onMenuSelectionChanged.
     */
    public abstract void refreshContentFragment();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        // Content is created before the side menu, but the side menu is attached first; both
        // transactions go to the child fragment manager.
        rootView = inflater.inflate(R.layout.fragment_content_with_fixed_secondary_menu, container, false);
        createContentFragment();
        createSideMenuFragment();
        attachSideMenuFragment();
        attachContentFragment();
        return rootView;
    }

    /**
     * Without a content fragment this leaves contentHasFocus untouched. Otherwise it clears the
     * flag, so later key events can reach the content, and turns on its focus effect.
     */
    public void requestContentFocus() {
        if (contentFragment != null) {
            contentHasFocus = false;
            contentFragment.setFocusEffectEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
    }

    public CPNavigationFragment.MenuCallbackListener menuCallbackListener = new CPNavigationFragment.MenuCallbackListener() {

        @Override
        public void onGenreSelected(String genreId, String genreTitle, String genreSlug, String genreName) {
            // The tags are copied out before detailInfo is replaced. For example, if the previous
            // info held tags ["a", "b"], the rebuilt info also carries "a" and "b"; with no
            // previous info or null tags the list stays empty.
            ArrayList<String> allFilterTag = new ArrayList<>();
            if (null != detailInfo) {
                if (null != detailInfo.tags) {
                    allFilterTag.addAll(detailInfo.tags);
                }
            }
            // The genre arguments go into the builder as given: genreId as title, genreSlug as
            // subtitle, genreTitle as description and genreName as image URL.
            detailInfo = new DetailInfo.Builder().setTitle(genreId).setSubtitle(genreSlug).setDescription(genreTitle).setImageUrl(genreName).addTags(allFilterTag).build();
            onMenuSelectionChanged();
        }

        @Override
        public void onMenuItemSelected(int menuId) {
            // Only the region indicator and the account log-out item react here; both pop the top
            // fragment, and any other menu id is ignored.
            if (menuId == R.id.menu_indicator_region) {
                CPLog.debugWithValue(ContentWithFixedSecondaryMenuFragment.getLogTag(), "menu_indicator_region on selected");
                removeSelf();
            } else if (menuId == R.id.menu_my_account_sub_menu_log_out_btn) {
                CPLog.debugWithValue(ContentWithFixedSecondaryMenuFragment.getLogTag(), "menu_my_account_sub_menu_log_out_btn on selected");
                removeSelf();
            }
        }
    };

    public void onMenuSelectionChanged() {

        refreshContentFragment();
    }

    public void setUpViews() {
        // Listeners are bound before the first refresh so the content fragment is wired when it
        // first loads; this runs after onCreateView has attached both fragments.
        bindFragmentListeners();
        refreshContentFragment();
    }

    /**
     * Returns early if the activity is already destroyed. Only a NewBaseFragmentActivity host is
     * handled; any other activity type leaves the back stack unchanged.
     */
    public void removeSelf() {
        FragmentActivity activity = getActivity();

        if (CommonUtils.isFragmentActivityDestroyed(activity)) {
            return;
        }

        if (activity instanceof NewBaseFragmentActivity) {
            NewBaseFragmentActivity baseFragmentActivity = (NewBaseFragmentActivity) activity;
            // The class that gets popped belongs to the activity's current top fragment, which is
            // passed inclusively to popFragmentInclusive.
            Fragment topFragment = baseFragmentActivity.getTopFragment();
            CPLog.debugWithValue(TAG, "removeMyself" + topFragment.getClass().getName());
            baseFragmentActivity.popFragmentInclusive(topFragment.getClass());
        }
    }

    @Override
    public void onFocusChangeStart(View view, boolean hasFocus) {
        // A detached fragment has no context, so the event is dropped before the child fragment
        // manager is touched.
        if (getContext() == null) {
            return;
        }
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            // The focus-change event goes to both children unconditionally, side menu first;
            // contentHasFocus does not filter these callbacks.
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeStart(view, hasFocus);
            }
            f = fm.findFragmentByTag("Content");
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeStart(view, hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {
        if (getContext() == null) {
            return;
        }
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeEnd(view, hasFocus);
            }
            f = fm.findFragmentByTag("Content");
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeEnd(view, hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChangeCompleted(View view, boolean hasFocus) {
        if (getContext() == null) {
            return;
        }
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeCompleted(view, hasFocus);
            }
            f = fm.findFragmentByTag("Content");
            if (f instanceof NewBaseFragment) {
                ((NewBaseFragment) f).onFocusChangeCompleted(view, hasFocus);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        // The side menu always sees the key first. The content sees it only if the menu returned
        // false and contentHasFocus is false. For example, a menu result of false with the flag
        // true returns false without asking the content.
        boolean result = false;
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            if (f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyUp(event.getKeyCode(), event);
            }
            f = fm.findFragmentByTag("Content");
            // Uses the same routing rule as onKeyUp: content only when the menu declined and
            // contentHasFocus is false.
            if ((!result && !contentHasFocus) && f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyUp(event.getKeyCode(), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        boolean result = false;
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            if (f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyDown(event.getKeyCode(), event);
            }
            f = fm.findFragmentByTag("Content");
            if ((!result && !contentHasFocus) && f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyDown(event.getKeyCode(), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        boolean result = false;
        try {
            FragmentManager fm = getChildFragmentManager();
            Fragment f = fm.findFragmentByTag("SideMenu");
            if (f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyLongPress(event.getKeyCode(), event);
            }
            f = fm.findFragmentByTag("Content");
            // Long presses follow the same side-menu-first routing as onKeyDown and onKeyUp.
            if ((!result && !contentHasFocus) && f instanceof OnFragmentKeyEventListener) {
                result = ((OnFragmentKeyEventListener) f).onKeyLongPress(event.getKeyCode(), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onKeyBackPressed() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        boolean consumed = false;

        // Unlike the other key handlers there is no try/catch here, so an exception from a child's
        // back handling propagates to the caller.
        FragmentManager fm = getChildFragmentManager();
        Fragment f = fm.findFragmentByTag("SideMenu");
        if (f instanceof OnFragmentKeyEventListener) {
            consumed = ((OnFragmentKeyEventListener) f).onKeyBackPressed();
        }

        // The content fragment only gets the back key if the side menu did not consume it
        f = fm.findFragmentByTag("Content");

        // Besides the menu declining, contentHasFocus must also be false, matching the other key
        // handlers.
        if ((!consumed && !contentHasFocus) && f instanceof OnFragmentKeyEventListener)
            consumed = ((OnFragmentKeyEventListener) f).onKeyBackPressed();

        return consumed;
    }

    @Override
    public boolean onSearchRequested() {
        // Both search overloads return false, so the host never consumes a search request.
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    public void attachSideMenuFragment() {
        if (sideMenuFragment == null) {
            return;
        }
        try {
            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            Fragment f = fm.findFragmentByTag("SideMenu");
            // An existing "SideMenu" fragment is replaced only if it is a CPNavigationFragment;
            // otherwise the new menu is added to the container.
            if (f instanceof CPNavigationFragment) {
                fragmentTransaction.replace(R.id.fragment_content_with_fixed_secondary_menu_side_menu_container, sideMenuFragment, "SideMenu");
                // commitAllowingStateLoss lets the attach run even after state is saved, but the
                // transaction may then be missing after a state restore.
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.add(R.id.fragment_content_with_fixed_secondary_menu_side_menu_container, sideMenuFragment, "SideMenu");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void attachContentFragment() {
        if (contentFragment == null) {
            return;
        }
        try {
            FragmentManager fm = this.getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();

            Fragment f = fm.findFragmentByTag("Content");
            // Unlike the side menu, any fragment already tagged "Content" is replaced, whatever
            // its type.
            if (f != null) {
                fragmentTransaction.replace(R.id.fragment_content_with_fixed_secondary_menu_content_container, contentFragment, "Content");
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.add(R.id.fragment_content_with_fixed_secondary_menu_content_container, contentFragment, "Content");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so this parceled "EXTRA_SEEALL_INFO" value is in
        // place before the subclass creates its fragments; without arguments detailInfo stays null
        // until a genre is chosen.
        Bundle args = getArguments();
        if (args != null) {
            detailInfo = (DetailInfo) args.getParcelable("EXTRA_SEEALL_INFO");
        }
    }

}
