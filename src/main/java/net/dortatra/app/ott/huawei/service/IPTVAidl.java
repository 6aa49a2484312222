/*
 * Binds to a remote service identified by an intent action and keeps its IPTV proxy in a shared
 * singleton. The call order is: initService stores the context and callback and starts the
 * binding. The connection object then fills mServiceIPTV when the service connects and clears it
 * when it disconnects, notifying the callback each time. getUserAccount can only return a real
 * value while that proxy is set and its binder is alive. unBindService releases the binding
 * through the same connection object.
 */
package net.dortatra.app.ott.huawei.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.interfaces.IPTVAidlServiceConnectionCallback;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

public class IPTVAidl {
    public String TAG = "IPTVAidl";
    /**
     * Created on the first getInstance call and shared by every later caller, so the context,
     * callback and proxy fields are shared as well.
     */
    public static IPTVAidl m_Instance = null;

    public Context mContext = null;
    public IPTV mServiceIPTV = null;
    public IPTVAidlServiceConnectionCallback mServiceConnectionCallback = null;

    public static IPTVAidl getInstance() {
        if (m_Instance == null) m_Instance = new IPTVAidl();
        return m_Instance;
    }

    public boolean initService(Context context, IPTVAidlServiceConnectionCallback callback) {
        this.mContext = context;

        this.mServiceConnectionCallback = callback;

        Intent service = new Intent("net.dortatra.app.ott.huawei.service.remote");
        boolean bBindService = true;
        // From Android 5.0 on, bindService rejects implicit service intents, so apps targeting
        // that level turn the action intent into an explicit one through
        // CommonUtils.createExplicitIntent.
        if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Intent explicitIntent = new Intent(CommonUtils.createExplicitIntent(mContext, service));
            bBindService = mContext.bindService(explicitIntent, mServiceIPTVConnection, Service.BIND_AUTO_CREATE);
        } else {
            bBindService = mContext.bindService(service, mServiceIPTVConnection, Service.BIND_AUTO_CREATE);
        }
        CPLog.verboseWithValue(TAG, "bBindService=" + bBindService);
        // A true result only means the bind request was accepted. The proxy becomes available
        // later, in onServiceConnected.
        return bBindService;
    }

    public void unBindService() {
        try {
            // Uses the context stored by initService. Any exception, such as one from unbinding a
            // connection that is not bound, is printed and ignored.
            mContext.unbindService(mServiceIPTVConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ServiceConnection mServiceIPTVConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder binder) {
            CPLog.verboseWithValue(TAG, "onServiceConnected");
            mServiceIPTV = IPTV.Stub.asInterface(binder);
            if (mServiceConnectionCallback != null) {
                mServiceConnectionCallback.onServiceConnected();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            CPLog.verboseWithValue(TAG, "onServiceDisconnected");
            // Clearing the proxy makes getUserAccount return an empty string until the service
            // reconnects.
            mServiceIPTV = null;
            if (mServiceConnectionCallback != null) {
                mServiceConnectionCallback.onServiceDisconnected();
            }
        }
    };

    public String getUserAccount() {
        // Returns an empty string when there is no proxy, the binder is dead, the service returns
        // null or an empty string, or the call throws RemoteException.
        String strUserAccount = "";
        if (mServiceIPTV != null && mServiceIPTV.asBinder().isBinderAlive()) {
            String strParam = "";
            try {
                // Asks the service for the parameter tagged "ntvuseraccount" with id 0.
                strParam = mServiceIPTV.getParam("ntvuseraccount", 0);
                if (!TextUtils.isEmpty(strParam)) {
                    strUserAccount = strParam;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                CPLog.verboseWithValue(TAG, "getUserAccount Exception");
            }
        }
        return strUserAccount;
    }
}
