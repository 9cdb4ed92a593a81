/*
 * The service calls doInventory with the 6B UIDs it found as hex strings. Stub registers itself
 * under its descriptor and is its own binder, so an anonymous Stub handed to inventory_6B is
 * called directly. The list may be cleared after the call returns, so an implementation copies it
 * when it keeps it.
 */
package com.velderel.uhf.tech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback through which the service sends the records of a 6B inventory back to the client.
 */
public interface IUhf6BCallback extends IInterface {
	static abstract class Stub extends Binder implements
			com.velderel.uhf.tech.IUhf6BCallback {
		private static final String DESCRIPTOR = "com.velderel.uhf.tech.IUhf6BCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}

	public abstract void doInventory(List<String> lists) throws RemoteException;
}
