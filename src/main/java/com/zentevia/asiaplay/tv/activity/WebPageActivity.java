/*
 * Shows one web page inside a fragment: the payment page when the intent carries a video,
 * otherwise a general page for the "targetUrl" extra. Back presses are offered first to the
 * payment fragment, which can consume them, and only reach the activity's default handling when it
 * does not.
 */
package com.zentevia.asiaplay.tv.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.dialog.PaymentWebDialogFragment;
import com.zentevia.asiaplay.tv.dialog.WebDialogFragment;
import com.zentevia.asiaplay.tv.interfaces.OnFragmentBackPressedListener;
import com.zentevia.asiaplay.tv.model.Video;
import com.zentevia.asiaplay.tv.utils.ZenteViaWebPage;

public class WebPageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webpage);

        Intent intent = getIntent();
        Video video = (Video) intent.getParcelableExtra("video");
        String targetUrl = intent.getStringExtra("targetUrl");

        FragmentManager fragmentManager = getSupportFragmentManager();

        // A video takes precedence, so targetUrl is ignored whenever one is present, and the
        // payment URL comes from ZenteViaWebPage.
        if (video != null){
            PaymentWebDialogFragment fragment = PaymentWebDialogFragment.newInstance(ZenteViaWebPage.getPaymentUrl(), video);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.webPage, fragment, PaymentWebDialogFragment.class.getName());
            // commitAllowingStateLoss lets the add go through even after the state is saved, at
            // the risk of the add being lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (!targetUrl.isEmpty()){
            WebDialogFragment fragment = WebDialogFragment.newInstance(targetUrl);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The general page is tagged with this activity's class name, so the payment-tag
            // lookup in onBackPressed does not find it and back closes the activity directly.
            fragmentTransaction.add(R.id.webPage, fragment, WebPageActivity.class.getName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed(){
        // the payment page is added through the support fragment manager, so look it up there
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PaymentWebDialogFragment.class.getName());

        boolean webViewCanGoBack = true;
        if (fragment != null && fragment instanceof OnFragmentBackPressedListener) {
            // The listener returns true when it handled the back press itself, for example by
            // going back in its page, and then the activity stays open.
            webViewCanGoBack = !((OnFragmentBackPressedListener) fragment).onBackPressed();
        }

        if (webViewCanGoBack) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
