/*
 * Defines a Binder IPC contract for a download service with two calls: one sets a notification
 * Intent and one reads the service's process id. It follows the shape generated for AIDL
 * interfaces. The service side extends Stub, whose onTransact matches each transaction code,
 * checks the interface token, unmarshals the arguments, calls the abstract method and writes the
 * result. Clients call Stub.asInterface, which returns the local object in the same process, or a
 * Proxy that marshals each call into Parcels and sends it through the remote IBinder. Both sides
 * must agree on the token, the codes and the argument order.
 */
package com.lenovo.browser.download;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {

    public void setNotificationIntent(Intent intent) throws RemoteException;
    public int getDownloadServicePid() throws RemoteException;

    public static abstract class Stub extends Binder implements IDownloadService {
        /**
         * Interface token that every proxy call writes and enforceInterface checks; the string
         * literals in onTransact and Proxy hold the same value and must stay equal to it.
         */
        private static final String DESCRIPTOR = "com.lenovo.browser.download.IDownloadService";
        /**
         * Transaction codes shared by Stub and Proxy; renumbering one side without the other would
         * route a call to the wrong method.
         */
        static final int TRANSACTION_setNotificationIntent = 1;
        static final int TRANSACTION_getDownloadServicePid = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface returns it
            // directly and same-process callers skip marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // A Stub in the caller's own process is found here and returned as is; any other
                // binder is wrapped in a new Proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return (iin!=null && iin instanceof IDownloadService) ?
                        (IDownloadService)iin : new Proxy(obj);
            }
        }

        public static IDownloadService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Installs the fallback that Proxy uses when transact returns false. Once a fallback is
         * installed, any later call throws IllegalStateException, even with null; a null impl on
         * the first call installs nothing and returns false.
         */
        public static boolean setDefaultImpl(IDownloadService impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags){
            try {
                switch(code){
                    // Answers the framework's descriptor query with the interface name and skips
                    // the token check.
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.lenovo.browser.download.IDownloadService");
                        return true;
                    case TRANSACTION_getDownloadServicePid:
                        // Rejects a Parcel whose leading token differs from this interface's
                        // descriptor, so a caller of another interface cannot drive this method.
                        data.enforceInterface("com.lenovo.browser.download.IDownloadService");
                        int pid = this.getDownloadServicePid();
                        reply.writeNoException();
                        reply.writeInt(pid);
                        return true;
                    case TRANSACTION_setNotificationIntent:
                        data.enforceInterface("com.lenovo.browser.download.IDownloadService");
                        Intent arg0;
                        // The proxy writes 1 before a flattened Intent, or 0 for null, so a 0 flag
                        // restores null here.
                        if (0 != data.readInt()) {
                            arg0 = Intent.CREATOR.createFromParcel(data);
                        } else {
                            arg0 = null;
                        }
                        this.setNotificationIntent(arg0);
                        reply.writeNoException();
                        return true;
                    default:
                        break;
                }
                // Codes not handled above fall through to Binder.onTransact.
                return super.onTransact(code, data, reply, flags);
            } catch (RemoteException e) {
                // RemoteException is checked, but this override declares none, so rethrow passes
                // it on unwrapped.
                throw rethrow(e);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Rethrows a checked exception without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original Throwable is thrown unchanged;
            // the RuntimeException return type lets callers write throw rethrow(e) so the compiler
            // treats the branch as ended.
            throw (T) thrown;
        }

        private static class Proxy implements IDownloadService{
            /**
             * Fallback shared by every Proxy; it stays null until Stub.setDefaultImpl stores one.
             */
            public static IDownloadService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder obj) {
                this.mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so passing the result to
                // asInterface reaches the same target.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.lenovo.browser.download.IDownloadService";
            }

            @Override
            public void setNotificationIntent(Intent intent) {
                // Both Parcels come from a pool and are returned to it in the finally block,
                // whether the call succeeds, falls back or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.lenovo.browser.download.IDownloadService");
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // A false result from transact means the remote did not handle the code. Only
                    // then, and only if a default impl is installed, is the call redirected to it;
                    // otherwise the reply is read as usual.
                    if (!mRemote.transact(Stub.TRANSACTION_setNotificationIntent, data, reply, 0) && IDownloadService.Stub.getDefaultImpl() != null) {
                        IDownloadService.Stub.getDefaultImpl().setNotificationIntent(intent);
                        return;
                    }

                    // Consumes the header that onTransact wrote with writeNoException, or rethrows
                    // an exception that the service recorded in the reply.
                    reply.readException();
                } catch (RemoteException e) {
                    throw Stub.rethrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public  int getDownloadServicePid(){
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try{
                    data.writeInterfaceToken("com.lenovo.browser.download.IDownloadService");
                    if (!mRemote.transact(Stub.TRANSACTION_getDownloadServicePid, data, reply, 0)
                            && IDownloadService.Stub.getDefaultImpl() != null) {
                        return IDownloadService.Stub.getDefaultImpl().getDownloadServicePid();
                    }

                    reply.readException();
                    // The int follows the exception header, matching the writeNoException then
                    // writeInt order in onTransact.
                    return reply.readInt();
                } catch (RemoteException e) {
                    throw Stub.rethrow(e);
                } finally{
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: it ignores the Intent, reports pid 0 and has no binder, so it cannot
     * be passed across processes.
     */
    public static class Default implements IDownloadService{

        @Override
        public void setNotificationIntent(Intent intent) {

        }

        @Override
        public int getDownloadServicePid() {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
