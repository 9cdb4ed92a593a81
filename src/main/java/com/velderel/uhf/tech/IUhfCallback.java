/*
 * One callback serves two kinds of report: inventories deliver EPC lists to doInventory and TID
 * reads deliver to doTIDAndEPC. An implementation must provide both even when it waits for only
 * one. Stub registers under its descriptor and is its own binder, so it is called directly.
 */
package com.velderel.uhf.tech;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback through which the service sends the records of a 6C inventory and TID reads back to the client.
 */
public interface IUhfCallback extends IInterface {
	static abstract class Stub extends Binder implements
			com.velderel.uhf.tech.IUhfCallback {
		private static final String DESCRIPTOR = "com.velderel.uhf.tech.IUhfCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}

	public abstract void doInventory(List<String> lists) throws RemoteException;

	/**
	 * In ISO1800_6CTest the TID read delivers a one-item list holding the TID text that followed
	 * the first tag line.
	 */
	public abstract void doTIDAndEPC(List<String> lists) throws RemoteException;
}
