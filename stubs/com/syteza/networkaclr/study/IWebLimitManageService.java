// Stand-in for the AIDL interface of the device's study-mode service (package com.syteza.networkaclr), which is not part of this project: the usual Binder stub/proxy, written from the calls in LeWebLimitManager.
package com.syteza.networkaclr.study;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWebLimitManageService extends IInterface {
    boolean isWebLimitOn() throws RemoteException;

    int getUrlState(String url) throws RemoteException;

    int[] getUrlsState(String[] urls) throws RemoteException;

    void registerCallback(IWebLimitManageCallback callback) throws RemoteException;

    void unregisterCallback(IWebLimitManageCallback callback) throws RemoteException;

    /**
     * Unlike a Stub that the AIDL tool generates, which extends Binder, implements the interface
     * and dispatches incoming calls in onTransact, this one only offers asInterface. No local
     * service can be built from it; it can only wrap a binder obtained elsewhere.
     */
    abstract class Stub {
        static final String DESCRIPTOR = "com.syteza.networkaclr.study.IWebLimitManageService";

        public static IWebLimitManageService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWebLimitManageService) return (IWebLimitManageService) local;
            return new Proxy(obj);
        }

        private static class Proxy implements IWebLimitManageService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public boolean isWebLimitOn() throws RemoteException {
                Parcel reply = call(0, start());
                boolean r = reply.readInt() != 0;
                reply.recycle();
                return r;
            }

            @Override
            public int getUrlState(String url) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                Parcel reply = call(1, data);
                int r = reply.readInt();
                reply.recycle();
                return r;
            }

            @Override
            public int[] getUrlsState(String[] urls) throws RemoteException {
                Parcel data = start();
                data.writeStringArray(urls);
                Parcel reply = call(2, data);
                int[] r = reply.createIntArray();
                reply.recycle();
                return r;
            }

            @Override
            public void registerCallback(IWebLimitManageCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(3, data).recycle();
            }

            @Override
            public void unregisterCallback(IWebLimitManageCallback callback) throws RemoteException {
                Parcel data = start();
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                call(4, data).recycle();
            }
        }
    }
}
