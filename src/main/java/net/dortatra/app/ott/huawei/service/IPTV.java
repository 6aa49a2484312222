/*
 * Defines a binder interface with one remote call, getParam(tag, id), which returns a String,
 * along with its marshalling on both sides of the binder. On the client side, asInterface either
 * hands back the local object or wraps the IBinder in a Proxy. The Proxy writes the interface
 * token, the tag and the id into a Parcel and sends them as transaction 1. On the service side,
 * Stub.onTransact reads those values back in the same order, calls the concrete getParam, and
 * writes the reply. If the remote side does not handle the transaction, the Proxy falls back to a
 * process-wide default implementation that can be registered once through Stub.setDefaultImpl.
 */
package net.dortatra.app.ott.huawei.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPTV extends IInterface {
    String getParam(String tag, int id) throws RemoteException;

    /**
     * Service implementations extend this class and supply getParam. The constructor registers the
     * object under the descriptor, so a same-process queryLocalInterface finds it.
     */
    abstract class Stub extends Binder implements IPTV {
        public static final String DESCRIPTOR = "net.dortatra.app.ott.huawei.service.IPTV";
        public static final int TRANSACTION_getParam = 1;

        public Stub() {
            this.attachInterface(this, "net.dortatra.app.ott.huawei.service.IPTV");
        }

        public static IPTV asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.dortatra.app.ott.huawei.service.IPTV");
                // When the binder lives in the same process, the Stub itself is returned and calls
                // skip parceling. Otherwise every call goes through a new Proxy.
                return (IPTV) (iin != null && iin instanceof IPTV ?
                        (IPTV) iin : new IPTV.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _result;
            switch(code) {
                case 1:
                    data.enforceInterface("net.dortatra.app.ott.huawei.service.IPTV");
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    _result = getParam(_arg0, _arg1);
                    // The no-exception header must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                // INTERFACE_TRANSACTION: report the interface descriptor
                case 1598968902:
                    reply.writeString("net.dortatra.app.ott.huawei.service.IPTV");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * The default can only be set once. A second call, or passing null, leaves the existing
         * value unchanged and returns false.
         */
        public static boolean setDefaultImpl(IPTV impl) {
            if (IPTV.Stub.Proxy.sDefaultImpl == null && impl != null) {
                IPTV.Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static IPTV getDefaultImpl() {
            return IPTV.Stub.Proxy.sDefaultImpl;
        }

        public static class Proxy implements IPTV {
            public IBinder mRemote;
            public static IPTV sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "net.dortatra.app.ott.huawei.service.IPTV";
            }

            public String getParam(String tag, int id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("net.dortatra.app.ott.huawei.service.IPTV");
                    _data.writeString(tag);
                    _data.writeInt(id);
                    // Flag 0 makes this a blocking two-way call that waits for the reply.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle code 1.
                    // Only then is the registered default asked; with no default, the reply is
                    // read as usual.
                    if (!_status && IPTV.Stub.getDefaultImpl() != null) {
                        _result = IPTV.Stub.getDefaultImpl().getParam(tag, id);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * Implementation that does nothing: getParam returns null and asBinder returns null.
     */
    class Default implements IPTV {

        @Override
        public String getParam(String tag, int id) throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }


}
