/*
 * Process-wide client that binds to a data-provider service in another package and exposes its id
 * through getIndiHomeId. init stores the context and callback and starts the bind; the
 * ServiceConnection then records the proxy, makes one round of calls and notifies the callback,
 * and unbind releases the binding. mDataProvider is null until the connection arrives and again
 * after a disconnect, and getIndiHomeId returns an empty string in that state.
 */
package com.norderia.tv.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zentevia.asiaplay.tv.interfaces.IPTVAidlServiceConnectionCallback;
import com.zentevia.asiaplay.tv.utils.CPLog;
import com.zentevia.asiaplay.tv.utils.CommonUtils;

public class IPTVAidl
{

    public static IPTVAidl sInstance;
    public Context mContext;
    public IPTVAidlServiceConnectionCallback mCallback;
    public final String TAG;
    public boolean mBound;
    public IDataProvider mDataProvider;
    public ServiceConnection mConnection;

    public IPTVAidl()
    {
        super();
        TAG = IPTVAidl.class.getSimpleName();
        mBound = false;
        mConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName componentname, IBinder ibinder)
            {
                // mBound turns true only here; unbind checks it before calling unbindService and
                // resets it.
                mBound = true;
                mDataProvider = IDataProvider.Stub.asInterface(ibinder);
                try
                {
                    // Each value is queried once after binding; the results are not kept
                    mDataProvider.getIndiHomeId();
                    mDataProvider.getServiceToken();
                    mDataProvider.getVersion();
                    // A RemoteException from any of the three calls above skips the callback.
                    if (mCallback != null)
                    {
                        mCallback.onServiceConnected();
                    }
                }
                catch (RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentname)
            {
                // mBound stays true, so unbind still releases the binding after a disconnect.
                mDataProvider = null;
            }

        };
    }

    public static IPTVAidl getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new IPTVAidl();
        }
        return sInstance;
    }

    public String getIndiHomeId()
    {
        // Stays empty when not connected, when the binder is dead, when the id is null or empty,
        // or when the call fails.
        String s = "";
        if (mDataProvider != null)
        {
            try
            {
                // A binder can still die between this check and the call, which then surfaces as a
                // RemoteException and is caught below.
                if (mDataProvider.asBinder().isBinderAlive())
                {
                    String id = mDataProvider.getIndiHomeId();
                    if (!TextUtils.isEmpty(id))
                    {
                        s = id;
                    }
                }
            }
            catch (RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
                CPLog.verboseWithValue(TAG, "getIndiHomeId Exception");
            }
        }
        return s;
    }

    public void init(Context context, IPTVAidlServiceConnectionCallback iptvaidlserviceconnectioncallback)
    {
        CPLog.debugWithValue(TAG, "initService");
        mContext = context;
        mCallback = iptvaidlserviceconnectioncallback;
        Intent intent = new Intent();
        intent.setAction("com.norderia.tv.service.dataprovider");
        intent.setPackage("com.xmedia.inditv");
        // Flag 1 is Context.BIND_AUTO_CREATE
        if (context.getApplicationInfo().targetSdkVersion >= 21)
        {
            // From API level 21, bindService rejects implicit service intents, so the intent is
            // passed through CommonUtils.createExplicitIntent before binding.
            Intent explicitIntent = new Intent(CommonUtils.createExplicitIntent(context, intent));
            mContext.bindService(explicitIntent, mConnection, 1);
        } else
        {
            mContext.bindService(intent, mConnection, 1);
        }
    }

    public void unbind()
    {
        CPLog.debugWithValue(TAG, "unBindService");
        if (mBound)
        {
            mBound = false;
            mContext.unbindService(mConnection);
        }
    }
}
