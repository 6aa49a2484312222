/*
 * Fetches the system ConnectivityManager once in the constructor and answers two questions from
 * it: whether any network reports CONNECTED, and the type name of the active network. The context
 * must be non-null when constructed. If the manager is null, the checks return false and null.
 */
package com.zentevia.asiaplayplayerkit.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    public Context context;
    public ConnectivityManager connectivity;

    public ConnectionDetector(Context mContext) {
        this.context = mContext;
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Check network status
     **/

    public boolean isConnectingToInternet() {
        if (connectivity != null) {
            // One connected interface of any type is enough to return true.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)

                        return true;

        }

        return false;

    }

    public String getNetName() {
        if (connectivity != null) {
            String tmp = null;
            NetworkInfo neet = connectivity.getActiveNetworkInfo();
            if (neet != null) {
                // Gives the type name, such as "WIFI" or "MOBILE", or null when there is no active
                // network.
                tmp = neet.getTypeName().toString();
            }
            return tmp;
        }
        return null;
    }
}
