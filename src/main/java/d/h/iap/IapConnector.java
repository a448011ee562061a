/*
 * Defines a Binder IPC contract of five remote calls, plus the two sides that carry those calls
 * across processes. Stub is the receiving side: a service subclasses it, and onTransact unpacks
 * each incoming Parcel by transaction code and calls the matching method. Stub.Proxy is the
 * calling side: it writes the arguments into a Parcel, sends it with transact, then reads back
 * either a remote exception or the result. asInterface chooses between the local object and a
 * Proxy, so callers use the same interface either way.
 */
package d.h.iap;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IapConnector extends IInterface {

    /**
     * When called through a Proxy, each method throws RemoteException if the transaction itself
     * fails, for example because the remote process has died.
     */
    Bundle fetchBundle(final String packageName, final String apiName, final int apiVersion)
            throws RemoteException;

    Bundle fetchBundleEx(final String packageName, final String apiName, final int apiVersion, final int timeout)
            throws RemoteException;

    Bundle fetchBundleWithOptions(final String packageName, final String apiName, final int apiVersion, final int optionsFlags)
            throws RemoteException;

    boolean registerCallback(final IapCallback callback) throws RemoteException;

    boolean sendRequest(final IapCallback callback, final Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements IapConnector {

        /**
         * Every Proxy call writes this string as its interface token, and onTransact checks it
         * with enforceInterface. Both sides must hold the same value, otherwise every call is
         * rejected with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.samsung.android.iap.IAPConnector";

        /**
         * These codes are offsets from IBinder.FIRST_CALL_TRANSACTION, which is 1, so fetchBundle
         * is 5 and sendRequest is 1. Stub and Proxy share these constants, and a peer built with
         * different numbers would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_fetchBundle = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_fetchBundleEx = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_fetchBundleWithOptions = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_sendRequest = (IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * Registers this object under the descriptor, so that queryLocalInterface in the same
         * process returns it directly instead of a Proxy.
         */
        public Stub() {
            this.attachInterface(this, IapConnector.Stub.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process, it returns the
         * local object. Otherwise it wraps the binder in a new Proxy that marshals each call.
         */
        public static IapConnector asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface iin = obj.queryLocalInterface(IapConnector.Stub.DESCRIPTOR);
            if (iin != null && iin instanceof IapConnector) {
                return (IapConnector) iin;
            }

            return new IapConnector.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder handed to other processes, so it returns itself.
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            switch (code) {
                // The system sends this code to ask for the descriptor, and it is answered without
                // a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(IapConnector.Stub.DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendRequest: {
                    data.enforceInterface(IapConnector.Stub.DESCRIPTOR);
                    final IapCallback _arg0;
                    _arg0 = IapCallback.Stub.asInterface(data.readStrongBinder());
                    final Bundle _arg1;
                    // A leading int marks whether a Bundle follows. A 0 means null and nothing
                    // more is read; any other value means the Bundle's contents come next.
                    if (0 != data.readInt()) {
                        _arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    final boolean _result = this.sendRequest(_arg0, _arg1);
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and the Proxy reads any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(IapConnector.Stub.DESCRIPTOR);
                    final IapCallback _arg0;
                    _arg0 = IapCallback.Stub.asInterface(data.readStrongBinder());
                    final boolean _result = this.registerCallback(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_fetchBundleWithOptions: {
                    data.enforceInterface(IapConnector.Stub.DESCRIPTOR);
                    // A Parcel carries no field names, so the two strings and two ints must be
                    // read in the same order the Proxy wrote them.
                    final String _arg0 = data.readString();
                    final String _arg1 = data.readString();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    final Bundle _result = this.fetchBundleWithOptions(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    // A null result is sent as a single 0. Otherwise a 1 is followed by the
                    // Bundle, written with flag 1, which is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Uses the same layout as fetchBundleWithOptions, two strings then two ints; only
                // the transaction code routes it to fetchBundleEx.
                case TRANSACTION_fetchBundleEx: {
                    data.enforceInterface(IapConnector.Stub.DESCRIPTOR);
                    final String _arg0 = data.readString();
                    final String _arg1 = data.readString();
                    final int _arg2 = data.readInt();
                    final int _arg3 = data.readInt();
                    final Bundle _result = this.fetchBundleEx(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_fetchBundle: {
                    data.enforceInterface(IapConnector.Stub.DESCRIPTOR);
                    final String _arg0 = data.readString();
                    final String _arg1 = data.readString();
                    final int _arg2 = data.readInt();
                    final Bundle _result = this.fetchBundle(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    break;
            }
            // Unknown codes go to Binder.onTransact, which handles the system's own codes and
            // returns false for any others.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side that wraps a binder from another process. Each method blocks until the
         * remote side has replied.
         */
        private static class Proxy implements IapConnector {

            private IBinder remote;

            Proxy(final IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public Bundle fetchBundle(final String packageName, final String method, final int code)
                    throws RemoteException {
                // Parcels come from a shared pool and are recycled in the finally block, so they
                // are returned even when transact or readException throws. The result Bundle is
                // built before the reply is recycled.
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    // The token must come first because onTransact calls enforceInterface before
                    // reading any argument.
                    _data.writeInterfaceToken(IapConnector.Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(method);
                    _data.writeInt(code);
                    // Flag 0 makes this a two-way call that waits for the reply parcel, unlike
                    // FLAG_ONEWAY.
                    remote
                            .transact(IapConnector.Stub.TRANSACTION_fetchBundle, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote in place of writeNoException,
                    // before any result is read.
                    _reply.readException();
                    // Mirrors the Stub's null marker: 0 gives null, otherwise a Bundle is built
                    // from the rest of the reply.
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle fetchBundleEx(
                    final String packageName,
                    final String method,
                    final int code,
                    final int timeout)
                    throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(IapConnector.Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(method);
                    _data.writeInt(code);
                    // The timeout goes out as one more int after the code, and the Stub reads it
                    // as the fourth argument.
                    _data.writeInt(timeout);
                    remote
                            .transact(IapConnector.Stub.TRANSACTION_fetchBundleEx, _data, _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Bundle fetchBundleWithOptions(
                    final String packageName,
                    final String method,
                    final int code,
                    final int option)
                    throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                Bundle _result;
                try {
                    _data.writeInterfaceToken(IapConnector.Stub.DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeString(method);
                    _data.writeInt(code);
                    // Uses the same four-argument layout as fetchBundleEx; on the receiving side
                    // only the transaction code tells the two apart.
                    _data.writeInt(option);
                    remote
                            .transact(IapConnector.Stub.TRANSACTION_fetchBundleWithOptions, _data,
                                    _reply, 0);
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public String getInterfaceDescriptor() {
                return IapConnector.Stub.DESCRIPTOR;
            }

            @Override
            public boolean registerCallback(final IapCallback callback) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IapConnector.Stub.DESCRIPTOR);
                    // A null callback is written as a null binder. A non-null callback is passed
                    // as a reference to its binder, not as a copy, so the receiver gets a handle
                    // it can invoke.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote
                            .transact(IapConnector.Stub.TRANSACTION_registerCallback, _data, _reply,
                                    0);
                    _reply.readException();
                    // Any non-zero int reads as true, matching the 1 or 0 that the Stub writes.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean sendRequest(final IapCallback callback, final Bundle bundle)
                    throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(IapConnector.Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Writes the presence marker the Stub expects: 1 followed by the Bundle, or a
                    // lone 0 for null. Flag 0 is used because this Bundle is an argument, not a
                    // return value.
                    if (bundle != null) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(IapConnector.Stub.TRANSACTION_sendRequest, _data, _reply, 0);
                    _reply.readException();
                    // A false result comes from the service's own sendRequest, while a failed
                    // transaction surfaces as RemoteException instead.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
