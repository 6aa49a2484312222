package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab
    implements IInterface
{

    public final IBinder a;
    public final String b;

    /**
     * s becomes the token written into every request parcel.
     */
    public zab(IBinder ibinder, String s)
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
            reply.readException();
        }
        finally
        {
            parcel.recycle();
            // The reply holds nothing beyond a possible exception, so both parcels are recycled
            // here.
            reply.recycle();
        }
    }

    // One-way call; always uses transaction code 1
    public final void y3(int i, Parcel parcel)
        throws RemoteException
    {
        try
        {
            // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and remote exceptions are not
            // reported.
            a.transact(1, parcel, null, 1);
        }
        finally
        {
            parcel.recycle();
        }
    }
}
