/*
 * Shows a QR code for a live chat room. onActivityCreated calls createLiveChatRoom, which gathers
 * the access token and, when logged in, the cached profile's id, nickname and email, then asks
 * LiveChatRoomHelper for a room. On success, the returned QR string is drawn into qrImageView with
 * ZXing. On failure, an error dialog offers Retry and Cancel, which are passed on to
 * resultListener. D-pad left returns focus to the side menu through focusReceiver.
 */
package com.zentevia.asiaplay.tv.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.zentevia.asiaplay.cloud.model.Me;
import com.zentevia.asiaplay.tv.R;
import com.zentevia.asiaplay.tv.api.TokenHelper;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusReceiver;
import com.zentevia.asiaplay.tv.interfaces.SideMenuRequestFocusSetter;
import com.zentevia.asiaplay.tv.livechat.LiveChatRoomHelper;
import com.zentevia.asiaplay.tv.profile.ProfileCache;
import com.zentevia.asiaplay.tv.sso.SSOModule;
import com.zentevia.asiaplay.tv.utils.CommonUtils;
import com.zentevia.asiaplay.tv.utils.QRCodeDrawer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class MyAccountLiveChatQRFragment extends NewBaseFragment implements View.OnClickListener, SideMenuRequestFocusSetter {

    /**
     * Set only through newInstance and not stored in the arguments. Every callback checks it for
     * null before use.
     */
    public LiveChatQRFragmentResultListener resultListener;
    public ImageView qrImageView;

    public static MyAccountLiveChatQRFragment newInstance(LiveChatQRFragmentResultListener resultListener) {
        MyAccountLiveChatQRFragment fragment = new MyAccountLiveChatQRFragment();
        fragment.resultListener = resultListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_account_livechat_qr_fragment, container, false);

        qrImageView = (ImageView) rootView.findViewById(R.id.qr_image);
        // The image starts as plain white and stays that way until a QR code is drawn.
        qrImageView.setImageResource(android.R.color.white);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only D-pad left is consumed, even when no receiver is set; other keys return false for
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(focusReceiver != null) focusReceiver.onRequestFocus();
                return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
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
    public void onFocusChangeStart(View newFocus, boolean gainFocus) {

    }

    @Override
    public void onFocusChangeEnd(View newFocus, boolean gainFocus) {

    }

    @Override
    public void onFocusChangeCompleted(View focusedView, boolean gainedFocus) {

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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The room request runs each time the activity is created for this fragment, so each such
        // pass calls the helper again.
        createLiveChatRoom(getActivity());
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    public void hideLoading() {
    }

    public void showLoading(FragmentActivity fa) {
    }

    public void createLiveChatRoom(FragmentActivity activity) {
        String accessToken = TokenHelper.getInstance().getAccessToken();
        // Guests, and logged-in users without a cached profile, send empty strings for uid, name
        // and email.
        String uid = "";
        String name = "";
        String email = "";
        boolean isLogin = SSOModule.isLoggedIn();
        if(isLogin) {
            Me me = ProfileCache.getInstance().getMe2();
            if(me != null) {
                uid = me.accountId;
                name = me.nickName;
                email = me.email;
            }
        }
        showLoading(activity);
        LiveChatRoomHelper.createLiveChatRoom(activity, accessToken, uid, name, email, isLogin, new LiveChatRoomHelper.OnRoomCreationResponse() {
            @Override
            public void onRoomCreationFailed(String appCode, String message) {
                hideLoading();
                // A response can arrive after the fragment has gone, so the result is dropped once
                // CommonUtils reports the fragment unavailable.
                if (CommonUtils.isFragmentUnavailable(MyAccountLiveChatQRFragment.this)) {
                    return;
                }
                // A local_error code shows no dialog and leaves the white image in place; any
                // other code shows the Retry and Cancel dialog.
                if (!TextUtils.equals("local_error", appCode)) {
                    showErrorDialog(getActivity(), appCode, message,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (resultListener != null)
                                        resultListener.onRetry();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (resultListener != null)
                                        resultListener.onCancel();
                                }
                            });
                }
            }

            @Override
            public void onRoomCreationError(Throwable throwable) {
                // Errors go through the failure path with an empty code, which is not local_error,
                // so the dialog follows while the fragment is available. A null throwable gives an
                // empty message.
                onRoomCreationFailed("", throwable == null ? "" : String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onRoomCreated(String roomGuid, String roomPassword, String qr) {
                hideLoading();
                if (CommonUtils.isFragmentUnavailable(MyAccountLiveChatQRFragment.this)) {
                    return;
                }
                showQrCode(qr);
            }
        });
    }

    public void showQrCode(String qrString) {
        Context context = getContext();
        QRCodeWriter writer = new QRCodeWriter();
        // Encoded as a square at the common_large_QR_WH pixel size, with a UTF-8 character set
        // hint for non-ASCII text.
        int dimension = getResources().getDimensionPixelSize(R.dimen.common_large_QR_WH);
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix encode = null;
        try {
            encode = writer.encode(qrString, BarcodeFormat.QR_CODE, dimension, dimension, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (encode != null) {
            QRCodeDrawer qrCodeDrawer = new QRCodeDrawer(context);
            // Set bits are drawn as opaque black and clear bits as opaque white.
            Bitmap encodeBitmap = qrCodeDrawer.toBitmap(encode, 0xff000000, 0xffffffff);
            qrImageView.setImageBitmap(encodeBitmap);
        }
    }

    public static void showErrorDialog(Activity activity, String errorCode, CharSequence text, DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener) {
        if (null == activity) return;
        // A message found for errorCode is used as is. Otherwise the raw text is shown with the
        // code in brackets, so text Timeout with code 500 reads Timeout (500). A null activity
        // shows nothing.
        String message = CommonUtils.getErrorMessage(activity, errorCode);
        StringBuilder errorDetail = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            errorDetail.append(message);
        } else {
            errorDetail.append(text)
                    .append(" (").append(errorCode).append(")");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //to cancel this dialog, users must take action on the alert dialogs.
        builder.setTitle(R.string.common_error_title)
                .setMessage(errorDetail.toString())
                .setPositiveButton(R.string.common_retry, pListener)
                .setNegativeButton(R.string.cancel, nListener)
                .setCancelable(false);
        builder.show();
    }

    public SideMenuRequestFocusReceiver focusReceiver = null;

    @Override
    public void setFocusRequestReceiver(SideMenuRequestFocusReceiver receiver) {
        focusReceiver = receiver;
    }

    /**
     * Implemented by the host. onRetry is wired to the dialog's positive button and onCancel to
     * its negative button.
     */
    public interface LiveChatQRFragmentResultListener {
        void onRetry();
        void onCancel();
    }
}
