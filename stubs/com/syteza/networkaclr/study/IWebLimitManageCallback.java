// Stand-in for the AIDL interface of the device's study-mode service (package com.syteza.networkaclr), which is not part of this project: the usual Binder stub/proxy, written from the calls in LeWebLimitManager.
package com.syteza.networkaclr.study;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebLimitManageCallback extends IInterface {
    void onSettingsChanged(boolean isOn) throws RemoteException;

    abstract class Stub extends Binder implements IWebLimitManageCallback {
        static final String DESCRIPTOR = "com.syteza.networkaclr.study.IWebLimitManageCallback";
        static final int TRANSACTION_onSettingsChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWebLimitManageCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWebLimitManageCallback) return (IWebLimitManageCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onSettingsChanged) {
                data.enforceInterface(DESCRIPTOR);
                onSettingsChanged(data.readInt() != 0);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IWebLimitManageCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSettingsChanged(boolean isOn) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isOn ? 1 : 0);
                    mRemote.transact(TRANSACTION_onSettingsChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
