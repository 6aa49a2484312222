/*
 * Client proxy for a remote advertising-id service: each method gets a token-stamped request from
 * C(), sends it through the parent's x3 with a fixed transaction code (1, 6 or 2), reads one value
 * from the reply and recycles it.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzg extends zza
    implements zze
{

    public zzg(IBinder ibinder)
    {
        super(ibinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String d()
        throws RemoteException
    {
        Parcel parcel = x3(1, C());
        String s = parcel.readString();
        // x3 hands back the reply unrecycled, so the reader must recycle it once the value is
        // taken.
        parcel.recycle();
        return s;
    }

    @Override
    public final boolean c()
        throws RemoteException
    {
        Parcel parcel = x3(6, C());
        boolean flag = zzc.b(parcel);
        parcel.recycle();
        return flag;
    }

    @Override
    public final boolean e1(boolean flag)
        throws RemoteException
    {
        Parcel parcel = C();
        // The request always carries true, whatever the argument
        zzc.a(parcel, true);
        parcel = x3(2, parcel);
        flag = zzc.b(parcel);
        parcel.recycle();
        return flag;
    }
}
