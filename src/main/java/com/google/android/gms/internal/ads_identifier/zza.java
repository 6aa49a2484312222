package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza implements IInterface
{

    /**
     * Binder every call is sent through; it is never replaced after construction.
     */
    public final IBinder a;
    /**
     * Interface descriptor written as the token at the head of every request.
     */
    public final String b;

    public zza(IBinder ibinder, String s)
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

    // Two-way call; the request parcel is always recycled, the reply is returned to the caller
    public final Parcel x3(int i, Parcel parcel)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            a.transact(i, parcel, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the caller reads
            // results.
            reply.readException();
        }
        catch (RuntimeException runtimeexception)
        {
            // Recycled only on failure, because on success the caller owns the reply and must
            // recycle it.
            reply.recycle();
            throw runtimeexception;
        }
        finally
        {
            parcel.recycle();
        }
        return reply;
    }
}
