/*
 * Defines a two-method binder callback, doDataReceive with a string and doError with an int, that
 * can be invoked across processes. Stub is the receiving side: onTransact unpacks each incoming
 * parcel and calls the matching method. Proxy is the sending side: it writes the token and
 * argument, transacts under the method's code and waits for the reply. Both sides must agree on
 * DESCRIPTOR, the codes and the order of writes and reads.
 */
package com.velderel.uhf.tech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUhf1804Callback extends IInterface {
	static abstract class Stub extends Binder implements
			com.velderel.uhf.tech.IUhf1804Callback {

		/**
		 * Returns the Stub itself for a binder in this process, since its constructor attached it
		 * under DESCRIPTOR; any other binder is wrapped in a Proxy.
		 */
		public static com.velderel.uhf.tech.IUhf1804Callback asInterface(
				IBinder binder) {
			if (binder == null)
				return null;
			IInterface localInterface = binder
					.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null
					&& (localInterface instanceof com.velderel.uhf.tech.IUhf1804Callback))
				return (com.velderel.uhf.tech.IUhf1804Callback) localInterface;
			else
				return new Proxy(binder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);

			// Interface descriptor query
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;

			case TRANSACTION_doDataReceive: {
				// Checks the token Proxy writes first; a mismatched descriptor makes this throw
				// instead of calling doDataReceive.
				data.enforceInterface(DESCRIPTOR);
				doDataReceive(data.readString());
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_doError: {
				data.enforceInterface(DESCRIPTOR);
				doError(data.readInt());
				reply.writeNoException();
				return true;
			}
			}
		}

		/**
		 * Proxy passes these codes to transact.
		 */
		static final int TRANSACTION_doDataReceive = 1;
		static final int TRANSACTION_doError = 2;
		private static final String DESCRIPTOR = "com.velderel.uhf.tech.IUhf1804Callback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		private static class Proxy implements com.velderel.uhf.tech.IUhf1804Callback {
			private IBinder mRemote;

			public IBinder asBinder() {
				return mRemote;
			}

			public void doDataReceive(String message) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(message);
					// Flags 0 makes the call synchronous, blocking until the receiver's onTransact
					// has written its reply.
					mRemote.transact(Stub.TRANSACTION_doDataReceive, data, reply, 0);
					// Rethrows an exception the receiver wrote into the reply; after
					// writeNoException there is nothing to throw.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public void doError(int errorCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(errorCode);
					mRemote.transact(Stub.TRANSACTION_doError, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			Proxy(IBinder remote) {
				mRemote = remote;
			}
		}
	}

	public abstract void doDataReceive(String message) throws RemoteException;

	public abstract void doError(int errorCode) throws RemoteException;
}
