/*
 * Declares in one binder interface everything the UHF service offers: module control and radio
 * settings, 6C and 6B tag operations, the 1804 receive and alarm calls, and raw port, driver and
 * transfer I/O. Results that are not a single value go out through IUhfCallback, IUhf6BCallback
 * and IUhf1804Callback. Most calls answer an int. In the tests of this document 0 means done and
 * -1 a refused request, such as a range running past an array's end. Calls that take a destination
 * array fill it in place and answer a status.
 */
package com.velderel.uhf;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.velderel.uhf.tech.IUhf1804Callback;
import com.velderel.uhf.tech.IUhf6BCallback;
import com.velderel.uhf.tech.IUhfCallback;

/**
 * Binder interface of the UHF service. The service runs in the caller's process, so the calls
 * reach the local Stub directly.
 */
public interface IUhfAdapter extends IInterface {
	/**
	 * Implementations extend this class. attachInterface registers the object under DESCRIPTOR, so
	 * queryLocalInterface with that exact string answers the object itself.
	 */
	static abstract class Stub extends Binder implements com.velderel.uhf.IUhfAdapter {
		/**
		 * A binder lookup names the interface by this exact string.
		 */
		private static final String DESCRIPTOR = "com.velderel.uhf.IUhfAdapter";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public IBinder asBinder() {
			return this;
		}
	}

