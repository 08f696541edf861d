/*
 * Defines a Binder interface with one call, check(), that returns a boolean across processes. Stub
 * is the receiving side: it handles FIRST_CALL_TRANSACTION by calling check() and writing the
 * result as an int. Proxy is the calling side: it writes the interface token, transacts and reads
 * the int back. asInterface returns the local object when caller and service share a process, and
 * otherwise wraps the binder in a Proxy.
 */
package kr.co.zenvenix.vguard2;

/**
 * Binder interface with one call. Both sides identify it by the descriptor
 * "kr.co.zenvenix.vguard2.IRTCheckService", not by this Java type name, so that string must stay the
 * same in the Stub and the Proxy.
 */
public interface IRTCheckService extends android.os.IInterface {

    public boolean check() throws android.os.RemoteException;


    public static abstract class Stub extends android.os.Binder implements kr.co.zenvenix.vguard2.IRTCheckService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object for callers in
            // the same process.
            this.attachInterface(this, "kr.co.zenvenix.vguard2.IRTCheckService");
        }

        public static kr.co.zenvenix.vguard2.IRTCheckService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("kr.co.zenvenix.vguard2.IRTCheckService");
            if (((iin != null) && (iin instanceof kr.co.zenvenix.vguard2.IRTCheckService))) {
                return ((kr.co.zenvenix.vguard2.IRTCheckService) iin);
            }
            return new kr.co.zenvenix.vguard2.IRTCheckService.Stub.Proxy(obj);
        }

        public static kr.co.zenvenix.vguard2.IRTCheckService getDefaultImpl() {
            return kr.co.zenvenix.vguard2.IRTCheckService.Stub.Proxy.defaultImpl;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = "kr.co.zenvenix.vguard2.IRTCheckService";
            switch (code) {
                // Answers a descriptor query with the interface descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case android.os.IBinder.FIRST_CALL_TRANSACTION: {
                    // Rejects a parcel whose interface token differs from this descriptor, which
                    // must match the token Proxy writes.
                    data.enforceInterface(descriptor);
                    boolean _result = this.check();
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, and Proxy reads any nonzero value as true.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements kr.co.zenvenix.vguard2.IRTCheckService {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean check() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("kr.co.zenvenix.vguard2.IRTCheckService");
                    boolean _status = remote.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // When the remote side does not handle the code and a defaultImpl has been
                    // set, the call goes to it; finally still recycles both parcels.
                    if (((!_status) && (kr.co.zenvenix.vguard2.IRTCheckService.Stub.getDefaultImpl() != null))) {
                        return kr.co.zenvenix.vguard2.IRTCheckService.Stub.getDefaultImpl().check();
                    }
                    // Rethrows any exception the remote side wrote, before the result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fallback used only when transact returns false; it stays null unless set.
             */
            public static kr.co.zenvenix.vguard2.IRTCheckService defaultImpl;
        }
    }
}
