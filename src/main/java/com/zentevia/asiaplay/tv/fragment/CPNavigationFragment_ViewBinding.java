/*
 * Binds CPNavigationFragment's view fields by looking up each resource id in the source view and
 * casting it to the field's declared type. The constructor assigns all of them, and unbind sets
 * the same fields back to null. The target reference marks whether the bindings are live: it is
 * set at construction and cleared by the first unbind, so a second unbind call throws. The quoted
 * field names are used only in the error messages that findRequiredViewAsType raises when a view
 * is missing or has the wrong type.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentevia.asiaplay.tv.R;

public class CPNavigationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to detect a repeated call.
     */
    public CPNavigationFragment target;

    /**
     * Each lookup throws IllegalStateException if the id is absent from source or the view is not
     * of the given class. Binding therefore fails at the first missing view, and every field bound
     * before it stays assigned.
     */
    public CPNavigationFragment_ViewBinding(CPNavigationFragment target, View source) {
        this.target = target;

        // Layout regions for the main menu, secondary menu, indicator and shadow, all required to
        // be RelativeLayout.
        target.mMainMenuRegion = Utils.findRequiredViewAsType(source, R.id.main_menu_region, "field 'mMainMenuRegion'", RelativeLayout.class);
        target.mSecondaryMenuRegion = Utils.findRequiredViewAsType(source, R.id.secondary_menu_region, "field 'mSecondaryMenuRegion'", RelativeLayout.class);
        target.mMenuIndicatorRegion = Utils.findRequiredViewAsType(source, R.id.menu_indicator_region, "field 'mMenuIndicatorRegion'", RelativeLayout.class);
        target.mMenuShadowRegion = Utils.findRequiredViewAsType(source, R.id.menu_shadow_part, "field 'mMenuShadowRegion'", RelativeLayout.class);
        target.mMenuIcTypeShadow = Utils.findRequiredViewAsType(source, R.id.main_menu_icon_type_shadow, "field 'mMenuIcTypeShadow'", RelativeLayout.class);
        // Side-menu containers for fan and guest users, with their upgrade, sign-up and login
        // buttons and button labels.
        target.mSideMenuForFanAndGuestPart = Utils.findRequiredViewAsType(source, R.id.side_menu_for_fan_and_guest_part, "field 'mSideMenuForFanAndGuestPart'", RelativeLayout.class);
        target.mSideMenuForFanPart = Utils.findRequiredViewAsType(source, R.id.side_menu_for_fan_part, "field 'mSideMenuForFanPart'", RelativeLayout.class);
        target.mSideMenuFanUpgradeBtn = Utils.findRequiredViewAsType(source, R.id.side_menu_fan_upgrade_btn, "field 'mSideMenuFanUpgradeBtn'", RelativeLayout.class);
        target.mSideMenuForGuestPart = Utils.findRequiredViewAsType(source, R.id.side_menu_for_guest_part, "field 'mSideMenuForGuestPart'", RelativeLayout.class);
        target.mSideMenuGuestSignUpBtn = Utils.findRequiredViewAsType(source, R.id.side_menu_guest_sign_up_btn, "field 'mSideMenuGuestSignUpBtn'", RelativeLayout.class);
        target.mSideMenuGuestSignUpBtnTxt = Utils.findRequiredViewAsType(source, R.id.side_menu_guest_sign_up_txt, "field 'mSideMenuGuestSignUpBtnTxt'", TextView.class);
        target.mSideMenuGuestLoginBtn = Utils.findRequiredViewAsType(source, R.id.side_menu_guest_login_btn, "field 'mSideMenuGuestLoginBtn'", RelativeLayout.class);
        target.mSideMenuGuestLoginBtnTxt = Utils.findRequiredViewAsType(source, R.id.side_menu_guest_login_btn_txt, "field 'mSideMenuGuestLoginBtnTxt'", TextView.class);
        // Bound as ImageView, so the view with this id must be an ImageView or a subclass of it.
        target.icZentevia = Utils.findRequiredViewAsType(source, R.id.menu_zentevia_icon, "field 'icZentevia'", ImageView.class);
        // Top-level menu rows; each must be a LinearLayout except the one on the next line.
        target.mMenuSearchRegion = Utils.findRequiredViewAsType(source, R.id.menu_search_region, "field 'mMenuSearchRegion'", LinearLayout.class);
        target.mMenuMyAccountRegion = Utils.findRequiredViewAsType(source, R.id.menu_my_account_region, "field 'mMenuMyAccountRegion'", LinearLayout.class);
        // Declared as ViewGroup, so any layout container with this id satisfies the cast, unlike
        // the other rows.
        target.mMenuTVodPackRegion = Utils.findRequiredViewAsType(source, R.id.menu_tvod_pack_region, "field 'mMenuTVodPackRegion'", ViewGroup.class);
        target.mMenuHomeRegion = Utils.findRequiredViewAsType(source, R.id.menu_home_region, "field 'mMenuHomeRegion'", LinearLayout.class);
        target.mMenuMyListRegion = Utils.findRequiredViewAsType(source, R.id.menu_my_list_region, "field 'mMenuMyListRegion'", LinearLayout.class);
        target.mMenuGenreRegion = Utils.findRequiredViewAsType(source, R.id.menu_genre_region, "field 'mMenuGenreRegion'", LinearLayout.class);
        // Icon and label pairs for each menu entry, each pair in the same order as the regions
        // above.
        target.mIconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'mIconSearch'", ImageView.class);
        target.mIconSearchText = Utils.findRequiredViewAsType(source, R.id.icon_search_text, "field 'mIconSearchText'", TextView.class);
        target.mIconMyAccount = Utils.findRequiredViewAsType(source, R.id.icon_my_account, "field 'mIconMyAccount'", ImageView.class);
        target.mIconMyAccountText = Utils.findRequiredViewAsType(source, R.id.icon_my_account_text, "field 'mIconMyAccountText'", TextView.class);
        target.mIconTVodPack = Utils.findRequiredViewAsType(source, R.id.icon_tvod_pack, "field 'mIconTVodPack'", ImageView.class);
        target.mIconTVodPackText = Utils.findRequiredViewAsType(source, R.id.icon_tvod_pack_text, "field 'mIconTVodPackText'", TextView.class);
        target.mIconHome = Utils.findRequiredViewAsType(source, R.id.icon_home, "field 'mIconHome'", ImageView.class);
        target.mIconHomeText = Utils.findRequiredViewAsType(source, R.id.icon_home_text, "field 'mIconHomeText'", TextView.class);
        target.mIconMyList = Utils.findRequiredViewAsType(source, R.id.icon_my_list, "field 'mIconMyList'", ImageView.class);
        target.mIconMyListText = Utils.findRequiredViewAsType(source, R.id.icon_my_list_text, "field 'mIconMyListText'", TextView.class);
        target.mIconGenre = Utils.findRequiredViewAsType(source, R.id.icon_genre, "field 'mIconGenre'", ImageView.class);
        target.mIconGenreText = Utils.findRequiredViewAsType(source, R.id.icon_genre_text, "field 'mIconGenreText'", TextView.class);
        // Two lists for the main genre menu and its sub-menu; any adapter or layout manager setup
        // happens outside this class.
        target.mMenuMainGenreRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_main_genre_content, "field 'mMenuMainGenreRecyclerView'", RecyclerView.class);
        target.mSubMenuRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_sub_genre_content, "field 'mSubMenuRecyclerView'", RecyclerView.class);
        // Bottom region of the account sub-menu and its log-out, privacy, terms and about buttons.
        // Their text views use the str_ ids rather than ids built from the button names.
        target.mMenuMyAccountSubMenuBottomRegion = Utils.findRequiredViewAsType(source, R.id.menu_my_account_sub_menu_bottom_region, "field 'mMenuMyAccountSubMenuBottomRegion'", LinearLayout.class);
        target.mMenuMyAccountSubMenuLogOutBtn = Utils.findRequiredViewAsType(source, R.id.menu_my_account_sub_menu_log_out_btn, "field 'mMenuMyAccountSubMenuLogOutBtn'", RelativeLayout.class);
        target.mMenuMyAccountSubMenuPrivacyBtn = Utils.findRequiredViewAsType(source, R.id.menu_my_account_sub_menu_privacy_btn, "field 'mMenuMyAccountSubMenuPrivacyBtn'", RelativeLayout.class);
        target.mMenuMyAccountSubMenuPrivacyText = Utils.findRequiredViewAsType(source, R.id.str_privacy, "field 'mMenuMyAccountSubMenuPrivacyText'", TextView.class);
        target.mMenuMyAccountSubMenuTermsBtn = Utils.findRequiredViewAsType(source, R.id.menu_my_account_sub_menu_terms_btn, "field 'mMenuMyAccountSubMenuTermsBtn'", RelativeLayout.class);
        target.mMenuMyAccountSubMenuTermsText = Utils.findRequiredViewAsType(source, R.id.str_terms, "field 'mMenuMyAccountSubMenuTermsText'", TextView.class);
        target.mMenuMyAccountSubMenuAboutBtn = Utils.findRequiredViewAsType(source, R.id.menu_my_account_sub_menu_about_btn, "field 'mMenuMyAccountSubMenuAboutBtn'", RelativeLayout.class);
        target.mMenuMyAccountSubMenuAboutText = Utils.findRequiredViewAsType(source, R.id.str_about, "field 'mMenuMyAccountSubMenuAboutText'", TextView.class);
        // Text views for the app version and the log-out label, both looked up from the same
        // source view as the rest.
        target.mAppVersionTxt = Utils.findRequiredViewAsType(source, R.id.str_app_version, "field 'mAppVersionTxt'", TextView.class);
        target.mLogOutTxt = Utils.findRequiredViewAsType(source, R.id.str_log_out, "field 'mLogOutTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local first because it is nulled before the view fields are
        // cleared.
        CPNavigationFragment target = this.target;
        // A second unbind call on the same binding throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is set back to null here, so the fragment no
        // longer references views from the old hierarchy. A field added to one list has to be
        // added to the other.
        target.mMainMenuRegion = null;
        target.mSecondaryMenuRegion = null;
        target.mMenuIndicatorRegion = null;
        target.mMenuShadowRegion = null;
        target.mMenuIcTypeShadow = null;
        target.mSideMenuForFanAndGuestPart = null;
        target.mSideMenuForFanPart = null;
        target.mSideMenuFanUpgradeBtn = null;
        target.mSideMenuForGuestPart = null;
        target.mSideMenuGuestSignUpBtn = null;
        target.mSideMenuGuestSignUpBtnTxt = null;
        target.mSideMenuGuestLoginBtn = null;
        target.mSideMenuGuestLoginBtnTxt = null;
        target.icZentevia = null;
        target.mMenuSearchRegion = null;
        target.mMenuMyAccountRegion = null;
        target.mMenuTVodPackRegion = null;
        target.mMenuHomeRegion = null;
        target.mMenuMyListRegion = null;
        target.mMenuGenreRegion = null;
        target.mIconSearch = null;
        target.mIconSearchText = null;
        target.mIconMyAccount = null;
        target.mIconMyAccountText = null;
        target.mIconTVodPack = null;
        target.mIconTVodPackText = null;
        target.mIconHome = null;
        target.mIconHomeText = null;
        target.mIconMyList = null;
        target.mIconMyListText = null;
        target.mIconGenre = null;
        target.mIconGenreText = null;
        target.mMenuMainGenreRecyclerView = null;
        target.mSubMenuRecyclerView = null;
        target.mMenuMyAccountSubMenuBottomRegion = null;
        target.mMenuMyAccountSubMenuLogOutBtn = null;
        target.mMenuMyAccountSubMenuPrivacyBtn = null;
        target.mMenuMyAccountSubMenuPrivacyText = null;
        target.mMenuMyAccountSubMenuTermsBtn = null;
        target.mMenuMyAccountSubMenuTermsText = null;
        target.mMenuMyAccountSubMenuAboutBtn = null;
        target.mMenuMyAccountSubMenuAboutText = null;
        target.mAppVersionTxt = null;
        target.mLogOutTxt = null;
    }
}
