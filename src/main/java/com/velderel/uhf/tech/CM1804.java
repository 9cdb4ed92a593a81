/*
 * Forwards each public call to the matching method of the IUhfAdapter given at construction, the
 * only state the class uses. Each method catches RemoteException and prints or logs it instead of
 * throwing. After a failed call, int methods return -1, setDataEscalationInterval returns false,
 * and void methods just return, so their caller never learns the call failed. Receiving starts
 * with an IUhf1804Callback and is ended by the separate stopRecevice call; nothing received comes
 * back as a return value.
 */
package com.velderel.uhf.tech;

import android.os.RemoteException;
import android.util.Log;

import com.velderel.uhf.IUhfAdapter;

public class CM1804 {
	String TAG = "CM1804";
	private IUhfAdapter mAdapter;

	/**
	 * A null adapter is rejected here, so every later method can call mAdapter without its own
	 * null check.
	 */
	public CM1804(IUhfAdapter adapter) {
		if (adapter == null)
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		else {
			mAdapter = adapter;
		}
	}

	/**
	 * Returns as soon as the adapter call returns; because this method returns nothing and
	 * swallows RemoteException, any received data can only reach the caller through the callback.
	 */
	public void startReceive(IUhf1804Callback callback) {
		try {
			mAdapter.startReceive1804(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void stopRecevice() {
		try {
			mAdapter.stopRecevice1804();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendHeartbeat() {
		try {
			mAdapter.sendHeartbeat1804();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void alarmHighTemperature(boolean enabled) {
		try {
			mAdapter.alarmHighTemperature1804(enabled);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void alarm(int type, boolean enabled) {
		try {
			mAdapter.alarm1804(type, enabled);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	// -1 only when the remote call fails.
	public int getAlarm() {
		int result = -1;
		try {
			result = mAdapter.getAlarm1804();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * result has no initial value because the catch returns false directly, so a remote failure
	 * and a false from the adapter look the same to the caller.
	 */
	public boolean setDataEscalationInterval(int interval) {
		boolean result;
		try {
			result = mAdapter.setDataEscalationInterval1804(interval);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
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

	public int uhfTransfer(byte input[], int inputOffset, int inputLength, byte output[], int outputOffset,
			int outputLength) {
		int result;
		try {
			result = mAdapter.uhfTransfer(input, inputOffset, inputLength, output, outputOffset, outputLength);
		} catch (RemoteException e) {
			e.printStackTrace();
			return -1;
		}
		return result;
	}

	public void installBackground(String path) {
		try {
			mAdapter.installBackground(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void rebootMode() {
		try {
			mAdapter.rebootMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void setBaud(int baud) {
		try {
			mAdapter.setBaud(baud);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * result starts at -1 and is overwritten only when the remote call completes, so a
	 * RemoteException leaves -1 as the return value.
	 */
	public int readPort(byte buffer[], int length) {
		int result = -1;
		try {
			result = mAdapter.readPort(buffer, length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public int writePort(byte buffer[], int length) {
		int result = -1;
		try {
			result = mAdapter.writePort(buffer, length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public void ClearCache() {
		try {
			mAdapter.ClearCache();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike most methods above, a failure here is logged under TAG with Log.e rather than printed
	 * by printStackTrace.
	 */
	public int readDriver(byte buffer[], int offset, int length) {
		int result = -1;
		try {
			result = mAdapter.readDriver(buffer, offset, length);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in readDriver", e);
		}
		return result;
	}

	public int writeDriver(byte buffer[], int offset, int length) {
		int result = -1;
		try {
			result = mAdapter.writeDriver(buffer, offset, length);
		} catch (RemoteException e) {
			Log.e(TAG, "RemoteException in writeDriver", e);
		}
		return result;
	}
}
