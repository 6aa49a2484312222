package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface zze extends IInterface
{

    // Returns the advertising id
    public abstract String d()
        throws RemoteException;

    // Returns whether ad tracking is limited
    public abstract boolean c()
        throws RemoteException;

    /**
     * Whatever the argument, the shown implementation always sends true.
     */
    public abstract boolean e1(boolean flag)
        throws RemoteException;
}
