/*
 * Forwards tag commands such as read, write, lock, kill, select and inventory to the IUhfAdapter
 * given at construction, which is the only state besides the log tag. Every method catches
 * RemoteException rather than throwing. Int methods then return -1, getVersion returns an empty
 * string, getErrorDescription returns a fixed placeholder, and the void inventory-style methods
 * just return. Those void methods hand an IUhfCallback to the adapter, so their results can arrive
 * only through it. A run started by multiInventory is ended by the separate stopMultiInventory
 * call.
 */
package com.velderel.uhf.tech;

import android.os.RemoteException;
import android.util.Log;

import com.velderel.uhf.IUhfAdapter;

public class ISO1800_6C {
	/**
	 * Tag for every Log.e call in this class; transfer prints its stack trace instead.
	 */
	String TAG = "ISO1800_6C";
	private IUhfAdapter mAdapter;

	/**
	 * Rejecting null here is what lets every method below call mAdapter without checking it.
	 */
	public ISO1800_6C(IUhfAdapter adapter) {
		if (adapter == null)
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		else {
			mAdapter = adapter;
		}
	}

	public String getVersion() {
		String version;
		try {
			version = mAdapter.getVersion();
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getVersion", e);
			return "";
		}
		return version;
	}

	/**
	 * The code goes to the adapter unchanged; a failed remote call yields the fixed placeholder
	 * text below instead of an exception.
	 */
	public String getErrorDescription(int errorCode) {
		String description;
		try {
			description = mAdapter.getErrorDescription(errorCode);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getErrorDescription", e);
			return "unknow";
		}
		return description;
	}

	/**
	 * All nine arguments reach read_6C in the same order; the adapter's int is returned unchanged,
	 * or -1 if the remote call throws.
	 */
	public int read(byte password[], int isNeedPassword, byte epc[], byte memBank, int startAddress,
			int wordCount, byte data[], int retryCount, int checkIdentity) {
		int result;
		try {
			result = mAdapter.read_6C(password, isNeedPassword, epc, memBank, startAddress, wordCount, data, retryCount, checkIdentity);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in read", e);
			return -1;
		}
		return result;
	}

	public void inventory(IUhfCallback callback) {
		try {
			mAdapter.inventory_6C(callback);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in inventory", e);
		}
	}

	/**
	 * mode is passed through unchecked; this returns once the adapter call returns, and the run is
	 * ended through stopMultiInventory.
	 */
	public void multiInventory(IUhfCallback callback, int mode) {
		try {
			mAdapter.multiInventory_6C(callback, mode);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in MultiInventory", e);
		}
	}

	public int stopMultiInventory() {
		int result;
		try {
			result = mAdapter.stopMultiInventory_6C();
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in stopMultiInventory", e);
			return -1;
		}
		return result;
	}

	public int select(byte memBank, int pointer, byte length, byte truncate, byte mask[]) {
		int result;
		try {
			result = mAdapter
					.select_6C(memBank, pointer, length, truncate, mask);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in select", e);
			return -1;
		}
		return result;
	}

	public int getLockPayLoad(byte memSpace, byte lockMode) {
		int result;
		try {
			result = mAdapter.getLockPayLoad_6C(memSpace, lockMode);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in getLockPayLoad", e);
			return -1;
		}
		return result;
	}

	public int kill(byte password[], int isNeedPassword, byte epc[]) {
		int result;
		try {
			result = mAdapter.kill_6C(password, isNeedPassword, epc);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in kill", e);
			return -1;
		}
		return result;
	}

	public int lock(byte password[], int isNeedPassword, byte epc[], int payload) {
		int result;
		try {
			result = mAdapter.lock_6C(password, isNeedPassword, epc, payload);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in lock", e);
			return -1;
		}
		return result;
	}

	public void readTID(IUhfCallback callback, int mode) {
		try {
			mAdapter.readTID_6C(callback, mode);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in inventory", e);
		}
	}

	public int setSelect(byte mode) {
		int result;
		try {
			result = mAdapter.setSelect_6C(mode);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in setSelect", e);
			return -1;
		}
		return result;
	}

	public int write(byte password[], int isNeedPassword, byte epc[], byte memBank, int startAddress,
			int wordCount, byte data[]) {
		int result;
		try {
			result = mAdapter.write_6C(password, isNeedPassword, epc, memBank, startAddress, wordCount, data);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in write", e);
			return -1;
		}
		return result;
	}

	/**
	 * Differs from write only by the extra byteCount and checkIdentity arguments, which go to
	 * writeEx_6C with the rest in the same order.
	 */
	public int writeEx(byte password[], int isNeedPassword, byte epc[], byte memBank, int startAddress,
			int wordCount, byte data[], int byteCount, int checkIdentity) {
		int result;
		try {
			result = mAdapter.writeEx_6C(password, isNeedPassword, epc, memBank, startAddress, wordCount, data, byteCount,
					checkIdentity);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in writeEx", e);
			return -1;
		}
		return result;
	}

	public int readDriver(byte buffer[], int offset, int length) {
		int result;
		try {
			result = mAdapter.readDriver(buffer, offset, length);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in readDriver", e);
			return -1;
		}
		return result;
	}

	public int writeDriver(byte buffer[], int offset, int length) {
		int result;
		try {
			result = mAdapter.writeDriver(buffer, offset, length);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in writeDriver", e);
			return -1;
		}
		return result;
	}

	/**
	 * Takes the same arguments as writeEx but forwards them to writeNoSelect_6C instead.
	 */
	public int writeNoSelect(byte password[], int isNeedPassword, byte epc[], byte memBank,
			int startAddress, int wordCount, byte data[], int byteCount, int checkIdentity) {
		int result;
		try {
			result = mAdapter.writeNoSelect_6C(password, isNeedPassword, epc, memBank, startAddress, wordCount,
					data, byteCount, checkIdentity);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in writeNoSelect", e);
			return -1;
		}
		return result;
	}

	/**
	 * Unlike every other method in this class, a failure here is printed with printStackTrace
	 * instead of logged under TAG.
	 */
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
