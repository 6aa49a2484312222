/*
 * Contract for a remote provider of three string values, with a Stub that turns a binder into an
 * IDataProvider and a Proxy that marshals each call. Callers get an instance through
 * Stub.asInterface; each Proxy method writes the descriptor token, sends a transaction with a
 * fixed code (1, 2 or 3) and no arguments, and reads back one string.
 */
package com.norderia.tv.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataProvider extends IInterface
{

    public abstract String getIndiHomeId()
        throws RemoteException;

    public abstract String getServiceToken()
        throws RemoteException;

    public abstract String getVersion()
        throws RemoteException;

    public static abstract class Stub extends Binder
        implements IDataProvider
    {

        /**
         * Returns null for a null binder; when the binder lives in this process and was registered
         * under the descriptor, the local object is returned and no marshalling happens, otherwise
         * calls go through a new Proxy.
         */
        public static IDataProvider asInterface(IBinder ibinder)
        {
            if (ibinder == null)
            {
                return null;
            }
            IInterface iinterface = ibinder.queryLocalInterface("com.norderia.tv.aidl.IDataProvider");
            if (iinterface != null && (iinterface instanceof IDataProvider))
            {
                return (IDataProvider)iinterface;
            } else
            {
                return new Proxy(ibinder);
            }
        }

        /**
         * Fallback consulted by Proxy when a transaction is not handled; it stays null unless some
         * code assigns Proxy.sDefaultImpl, which is static and shared by every Proxy.
         */
        public static IDataProvider getDefaultImpl()
        {
            return Proxy.sDefaultImpl;
        }

        public static class Proxy
            implements IDataProvider
        {

            public static IDataProvider sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            @Override
            public String getIndiHomeId()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.norderia.tv.aidl.IDataProvider");
                    // transact returns false when the remote side does not handle code 1; the
                    // default implementation then answers if one is set, otherwise the reply is
                    // read as usual.
                    if (!mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getIndiHomeId();
                    }
                    // Rethrows an exception the service wrote into the reply before the string is
                    // read; this read order must match what the service writes.
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    // Both parcels are recycled on every path, including the early return to the
                    // default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getServiceToken()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.norderia.tv.aidl.IDataProvider");
                    if (!mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getServiceToken();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVersion()
                throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.norderia.tv.aidl.IDataProvider");
                    // Same pattern as the other getters, with transaction code 3.
                    if (!mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null)
                    {
                        return Stub.getDefaultImpl().getVersion();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

    }

}
