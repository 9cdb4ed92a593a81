/*
 * Forwards tag commands to the IUhfAdapter given at construction, the only state kept. Each int
 * method returns the adapter's result unchanged, or -1 when the remote call throws
 * RemoteException, whose stack trace is printed. inventory hands an IUhf6BCallback to the adapter
 * and returns nothing, so its results can arrive only through that callback.
 */
package com.velderel.uhf.tech;

import android.os.RemoteException;

import com.velderel.uhf.IUhfAdapter;

public class ISO1800_6B {
	private IUhfAdapter mAdapter;

	/**
	 * Null is refused here so later forwarding calls never dereference a null adapter.
	 */
	public ISO1800_6B(IUhfAdapter adapter) {
		if (adapter == null)
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		else {
			mAdapter = adapter;
		}
	}

	public void inventory(IUhf6BCallback callback) {
		try {
			mAdapter.inventory_6B(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The address range is passed through unchecked; bounds are left to the adapter.
	 */
	public int read(byte uid[], int start, int num, byte data[], int retryCount, int flag) {
		int result;
		try {
			result = mAdapter.read_6B(uid, start, num, data, retryCount, flag);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	public int write(byte uid[], int start, int num, byte data[], int retryCount, int flag) {
		int result;
		try {
			result = mAdapter.write_6B(uid, start, num, data, retryCount, flag);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	/**
	 * The password array goes to the adapter as given; no length or content check happens here.
	 */
	public int lock(byte uid[], int address, int len, byte password[]) {
		int result;
		try {
			result = mAdapter.lock_6B(uid, address, len, password);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	public int queryLock(byte uid[], int start, int len, byte data[]) {
		int result;
		try {
			result = mAdapter.queryLock_6B(uid, start, len, data);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	public int transfer(byte input[], int inputOffset, int inputLength, byte output[], int outputOffset,
			int outputLength) {
		int result;
		try {
			result = mAdapter.transfer(input, inputOffset, inputLength, output, outputOffset, outputLength);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}
}