	public abstract String getVersion() throws RemoteException;
	public abstract String getErrorDescription(int errorCode) throws RemoteException;
	public abstract int getStatus() throws RemoteException;
	public abstract String getStatusDescribe() throws RemoteException;
	public abstract void enable(boolean on) throws RemoteException;
	/**
	 * query answers what setQuery last stored: UhfManagerTest sets 5, gets 0, then reads 5 back.
	 */
	public abstract int query() throws RemoteException;
	public abstract int setQuery(int status) throws RemoteException;
	public abstract int setFrequency(byte value) throws RemoteException;
	public abstract int setChannel(byte value) throws RemoteException;
	public abstract int getChannel() throws RemoteException;
	public abstract int setAutoFrequencyHopping(byte value) throws RemoteException;
	public abstract int getTransmissionPower() throws RemoteException;
	public abstract int setTransmissionPower(int value) throws RemoteException;
	public abstract int setContinuousCarrier(byte mode) throws RemoteException;
	/**
	 * param[0] names the parameter type on input, and the call fills the remaining bytes. After
	 * setParameter(4, 2, 300), param is {4, 2, 0, 0, 1, 44}: byte 1 holds body0, and the last two
	 * bytes hold body1 high byte first, since 300 = 1 × 256 + 44.
	 */
	public abstract int getParameter(byte[] param) throws RemoteException;
	public abstract int setParameter(byte type, byte body0, int body1) throws RemoteException;
	public abstract int scanJammer(byte[] ranges) throws RemoteException;
	public abstract int testRssi(byte[] rssis) throws RemoteException;
	public abstract int setIOParameter(byte mode, byte subMode, byte baud, byte[] baud2) throws RemoteException;
	public abstract boolean open() throws RemoteException;
	public abstract void close() throws RemoteException;
	public abstract void reset() throws RemoteException;
	/**
	 * address and nump count 16-bit words, so dstData needs 2 × nump bytes: reading 4 words from
	 * word 0 fills 8 bytes. The tag is chosen by its EPC bytes.
	 */
	public abstract int read_6C(byte[] password, int isNeedPassword, byte[] epc, byte membank, int address, int nump, byte[] dstData, int retryCount, int check_identity) throws RemoteException;
	/**
	 * The found tags arrive later through the callback's doInventory, not as a return value.
	 */
	public abstract void inventory_6C(IUhfCallback call) throws RemoteException;
	public abstract void multiInventory_6C(IUhfCallback call, int rcnt) throws RemoteException;
	/**
	 * Ends the repeated inventory that multiInventory_6C started; the tests get 0.
	 */
	public abstract int stopMultiInventory_6C() throws RemoteException;
	public abstract int select_6C(byte action, int target, byte memBank, byte start, byte[] epc) throws RemoteException;
	/**
	 * Builds the payload int that lock_6C takes; (2, 2) gives 0xC020 in the tests.
	 */
	public abstract int getLockPayLoad_6C(byte target, byte action) throws RemoteException;
	public abstract int kill_6C(byte[] password, int isNeedPassword, byte[] epc) throws RemoteException;
	public abstract int lock_6C(byte[] password, int isNeedPassword, byte[] epc, int payload) throws RemoteException;
	/**
	 * Reports through doTIDAndEPC, unlike the inventories, which use doInventory.
	 */
	public abstract void readTID_6C(IUhfCallback call, int rcnt) throws RemoteException;
	public abstract int setSelect_6C(byte value) throws RemoteException;
	public abstract int write_6C(byte[] password, int isNeedPassword, byte[] epc, byte membank, int address, int nump, byte[] writeData) throws RemoteException;
	public abstract int writeEx_6C(byte[] password, int isNeedPassword, byte[] epc, byte membank, int address, int nump, byte[] writeData, int byteCount, int check_identity) throws RemoteException;
	public abstract int writeNoSelect_6C(byte[] password, int isNeedPassword, byte[] epc, byte membank, int address, int nump, byte[] writeData, int byteCount, int check_identity) throws RemoteException;
	public abstract String getModuleInformation(byte type) throws RemoteException;
	/**
	 * The int after the array is an offset into it. Offset plus length must fit the array or the
	 * answer is -1: on a 10-byte array, 8 + 4 is refused and 6 + 4 is read.
	 */
	public abstract int readDriver(byte[] dst, int ret, int dstlen) throws RemoteException;
	public abstract int writeDriver(byte[] dat, int start, int datlen) throws RemoteException;
	/**
	 * The UIDs arrive later through IUhf6BCallback.doInventory.
	 */
	public abstract void inventory_6B(IUhf6BCallback call) throws RemoteException;
	public abstract int read_6B(byte[] uid, int start, int num, byte[] dstData, int retryCount, int flag) throws RemoteException;
	public abstract int write_6B(byte[] uid, int start, int num, byte[] datData, int retryCount, int flag) throws RemoteException;
	public abstract int lock_6B(byte[] uid, int address, int len, byte[] psw) throws RemoteException;
	public abstract int queryLock_6B(byte[] uid, int start, int len, byte[] dstData) throws RemoteException;
	/**
	 * Frames and alarms keep arriving at the callback until stopRecevice1804 is called.
	 */
	public abstract void startReceive1804(IUhf1804Callback iUhf1804Callback) throws RemoteException;
	public abstract void stopRecevice1804() throws RemoteException;
	public abstract void sendHeartbeat1804() throws RemoteException;
	public abstract void alarmHighTemperature1804(boolean high) throws RemoteException;
	public abstract void alarm1804(int motor, boolean high) throws RemoteException;
	public abstract boolean setDataEscalationInterval1804(int time) throws RemoteException;
	/**
	 * file_length must lie within 0..bytes.length: with 4 bytes, 4 gives 0, while 5 or -1 gives
	 * -1.
	 */
	public abstract int upgrade(byte[] bytes, int file_length) throws RemoteException;
	/**
	 * Copies count0 bytes from dat0 at start0 into dat1 at start1 and answers the count. A source
	 * range past dat0's end gets -1.
	 */
	public abstract int transfer(byte[] dat0, int start0, int count0, byte[] dat1, int start1, int count1) throws RemoteException;
	public abstract int uhfTransfer(byte[] sendData, int sendStart, int sendLen, byte[] recvData, int recvStart, int recvLen) throws RemoteException;
	public abstract int getAlarm1804() throws RemoteException;
	public abstract void installBackground(String filePath) throws RemoteException;
	public abstract void rebootMode() throws RemoteException;
	public abstract void setBaud(int baud) throws RemoteException;
	/**
	 * Reads back bytes written by writePort, in order. It answers 0 when nothing waits and -1 when
	 * len exceeds dst.
	 */
	public abstract int readPort(byte[] dst, int len) throws RemoteException;
	public abstract int writePort(byte[] dat, int len) throws RemoteException;
	/**
	 * Drops the bytes still waiting for readPort.
	 */
	public abstract void ClearCache() throws RemoteException;
}
