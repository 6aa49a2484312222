/*
 * Drives a TV side navigation menu that switches between four layouts, from an icon-only strip to
 * a secondary list shown alone, and reports choices to its host through MenuCallbackListener.
 * applyMenuMode is the hub: it stores menuMode, re-reads the login role to set which buttons are
 * visible and how D-pad focus links up, then loads the right list into the one shared sub-menu
 * RecyclerView and shows the matching regions. The sub-genre, my-account and my-list adapters take
 * turns on that shared RecyclerView. Remote focus changes move the menu between modes through
 * onFocusChange, while onKeyDown and onKeyBackPressed decide which keys the menu consumes, sharing
 * hoveredMenuItemId, selectedSubGenreId, subMenuFocused and the one-shot actionNotify. The host
 * sets mode and selection through the setters before the view is created, because onCreateView
 * applies them, and sets the listener before any interaction, because many handlers call it
 * without a null check.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.cloud.models.GenericGenreModel;
import com.zentevia.asiaplay.tv.CPApplication;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.activity.NewBaseFragmentActivity;
import com.zentevia.asiaplay.tv.activity.SignUpActivity;
import com.zentevia.asiaplay.tv.analytics.AnalyticsEventProperties;
import com.zentevia.asiaplay.tv.analytics.AnalyticsTracker;
import com.zentevia.asiaplay.tv.device.DeviceRecognizer;
import com.zentevia.asiaplay.tv.dialog.MessageDialog;
import com.zentevia.asiaplay.tv.dialog.MessageOnCancelDialog;
import com.zentevia.asiaplay.tv.events.MainActivityWindowFocusedEvent;
import com.zentevia.asiaplay.tv.events.UserRoleChangeEvent;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMaster;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToMasterSetter;
import com.zentevia.asiaplay.tv.interfaces.FocusChangeSyncToServant;
import com.zentevia.asiaplay.tv.interfaces.IActionNotify;
import com.zentevia.asiaplay.tv.interfaces.IAlternativeCallback;
import com.zentevia.asiaplay.tv.interfaces.IPopupDialogOnButtonClickListener;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.media.MediaPaymentControl;
import com.zentevia.asiaplay.tv.menu.MenuListAdapter;
import com.zentevia.asiaplay.tv.payment.PaymentHelper;
import com.zentevia.asiaplay.tv.payment.TvodPackPopupReminder;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.DynamicPageController;
import com.zentevia.asiaplay.tv.utils.FeatureModule;
import com.zentevia.asiaplay.tv.utils.FocusTool;
import com.zentevia.asiaplay.tv.utils.GenreContentHelper;
import com.zentevia.asiaplay.tv.utils.IndiHomeDynamicPageController;
import com.zentevia.asiaplay.tv.utils.Utils;
import com.zentevia.asiaplay.tv.widget.CPHomeRelativeLayout;
import com.zentevia.asiaplay.tv.widget.focus.CPFocusEffectHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CPNavigationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, OnFragmentKeyEventListener, FocusChangeSyncToMasterSetter, FocusChangeSyncToServant {

    /**
     * Simple class name, passed as the tag to every CPLog call in this class.
     */
    public static final String logTag = CPNavigationFragment.class.getSimpleName();

    /**
     * Inflated view of the whole menu; ButterKnife binds the fields below against it, and the
     * secondary-only layout makes its background transparent.
     */
    public View rootView;

    @BindView(R.id.main_menu_region)
    public RelativeLayout mMainMenuRegion;

    @BindView(R.id.secondary_menu_region)
    public RelativeLayout mSecondaryMenuRegion;

    @BindView(R.id.menu_indicator_region)
    public RelativeLayout mMenuIndicatorRegion;

    @BindView(R.id.menu_shadow_part)
    public RelativeLayout mMenuShadowRegion;

    @BindView(R.id.main_menu_icon_type_shadow)
    public RelativeLayout mMenuIcTypeShadow;

    @BindView(R.id.menu_search_region)
    public LinearLayout mMenuSearchRegion;

    @BindView(R.id.menu_genre_region)
    public LinearLayout mMenuGenreRegion;

    @BindView(R.id.menu_home_region)
    public LinearLayout mMenuHomeRegion;

    @BindView(R.id.menu_my_list_region)
    public LinearLayout mMenuMyListRegion;

    /**
     * Shown only while PaymentHelper.shouldRequirePayment() is true; its icon anchors the pack
     * reminder popup, and its visibility decides whether it sits in the up/down focus chain built
     * by updateNextFocusIds.
     */
    @BindView(R.id.menu_tvod_pack_region)
    public ViewGroup mMenuTVodPackRegion;

    @BindView(R.id.menu_my_account_region)
    public LinearLayout mMenuMyAccountRegion;

    /**
     * Holds the fixed About, Terms, Privacy and Log out buttons; initMyAccountSubMenu shows it,
     * while the my-list and sub-genre renders hide it.
     */
    @BindView(R.id.menu_my_account_sub_menu_bottom_region)
    public LinearLayout mMenuMyAccountSubMenuBottomRegion;

    /**
     * Vertical list of main genres; its item views carry their position and model in view tags,
     * which the click and focus handlers read back.
     */
    @BindView(R.id.menu_main_genre_content)
    public RecyclerView mMenuMainGenreRecyclerView;

    @BindView(R.id.icon_search)
    public ImageView mIconSearch;

    @BindView(R.id.icon_search_text)
    public TextView mIconSearchText;

    @BindView(R.id.icon_tvod_pack)
    public ImageView mIconTVodPack;

    @BindView(R.id.icon_tvod_pack_text)
    public TextView mIconTVodPackText;

    @BindView(R.id.icon_genre)
    public ImageView mIconGenre;

    @BindView(R.id.icon_home)
    public ImageView mIconHome;

    @BindView(R.id.icon_home_text)
    public TextView mIconHomeText;

    @BindView(R.id.icon_my_list_text)
    public TextView mIconMyListText;

    @BindView(R.id.icon_my_account)
    public ImageView mIconMyAccount;

    @BindView(R.id.icon_my_list)
    public ImageView mIconMyList;

    @BindView(R.id.icon_genre_text)
    public TextView mIconGenreText;

    @BindView(R.id.icon_my_account_text)
    public TextView mIconMyAccountText;

    /**
     * One RecyclerView serves three menus: setAdapter swaps in the sub-genre, my-account or
     * my-list adapter, so a view-holder lookup here returns a row of whichever menu was rendered
     * last.
     */
    @BindView(R.id.menu_sub_genre_content)
    public RecyclerView mSubMenuRecyclerView;

    @BindView(R.id.menu_my_account_sub_menu_about_btn)
    public RelativeLayout mMenuMyAccountSubMenuAboutBtn;

    @BindView(R.id.menu_my_account_sub_menu_terms_btn)
    public RelativeLayout mMenuMyAccountSubMenuTermsBtn;

    @BindView(R.id.menu_my_account_sub_menu_privacy_btn)
    public RelativeLayout mMenuMyAccountSubMenuPrivacyBtn;

    @BindView(R.id.menu_my_account_sub_menu_log_out_btn)
    public RelativeLayout mMenuMyAccountSubMenuLogOutBtn;

    @BindView(R.id.str_about)
    public TextView mMenuMyAccountSubMenuAboutText;

    @BindView(R.id.str_terms)
    public TextView mMenuMyAccountSubMenuTermsText;

    @BindView(R.id.str_privacy)
    public TextView mMenuMyAccountSubMenuPrivacyText;

    @BindView(R.id.str_log_out)
    public TextView mLogOutTxt;

    @BindView(R.id.str_app_version)
    public TextView mAppVersionTxt;

    @BindView(R.id.menu_zentevia_icon)
    public ImageView icZentevia;

    /**
     * Side-menu containers and buttons whose visibility the apply*MenuVisibility methods set for
     * each role and menu mode.
     */
    @BindView(R.id.side_menu_for_fan_and_guest_part)
    public RelativeLayout mSideMenuForFanAndGuestPart;

    @BindView(R.id.side_menu_for_fan_part)
    public RelativeLayout mSideMenuForFanPart;

    @BindView(R.id.side_menu_fan_upgrade_btn)
    public RelativeLayout mSideMenuFanUpgradeBtn;

    @BindView(R.id.side_menu_for_guest_part)
    public RelativeLayout mSideMenuForGuestPart;

    @BindView(R.id.side_menu_guest_sign_up_btn)
    public RelativeLayout mSideMenuGuestSignUpBtn;

    @BindView(R.id.side_menu_guest_sign_up_txt)
    public TextView mSideMenuGuestSignUpBtnTxt;

    @BindView(R.id.side_menu_guest_login_btn)
    public RelativeLayout mSideMenuGuestLoginBtn;

    @BindView(R.id.side_menu_guest_login_btn_txt)
    public TextView mSideMenuGuestLoginBtnTxt;

    /**
     * Filled by loadMainGenres after the genre fetch calls back; null until then, and the
     * main-genre code returns early while it is.
     */
    public List<GenericGenreModel> mainGenres;

    /**
     * Rebuilt each time a main genre gains focus, with that main genre itself at index 0 ahead of
     * its children; focusSelectedSubGenre may replace it with pendingSubGenres.
     */
    public List<GenericGenreModel> subGenres;

    /**
     * Six fixed entries with ids -6001 to -6006 in that order, so positions 0 to 5 line up with
     * the id-to-position table in focusMyAccountSubMenuItem.
     */
    public List<GenericGenreModel> myAccountItems;

    /**
     * Four fixed entries with ids -7001 to -7004, matching positions 0 to 3 in
     * focusMyListSubMenuItem.
     */
    public List<GenericGenreModel> myListItems;

    /**
     * Each adapter is built the first time its menu is rendered and reused afterwards through
     * setGenres; null means that menu has never been shown.
     */
    public MenuListAdapter genreAdapter;

    public MenuListAdapter myAccountAdapter;

    public MenuListAdapter myListAdapter;

    public MenuListAdapter subGenreAdapter;

    public LinearLayoutManager mainGenreLayoutManager;

    public LinearLayoutManager subMenuLayoutManager;

    /**
     * Role flags; updateLoginState clears all three and sets exactly one, so after it runs one of
     * them is always true.
     */
    public boolean isGuest = false;

    public boolean isFan = false;

    public boolean isMember = false;

    /**
     * One-shot flag: set when focus moves to a different main genre, and consumed by the scroll
     * listener when the list comes to rest.
     */
    public boolean scrollToSelectedMainGenre = false;

    /**
     * Called without a null check by the sub-menu click handlers, logout, the fixed account
     * buttons and key handling, so it must be set before the user can interact.
     */
    public MenuCallbackListener menuCallbackListener;

    /**
     * Optional; when null, the right-key check in secondary-only mode is skipped and focus may
     * leave the menu.
     */
    public ContentCanFocusChecker contentCanFocusChecker;

    // 0: icons only, 1: primary menu, 2: primary and secondary menu, 3: secondary menu only
    public int menuMode = -1;

    // 39030 marks a hovered main genre item
    public int hoveredMenuItemId = -1;

    /**
     * Adapter position of the row last clicked or focused in the shared sub menu, or -1; click
     * handlers repaint this row with notifyItemChanged before recording the new position.
     */
    public int focusedSubGenreIndex = -1;

    /**
     * True while focus sits on a secondary row or fixed account button; left, right and back
     * handling read it to decide whether focus is leaving the secondary menu.
     */
    public boolean subMenuFocused = false;

    /**
     * Id of the chosen secondary entry, null until set; compared with TextUtils.equals, so null
     * matches only a null id.
     */
    public String selectedSubGenreId = null;

    /**
     * Direction of the last main-genre scroll: a dy above 0 sets it, below 0 clears it, and a zero
     * dy leaves it unchanged.
     */
    public boolean scrollDownward;

    /**
     * View id of the main-genre row a sub-genre row links to for D-pad left, computed as -1000
     * minus currentMainGenreIndex.
     */
    public int currentMainGenreViewId = -1;

    /**
     * Adapter position of the main genre that last gained or lost focus; starts at 0 and is reset
     * to 0 when back returns to the first genre.
     */
    public int currentMainGenreIndex = 0;

    /**
     * Created once by showTvodPackPopup and reused for every later showing.
     */
    public TvodPackPopupReminder tvodPackPopupReminder;

    /**
     * Host callbacks for menu choices; the host receives R.id.menu_indicator_region through
     * onMenuItemSelected when the secondary-only menu should close.
     */
    public interface MenuCallbackListener {

        /**
         * The main id and title name the top-level entry, such as -6000 for my account or -7000
         * for my list; the sub pair names the chosen row.
         */
        void onGenreSelected(String mainGenreId, String mainGenreTitle, String subGenreId, String subGenreTitle);

        void onMenuItemSelected(int viewId);

    }

    /**
     * The arguments bundle is empty; mode, selection and listeners are all passed through setters
     * afterwards.
     */
    public static CPNavigationFragment newInstance() {
        Bundle args = new Bundle();
        CPNavigationFragment fragment = new CPNavigationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In secondary-only mode, -6000 selects the my-account list and -7000 the my-list list; any
     * other value, including the empty default, selects sub genres.
     */
    public String selectedMainGenreId = "";
    /**
     * Main genre whose sub genres are listed; defaults to the first loaded main genre when the
     * host has not set one, and follows main-genre focus afterwards.
     */
    public GenericGenreModel selectedMainGenre = null;
    /**
     * Sub-genre list handed in by the host; it is not cleared after use, so each
     * focusSelectedSubGenre call copies it into subGenres again.
     */
    public List<GenericGenreModel> pendingSubGenres;
    /**
     * When equal to MENU_TYPE_LIST, sub-genre clicks skip the SubGenreClick analytics event.
     */
    public String menuType = null;

    /**
     * Only stores the values; nothing is rendered until focusSelectedSubGenre, reached through
     * mode 3 or requestSubGenreFocus, uses them.
     */
    public void setGenreData(List<GenericGenreModel> subGenres, GenericGenreModel selectedMainGenre, String menuType) {
        this.pendingSubGenres = subGenres;
        this.selectedMainGenre = selectedMainGenre;
        this.menuType = menuType;
    }

    /**
     * Gets a blank model through the Parcelable CREATOR by reading a freshly obtained, empty
     * Parcel, then overwrites id and title; used for the synthetic my-account and my-list entries.
     */
    public final GenericGenreModel createGenreModel(String id, String title) {
        GenericGenreModel sub = GenericGenreModel.CREATOR.createFromParcel(Parcel.obtain());
        sub.id = id;
        sub.title = title;
        return sub;
    }

    /**
     * The action is stored before focus is requested, so it is already pending when the focus
     * handler runs; it fires once the menu collapses to icons, or on a right or back key that lets
     * focus leave the menu.
     */
    public void focusHomeWithNotify(IActionNotify action) {
        this.actionNotify = action;
        mMenuHomeRegion.requestFocus();
    }

    /**
     * The focus target is chosen in two steps: the three fixed account buttons by id, otherwise a
     * row index found by matching selectedSubGenreId in the list picked by selectedMainGenreId,
     * with 0 when nothing matches. For example, main id -7000 with sub id -7003 gives index 2 in
     * myListItems. The index is then applied to whatever adapter the shared RecyclerView holds.
     */
    public void requestSecondaryMenuFocus() {
        try {

            CPLog.debug(logTag, "requestFocusForSecondaryMenu");

            // Ids -6008 to -6010 stand for the fixed About, Terms and Privacy buttons, which sit
            // outside the RecyclerView and are focused directly.
            if (TextUtils.equals(selectedSubGenreId, "-6008")) {

                CPFocusEffectHelper.requestFocus(mMenuMyAccountSubMenuAboutBtn);

            } else if (TextUtils.equals(selectedSubGenreId, "-6009")) {

                CPFocusEffectHelper.requestFocus(mMenuMyAccountSubMenuTermsBtn);

            } else if (TextUtils.equals(selectedSubGenreId, "-6010")) {

                CPFocusEffectHelper.requestFocus(mMenuMyAccountSubMenuPrivacyBtn);

            } else {

                // Stays null when the main id is neither -6000 nor -7000 and no sub genres are
                // loaded, which leaves the index at 0.
                List<GenericGenreModel> dataSet = null;

                if (TextUtils.equals(selectedMainGenreId, "-6000")) {

                    CPLog.debug(logTag, "requestFocusForSecondaryMenu -1");

                    dataSet = myAccountItems;

                } else if (TextUtils.equals(selectedMainGenreId, "-7000")) {

                    CPLog.debug(logTag, "requestFocusForSecondaryMenu -2");

                    dataSet = myListItems;

                } else if (subGenres != null) {

                    CPLog.debug(logTag, "requestFocusForSecondaryMenu -3");

                    dataSet = subGenres;
                }

                int index = 0;

                if (null != dataSet) {
                    for (int i = 0; i < dataSet.size(); i++) {
                        if (TextUtils.equals(dataSet.get(i).id, selectedSubGenreId)) {
                            index = i;
                            break;
                        }
                    }
                }

                CPLog.debug(logTag, "requestFocusForSecondaryMenu index = " + index + ", subGenerId = " + selectedSubGenreId);

                // Null when the row at this position is not laid out, for example when it is
                // scrolled off the visible part of the list.
                RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(index);

                if (vh != null) {

                    CPLog.debug(logTag, "requestFocusForSecondaryMenu item view request focus");

                    View v = vh.itemView;

                    CPFocusEffectHelper.requestFocus(v);

                } else {

                    // Scrolls first and looks up the holder in a posted runnable, so the lookup
                    // runs after the list has had a chance to lay out the target row.
                    if (mSubMenuRecyclerView.getAdapter() != null
                            && index >= 0 && index < mSubMenuRecyclerView.getAdapter().getItemCount()) {
                        mSubMenuRecyclerView.scrollToPosition(index);
                        final int targetIndex = index;
                        mSubMenuRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(targetIndex);
                                if (vh != null) {
                                    CPLog.debug(logTag, "requestFocusForSecondaryMenu item view request focus 2");

                                    View v = vh.itemView;

                                    CPFocusEffectHelper.requestFocus(v);
                                }
                            }
                        });
                    } else {
                        // An empty list fails the range check even for index 0; in secondary-only
                        // mode the host is then told to close the menu rather than leaving focus
                        // nowhere.
                        if (menuMode == 3) {
                            subMenuFocused = false;
                            CPLog.debug(logTag, "tell parent fragment you should finish the itself!");
                            menuCallbackListener.onMenuItemSelected(R.id.menu_indicator_region);
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setActionNotify(IActionNotify actionNotify) {
        CPLog.debug(logTag, "setActionNotify");
        this.actionNotify = actionNotify;
    }

    public void setContentCanFocusChecker(ContentCanFocusChecker checker) {
        this.contentCanFocusChecker = checker;
    }

    public void setMenuCallbackListener(MenuCallbackListener listener) {
        this.menuCallbackListener = listener;
    }

    /**
     * Order matters: views are bound before listeners and menus touch them, and the mode is
     * applied last so visibility and focus see the loaded state. A mode set through setMenuMode
     * before this runs is applied; the default -1 becomes the icon mode 0.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cp_navigation, container, false);

        ButterKnife.bind(this, rootView);

        initMenuListeners();

        initMenus();

        if (menuMode == -1) {
            applyMenuModeAndFocus(0);
        } else {
            applyMenuModeAndFocus(menuMode);
        }

        return rootView;
    }

    /**
     * The mode is applied first so menuMode holds the new value when the branch below reads it.
     * Secondary-only mode focuses a row in the list named by selectedMainGenreId; every other mode
     * renders sub genres and tints the home icon orange.
     */
    public final void applyMenuModeAndFocus(int mode) {
        try {

            applyMenuMode(mode);

            // the secondary-menu-only mode focuses its sub menu
            if (menuMode == 3) {

                // applyMenuMode(3) has already rendered the sub-genre adapter; the next two calls
                // swap in the my-account or my-list adapter before focusing a row.
                if (TextUtils.equals(selectedMainGenreId, "-6000")) {

                    focusMyAccountSubMenuItem();

                } else if (TextUtils.equals(selectedMainGenreId, "-7000")) {

                    focusMyListSubMenuItem();

                } else {
                    focusSelectedSubGenre();
                }

            } else {
                // Outside mode 3 the sub-genre list is rendered now, so it is ready when the menu
                // expands.
                initSubGenreMenu();
                applyMenuIconColor(R.id.menu_home_region, R.color.orange_ffed6d00);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateLoginState runs first so the role flags are set before the genre callback builds the
     * main list, whose adapter role code and bottom padding depend on them.
     */
    public final void initMenus() {

        updateLoginState();

        subscribeGenreUpdates();

        initMyAccountItems();

        initMyListItems();

    }

    /**
     * A null or empty result leaves the main list unbuilt; a main genre already chosen by the host
     * is kept rather than replaced by the first one.
     */
    public final void loadMainGenres() {
        mainGenres = GenreContentHelper.getMainGenres();

        if (null != mainGenres && mainGenres.size() > 0) {

            if (selectedMainGenre == null) {
                selectedMainGenre = mainGenres.get(0);
            }

            initMainGenreMenu();
        }
    }

    /**
     * Both outcomes call loadMainGenres, so a failed fetch still shows whatever
     * GenreContentHelper.getMainGenres returns.
     */
    public final void subscribeGenreUpdates() {
        IAlternativeCallback alternateCallback = new IAlternativeCallback() {
            @Override
            public void onSuccess() {
                loadMainGenres();
            }

            @Override
            public void onFailure() {
                loadMainGenres();
            }
        };
        GenreContentHelper.fetchMainAndSubGenres(alternateCallback);
    }

    /**
     * Builds the adapter plus its click, scroll and focus listeners for the main-genre list;
     * getContext() is null while the fragment is detached, and that case is treated like missing
     * data.
     */
    public final void initMainGenreMenu() {

        // Nothing is built until the genres have loaded and getContext() returns non-null.
        if (null == mainGenres) return;

        if (null == getContext()) return;

        genreAdapter = new MenuListAdapter(getContext(), mainGenres);

        // Role code given to the adapter: 0 for guest, 1 for fan, 2 for member.
        if (isGuest) {
            genreAdapter.setMenuType(0);
        } else if (isFan) {
            genreAdapter.setMenuType(1);
        } else if (isMember) {
            genreAdapter.setMenuType(2);
        }

        genreAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click on a main genre acts only while a main genre row is hovered and its sub
                // list is non-empty; it reports the main genre as both main and sub selection,
                // which matches row 0 when the sub list was built by the focus handler below.
                if (hoveredMenuItemId == 39030 && null != subGenres && null != selectedMainGenre && subGenres.size() > 0 && subGenres.get(0) != null) {
                    CPLog.debug(logTag, "Auto click first sub genre item of the secondary menu");
                    menuCallbackListener.onGenreSelected(selectedMainGenre.id, selectedMainGenre.title, selectedMainGenre.id, selectedMainGenre.title);

                    AnalyticsTracker mAnalyticsTracker = AnalyticsTracker.getInstance();

                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                    builder.setGenre(selectedMainGenre.id);
                    mAnalyticsTracker.trackEvent(getActivity(), "GenreIconClick", builder.build());
                }

            }
        });

        // When a scroll triggered by a main-genre change settles, the focused genre is snapped to
        // the top once more with offset 0; the flag keeps this to one snap per change.
        mMenuMainGenreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToSelectedMainGenre) {
                    scrollToSelectedMainGenre = false;

                    if (mMenuMainGenreRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) mMenuMainGenreRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentMainGenreIndex, 0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    scrollDownward = true;
                } else if (dy < 0) {
                    scrollDownward = false;
                }
            }
        });

        // Reads the position and model the adapter stored in view tags. On focus it makes this
        // genre current, rebuilds subGenres and shows the expanded menu, updates the genre label,
        // and scrolls the list so the genre sits at the top when it differs from the previous one.
        genreAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                CPLog.debug(logTag, "mGenreListAdapter 1");

                try {
                    // The int cast throws when the view carries no position tag; the catch below
                    // then skips the whole update.
                    int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);
                    CPLog.debug(logTag, "mGenreListAdapter position = " + currentPosition);
                    boolean isMainGenreChangedOrNot = false;
                    // Compared before currentMainGenreIndex is overwritten below; the index is
                    // updated on focus loss too, so it always holds the last genre touched by
                    // focus.
                    if (currentMainGenreIndex != currentPosition) {
                        CPLog.debug(logTag, "mGenreListAdapter 2");
                        isMainGenreChangedOrNot = true;
                    }

                    GenericGenreModel item = (GenericGenreModel) view.getTag(R.id.KEY_GENRE_ITEM_ID);
                    CPLog.debug(logTag, "mGenreListAdapter 3 genre id = " + item.id + ", title = " + item.title);
                    currentMainGenreIndex = currentPosition;
                    if (hasFocus) {
                        CPLog.debug(logTag, "mGenreListAdapter 4");

                        // Setting the hover marker before applyMenuMode(2) makes that method
                        // render the sub-genre list rather than my list or my account.
                        selectedMainGenre = item;

                        hoveredMenuItemId = 39030;

                        genreAdapter.onPositionDeselected(currentPosition);
                        CPLog.debug(logTag, "mGenreListAdapter 5");

                        if (subGenreAdapter != null) {
                            CPLog.debug(logTag, "mGenreListAdapter 6");
                            subGenreAdapter.onPositionSelected(0);
                        }

                        // Children are looked up in GenreContentHelper by the main genre id; a
                        // null result or null children adds nothing.
                        GenericGenreModel genre = GenreContentHelper.getSubGenre(item.id);
                        changeBackgroundByFocusStatus(R.id.menu_genre_region, true);
                        CPLog.debug(logTag, "mGenreListAdapter 7");
                        // Example: a main genre with three children yields a four-item list, the
                        // main genre at index 0 and its children at 1 to 3; a genre without
                        // children yields a one-item list.
                        subGenres = new ArrayList<>();
                        if (null != genre && null != genre.children) {
                            CPLog.debug(logTag, "mGenreListAdapter 8 size = " + genre.children.size());
                            subGenres.addAll(genre.children);
                        }
                        // the main genre itself is the first sub menu item
                        subGenres.add(0, item);
                        CPLog.debug(logTag, "mGenreListAdapter 10");
                        // Both branches end up in initSubGenreMenu: applyMenuMode(2) calls it
                        // because the hover marker is set, and in mode 2 it is called directly to
                        // refresh the list.
                        if (menuMode != 2) {
                            CPLog.debug(logTag, "mGenreListAdapter 11");
                            applyMenuMode(2);
                        } else {
                            CPLog.debug(logTag, "mGenreListAdapter 12");
                            initSubGenreMenu();
                        }
                        CPLog.debug(logTag, "initOrRefreshSubGenresMenuItems, size: " + subGenres.size());

                        CPLog.debug(logTag, "mGenreListAdapter 13");
                        if (currentPosition == mainGenres.size() - 1 || currentPosition == 0) {
                            CPLog.debug(logTag, "Last sub genre onFocused...");
                        }
                        CPLog.debug(logTag, "mGenreListAdapter 14");

                        // An empty title leaves the label showing its previous text.
                        if (!TextUtils.isEmpty(item.title)) {
                            CPLog.debug(logTag, "mGenreListAdapter 15");
                            mIconGenreText.setText(item.title);
                        }

                        CPLog.debug(logTag, "currentPosition: " + currentPosition);
                        CPLog.debug(logTag, "isMainGenreChangedOrNot: " + isMainGenreChangedOrNot);

                        // Only scroll when the main genre changed
                        if (isMainGenreChangedOrNot) {
                            CPLog.debug(logTag, "mGenreListAdapter 16");
                            // Arms the scroll listener so the position is corrected again once
                            // this scroll comes to rest.
                            scrollToSelectedMainGenre = true;
                            if (mMenuMainGenreRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                CPLog.debug(logTag, "mGenreListAdapter 17");
                                ((LinearLayoutManager) mMenuMainGenreRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Dimensions are scaled through Utils.scaleDimension; guests get their own bottom padding
        // value.
        int mainGenreTopPadding = Utils.scaleDimension(getResources().getDimension(R.dimen.main_genre_content_wording_item_margin_top), getContext());
        int mainGenreBottomPadding = Utils.scaleDimension(getResources().getDimension(R.dimen.main_genre_content_padding_bottom), getContext());
        if (isGuest) {
            mainGenreBottomPadding = Utils.scaleDimension(getResources().getDimension(R.dimen.main_genre_content_padding_bottom_guest), getContext());
        }

        mMenuMainGenreRecyclerView.setPadding(0, mainGenreTopPadding, 0, mainGenreBottomPadding);
        mMenuMainGenreRecyclerView.invalidate();

        // A new vertical layout manager is created each time the main list is rebuilt.
        mainGenreLayoutManager = new LinearLayoutManager(getContext());

        mainGenreLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mMenuMainGenreRecyclerView.setLayoutManager(mainGenreLayoutManager);

        mMenuMainGenreRecyclerView.setHasFixedSize(true);
        mMenuMainGenreRecyclerView.setAdapter(genreAdapter);

        genreAdapter.notifyDataSetChanged();

        // The label starts on the first main genre; mainGenres is non-empty here because
        // loadMainGenres only calls this method when it has items.
        mIconGenreText.setText(mainGenres.get(0).title);
    }

    /**
     * No -6007 entry is added, so setupMyAccountSubMenuFocus finds none and links About upward to
     * -5005. Titles are looked up by numeric string resource id.
     */
    public final void initMyAccountItems() {
        try {
            myAccountItems = new ArrayList<>();

            myAccountItems.add(createGenreModel("-6001", getResources().getString(2131821160)));
            myAccountItems.add(createGenreModel("-6002", getResources().getString(2131821176)));
            myAccountItems.add(createGenreModel("-6003", getResources().getString(2131821163)));
            myAccountItems.add(createGenreModel("-6004", getResources().getString(2131821165)));

            myAccountItems.add(createGenreModel("-6005", getResources().getString(2131821150)));
            myAccountItems.add(createGenreModel("-6006", getResources().getString(2131821158)));

            setupMyAccountSubMenuFocus();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Positions 0 to 3 follow the order of these four additions.
     */
    public final void initMyListItems() {

        myListItems = new ArrayList<>();

        myListItems.add(createGenreModel("-7001", getResources().getString(2131821208)));
        myListItems.add(createGenreModel("-7002", getResources().getString(2131821211)));
        myListItems.add(createGenreModel("-7003", getResources().getString(2131821212)));
        myListItems.add(createGenreModel("-7004", getResources().getString(2131821210)));
    }

    /**
     * Copies pendingSubGenres in and re-renders, finds the row whose id equals selectedSubGenreId
     * (0 if none), scrolls it into view when it is not laid out, then after 100 ms focuses it,
     * marks it selected, colors its label and records its position.
     */
    public final void focusSelectedSubGenre() {

        try {

            if (pendingSubGenres != null) {
                subGenres = pendingSubGenres;
                initSubGenreMenu();
            }

            if (subGenres != null) {

                int index = 0;

                for (int i = 0; i < subGenres.size(); i++) {
                    if (TextUtils.equals(subGenres.get(i).id, selectedSubGenreId)) {
                        index = i;
                        break;
                    }
                }

                CPLog.debug(logTag, "mSelectedSubGenreId: " + selectedSubGenreId + ", index: " + index);

                // Scrolls only when the row has no view holder yet, so an already visible row
                // keeps its place.
                if (null == mSubMenuRecyclerView.findViewHolderForAdapterPosition(index)) {

                    ((LinearLayoutManager) mSubMenuRecyclerView.getLayoutManager()).scrollToPositionWithOffset(index, 0);
                }

                // The 100 ms delay, posted through CPApplication, gives the scroll and adapter
                // refresh time to lay out the row before it is looked up.
                final int finalIndex = index;
                CPApplication.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(finalIndex);
                            if (vh != null) {

                                CPLog.debug(logTag, "found matched sun genre item...");

                                View v = vh.itemView;

                                CPFocusEffectHelper.requestFocus(v);

                                // Re-marks the selection because initSubGenreMenu clears it on
                                // every render.
                                subGenreAdapter.setSelectedGenreId(selectedSubGenreId);

                                TextView txt = (TextView) v.getTag(R.id.KEY_GENRE_OBJECT_ID);

                                int currentPosition = (int) v.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);

                                if (txt != null)
                                    txt.setTextColor(getResources().getColor(R.color.orange_ffed6d00));

                                // Taken from the view's position tag rather than finalIndex, so it
                                // reflects the row the adapter actually bound.
                                focusedSubGenreIndex = currentPosition;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 100L);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void requestSubGenreFocus() {
        focusSelectedSubGenre();
    }

    /**
     * Renders the my-account list and recolors the fixed buttons, then focuses the fixed button
     * named by selectedSubGenreId or, for list ids, the row from the table below after 100 ms.
     */
    public final void focusMyAccountSubMenuItem() {

        initMyAccountSubMenu();

        updateMyAccountSelection();

        // Fixed buttons are focused at once; list rows need the delayed lookup below.
        if (TextUtils.equals(selectedSubGenreId, "-6008")) {

            mMenuMyAccountSubMenuAboutBtn.requestFocus();

        } else if (TextUtils.equals(selectedSubGenreId, "-6009")) {

            mMenuMyAccountSubMenuTermsBtn.requestFocus();

        } else if (TextUtils.equals(selectedSubGenreId, "-6010")) {

            mMenuMyAccountSubMenuPrivacyBtn.requestFocus();

        } else {

            // Ids map to positions in the order initMyAccountItems adds them; an unknown or null
            // id falls back to position 0.
            int position = 0;

            if (TextUtils.equals(selectedSubGenreId, "-6001")) {

                position = 0;

            } else if (TextUtils.equals(selectedSubGenreId, "-6002")) {

                position = 1;

            } else if (TextUtils.equals(selectedSubGenreId, "-6003")) {

                position = 2;

            } else if (TextUtils.equals(selectedSubGenreId, "-6004")) {

                position = 3;

            } else if (TextUtils.equals(selectedSubGenreId, "-6005")) {

                position = 4;

            } else if (TextUtils.equals(selectedSubGenreId, "-6006")) {

                position = 5;

            } else if (TextUtils.equals(selectedSubGenreId, "-6007")) {

                position = 6;
            }

            final int finalIndex = position;

            CPApplication.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(finalIndex);

                        if (vh != null) {

                            View v = vh.itemView;

                            v.requestFocus();

                            TextView txt = (TextView) v.getTag(R.id.KEY_GENRE_OBJECT_ID);

                            txt.setTextColor(getResources().getColor(R.color.orange));

                            focusedSubGenreIndex = finalIndex;
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }, 100L);
        }
    }

    /**
     * Resets the three fixed button labels to gray, then in secondary-only mode colors the one
     * matching selectedSubGenreId orange. It finally repaints the row at focusedSubGenreIndex; the
     * account click handler calls this before storing the new index, so the previous row redraws.
     */
    public final void updateMyAccountSelection() {
        mMenuMyAccountSubMenuAboutText.setTextColor(getResources().getColor(R.color.gray_ff999999));
        mMenuMyAccountSubMenuTermsText.setTextColor(getResources().getColor(R.color.gray_ff999999));
        mMenuMyAccountSubMenuPrivacyText.setTextColor(getResources().getColor(R.color.gray_ff999999));

        // Outside mode 3 all three fixed labels stay gray.
        if (menuMode == 3) {

            if (!TextUtils.isEmpty(selectedSubGenreId)) {
                if (TextUtils.equals(selectedSubGenreId, "-6008")) {

                    mMenuMyAccountSubMenuAboutText.setTextColor(getResources().getColor(R.color.orange_ffed6d00));

                } else if (TextUtils.equals(selectedSubGenreId, "-6009")) {

                    mMenuMyAccountSubMenuTermsText.setTextColor(getResources().getColor(R.color.orange_ffed6d00));

                } else if (TextUtils.equals(selectedSubGenreId, "-6010")) {

                    mMenuMyAccountSubMenuPrivacyText.setTextColor(getResources().getColor(R.color.orange_ffed6d00));
                }
            }
        }

        if (focusedSubGenreIndex >= 0) {
            myAccountAdapter.notifyItemChanged(focusedSubGenreIndex);
        }
    }

    /**
     * The layout manager is set only when this adapter is first built; later renders reuse
     * whatever layout manager the shared list already has. Each render clears the adapter
     * selection, opens the fixed-button block and routes D-pad right from the my-account item to
     * the secondary region.
     */
    public final void initMyAccountSubMenu() {

        try {

            if (myAccountAdapter == null) {

                subMenuLayoutManager = new LinearLayoutManager(getContext());

                subMenuLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                if (mSubMenuRecyclerView != null) {
                    mSubMenuRecyclerView.setLayoutManager(subMenuLayoutManager);
                }

                myAccountAdapter = new MenuListAdapter(getContext(), myAccountItems, true);

                myAccountAdapter.setMyAccountMenu(true);

                myAccountAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        try {
                            CPLog.debug(logTag, "MyAccountSubMenuItem focus change: " + hasFocus);

                            int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);

                            Drawable drawable = null;

                            if (hasFocus) {

                                // The row's view id becomes the hover value; in mode 2, back
                                // handling looks for -5 in its decimal form to send focus back to
                                // the my-account item.
                                hoveredMenuItemId = view.getId();
                                subMenuFocused = true;

                                drawable = getResources().getDrawable(R.drawable.gradient_focus);

                                if (currentPosition == myAccountItems.size() - 1 || currentPosition == 0) {
                                    CPLog.debug(logTag, "Last sub genre onFocused...");
                                }

                            } else {
                                drawable = new ColorDrawable(getResources().getColor(R.color.gray_f8342e2f));
                            }

                            // Focused rows get the gradient drawable, unfocused rows a flat gray
                            // color.
                            view.setBackground(drawable);

                            if (hasFocus) {
                                myAccountAdapter.onPositionSelected((int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID));
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

                myAccountAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);
                            GenericGenreModel item = (GenericGenreModel) view.getTag(R.id.KEY_GENRE_ITEM_ID);

                            TextView txt = (TextView) view.getTag(R.id.KEY_GENRE_OBJECT_ID);

                            if (item != null) {

                                // The main id is fixed at -6000 and its title comes from a string
                                // resource.
                                menuCallbackListener.onGenreSelected("-6000", getString(2131822322), item.id, item.title);

                                selectedSubGenreId = item.id;

                                myAccountAdapter.setSelectedGenreId(selectedSubGenreId);
                            }

                            // In secondary-only mode the clicked label is colored at once;
                            // updateMyAccountSelection then repaints the row at the old index
                            // before it is replaced below.
                            if (menuMode == 3) {

                                txt.setTextColor(getResources().getColor(R.color.orange_ffed6d00));
                            }

                            updateMyAccountSelection();

                            focusedSubGenreIndex = currentPosition;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                });

            } else {

                myAccountAdapter.setGenres(myAccountItems);
            }

            CPLog.debug(logTag, "render My Account Sub Menu Items content");

            if (mSubMenuRecyclerView != null) {
                mSubMenuRecyclerView.setAdapter(myAccountAdapter);
            }

            // The selection is cleared on every render; focus and click handlers set it again
            // afterwards.
            myAccountAdapter.setSelectedGenreId("");

            myAccountAdapter.notifyDataSetChanged();

            if (mMenuMyAccountRegion != null) {
                // Right from the my-account item targets the secondary region container, whose
                // focus handler passes focus to row 0 in mode 2.
                mMenuMyAccountRegion.setNextFocusRightId(R.id.secondary_menu_region);
            }

            if (mMenuMyAccountSubMenuBottomRegion != null)
                mMenuMyAccountSubMenuBottomRegion.setVisibility(View.VISIBLE);

            if (mMenuMyAccountSubMenuLogOutBtn != null) {

                // When FeatureModule disables account controls, the log-out button is removed from
                // the layout.
                if (FeatureModule.isAccountControlDisabled()) {

                    mMenuMyAccountSubMenuLogOutBtn.setVisibility(View.GONE);

                } else {

                    mMenuMyAccountSubMenuLogOutBtn.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Role-based visibility is recomputed on every resume, because the login state can change
     * while another activity, such as sign-up, is in front.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshMenuLayout();
    }

    /**
     * Same pattern as focusMyAccountSubMenuItem for the four my-list ids; an unknown or null id
     * focuses row 0, and there are no fixed buttons to check.
     */
    public final void focusMyListSubMenuItem() {

        initMyListSubMenu();

        int position = 0;

        if (TextUtils.equals(selectedSubGenreId, "-7001")) {

            position = 0;

        } else if (TextUtils.equals(selectedSubGenreId, "-7002")) {

            position = 1;

        } else if (TextUtils.equals(selectedSubGenreId, "-7003")) {

            position = 2;

        } else if (TextUtils.equals(selectedSubGenreId, "-7004")) {

            position = 3;
        }

        final int finalIndex = position;

        CPApplication.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(finalIndex);

                    if (vh != null) {

                        View v = vh.itemView;

                        v.requestFocus();

                        TextView txt = (TextView) v.getTag(R.id.KEY_GENRE_OBJECT_ID);

                        txt.setTextColor(getResources().getColor(R.color.orange));

                        focusedSubGenreIndex = finalIndex;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }, 100L);
    }

    /**
     * Mirrors initMyAccountSubMenu for my list, but hides the fixed-button block because those
     * buttons belong only to the my-account menu.
     */
    public final void initMyListSubMenu() {

        try {

            if (myListAdapter == null) {

                subMenuLayoutManager = new LinearLayoutManager(getContext());

                subMenuLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                if (mSubMenuRecyclerView != null) {
                    mSubMenuRecyclerView.setLayoutManager(subMenuLayoutManager);
                }

                myListAdapter = new MenuListAdapter(getContext(), myListItems, true);

                myListAdapter.setMyListMenu(true);

                myListAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        try {
                            CPLog.debug(logTag, "MyListSubMenuItem focus change: " + hasFocus);

                            int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);

                            Drawable drawable = null;

                            if (hasFocus) {

                                // In mode 2, back handling looks for -4 in the decimal form of
                                // this id to return focus to the my-list item.
                                hoveredMenuItemId = view.getId();
                                subMenuFocused = true;

                                drawable = getResources().getDrawable(R.drawable.gradient_focus);

                                if (currentPosition == myListItems.size() - 1 || currentPosition == 0) {
                                    CPLog.debug(logTag, "Last sub genre onFocused...");
                                }

                            } else {
                                drawable = new ColorDrawable(getResources().getColor(R.color.gray_f8342e2f));
                            }

                            view.setBackground(drawable);

                            if (hasFocus) {
                                myListAdapter.onPositionSelected((int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID));
                            }
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

                myListAdapter.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);
                            GenericGenreModel item = (GenericGenreModel) view.getTag(R.id.KEY_GENRE_ITEM_ID);

                            TextView txt = (TextView) view.getTag(R.id.KEY_GENRE_OBJECT_ID);

                            if (item != null) {

                                // My-list clicks also report the row's view id through
                                // onMenuItemSelected before the genre selection; my-account row
                                // clicks report only the selection.
                                menuCallbackListener.onMenuItemSelected(view.getId());

                                menuCallbackListener.onGenreSelected("-7000", getString(2131821487), item.id, item.title);

                                selectedSubGenreId = item.id;

                                myListAdapter.setSelectedGenreId(selectedSubGenreId);
                            }

                            if (menuMode == 3) {

                                txt.setTextColor(getResources().getColor(R.color.orange_ffed6d00));
                            }

                            // The old row is repainted before focusedSubGenreIndex takes the new
                            // position, so the previous highlight clears.
                            if (focusedSubGenreIndex >= 0) {
                                myListAdapter.notifyItemChanged(focusedSubGenreIndex);
                            }

                            focusedSubGenreIndex = currentPosition;
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                });

            } else {

                myListAdapter.setGenres(myListItems);
            }

            CPLog.debug(logTag, "render My List Sub Menu Items content");

            if (mSubMenuRecyclerView != null) {
                mSubMenuRecyclerView.setAdapter(myListAdapter);
            }

            myListAdapter.setSelectedGenreId("");

            myListAdapter.notifyDataSetChanged();

            if (mMenuMyAccountSubMenuBottomRegion != null)
                mMenuMyAccountSubMenuBottomRegion.setVisibility(View.GONE);

            if (mMenuMyListRegion != null) {
                mMenuMyListRegion.setNextFocusRightId(R.id.secondary_menu_region);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The sub-genre adapter is built only when both selectedMainGenre and subGenres are non-null;
     * until then it stays null and the shared list is given a null adapter, showing nothing. Once
     * built, later calls hand it the current subGenres list.
     */
    public final void initSubGenreMenu() {

        try {

            if (subGenreAdapter == null) {

                subMenuLayoutManager = new LinearLayoutManager(getContext());

                subMenuLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                if (mSubMenuRecyclerView != null) {
                    mSubMenuRecyclerView.setHasFixedSize(true);
                    mSubMenuRecyclerView.setLayoutManager(subMenuLayoutManager);
                }

                if (null != selectedMainGenre && null != subGenres) {

                    subGenreAdapter = new MenuListAdapter(getContext(), subGenres, true);

                    subGenreAdapter.setOnItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);
                                GenericGenreModel item = (GenericGenreModel) view.getTag(R.id.KEY_GENRE_ITEM_ID);

                                TextView txt = (TextView) view.getTag(R.id.KEY_GENRE_OBJECT_ID);

                                if (item != null) {

                                    // Reports the main genre that last had focus, paired with the
                                    // clicked sub genre.
                                    menuCallbackListener.onGenreSelected(selectedMainGenre.id, selectedMainGenre.title, item.id, item.title);

                                    selectedSubGenreId = item.id;

                                    subGenreAdapter.setSelectedGenreId(selectedSubGenreId);
                                }

                                if (menuMode == 3) {

                                    txt.setTextColor(getResources().getColor(R.color.orange_ffed6d00));
                                }

                                if (focusedSubGenreIndex >= 0) {
                                    subGenreAdapter.notifyItemChanged(focusedSubGenreIndex);
                                }

                                focusedSubGenreIndex = currentPosition;

                                // Analytics for list-type menus are skipped; the sub-genre name is
                                // sent empty.
                                if (!TextUtils.equals(menuType, "MENU_TYPE_LIST")) {
                                    AnalyticsTracker mAnalyticsTracker = AnalyticsTracker.getInstance();
                                    AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                                    builder.setSubGenreId(item.id);
                                    builder.setSubGenreName("");
                                    mAnalyticsTracker.trackEvent(getActivity(), "SubGenreClick", builder.build());
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });

                    // Paints the row, records hover and subMenuFocused, links D-pad left back to
                    // the owning main genre, and scrolls later rows to the top.
                    subGenreAdapter.setOnItemFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            try {

                                CPLog.debug(logTag, "sub genre focus change: " + hasFocus);

                                int currentPosition = (int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID);

                                Drawable drawable = null;

                                if (hasFocus) {

                                    hoveredMenuItemId = view.getId();
                                    subMenuFocused = true;

                                    drawable = getResources().getDrawable(R.drawable.gradient_focus);

                                    if (currentPosition == subGenres.size() - 1 || currentPosition == 0) {
                                        CPLog.debug(logTag, "Last sub genre onFocused...");
                                    }

                                    // main genre item views use -1000 - position as their id
                                    currentMainGenreViewId = -1000 - currentMainGenreIndex;
                                    // Example: with currentMainGenreIndex 3 the left target is
                                    // -1003, the id of the fourth main-genre row, so D-pad left
                                    // returns to the genre this list belongs to.
                                    view.setNextFocusLeftId(currentMainGenreViewId);
                                    // Rows after the first are pinned to the top as they gain
                                    // focus; row 0 keeps its place.
                                    if (currentPosition >= 1) {
                                        ((LinearLayoutManager) mSubMenuRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentPosition, 0);
                                    }
                                } else {
                                    drawable = new ColorDrawable(getResources().getColor(R.color.gray_f8342e2f));
                                }

                                view.setBackground(drawable);

                                if (hasFocus) {
                                    subGenreAdapter.onPositionSelected((int) view.getTag(R.id.KEY_GENRE_ITEM_POSITION_ID));
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {

                subGenreAdapter.setGenres(subGenres);
            }

            CPLog.debug(logTag, "render sub genre content");

            if (mSubMenuRecyclerView != null) {
                mSubMenuRecyclerView.setAdapter(subGenreAdapter);
            }

            if (subGenreAdapter != null) {
                subGenreAdapter.setSelectedGenreId("");

                subGenreAdapter.notifyDataSetChanged();
            }

            if (mMenuMyAccountSubMenuBottomRegion != null)
                mMenuMyAccountSubMenuBottomRegion.setVisibility(View.GONE);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void setSelectedMainGenreId(String id) {
        this.selectedMainGenreId = id;
    }

    public void setSelectedSubGenreId(String id) {
        this.selectedSubGenreId = id;
    }

    /**
     * Only records the mode; the layout changes when onCreateView or applyMenuMode applies it.
     */
    public void setMenuMode(int mode) {
        this.menuMode = mode;
    }

    /**
     * Skips the icon layout when already collapsed, so a pending actionNotify is not run by this
     * call in that case.
     */
    public void collapseToIconMenu() {
        if (menuMode != 0) {
            applyMenuMode(0);
        }
    }

    /**
     * Does nothing; the master reference is not kept.
     */
    @Override
    public void setFocusSyncMaster(FocusChangeSyncToMaster master) {
    }

    /**
     * Drops any pending actionNotify without running it and clears subMenuFocused, so later key
     * handling treats focus as outside the secondary menu.
     */
    @Override
    public void syncFocusFromMaster() {

        CPLog.debug(logTag, "youAreLostFocusForce");

        actionNotify = null;

        subMenuFocused = false;
    }

    /**
     * Links the fixed account buttons into a vertical chain About, Terms, Privacy, Log out.
     * About's up target is the list row id -5006 when a -6007 entry exists and -5005 otherwise.
     * Log out's down target is itself, so D-pad down stops there.
     */
    public final void setupMyAccountSubMenuFocus() {
        boolean hasExtraItem = false;
        for (GenericGenreModel item : myAccountItems) {
            if (TextUtils.equals("-6007", item.id)) {
                hasExtraItem = true;
                break;
            }
        }

        // -5005 and -5006 are view ids of the my account sub menu items
        mMenuMyAccountSubMenuAboutBtn.setNextFocusUpId(hasExtraItem ? -5006 : -5005);
        mMenuMyAccountSubMenuAboutBtn.setNextFocusDownId(mMenuMyAccountSubMenuTermsBtn.getId());
        mMenuMyAccountSubMenuTermsBtn.setNextFocusUpId(mMenuMyAccountSubMenuAboutBtn.getId());
        mMenuMyAccountSubMenuTermsBtn.setNextFocusDownId(mMenuMyAccountSubMenuPrivacyBtn.getId());
        mMenuMyAccountSubMenuPrivacyBtn.setNextFocusUpId(mMenuMyAccountSubMenuTermsBtn.getId());
        mMenuMyAccountSubMenuPrivacyBtn.setNextFocusDownId(mMenuMyAccountSubMenuLogOutBtn.getId());
        mMenuMyAccountSubMenuLogOutBtn.setNextFocusUpId(mMenuMyAccountSubMenuPrivacyBtn.getId());
        mMenuMyAccountSubMenuLogOutBtn.setNextFocusDownId(mMenuMyAccountSubMenuLogOutBtn.getId());
    }

    /**
     * Registers this fragment for click and focus on the menu regions and buttons through
     * FocusTool, then gives several buttons focus or click listeners of their own, and tags views
     * so the shared handlers can tell item kinds apart.
     */
    public final void initMenuListeners() {

        try {

            FocusTool.setupFocusable(mMenuSearchRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMenuMyAccountRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMenuTVodPackRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMenuHomeRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMenuMyListRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMainMenuRegion, -1, true, this, this);

            FocusTool.setupFocusable(mSecondaryMenuRegion, -1, true, this, this);

            FocusTool.setupFocusable(mMenuIndicatorRegion, -1, true, this, this);

            FocusTool.setupFocusable(mSideMenuFanUpgradeBtn, 14, true, this, this);

            FocusTool.setupFocusable(mSideMenuGuestLoginBtn, 14, true, this, this);

            FocusTool.setupFocusable(mSideMenuGuestSignUpBtn, 14, true, this, this);

            FocusTool.setupFocusable(mMenuMyAccountSubMenuLogOutBtn, 14, true, this, this);

            FocusTool.setupFocusable(mMenuMyAccountSubMenuAboutBtn, -1, true, this, this);

            FocusTool.setupFocusable(mMenuMyAccountSubMenuTermsBtn, -1, true, this, this);

            FocusTool.setupFocusable(mMenuMyAccountSubMenuPrivacyBtn, -1, true, this, this);

            // A view keeps a single OnFocusChangeListener, so this replaces any focus listener
            // FocusTool set for log out; the label and background swap colors on focus.
            mMenuMyAccountSubMenuLogOutBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    CPFocusEffectHelper.processFocusEffect(view, hasFocus);

                    if (hasFocus) {

                        hoveredMenuItemId = view.getId();
                        mLogOutTxt.setTextColor(getResources().getColor(R.color.common_background));
                        view.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {

                        mLogOutTxt.setTextColor(getResources().getColor(R.color.white));
                        view.setBackground(getResources().getDrawable(R.drawable.rect_light_gray_border));
                    }
                }
            });

            // Log-out asks for confirmation first; on confirmation SSOModule.logout runs and its
            // guest-token callback completes the flow.
            mMenuMyAccountSubMenuLogOutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        MessageDialog.getInstance().showInManager(getActivity().getSupportFragmentManager(), true, getString(2131821068),
                                true, getString(2131821127), getString(2131820557), getString(2131820568),
                                new IPopupDialogOnButtonClickListener() {
                                    @Override
                                    public void onPositiveClick() {

                                        // The activity is captured before the asynchronous logout,
                                        // so the failure callback still holds it even if
                                        // getActivity() returns null by then.
                                        final Activity activity = getActivity();

                                        if (CommonUtils.isActivityAlive(activity)) {

                                            SSOModule.logout(getActivity(), new SSOModule.IGuestTokenListener() {
                                                @Override
                                                public void onGuestTokenReceived() {

                                                    // After logout the menu collapses to icons unless it
                                                    // is in secondary-only mode, then the host receives
                                                    // the log-out button id as a menu selection.
                                                    if (menuMode != 3) {

                                                        applyMenuMode(0);

                                                    }

                                                    menuCallbackListener.onMenuItemSelected(mMenuMyAccountSubMenuLogOutBtn.getId());

                                                    AnalyticsTracker.getInstance().trackEvent(getActivity(), "LogOutEvent", new AnalyticsEventProperties.Builder().build());
                                                }

                                                @Override
                                                public void onGuestTokenFailed(int errCode, Throwable t) {
                                                    // If no guest token can be obtained, the activity is
                                                    // finished.
                                                    activity.finish();
                                                }
                                            }, true);
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

            });

            mAppVersionTxt.setText(Utils.getVersionName(getContext()));

            // CHANGING transitions animate layout changes other than additions and removals, such
            // as the width changes between modes; getLayoutTransition() is non-null only when a
            // LayoutTransition is set on the container, as android:animateLayoutChanges does.
            mMainMenuRegion.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

            // String tags drive dispatch: onClick, onFocusChange, onKeyDown and onKeyBackPressed
            // compare view tags with MenuItem, MainGenre, SubGenre and LoginControls.
            mMenuSearchRegion.setTag("MenuItem");

            mMenuMyAccountRegion.setTag("MenuItem");

            mMenuTVodPackRegion.setTag("MenuItem");

            mMenuHomeRegion.setTag("MenuItem");

            mMenuMyListRegion.setTag("MenuItem");

            mMenuGenreRegion.setTag("MenuItem");

            // LoginControls groups the fan upgrade and guest buttons for onClick dispatch and for
            // the right-key check in onKeyDown.
            mSideMenuFanUpgradeBtn.setTag("LoginControls");

            mSideMenuGuestLoginBtn.setTag("LoginControls");

            mSideMenuGuestSignUpBtn.setTag("LoginControls");

            // Recording fan upgrade as hovered means D-pad right is consumed while it has focus,
            // since it is not among the ids exempted in onKeyDown.
            mSideMenuFanUpgradeBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus)
                        hoveredMenuItemId = view.getId();

                    CPFocusEffectHelper.processFocusEffect(view, hasFocus);
                }
            });

            // Guest login inverts its colors on focus: white background with dark text, and the
            // bordered background with white text on blur.
            mSideMenuGuestLoginBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    CPFocusEffectHelper.processFocusEffect(view, hasFocus);

                    if (hasFocus) {

                        hoveredMenuItemId = view.getId();

                        view.setBackgroundColor(getResources().getColor(android.R.color.white));

                        mSideMenuGuestLoginBtnTxt.setTextColor(getResources().getColor(R.color.common_background));
                    } else {

                        view.setBackground(getResources().getDrawable(R.drawable.rect_light_gray_border));

                        mSideMenuGuestLoginBtnTxt.setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            });

            // Sign-up is one of the hovered ids for which onKeyDown does not consume D-pad right.
            mSideMenuGuestSignUpBtn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus)
                        hoveredMenuItemId = view.getId();

                    CPFocusEffectHelper.processFocusEffect(view, hasFocus);

                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Handles clicks in two independent passes: first by tag for menu items and login controls,
     * then by id for the three fixed account buttons, whatever their tag.
     */
    @Override
    public void onClick(View view) {
        try {
            Object tagValue = view.getTag();
            if (tagValue != null && tagValue instanceof String) {
                if (TextUtils.equals("MenuItem", (String) tagValue)) {
                    CPLog.debug(logTag, "Main menu item clicked!");
                    // The host learns which menu item was clicked before any item-specific action,
                    // including for search and home.
                    if (menuCallbackListener != null)
                        menuCallbackListener.onMenuItemSelected(view.getId());

                    // My list and my account also report their first entry as the selection, under
                    // the fixed main ids -7000 and -6000.
                    if (view.getId() == R.id.menu_my_list_region) {

                        if (menuCallbackListener != null && myListItems != null && myListItems.size() > 0) {
                            GenericGenreModel genre = myListItems.get(0);
                            menuCallbackListener.onGenreSelected("-7000", getString(2131821487), genre.id, genre.title);
                        }

                    } else if (view.getId() == R.id.menu_my_account_region) {

                        if (menuCallbackListener != null && myAccountItems != null && myAccountItems.size() > 0) {
                            GenericGenreModel genre = myAccountItems.get(0);
                            menuCallbackListener.onGenreSelected("-6000", getString(2131822322), genre.id, genre.title);
                        }

                    } else if (view.getId() == R.id.menu_search_region) {
                        // The host activity must be a NewBaseFragmentActivity for the search
                        // fragment to be pushed.
                        SearchFragment fragment = SearchFragment.newInstance();
                        ((NewBaseFragmentActivity) getActivity()).pushFragment(fragment);

                    } else if (view.getId() == R.id.menu_home_region) {
                        // Clicking home collapses the menu to icons, which also runs any pending
                        // actionNotify.
                        applyMenuMode(0);
                    } else if (view.getId() == R.id.menu_tvod_pack_region) {
                        AnalyticsTracker.getInstance().trackEvent(getActivity(), "TVODPackMenuClick", new AnalyticsEventProperties.Builder().build());
                        openTvodPackPayment();
                    }
                } else if (!TextUtils.equals("SubGenre", (String) tagValue)) {
                    if (TextUtils.equals("LoginControls", (String) tagValue)) {
                        if (view.getId() == R.id.side_menu_fan_upgrade_btn) {
                            try {
                                // The payment entry depends on the device: bundle-plan devices
                                // open one of two named pages for payment flow modes 1 and 2,
                                // dynamic-plan devices open plan page 3 for mode 3, and every
                                // other case starts MediaPaymentControl with media id 0 when the
                                // activity is alive. Example: a dynamic-plan device in mode 2
                                // falls back to payForMediaId.
                                if (DeviceRecognizer.usesBundlePlanPages()) {
                                    String planCode = PaymentHelper.getPaymentFlowMode();
                                    if ("1".equals(planCode)) {
                                        IndiHomeDynamicPageController.openPage("Buy1Enjoy2");

                                    } else if ("2".equals(planCode)) {
                                        IndiHomeDynamicPageController.openPage("Buy1Enjoy3");
                                    } else {
                                        final FragmentActivity activity = getActivity();

                                        if (CommonUtils.isActivityAlive(activity)) {

                                            MediaPaymentControl.newInstance().payForMediaId(activity, 0);

                                        }
                                    }
                                } else if (DeviceRecognizer.usesDynamicPlanPage()) {
                                    if (TextUtils.equals("3", PaymentHelper.getPaymentFlowMode())) {
                                        DynamicPageController.openPlanPage("3");
                                    } else {
                                        final FragmentActivity activity = getActivity();

                                        if (CommonUtils.isActivityAlive(activity)) {

                                            MediaPaymentControl.newInstance().payForMediaId(activity, 0);

                                        }
                                    }

                                } else if (DeviceRecognizer.isStandardPaymentDevice()) {
                                    final FragmentActivity activity = getActivity();

                                    if (CommonUtils.isActivityAlive(activity)) {

                                        MediaPaymentControl.newInstance().payForMediaId(activity, 0);

                                    }

                                } else {

                                    final FragmentActivity activity = getActivity();

                                    if (CommonUtils.isActivityAlive(activity)) {

                                        MediaPaymentControl.newInstance().payForMediaId(activity, 0);

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (view.getId() == R.id.side_menu_guest_login_btn) {
                            try {

                                // Each login action first checks that the activity is alive before
                                // starting anything.
                                if (CommonUtils.isActivityAlive(getActivity())) {

                                    // SignUpActivity is started in login mode through the mode
                                    // extra.
                                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                                    intent.putExtra("mode", "Login with");
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (view.getId() == R.id.side_menu_guest_sign_up_btn) {
                            try {
                                final FragmentActivity activity = getActivity();
                                if (CommonUtils.isActivityAlive(activity)) {

                                    SSOModule.showSignUp(activity);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        CPLog.error(logTag, "No menu item tag found! Something error!?!");
                    }
                }
            }

            // Synthetic entries -6008, -6009 and -6010 represent About, Terms and Privacy; they
            // are reported under main id -6000 and recolored through updateMyAccountSelection.
            if (view.getId() == R.id.menu_my_account_sub_menu_about_btn) {

                GenericGenreModel genre = createGenreModel("-6008", getResources().getString(2131821131));

                selectedSubGenreId = genre.id;

                myAccountAdapter.setSelectedGenreId(selectedSubGenreId);

                menuCallbackListener.onGenreSelected("-6000", getString(2131822322), genre.id, genre.title);

                updateMyAccountSelection();

            } else if (view.getId() == R.id.menu_my_account_sub_menu_terms_btn) {

                GenericGenreModel genre = createGenreModel("-6009", getResources().getString(2131821156));

                selectedSubGenreId = genre.id;

                myAccountAdapter.setSelectedGenreId(selectedSubGenreId);

                menuCallbackListener.onGenreSelected("-6000", getString(2131822322), genre.id, genre.title);

                updateMyAccountSelection();

            } else if (view.getId() == R.id.menu_my_account_sub_menu_privacy_btn) {

                GenericGenreModel genre = createGenreModel("-6010", getResources().getString(2131821183));

                selectedSubGenreId = genre.id;

                myAccountAdapter.setSelectedGenreId(selectedSubGenreId);

                menuCallbackListener.onGenreSelected("-6000", getString(2131822322), genre.id, genre.title);

                updateMyAccountSelection();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Paints one region's background for its focus state and, on gain, resets neighbors to the
     * dark color so only one item looks focused. Example: focusing search gives it the gradient
     * and sets my account and my list to black_ff231f20, while blurring my list gives it
     * gray_ff342e2f.
     */
    public final void changeBackgroundByFocusStatus(int viewId, boolean hasFocus) {

        CPLog.debug(logTag, "changeBackgroundByFocusStatus, view id: " + viewId + ", hasFocus: " + hasFocus);

        Drawable drawable = null;

        if (hasFocus) {
            drawable = getResources().getDrawable(R.drawable.gradient_focus);

            // While a main genre is hovered, my list's background is reset whatever viewId was
            // passed.
            if (viewId == R.id.menu_home_region || hoveredMenuItemId == 39030) {
                mMenuMyListRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
            } else if (viewId == R.id.menu_search_region || viewId == R.id.menu_tvod_pack_region) {
                mMenuMyAccountRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
            }

        } else {
            // The unfocused default is the dark color, with lighter grays for my list, my account
            // and the three fixed account buttons.
            drawable = new ColorDrawable(getResources().getColor(R.color.black_ff231f20));
            if (viewId == R.id.menu_my_list_region || viewId == R.id.menu_my_account_region) {

                drawable = new ColorDrawable(getResources().getColor(R.color.gray_ff342e2f));

            } else if (viewId == R.id.menu_my_account_sub_menu_about_btn
                    || viewId == R.id.menu_my_account_sub_menu_terms_btn
                    || viewId == R.id.menu_my_account_sub_menu_privacy_btn) {

                drawable = new ColorDrawable(getResources().getColor(R.color.gray_f8342e2f));
            }
        }

        // Ids without a case change nothing here, though the neighbor resets above may already
        // have run.
        switch (viewId) {
            case R.id.menu_search_region:
                mMenuSearchRegion.setBackground(drawable);

                if (hasFocus) {
                    mMenuMyAccountRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                    mMenuMyListRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                }

                break;
            case R.id.menu_genre_region:
                mMenuGenreRegion.setBackground(drawable);

                if (hasFocus) {
                    mMenuMyAccountRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                    mMenuMyListRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                }

                break;
            case R.id.menu_my_account_region:
                mMenuMyAccountRegion.setBackground(drawable);
                break;
            case R.id.menu_tvod_pack_region:
                mMenuTVodPackRegion.setBackground(drawable);

                if (hasFocus) {
                    mMenuMyAccountRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                    mMenuMyListRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                }

                break;
            case R.id.menu_home_region:
                mMenuHomeRegion.setBackground(drawable);

                if (hasFocus) {
                    mMenuMyAccountRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                    mMenuMyListRegion.setBackground(new ColorDrawable(getResources().getColor(R.color.black_ff231f20)));
                }

                break;
            case R.id.menu_my_list_region:
                mMenuMyListRegion.setBackground(drawable);
                break;
            case R.id.menu_my_account_sub_menu_about_btn:
                mMenuMyAccountSubMenuAboutBtn.setBackground(drawable);
                break;
            case R.id.menu_my_account_sub_menu_terms_btn:
                mMenuMyAccountSubMenuTermsBtn.setBackground(drawable);
                break;
            case R.id.menu_my_account_sub_menu_privacy_btn:
                mMenuMyAccountSubMenuPrivacyBtn.setBackground(drawable);
                break;
            default:
                break;

        }
    }

    /**
     * Tints both the icon and its label; ids other than the six main items are ignored.
     */
    public final void applyMenuIconColor(int viewId, int colorId) {
        switch (viewId) {
            case R.id.menu_search_region:
                mIconSearch.setColorFilter(getResources().getColor(colorId));
                mIconSearchText.setTextColor(getResources().getColor(colorId));
                break;
            case R.id.menu_genre_region:
                mIconGenre.setColorFilter(getResources().getColor(colorId));
                mIconGenreText.setTextColor(getResources().getColor(colorId));
                break;
            case R.id.menu_my_account_region:
                mIconMyAccount.setColorFilter(getResources().getColor(colorId));
                mIconMyAccountText.setTextColor(getResources().getColor(colorId));
                break;
            case R.id.menu_tvod_pack_region:
                mIconTVodPack.setColorFilter(getResources().getColor(colorId));
                mIconTVodPackText.setTextColor(getResources().getColor(colorId));
                break;
            case R.id.menu_home_region:
                mIconHome.setColorFilter(getResources().getColor(colorId));
                mIconHomeText.setTextColor(getResources().getColor(colorId));
                break;
            case R.id.menu_my_list_region:
                mIconMyList.setColorFilter(getResources().getColor(colorId));
                mIconMyListText.setTextColor(getResources().getColor(colorId));
                break;
            default:
                break;

        }
    }

    /**
     * Shared focus handler for tagged menu views and the menu containers; focus on a tagged item
     * updates hover, mode and backgrounds, and the container cases below turn focus on a region
     * into mode changes or forwarded focus.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            // CPFocusEffectHelper applies the common focus effect to every view before the
            // tag-specific handling.
            CPFocusEffectHelper.processFocusEffect(view, hasFocus);

            Object tagValue = view.getTag();
            CPLog.debug(logTag, "on focus change view id: " + view.getId() + ", focus: " + hasFocus);

            if (tagValue != null && tagValue instanceof String) {
                if (!TextUtils.equals("MenuItem", (String) tagValue)
                        && !TextUtils.equals("MainGenre", (String) tagValue)
                        && !TextUtils.equals("SubGenre", (String) tagValue)) {

                    // LoginControls tags reach this line, which changes no state, so their focus
                    // handling lives in their own listeners.
                    TextUtils.equals("LoginControls", (String) tagValue);

                } else {

                    // Hover tracks the last focused tagged item. A MenuItem view opens the primary
                    // menu from any other mode; a view tagged MainGenre or SubGenre does so only
                    // from icon mode, so such a focus in mode 2 keeps the secondary list.
                    if (hasFocus) {

                        // record the view id which has focus
                        hoveredMenuItemId = view.getId();

                        if (TextUtils.equals("MenuItem", (String) tagValue)
                            && menuMode != 1) {

                            CPLog.debug(logTag, "TAG_VALUE_MENU_ITEM, but not primary, so switch menu to primary");
                            applyMenuMode(1);

                        } else if ((TextUtils.equals("MainGenre", (String) tagValue)
                                || TextUtils.equals("SubGenre", (String) tagValue))
                            && menuMode == 0) {

                            CPLog.debug(logTag, "TAG_VALUE_MAIN_GENRE or TAG_VALUE_SUB_GENRE, but menu status is icon, "
                                    + "so should be primary status");
                            applyMenuMode(1);
                        }
                    }

                    // When focus lands on another item, the genre region's focused background is
                    // cleared.
                    if (hoveredMenuItemId != R.id.menu_genre_region && hasFocus) {
                        changeBackgroundByFocusStatus(R.id.menu_genre_region, false);
                    }

                    // On focus loss the genre region keeps its background while it is still the
                    // hovered item; every other view repaints on both gain and loss.
                    if (hoveredMenuItemId != R.id.menu_genre_region || hasFocus) {
                        changeBackgroundByFocusStatus(view.getId(), hasFocus);
                    }
                }
            }

            // The container cases below run for any view using this listener, tagged or not.
            if (hasFocus) {

                switch (view.getId()) {
                    // Focus on the container itself opens the primary menu and hands focus to the
                    // last hovered item.
                    case R.id.main_menu_region:

                        CPLog.debug(logTag, "main_menu_region on foucs, so switch to primary");

                        applyMenuMode(1);

                        tryFocusMenuItem();
                        break;
                    case R.id.menu_my_account_region:

                        // Focusing my account first switches to mode 1 through the tag check above
                        // unless already in mode 1, then to mode 2 here; applyMenuMode(2) sees the
                        // region focused and renders the my-account list.
                        if (menuMode != 2) {
                            applyMenuMode(2);
                        }

                        break;
                    case R.id.menu_my_list_region:

                        if (menuMode != 2) {
                            applyMenuMode(2);
                        }

                        break;
                    // In mode 2 the container passes focus to the first row of the list; if that
                    // row is not laid out, focus stays on the container.
                    case R.id.secondary_menu_region:

                        if (menuMode == 2) {

                            RecyclerView.ViewHolder vh = mSubMenuRecyclerView.findViewHolderForAdapterPosition(0);

                            if (vh != null) {
                                CPFocusEffectHelper.requestFocus(vh.itemView);
                            }
                        }

                        break;
                    default:
                        break;
                }
            }

            // Fixed account buttons also count as being inside the secondary menu.
            switch (view.getId()) {
                case R.id.menu_my_account_sub_menu_about_btn:
                case R.id.menu_my_account_sub_menu_privacy_btn:
                case R.id.menu_my_account_sub_menu_terms_btn:
                    changeBackgroundByFocusStatus(view.getId(), hasFocus);

                    if (hasFocus) {

                        subMenuFocused = true;
                    }

                    break;
                default:
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Restores focus to the last hovered item by view id, and does nothing while a main genre is
     * hovered. A missing view, including the initial -1, which is View.NO_ID and makes
     * findViewById return null, sends focus to search.
     */
    public final void tryFocusMenuItem() {
        try {

            CPLog.debug(logTag, "tryToFocusMenuItem");

            if (getActivity() != null && hoveredMenuItemId != 39030) {

                CPLog.debug(logTag, "tryToFocusMenuItem1");

                View view = getActivity().findViewById(hoveredMenuItemId);

                if (view != null) {

                    CPLog.debug(logTag, "tryToFocusMenuItem2");

                    view.requestFocus();

                } else {

                    CPLog.debug(logTag, "tryToFocusMenuItem3");

                    mMenuSearchRegion.requestFocus();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns true when back was used to move focus inside the menu. Checks run in order:
     * secondary-only close, home exit dialog, the focused view's tag, mode 2 hover ids, then login
     * controls; icon mode skips them all. When nothing consumes the key, any pending actionNotify
     * runs once and false lets the host handle back.
     */
    @Override
    public boolean onKeyBackPressed() {

        try {

            // In secondary-only mode back closes the menu only while focus is in the secondary
            // list; otherwise it falls through to the notify step.
            if (menuMode == 3) {

                if (subMenuFocused) {
                    subMenuFocused = false;
                    CPLog.debug(logTag, "tell parent fragment you should finish the itself!");
                    menuCallbackListener.onMenuItemSelected(R.id.menu_indicator_region);
                    return true;
                }

            } else if (menuMode != 0) {

                // Back with home hovered asks whether to leave the app instead of moving focus.
                if (hoveredMenuItemId == R.id.menu_home_region) {
                    showExitConfirmDialog();
                    return true;
                }

                // The checks below depend on the tag of the view currently holding focus in the
                // activity.
                Activity activity = getActivity();

                if (CommonUtils.isActivityAlive(activity) && null != activity.getCurrentFocus()) {

                    Object tag = activity.getCurrentFocus().getTag();

                    if (null != tag && tag instanceof String) {

                        if (TextUtils.equals("MenuItem", ((String) tag))) {

                            mMenuHomeRegion.requestFocus();
                            return true;

                        }

                        // Back on a later main genre first returns to the first genre, and back on
                        // the first genre moves to home; the label text tells the two apart.
                        if (TextUtils.equals("MainGenre", ((String) tag))) {

                            if (!TextUtils.equals(mainGenres.get(0).title, mIconGenreText.getText())) {
                                currentMainGenreIndex = 0;
                                if (mMenuMainGenreRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) mMenuMainGenreRecyclerView.getLayoutManager()).scrollToPositionWithOffset(currentMainGenreIndex, 0);
                                }
                                mIconGenreText.setText(mainGenres.get(0).title);

                                // After 200 ms the first attached row of the main list is focused,
                                // which is the first genre once the scroll above has been laid
                                // out.
                                CPApplication.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mMenuMainGenreRecyclerView.getLayoutManager() instanceof LinearLayoutManager && mMenuMainGenreRecyclerView.getLayoutManager().getChildAt(0) != null) {
                                            mMenuMainGenreRecyclerView.getLayoutManager().getChildAt(0).requestFocus();
                                        }
                                    }
                                }, 200L);
                                return true;
                            }

                            mMenuHomeRegion.requestFocus();
                            return true;

                        }

                        if (TextUtils.equals("SubGenre", ((String) tag))) {

                            CPLog.debug(logTag, "onHoveredMenuItemId:::" + hoveredMenuItemId);
                            // Back from a sub-genre row in mode 2 returns focus to the current
                            // main-genre row when the hovered id's decimal form contains -2.
                            if (menuMode == 2 && String.valueOf(hoveredMenuItemId).indexOf("-2") >= 0) {

                                try {
                                    CPLog.debug(logTag, "mCurrentSelectedMainGenreViewId:::" + currentMainGenreViewId);

                                    if (mMenuMainGenreRecyclerView != null && mMenuMainGenreRecyclerView.findViewHolderForAdapterPosition(currentMainGenreIndex) != null) {
                                        mMenuMainGenreRecyclerView.findViewHolderForAdapterPosition(currentMainGenreIndex).itemView.requestFocus();
                                    }
                                    subMenuFocused = false;
                                    return true;

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Mode 2 checks run only when the tag checks above did not consume the key.
                if (menuMode == 2) {

                    try {
                        CPLog.debug(logTag, "obBackPressed... onHoveredMenuItemId: " + hoveredMenuItemId);
                        CPLog.debug(logTag, "obBackPressed... menu_my_list_region: " + R.id.menu_my_list_region);
                        CPLog.debug(logTag, "obBackPressed... menu_my_account_region: " + R.id.menu_my_account_region);

                        // Example: a hovered id of -5005 contains -5 and sends focus back to the
                        // my-account item below; an id containing -4 is checked first and goes to
                        // my list.
                        if (String.valueOf(hoveredMenuItemId).indexOf("-4") >= 0) {

                            mMenuMyListRegion.requestFocus();
                            subMenuFocused = false;
                            return true;

                        }

                        if (String.valueOf(hoveredMenuItemId).indexOf("-5") >= 0) {

                            mMenuMyAccountRegion.requestFocus();
                            subMenuFocused = false;
                            return true;

                        }

                        // The fixed account buttons are matched by their focus state directly
                        // rather than by hover id.
                        if (mMenuMyAccountSubMenuAboutBtn.hasFocus()
                                || mMenuMyAccountSubMenuPrivacyBtn.hasFocus()
                                || mMenuMyAccountSubMenuTermsBtn.hasFocus()
                                || mMenuMyAccountSubMenuLogOutBtn.hasFocus()) {
                            mMenuMyAccountRegion.requestFocus();
                            subMenuFocused = false;
                            return true;
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

                // Back from a fan or guest button in the primary menu returns focus to home.
                if (menuMode == 1 && (mSideMenuFanUpgradeBtn.hasFocus() || mSideMenuGuestLoginBtn.hasFocus() || mSideMenuGuestSignUpBtn.hasFocus())) {

                    mMenuHomeRegion.requestFocus();
                    return true;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        // notify callback
        if (actionNotify != null) {
            CPLog.debug(logTag, "onActionNotify 4");
            actionNotify.onAction();
            actionNotify = null;
        }

        // False leaves back handling to the host; exceptions above also end here after printing.
        return false;
    }

    /**
     * Devices that require phone binding, with a profile whose phone number is empty, get the
     * binding page instead of the exit dialog; a null profile skips that check.
     */
    public final void showExitConfirmDialog() {

        try {

            if (FeatureModule.isPhoneBindingRequired()) {

                Me me = ProfileCache.getInstance().getMe2();

                if (null != me && TextUtils.isEmpty(me.cellPhone)) {

                    DynamicPageController.showPhoneBindingPage(getActivity(), me);

                    return;
                }
            }

            MessageOnCancelDialog.getInstance().showDialog(getActivity().getSupportFragmentManager(), false, "", true,
                    getString(2131821854), false, getString(2131820594), getString(2131820596),
                    new IPopupDialogOnButtonClickListener() {
                        @Override
                        public void onPositiveClick() {

                            // Finishing is posted to the main thread and skipped when
                            // CPApplication reports no current activity.
                            CPApplication.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {

                                        if (CPApplication.getInstance().getCurrentActivity() != null) {

                                            finishOnAppBackground();
                                        }
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Key-up and long-press events are never consumed by the menu.
     */
    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    /**
     * One-shot action: every place that runs it clears it straight after, and syncFocusFromMaster
     * drops it unrun.
     */
    public IActionNotify actionNotify;

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        return false;
    }

    /**
     * The parameter shadows the field; the field is written first so refreshMenuLayout computes
     * visibility for the new mode. Each mode then sets restrictFocus, whether the main container
     * may take focus, which secondary list is rendered, and which layout is shown.
     */
    public final void applyMenuMode(int menuMode) {

        this.menuMode = menuMode;

        refreshMenuLayout();

        switch (this.menuMode) {
            case 0: {

                // Icon mode resets the main list and label to the first genre, runs any pending
                // actionNotify, and shows the icon layout.
                CPHomeRelativeLayout.restrictFocus = false;

                // The main container stays focusable in modes 0 and 1 so focus on it can be turned
                // into the primary menu; modes 2 and 3 disable it.
                mMainMenuRegion.setEnabled(true);
                mMainMenuRegion.setFocusable(true);

                if (null != mMenuMainGenreRecyclerView) {
                    if (mMenuMainGenreRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) mMenuMainGenreRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    if (null != mainGenres && mainGenres.size() > 0) {
                        GenericGenreModel firstMainGenre = mainGenres.get(0);

                        if (null != firstMainGenre) {
                            mIconGenreText.setText(firstMainGenre.title);
                        }
                    }
                }

                // notify callback
                if (actionNotify != null) {
                    CPLog.debug(logTag, "onActionNotify 5");
                    actionNotify.onAction();
                    actionNotify = null;
                }

                showIconMenuLayout();
            }
            break;

            // Primary mode keeps the main container focusable and shows the main list without the
            // secondary list.
            case 1: {

                CPHomeRelativeLayout.restrictFocus = true;

                mMainMenuRegion.setEnabled(true);
                mMainMenuRegion.setFocusable(true);

                showPrimaryMenuLayout();

            }
            break;

            case 2: {

                CPHomeRelativeLayout.restrictFocus = true;

                mMainMenuRegion.setEnabled(false);
                mMainMenuRegion.setFocusable(false);

                // List choice: a hovered main genre means sub genres, then a focused my-list or
                // my-account item picks its own list, and sub genres again otherwise.
                if (hoveredMenuItemId == 39030) {

                    initSubGenreMenu();

                } else if (mMenuMyListRegion.hasFocus()) {
                    initMyListSubMenu();
                } else if (mMenuMyAccountRegion.hasFocus()) {
                    initMyAccountSubMenu();
                    updateMyAccountSelection();
                } else {
                    initSubGenreMenu();
                }

                showExpandedMenuLayout();
            }
            break;

            case 3: {

                CPHomeRelativeLayout.restrictFocus = false;

                mMainMenuRegion.setEnabled(false);
                mMainMenuRegion.setFocusable(false);

                // Secondary-only mode always renders sub genres here; applyMenuModeAndFocus swaps
                // in my account or my list afterwards when selectedMainGenreId asks for it.
                initSubGenreMenu();

                showSecondaryOnlyLayout();
            }
            break;

            default:
                break;
        }
    }

    /**
     * Reapplies the role code to the main list using the flags as last computed; within this class
     * the flags change only in updateLoginState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserRoleChangeEvent event) {
        CPLog.debug(logTag, "onMessageEvent: UserRoleChangeEvent");
        if (null != genreAdapter) {
            if (isGuest) {
                genreAdapter.setMenuType(0);
            } else if (isFan) {
                genreAdapter.setMenuType(1);
            } else if (isMember) {
                genreAdapter.setMenuType(2);
            }
            genreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Full-width main region with the header image; secondary list and indicator hidden.
     */
    public final void showPrimaryMenuLayout() {

        icZentevia.setImageDrawable(getResources().getDrawable(R.mipmap.menu_zentevia));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.scaleDimension(getResources().
                getDimension(R.dimen.zentevia_icon_width), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_height), getContext()));

        layoutParams.setMargins(Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_start_margin), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_top_margin), getContext()), 0, 0);

        icZentevia.setLayoutParams(layoutParams);

        // Width comes from a scaled dimension and is written into the existing layout params.
        float w = Utils.scaleDimension(getResources().getDimension(R.dimen.main_menu_region_width), getContext());

        mMainMenuRegion.getLayoutParams().width = (int) w;

        mMainMenuRegion.setVisibility(View.VISIBLE);
        mMenuShadowRegion.setVisibility(View.VISIBLE);
        mMenuIcTypeShadow.setVisibility(View.GONE);
        mSecondaryMenuRegion.setVisibility(View.GONE);
        mMenuIndicatorRegion.setVisibility(View.GONE);
    }

    /**
     * Only the secondary list, indicator and shadow show, over a transparent root background.
     */
    public final void showSecondaryOnlyLayout() {

        ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.transparent_00000000));
        rootView.setBackground(drawable);

        mMainMenuRegion.setVisibility(View.GONE);
        mMenuIcTypeShadow.setVisibility(View.GONE);
        mSecondaryMenuRegion.setVisibility(View.VISIBLE);
        mMenuIndicatorRegion.setVisibility(View.VISIBLE);
        mMenuShadowRegion.setVisibility(View.VISIBLE);
    }

    /**
     * Same header and width as the primary layout, with the secondary list shown beside the main
     * region.
     */
    public final void showExpandedMenuLayout() {

        icZentevia.setImageDrawable(getResources().getDrawable(R.mipmap.menu_zentevia));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.scaleDimension(getResources()
                .getDimension(R.dimen.zentevia_icon_width), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_height), getContext()));

        layoutParams.setMargins(Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_start_margin), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.zentevia_icon_top_margin), getContext()), 0, 0);

        icZentevia.setLayoutParams(layoutParams);

        float w = Utils.scaleDimension(getResources().getDimension(R.dimen.main_menu_region_width), getContext());

        mMainMenuRegion.getLayoutParams().width = (int) w;

        mMainMenuRegion.setVisibility(View.VISIBLE);
        mSecondaryMenuRegion.setVisibility(View.VISIBLE);
        mMenuShadowRegion.setVisibility(View.VISIBLE);
        mMenuIcTypeShadow.setVisibility(View.GONE);
        mMenuIndicatorRegion.setVisibility(View.GONE);

    }

    /**
     * Narrow icon-only width with the header image removed; requestLayout makes the new width take
     * effect.
     */
    public final void showIconMenuLayout() {

        icZentevia.setImageDrawable(null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.scaleDimension(getResources().getDimension(R.dimen.cp_icon_width), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.cp_icon_height), getContext()));

        layoutParams.setMargins(Utils.scaleDimension(getResources().getDimension(R.dimen.cp_icon_start_margin), getContext()),
                Utils.scaleDimension(getResources().getDimension(R.dimen.cp_icon_top_margin), getContext()), 0, 0);

        icZentevia.setLayoutParams(layoutParams);

        float w = Utils.scaleDimension(getResources().getDimension(R.dimen.main_menu_only_icon_region_width), getContext());

        mMainMenuRegion.getLayoutParams().width = (int) w;

        mMainMenuRegion.requestLayout();
        mMainMenuRegion.setVisibility(View.VISIBLE);
        mMenuIcTypeShadow.setVisibility(View.VISIBLE);
        mMenuShadowRegion.setVisibility(View.GONE);
        mSecondaryMenuRegion.setVisibility(View.GONE);
        mMenuIndicatorRegion.setVisibility(View.GONE);
    }

    /**
     * Handles only ACTION_DOWN. Left and right decide whether focus may leave the secondary menu
     * or the menu as a whole: true consumes the key and keeps focus where it is, false lets normal
     * focus search move it. Up and down only log.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

            CPLog.debug(logTag, "onFragmentKeyEvent...");

            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_UP:

                    if (mMenuGenreRegion.hasFocus()) {

                        CPLog.debug(logTag, "mMenuGenreRegion hasFocus");
                    }

                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:

                    if (mMenuGenreRegion.hasFocus()) {

                        CPLog.debug(logTag, "mMenuGenreRegion hasFocus");
                    }

                    break;
                // Left from a secondary row clears the flag in every mode, but only secondary-only
                // mode closes the menu and consumes the key.
                case KeyEvent.KEYCODE_DPAD_LEFT:

                    if (subMenuFocused) {

                        subMenuFocused = false;
                        CPLog.debug(logTag, "tell parent fragment you should finish the itself!");
                        if (menuMode == 3) {
                            menuCallbackListener.onMenuItemSelected(R.id.menu_indicator_region);
                            return true;
                        }
                    }

                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    CPLog.debug(logTag, "click right!");

                    CPLog.debug(logTag, "click right! mSelectedSubGenreId = " + selectedSubGenreId);

                    // In icon mode right always passes through to the content.
                    if (menuMode == 0) {

                        CPLog.debug(logTag, "click right! 0");
                        return false;
                    }

                    // From a secondary row: in modes 1 and 2 right is consumed; in mode 3 it is
                    // consumed for selections -6002, -6006 and -6007 or when the content cannot
                    // take focus, and otherwise focus may leave and a pending actionNotify runs.
                    if (subMenuFocused) {

                        if (menuMode != 3) {
                            CPLog.debug(logTag, "click right! 1");
                            return true;
                        }

                        if (TextUtils.equals("-6002", selectedSubGenreId)
                                || TextUtils.equals("-6006", selectedSubGenreId)
                                || TextUtils.equals("-6007", selectedSubGenreId)) {

                            CPLog.debug(logTag, "click right! 1-1");
                            return true;
                        }

                        CPLog.debug(logTag, "click right! 1-2");

                        if (null != contentCanFocusChecker) {

                            if (!contentCanFocusChecker.canFocusContent()) {

                                return true;
                            }
                        }

                        // Focus is now allowed to leave the menu, so the flag is cleared before
                        // the action runs.
                        subMenuFocused = false;

                        if (actionNotify != null) {
                            CPLog.debug(logTag, "onActionNotify 1");
                            actionNotify.onAction();
                            actionNotify = null;
                            return true;
                        }
                    } else if (menuMode != 3) {
                        // Right on home collapses to icons and consumes the key; the check below
                        // finds actionNotify already run and cleared by applyMenuMode(0).
                        if (hoveredMenuItemId == R.id.menu_home_region) {
                            applyMenuMode(0);
                            // notify callback
                            if (actionNotify != null) {
                                CPLog.debug(logTag, "onActionNotify 2");
                                actionNotify.onAction();
                                actionNotify = null;
                                CPLog.debug(logTag, "click right! 2");
                            }
                            return true;
                        }

                        // Right is consumed on every hovered item except a main genre, my list, my
                        // account, sign-up or the initial -1.
                        if (hoveredMenuItemId != 39030
                                && hoveredMenuItemId != R.id.menu_my_list_region
                                && hoveredMenuItemId != R.id.menu_my_account_region
                                && hoveredMenuItemId != R.id.side_menu_guest_sign_up_btn
                                && hoveredMenuItemId != -1) {
                            CPLog.debug(logTag, "click right! 3");
                            return true;
                        }
                    } else {
                        // notify callback
                        if (actionNotify != null) {
                            // Mode 3 with focus outside the rows: a pending action consumes the
                            // key; otherwise handling continues below.
                            CPLog.debug(logTag, "onActionNotify 3");
                            actionNotify.onAction();
                            actionNotify = null;
                            CPLog.debug(logTag, "click right! 4");
                            return true;
                        }
                    }

                    // Reached only when the key was not consumed above; the my-list and my-account
                    // cases only log.
                    if (hoveredMenuItemId == R.id.menu_my_list_region) {

                        try {

                            CPLog.debug(logTag, "Click right on my list menu item... So try to focus on sub menu.");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (hoveredMenuItemId == R.id.menu_my_account_region) {

                        try {

                            CPLog.debug(logTag, "Click right on my account menu item... So try to focus on sub menu.");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    } else {

                        CPLog.debug(logTag, "find last hovered item view...");

                        // Leaving from a main genre leaves the genre region painted gray_ff342e2f.
                        if (hoveredMenuItemId == 39030) {

                            try {

                                ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.gray_ff342e2f));

                                mMenuGenreRegion.setBackground(drawable);

                                CPLog.debug(logTag, "find last hovered item view...1");
                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                        } else {

                            // Otherwise, when focus is not on a login control, a hovered view
                            // tagged MenuItem collapses the menu to icons unless in secondary-only
                            // mode.
                            try {

                                CPLog.debug(logTag, "find last hovered item view...2");

                                View curFocused = getActivity().getCurrentFocus();

                                if (curFocused != null) {

                                    CPLog.debug(logTag, "find last hovered item view...3");

                                    if (curFocused.getTag() != null) {

                                        CPLog.debug(logTag, "find last hovered item view...4");

                                        if (TextUtils.equals((String) curFocused.getTag(), "LoginControls")) {

                                            CPLog.debug(logTag, "find last hovered item view...5");

                                        } else {

                                            CPLog.debug(logTag, "find last hovered item view...6");

                                            View view = getActivity().findViewById(hoveredMenuItemId);

                                            if (view != null) {

                                                CPLog.debug(logTag, "find last hovered item view...7");

                                                Object tag = view.getTag();

                                                CPLog.debug(logTag, "item type: " + tag);

                                                if (TextUtils.equals("MenuItem", (String) tag)) {

                                                    try {

                                                        CPLog.debug(logTag, "normal menu item click right, so need to be restored to icon state");

                                                        if (this.menuMode != 3) {

                                                            CPLog.debug(logTag, "find last hovered item view...8");
                                                            applyMenuMode(0);
                                                        }
                                                    } catch (Exception e) {

                                                        e.printStackTrace();
                                                    }

                                                } else {

                                                    CPLog.debug(logTag, "find last hovered item view...9");
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
        }

        // Key not consumed, so the default focus search handles it.
        return false;
    }

    /**
     * Logged out means guest; logged in means member when ProfileCache reports paid, otherwise
     * fan.
     */
    public final void updateLoginState() {

        isGuest = false;
        isFan = false;
        isMember = false;

        if (SSOModule.isLoggedIn()) {

            if (ProfileCache.getInstance().isPaid()) {
                isMember = true;
            } else {
                isFan = true;
            }
        } else {
            isGuest = true;
        }
    }

    /**
     * Visibility is set before updateNextFocusIds because the focus chain reads the pack item's
     * visibility.
     */
    public final void refreshMenuLayout() {

        updateLoginState();

        if (isFan) {

            applyFanMenuVisibility();

        } else if (isMember) {

            applyMemberMenuVisibility();

        } else if (isGuest) {

            applyGuestMenuVisibility();

        } else {

            applyGuestMenuVisibility();
        }

        updateNextFocusIds(isGuest, isFan, isMember);
    }

    /**
     * Per mode, the upgrade button shows only in modes 1 and 2, the fan block hides in mode 3, and
     * guest buttons are always hidden. A mode of -1 matches no branch and leaves these views as
     * they are.
     */
    public final void applyFanMenuVisibility() {

        if (menuMode == 0) {

            mMenuMyAccountRegion.setVisibility(View.VISIBLE);
            mMenuMyListRegion.setVisibility(View.VISIBLE);
            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);
            mSideMenuForGuestPart.setVisibility(View.GONE);
            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        } else if (menuMode == 1) {

            mMenuMyAccountRegion.setVisibility(View.VISIBLE);
            mMenuMyListRegion.setVisibility(View.VISIBLE);
            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.VISIBLE);
            mSideMenuForGuestPart.setVisibility(View.GONE);
            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        } else if (menuMode == 3) {

            mMenuMyAccountRegion.setVisibility(View.VISIBLE);
            mMenuMyListRegion.setVisibility(View.VISIBLE);
            mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);
            mSideMenuForGuestPart.setVisibility(View.GONE);
            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        } else if (menuMode == 2) {

            mMenuMyAccountRegion.setVisibility(View.VISIBLE);
            mMenuMyListRegion.setVisibility(View.VISIBLE);
            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.VISIBLE);
            mSideMenuForGuestPart.setVisibility(View.GONE);
            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);
        }

        // The pack item's visibility depends only on PaymentHelper, not on mode or role.
        if (PaymentHelper.shouldRequirePayment()) {
            mMenuTVodPackRegion.setVisibility(View.VISIBLE);
        } else {
            mMenuTVodPackRegion.setVisibility(View.GONE);
        }

    }

    /**
     * Members always see my account and my list and never the guest buttons; the fan block and
     * upgrade button follow the same per-mode pattern as for fans.
     */
    public final void applyMemberMenuVisibility() {

        mMenuMyAccountRegion.setVisibility(View.VISIBLE);
        mMenuMyListRegion.setVisibility(View.VISIBLE);
        mSideMenuForGuestPart.setVisibility(View.GONE);
        mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
        mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        if (menuMode == 0) {

            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);

        } else if (menuMode == 1) {

            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.VISIBLE);

        } else if (menuMode == 3) {

            mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);

        } else if (menuMode == 2) {

            mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            mSideMenuForFanPart.setVisibility(View.VISIBLE);
            mSideMenuFanUpgradeBtn.setVisibility(View.VISIBLE);
        }

        if (PaymentHelper.shouldRequirePayment()) {
            mMenuTVodPackRegion.setVisibility(View.VISIBLE);
        } else {
            mMenuTVodPackRegion.setVisibility(View.GONE);
        }

    }

    /**
     * Guests never see my account or my list. In every mode the outer fan-and-guest block hides
     * when account controls are disabled on a device that is not sign-up-only; in modes 1 and 2
     * the inner guest part and sign-up button are shown regardless, and login only off
     * sign-up-only devices.
     */
    public final void applyGuestMenuVisibility() {

        if (menuMode == 0) {

            mMenuMyAccountRegion.setVisibility(View.GONE);
            mMenuMyListRegion.setVisibility(View.GONE);

            // With account controls disabled, a sign-up-only device still keeps this block visible
            // so sign-up stays reachable.
            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);

            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        } else if (menuMode == 1) {

            mMenuMyAccountRegion.setVisibility(View.GONE);
            mMenuMyListRegion.setVisibility(View.GONE);

            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);
            mSideMenuForGuestPart.setVisibility(View.VISIBLE);

            // Sign-up-only devices show sign-up with its own label resource and no login button.
            if (DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuGuestSignUpBtn.setVisibility(View.VISIBLE);
                mSideMenuGuestSignUpBtnTxt.setText(2131820584);
                mSideMenuGuestLoginBtn.setVisibility(View.GONE);
            } else {
                mSideMenuGuestSignUpBtn.setVisibility(View.VISIBLE);
                mSideMenuGuestSignUpBtnTxt.setText(2131821489);
                mSideMenuGuestLoginBtn.setVisibility(View.VISIBLE);
            }

        } else if (menuMode == 3) {

            mMenuMyAccountRegion.setVisibility(View.GONE);
            mMenuMyListRegion.setVisibility(View.GONE);

            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);

            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuGuestSignUpBtn.setVisibility(View.GONE);
            mSideMenuGuestLoginBtn.setVisibility(View.GONE);

        } else if (menuMode == 2) {

            mMenuMyAccountRegion.setVisibility(View.GONE);
            mMenuMyListRegion.setVisibility(View.GONE);

            if (FeatureModule.isAccountControlDisabled() && !DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuForFanAndGuestPart.setVisibility(View.GONE);
            } else {
                mSideMenuForFanAndGuestPart.setVisibility(View.VISIBLE);
            }

            mSideMenuForFanPart.setVisibility(View.GONE);
            mSideMenuFanUpgradeBtn.setVisibility(View.GONE);
            mSideMenuForGuestPart.setVisibility(View.VISIBLE);

            if (DeviceRecognizer.isSignUpOnlyDevice()) {
                mSideMenuGuestSignUpBtn.setVisibility(View.VISIBLE);
                mSideMenuGuestSignUpBtnTxt.setText(2131820584);
                mSideMenuGuestLoginBtn.setVisibility(View.GONE);
            } else {
                mSideMenuGuestSignUpBtn.setVisibility(View.VISIBLE);
                mSideMenuGuestSignUpBtnTxt.setText(2131821489);
                mSideMenuGuestLoginBtn.setVisibility(View.VISIBLE);
            }
        }

        if (PaymentHelper.shouldRequirePayment()) {
            mMenuTVodPackRegion.setVisibility(View.VISIBLE);
        } else {
            mMenuTVodPackRegion.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the vertical D-pad chain. Guests: sign-up above search, then search, optional pack,
     * home, genre. Fans and members: upgrade above search, then search, my account, optional pack,
     * home, my list. Example: a fan with the pack hidden moves down from my account straight to
     * home, and up from home back to my account.
     */
    public final void updateNextFocusIds(boolean isGuest, boolean isFan, boolean isMember) {

        if (isGuest) {

            mMenuSearchRegion.setNextFocusUpId(mSideMenuGuestSignUpBtn.getId());

            if (mMenuTVodPackRegion.getVisibility() == View.VISIBLE) {

                mMenuSearchRegion.setNextFocusDownId(mMenuTVodPackRegion.getId());
                mMenuTVodPackRegion.setNextFocusUpId(mMenuSearchRegion.getId());

                mMenuHomeRegion.setNextFocusUpId(mMenuTVodPackRegion.getId());

            } else {

                mMenuSearchRegion.setNextFocusDownId(mMenuHomeRegion.getId());
                mMenuHomeRegion.setNextFocusUpId(mMenuSearchRegion.getId());
            }

            mMenuHomeRegion.setNextFocusDownId(mMenuGenreRegion.getId());

        } else if (isFan) {

            // Fans and members share the same chain, starting from the upgrade button above
            // search.
            mMenuSearchRegion.setNextFocusUpId(mSideMenuFanUpgradeBtn.getId());
            mMenuSearchRegion.setNextFocusDownId(mMenuMyAccountRegion.getId());

            if (mMenuTVodPackRegion.getVisibility() == View.VISIBLE) {

                mMenuMyAccountRegion.setNextFocusDownId(mMenuTVodPackRegion.getId());
                mMenuTVodPackRegion.setNextFocusUpId(mMenuMyAccountRegion.getId());

                mMenuHomeRegion.setNextFocusUpId(mMenuTVodPackRegion.getId());

            } else {

                mMenuMyAccountRegion.setNextFocusDownId(mMenuHomeRegion.getId());
                mMenuHomeRegion.setNextFocusUpId(mMenuMyAccountRegion.getId());
            }

            mMenuHomeRegion.setNextFocusDownId(mMenuMyListRegion.getId());

        } else if (isMember) {

            mMenuSearchRegion.setNextFocusUpId(mSideMenuFanUpgradeBtn.getId());
            mMenuSearchRegion.setNextFocusDownId(mMenuMyAccountRegion.getId());

            if (mMenuTVodPackRegion.getVisibility() == View.VISIBLE) {

                mMenuMyAccountRegion.setNextFocusDownId(mMenuTVodPackRegion.getId());
                mMenuTVodPackRegion.setNextFocusUpId(mMenuMyAccountRegion.getId());

                mMenuHomeRegion.setNextFocusUpId(mMenuTVodPackRegion.getId());

            } else {

                mMenuMyAccountRegion.setNextFocusDownId(mMenuHomeRegion.getId());
                mMenuHomeRegion.setNextFocusUpId(mMenuMyAccountRegion.getId());
            }

            mMenuHomeRegion.setNextFocusDownId(mMenuMyListRegion.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Registration is guarded because onStart runs on every return to the foreground; it is undone
     * only in onDestroy, so events still arrive while the fragment is stopped.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * When the main window regains focus with the pack popup open and the pack item visible, the
     * popup is asked to refocus through focusFindMoreIfShowing, and the page view is tracked again
     * if it is still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainActivityWindowFocusedEvent event) {
        if (event.getFocused()) {
            if (tvodPackPopupReminder != null
                    && tvodPackPopupReminder.isPopupShowing()
                    && mMenuTVodPackRegion != null && mMenuTVodPackRegion.getVisibility() == View.VISIBLE) {
                tvodPackPopupReminder.focusFindMoreIfShowing();
                if (tvodPackPopupReminder.isPopupShowing()) {
                    AnalyticsTracker.getInstance().trackPage(getActivity(), "TVODPackPopup");
                }
            }
        }
    }

    /**
     * Builds the reminder once, with one handler that opens pack payment and one that only tracks
     * a skip, and records the showing with PaymentHelper only at that point. Every call shows it
     * anchored to the pack icon and tracks a page view when showPopups returns true.
     */
    public void showTvodPackPopup(PopupWindow.OnDismissListener onDismissListener) {
        if (null == tvodPackPopupReminder) {
            tvodPackPopupReminder = new TvodPackPopupReminder();
            tvodPackPopupReminder.createPopups(getActivity(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openTvodPackPayment();
                            AnalyticsTracker mAnalyticsTracker = AnalyticsTracker.getInstance();
                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            builder.setAction("FINDOUTMORE");
                            mAnalyticsTracker.trackEvent(getActivity(), "TVODPackCTAClick", builder.build());
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsTracker mAnalyticsTracker = AnalyticsTracker.getInstance();
                            AnalyticsEventProperties.Builder builder = new AnalyticsEventProperties.Builder();
                            builder.setAction("SKIP");
                            mAnalyticsTracker.trackEvent(v.getContext(), "TVODPackCTAClick", builder.build());
                        }
                    },
                    onDismissListener);
            PaymentHelper.recordPopupShown();
        }

        if (tvodPackPopupReminder != null) {
            View anchor = mMenuTVodPackRegion.findViewById(R.id.icon_tvod_pack);
            if (tvodPackPopupReminder.showPopups(mMenuTVodPackRegion, anchor)) {
                AnalyticsTracker.getInstance().trackPage(getActivity(), "TVODPackPopup");
            }
        }
    }

    public void openTvodPackPayment() {
        MediaPaymentControl.newInstance().launchTvodPackPayment(getActivity());
    }

    /**
     * Finishes the host activity; when the fragment is detached, getActivity() is null and the
     * exception is printed.
     */
    public final void finishOnAppBackground() {
        CPLog.info("GA ACTION_AppEnterBackgroundEvent");

        try {
            getActivity().finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asked on D-pad right from a secondary row in mode 3; false keeps focus in the menu.
     */
    public interface ContentCanFocusChecker {

        boolean canFocusContent();
    }

}
