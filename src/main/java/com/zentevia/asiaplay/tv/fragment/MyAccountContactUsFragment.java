/*
 * Shows a contact-information page in the My Account area, with two title strings passed in
 * through newInstance's arguments. initViews fills the titles, then chooses the body and
 * service-center text by build feature and region, building some of it from HTML markup. Of all
 * keys only D-pad left is handled, on key-up: it asks the side-menu receiver given through
 * setFocusRequestReceiver to take focus. Every other key, back and search returns false.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentKeyEventListener;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.region.RegionIdentifier;
import com.zentevia.asiaplay.tv.utils.FeatureModule;

public class MyAccountContactUsFragment extends NewBaseFragment implements OnFragmentKeyEventListener, SideMenuRequestFocusSetter {

    public View rootView;
    public TextView mainTitleView;
    public TextView subTitleView;
    public TextView contentView;
    public TextView serviceCenterView;

    public String mainName;
    public String subName;
    public SideMenuRequestFocusReceiver sideMenuReceiver = null;

    /**
     * The two argument keys stored here are the ones onCreateView reads back.
     */
    public static MyAccountContactUsFragment newInstance(String mainName, String subName) {

        Bundle args = new Bundle();
        args.putString("EXTRA_GENRE_MAIN_NAME", mainName);
        args.putString("EXTRA_GENRE_SUB_NAME", subName);

        MyAccountContactUsFragment fragment = new MyAccountContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        // Until this is called the receiver is null, and D-pad left is consumed with no effect.
        sideMenuReceiver = receiver;
    }

    @Override
    public void onFocusChangeStart(View v, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeEnd(View view, boolean hasFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View newFocusView, boolean hasFocus) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Left is reported as handled even when no receiver is set; every other key falls to
        // default and returns false.
        boolean isHandled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                if (sideMenuReceiver != null) {
                    sideMenuReceiver.onRequestFocus();
                }
            }
            break;
            default:
                isHandled = false;
        }

        return isHandled;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyBackPressed() {
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_account_contact_us, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to an empty title rather than null.
            mainName = bundle.getString("EXTRA_GENRE_MAIN_NAME", "");
            subName = bundle.getString("EXTRA_GENRE_SUB_NAME", "");
            bundle.getString("tag", "");
        }

        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {

        mainTitleView = rootView.findViewById(R.id.fragment_my_account_contact_us_main_title);
        mainTitleView.setText(mainName);

        subTitleView = rootView.findViewById(R.id.fragment_my_account_contact_us_sub_title);
        subTitleView.setText(subName);

        contentView = (TextView)rootView.findViewById(R.id.fragment_my_account_contact_us_content);
        // Both text views use the same color resource.
        contentView.setTextColor(getResources().getColor(R.color.myaccount_page_background));

        serviceCenterView = (TextView)rootView.findViewById(R.id.fragment_my_account_contact_us_service_center);
        serviceCenterView.setTextColor(getResources().getColor(R.color.myaccount_page_background));

        // IndiHome or NordeRia builds show a single formatted content string and hide the
        // service-center line; other builds choose the service-center text by region, with a
        // default for other regions.
        if (FeatureModule.isIndiHomeOrNordeRia()) {
            // Html.fromHtml turns the inserted font and underline tags into spans, so whatever the
            // format string places between the two arguments is shown underlined and colored.
            String html = String.format(getString(2131821145), "<u><font color=\"" + getResources().getColor(R.color.focus_blue) + "\">", "</font></u>");
            contentView.setText(Html.fromHtml(html));
            serviceCenterView.setText("");
            serviceCenterView.setVisibility(View.GONE);
        } else {
            contentView.setText(2131821144);
            String CScenterShop = getString(2131821143);
            if (RegionIdentifier.isIndonesia()) {
                CScenterShop = getString(2131821141);
            } else if (RegionIdentifier.isSingapore()) {
                CScenterShop = getString(2131821142);
            }
            // Three format arguments: opening tags, the region's service-center text, then closing
            // tags.
            String html = String.format(getString(2131821146), "<u><font color=\"" + getResources().getColor(R.color.focus_blue) + "\">", CScenterShop, "</font></u>");
            serviceCenterView.setText(Html.fromHtml(html));
            serviceCenterView.setVisibility(View.VISIBLE);
        }
    }
}
