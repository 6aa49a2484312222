package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb
    implements IInterface
{

    public final IBinder a;
    public final String b;

    /**
     * s becomes the token written into every request parcel.
     */
    public zzb(IBinder ibinder, String s)
    {
        a = ibinder;
        b = s;
    }

    @Override
    public IBinder asBinder()
    {
        return a;
    }

    // Obtains a request parcel that already carries the interface token
    public final Parcel C()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(b);
        return parcel;
    }

    // Two-way call whose reply is only checked for an exception
    public final void x3(int i, Parcel parcel)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            a.transact(i, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply.
            reply.readException();
        }
        finally
        {
            parcel.recycle();
            // The reply carries no result, so both parcels are recycled here.
            reply.recycle();
        }
    }
}
