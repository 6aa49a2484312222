/*
 * Base for a local Binder service: the constructor attaches this object under its descriptor for
 * queryLocalInterface, and onTransact checks the interface token on user-range calls before
 * dispatching to the subclass's C.
 */
package com.google.android.gms.internal.flags;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class zzb extends Binder
    implements IInterface
{

    public zzb(String s)
    {
        attachInterface(this, s);
    }

    public abstract boolean C(int i, Parcel parcel, Parcel reply, int j)
        throws RemoteException;

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel reply, int j)
        throws RemoteException
    {
        // Codes above the user range go to Binder's own handling first
        if (i > 0xffffff)
        {
            if (super.onTransact(i, parcel, reply, j))
            {
                return true;
            }
        } else
        {
            // SecurityException is thrown on a token mismatch, which stops the call before C runs.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return C(i, parcel, reply, j);
    }
}
