/*
 * Implements the UHF adapter binder interface on the device side, forwarding most calls to native
 * methods in the OLC_UHF library and bounds-checking the raw buffer transfers. Reads that produce
 * many results run on short-lived worker threads: an inventory call first starts the native
 * operation, then a thread drains results with native_getEPC, native_getTID or native_getUID until
 * a nonzero status and hands the whole list to the caller's callback in one call. The CM1804 path
 * instead polls continuously while a volatile flag is set, reporting data and alarm changes
 * through both the callback and context broadcasts. Construction registers a screen-state receiver
 * that switches module power. getStatus runs native initialization on a thread while the caller
 * polls for its result.
 */
package com.velderel.uhf.server;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.RemoteException;
import android.util.Log;

import com.velderel.uhf.IUhfAdapter;
import com.velderel.uhf.tech.IUhf1804Callback;
import com.velderel.uhf.tech.IUhf6BCallback;
import com.velderel.uhf.tech.IUhfCallback;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 超高频服务类
 */
public class UhfService extends IUhfAdapter.Stub {
	String TAG = UhfService.class.getSimpleName();
	static {
		// Runs once when the class initializes, and every native_ method below is bound to this
		// library. If the library cannot be loaded, class initialization fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("OLC_UHF");
	}

	private native String native_getVersion();
	private native String native_getErrorDescription(int errorCode);

	private native void native_inventory_6C();
	private native int  native_read_6C(byte[] password , int passwordLen, byte[] epc , byte membank , int address , int length , byte[] dstData , int retryCount , int flag);
	private native void native_multiInventory_6C(int inventoryCount);
	private native int  native_stopMultiInventory_6C();
	private native int  native_select_6C(byte action, int flag, byte length, byte targetEpc, byte[] epc);
	private native int  native_setSelect_6C(byte flag);
	private native int native_write_6C(byte[] password , int isNeedPassword , byte[] epc , byte membank , int address , int nump , byte[] writeData);
	private native int native_writeEx_6C(byte[] password , int isNeedPassword , byte[] epc , byte membank , int address , int nump , byte[] writeData , int byteCount , int check_identity);
	private native int  native_writeNoSelect_6C(byte[] password , int isNeedPassword , byte[] epc , byte membank , int address , int nump , byte[] writeData , int byteCount , int check_identity);
	private native int native_kill_6C(byte[] password , int isNeedPassword , byte[] epc );
	private native int  native_lock_6C(byte[] password , int isNeedPassword , byte[] epc , int select);
	private native int  native_getLockPayLoad_6C(byte target , byte action);
	private native int  native_readTID_6C(int rcnt);
	
	private native int  native_open();
	private native void native_close();
	private native void native_reset();
	private native void native_setPower(byte en);
	private native int  native_init(int mode , byte style);
	private native void native_enable(byte on);
	private native String  native_initDescribe(int status);
	private native int  native_getEPC(byte[] dst);
	private native int  native_getTID(byte[] dst);
	private native int  native_query();
	private native int  native_setQuery(int value);
	private native int  native_setFrequency(byte value);
	private native int  native_setChannel(byte value);
	private native int  native_getChannel();
	private native int  native_setAutoFrequencyHopping(byte value);
	private native int  native_getTransmissionPower();
	private native int  native_setTransmissionPower(int value);
	private native int  native_setContinuousCarrier(byte mode);
	private native int  native_getParameter(byte[] param);
	private native int  native_setParameter(byte body0, byte body1, int body2);
	private native int  native_scanJammer(byte[] ranges);
	private native int  native_testRssi(byte[] rssis);
	private native int  native_setIOParameter(byte mode, byte subMode, byte baud, byte[] baud2);
	private native int  native_upgrade(byte[] bytes, int file_length);
	private native String  native_getModuleInformation(byte type);

	private native int  native_readDriver(byte[] dst , int ret , int dstlen);
	private native int  native_writeDriver(byte[] dat , int start , int datlen);
	
	private native void native_inventory_6B();
	private native int  native_queryLock_6B(byte[] uid , int start , int len , byte[] dstData );
	private native int  native_read_6B(byte[] uid , int start , int num , byte[] dstData , int retryCount , int flag );
	private native int  native_write_6B(byte[] uid , int start , int num , byte[] datData  ,int retryCount , int flag);
	private native int  native_lock_6B(byte[] uid , int address , int len , byte[] psw);

	private native int  native_getData1804(byte[] data);
	private native int  native_getUID(byte[] uid);
	private native int  native_getAlarm1804();
	private native void native_setBaud(int baud);
	private native int  native_readPort(byte[] dst , int len);
	private native int  native_writePort(byte[] dat , int len);
	private native void native_ClearCache();
	private native void native_sendHeartbeat1804();
	private native void native_alarmHighTemperature1804(int high);
	private native void native_alarm1804(int motor , int high);
	private native int native_setDataEscalationInterval1804(int data);

	private native int native_transfer(byte[] dat0 , int start0 , int count0 , byte[] dat1 , int start1 , int count1);
	private native int native_uhfTransfer(byte[] sendData , int sendStart , int sendLen , byte[] recvData , int recvStart , int recvLen);

	/**
	 * Context the service was built with. It is used to register the screen receiver, send the
	 * CM1804 broadcasts, reach the package installer and broadcast the reboot request.
	 */
	private final Context mContext;

	/**
	 * Set by the EPC and TID reader threads only for the duration of their drain loops.
	 */
	private boolean mEPCOn = false;
	private boolean mTIDOn = false;
	/**
	 * Volatile because startReceive1804 and stopRecevice1804 write it on the calling thread, while
	 * the CM1804 polling thread reads it on every loop pass.
	 */
	private volatile boolean mData1804On = false;

	/**
	 * Result of native_init, written by the startGetStatus thread. -1 means not yet known, and
	 * volatile makes the write visible to getStatus's polling loop.
	 */
	private volatile int mType = -1;
	/**
	 * Last alarm value reported by the CM1804 polling loop. Starting at 0 means the first nonzero
	 * alarm is reported, while a steady 0 never is.
	 */
	private int mAlarm1804 = 0;

	/**
	 * 构造UhfService
	 * @param context 上下文
	 */
	public UhfService(Context context) {
		mContext = context;
		checkUhf();
	}
	
	@Override
	public String getVersion(){
		return native_getVersion();
	}

	@Override
	public String getErrorDescription(int errorCode) throws RemoteException {
		return native_getErrorDescription(errorCode);
	}

	void checkUhf() {
		registerReceiver();
	}

	@Override
	public int getStatus() {
		// Reset before starting the init thread, so a value left from an earlier call cannot end
		// the wait early.
		mType = -1;
		startGetStatus();
		// Polls every 100 ms for at most 30 rounds, about 3 s. If native_init has not returned by
		// then, -1 comes back while the thread keeps running and stores its result later. A
		// native_init result of -1 also keeps the loop going until the limit.
		for (int i = 0; i < 30 && mType == -1; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return mType;
	}

	@Override
	public String getStatusDescribe() {
		// Calls getStatus, so this also runs a full native init and may block for about 3 s before
		// the native layer describes the status code.
		return native_initDescribe(getStatus());
	}

	@Override
	public void enable(boolean on) {
		// Maps true to 1 and false to 0 for the native call.
		native_enable((byte) (on ? 1 : 0));
	}

	@Override
	public int query() {
		return native_query();
	}
	
	@Override
	public int setQuery(int status) {
		return native_setQuery(status);
	}

	@Override
	public int setFrequency(byte value) {
		return native_setFrequency(value);
	}

	@Override
	public int setChannel(byte value) {
		return native_setChannel(value);
	}
	
	@Override
	public int getChannel() {
		return native_getChannel();
	}

	@Override
	public int setAutoFrequencyHopping(byte value) {
		return native_setAutoFrequencyHopping(value);
	}

	@Override
	public int getTransmissionPower() {
		return native_getTransmissionPower();
	}

	@Override
	public int setTransmissionPower(int value) {
		return native_setTransmissionPower(value);
	}

	@Override
	public int setContinuousCarrier(byte mode) {
		return native_setContinuousCarrier(mode);
	}

	@Override
	public int getParameter(byte[] param) {
		return native_getParameter(param);
	}

	@Override
	public int setParameter(byte type, byte body0, int body1) {
		return native_setParameter(type, body0, body1);
	}
	
	@Override
	public int scanJammer(byte[] ranges){
		return native_scanJammer(ranges);
	}
	
	@Override
	public int testRssi(byte[] rssis){
		return native_testRssi(rssis);
	}
	
	@Override
	public int setIOParameter(byte mode, byte subMode, byte baud, byte[] baud2){
		return native_setIOParameter(mode, subMode, baud, baud2);
	}

	// api

	@Override
	public boolean open() {
		// Any non-negative native result counts as success; only negative values map to false.
		return native_open() < 0 ? false : true;
	}

	@Override
	public void close() {
		native_close();
	}

	@Override
	public void reset() {
		native_reset();
	}

	@Override
	public int read_6C(byte[] password, int isNeedPassword, byte[] epc,
			byte membank, int address, int nump, byte[] dstData,
			int retryCount, int check_identity) {
		return native_read_6C(password, isNeedPassword, epc, membank, address,
				nump, dstData, retryCount, check_identity);
	}

	@Override
	public void inventory_6C(IUhfCallback call) {
		// While an EPC reader thread is running, the call does nothing and the callback is not
		// invoked. mEPCOn is set inside the reader thread, not here.
		if(!mEPCOn){
			native_inventory_6C();
			startReadEpc(call);
		}
	}

	@Override
	public void multiInventory_6C(IUhfCallback call, int rcnt) {
		// Unlike inventory_6C, there is no mEPCOn guard, so each call starts the native
		// multi-inventory and another reader thread.
		native_multiInventory_6C(rcnt);
		startReadEpc(call);
	}

	@Override
	public int stopMultiInventory_6C() {
		return native_stopMultiInventory_6C();
	}
	
	@Override
	public int select_6C(byte action, int target, byte memBank, byte start, byte[] epc) {
		return native_select_6C(action, target, memBank, start, epc);
	}

	@Override
	public int getLockPayLoad_6C(byte target, byte action) {
		return native_getLockPayLoad_6C(target, action);
	}

	@Override
	public int kill_6C(byte[] password, int isNeedPassword, byte[] epc) {
		return native_kill_6C(password, isNeedPassword, epc);
	}

	@Override
	public int lock_6C(byte[] password, int isNeedPassword, byte[] epc,
			int payload) {
		return native_lock_6C(password, isNeedPassword, epc, payload);
	}
	
	@Override
	public void readTID_6C(IUhfCallback call, int rcnt){
		// The native TID read starts first; then a reader thread drains the results and calls
		// doTIDAndEPC once with the collected list.
		native_readTID_6C(rcnt);
		startReadTID(call);
	}
	
	@Override
	public int setSelect_6C(byte value){
		return native_setSelect_6C(value);
	}

	@Override
	public int write_6C(byte[] password, int isNeedPassword, byte[] epc,
			byte membank, int address, int nump, byte[] writeData) {
		return native_write_6C(password, isNeedPassword, epc, membank, address,
				nump, writeData);
	}
	
	@Override
	public int writeEx_6C(byte[] password, int isNeedPassword, byte[] epc, byte membank, int address, int nump, byte[] writeData, int byteCount, int check_identity){
		return native_writeEx_6C(password, isNeedPassword, epc, membank, address, nump, writeData, byteCount, check_identity);
	}

	@Override
	public int writeNoSelect_6C(byte[] password, int isNeedPassword, byte[] epc,
			byte membank, int address, int nump, byte[] writeData, int byteCount, int check_identity) {
		return native_writeNoSelect_6C(password, isNeedPassword, epc, membank, address,
				nump, writeData, byteCount, check_identity);
	}

	@Override
	public String getModuleInformation(byte type){
		return native_getModuleInformation(type);
	}
	
	@Override
	public int readDriver(byte[] dst , int ret , int dstlen){
		// ret is the offset in dst that the data is read to.
		if (!inBounds(dst, ret, dstlen))
			return -1;
		// Reached only after inBounds confirms that dstlen bytes fit inside dst starting at ret;
		// otherwise -1 comes back without any native call.
		return native_readDriver(dst, ret, dstlen);
	}
	
	@Override
	public int writeDriver(byte[] dat , int start , int datlen){
		// Same range check as readDriver, applied to the source buffer.
		if (!inBounds(dat, start, datlen))
			return -1;
		return native_writeDriver(dat, start, datlen);
	}
	
	// ISO18000-6B
	@Override
	public void inventory_6B(IUhf6BCallback call) {
		// Starts the native 6B inventory; startReadUID then collects UIDs on a worker thread and
		// reports them through doInventory.
		native_inventory_6B();
		startReadUID(call);
	}

	@Override
	public int read_6B(byte[] uid, int start, int num, byte[] dstData,
			int retryCount, int flag) {
		return native_read_6B(uid, start, num, dstData, retryCount, flag);
	}

	@Override
	public int write_6B(byte[] uid, int start, int num, byte[] datData,
			int retryCount, int flag) {
		return native_write_6B(uid, start, num, datData, retryCount, flag);
	}

	@Override
	public int  lock_6B(byte[] uid , int address , int len , byte[] psw){
		return native_lock_6B(uid, address, len, psw);
	}
	
	@Override
	public int queryLock_6B(byte[] uid , int start , int len , byte[] dstData ){
		return native_queryLock_6B(uid, start, len, dstData);
	}
	
	// cm1804
	
	@Override
	public void startReceive1804(final IUhf1804Callback iUhf1804Callback) {
		// The flag is set before the thread starts, so its loop runs at once. Each call starts
		// another polling thread, and all of them share the one flag.
		mData1804On = true;
		startRead1804(iUhf1804Callback);
	}

	@Override
	public void stopRecevice1804() {
		// Only clears the flag; polling threads exit after finishing their current pass, including
		// any 100 ms sleep.
		mData1804On = false;
	}
	
	@Override
	public void sendHeartbeat1804() {
		native_sendHeartbeat1804();
	}
	
	@Override
	public void alarmHighTemperature1804(boolean high) {
		native_alarmHighTemperature1804(high ? 1 : 0);
	}
	
	@Override
	public void alarm1804(int motor , boolean high) {
		native_alarm1804(motor , high ? 1 : 0);
	}
	
	@Override
	public boolean setDataEscalationInterval1804(int time){
		// Only a native result of 0 maps to true.
		return native_setDataEscalationInterval1804(time) == 0 ? true : false;
	}
	
	@Override
	public int upgrade(byte[] bytes, int file_length){
		// Checks that file_length bytes fit in bytes from offset 0; a null array passes only with
		// a length of 0.
		if (!inBounds(bytes, 0, file_length))
			return -1;
		return native_upgrade(bytes, file_length);
	}
	
	@Override
	public int transfer(byte[] dat0 , int start0 , int count0 , byte[] dat1 , int start1 , int count1){
		// Both the outgoing and the incoming ranges must pass inBounds before anything reaches the
		// native layer.
		if (!inBounds(dat0, start0, count0) || !inBounds(dat1, start1, count1))
			return -1;
		return native_transfer(dat0 , start0 , count0 , dat1 , start1 , count1);
	}

	@Override
	public int uhfTransfer(byte[] sendData , int sendStart , int sendLen , byte[] recvData , int recvStart , int recvLen){
		if (!inBounds(sendData, sendStart, sendLen) || !inBounds(recvData, recvStart, recvLen))
			return -1;
		return native_uhfTransfer(sendData , sendStart , sendLen , recvData , recvStart , recvLen);
	}

	/**
	 * True when len bytes starting at off fit in buf; a null buf is accepted only for len 0.
	 * Comparing off with buf.length - len avoids the int overflow of off + len. With a 10-byte
	 * buffer, off 4 and len 6 gives 4 <= 4, true, while len 7 gives 4 <= 3, false.
	 */
	private static boolean inBounds(byte[] buf, int off, int len) {
		if (buf == null)
			return len == 0;
		return off >= 0 && len >= 0 && off <= buf.length - len;
	}
	
	@Override
	public int getAlarm1804(){
		return native_getAlarm1804();
	}
	
	void sendBroadcastData(String data) {
		// Broadcasts decoded CM1804 data under the extra key Weight; alarms use a separate action
		// with the int extra ALARM.
		Intent intent = new Intent("com.cm1804.sendBroadcastData");
		intent.putExtra("Weight", data);
		mContext.sendBroadcast(intent);
	}

	void sendBroadcastAlarm(int alarm) {
		Intent intent = new Intent("com.cm1804.sendBroadcastAlarm");
		intent.putExtra("ALARM", alarm);
		mContext.sendBroadcast(intent);
	}

	BroadcastReceiver uhfReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Screen on and off switch module power through native_setPower. User present is only
			// logged. Construction registers this receiver.
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				Log.d("wyt", "UHF SCREEN_ON");
				native_setPower((byte) 1);
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				Log.d("wyt", "UHF SCREEN_OFF");
				native_setPower((byte) 0);
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				Log.d("wyt", "UHF SCREEN_UNLOCK");
			}

		}

	};

	/**
	 * Each successful native_getUID fills vals with a length byte followed by that many UID bytes,
	 * which are hex-encoded and collected. The first nonzero status ends the loop, and the full
	 * list goes to doInventory.
	 */
	void startReadUID(final IUhf6BCallback iUhf6BCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> epcList = new ArrayList<String>();
				int status = 0;
				// One length byte plus at most 19 data bytes, since BytesToString clamps the
				// length to what fits after position 1.
				byte[] vals = new byte[20];
				while (status == 0) {
					status = native_getUID(vals);
					if (status != 0)
						break;
					String epc = BytesToString(vals, 1, vals[0]);
					epcList.add(epc);
				}
				try {
					iUhf6BCallback.doInventory(epcList);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				epcList.clear();
			}
		}).start();
	}
	
	void startReadTID(final IUhfCallback iUhfCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag covers only the drain loop and is cleared before the callback runs.
				mTIDOn = true;
				List<String> epcList = new ArrayList<String>();
				int status = 0;
				// The first byte gives the record length, and BytesToString caps it at the 159
				// bytes that follow.
				byte[] vals = new byte[160];
				while (status == 0) {
					status = native_getTID(vals);
					if (status != 0)
						break;
					byte nlen = vals[0];
					Log.d("wyt" , "nlen=" + nlen);
					String epc = BytesToString(vals, 1, nlen);
					epcList.add(epc);
				}
				mTIDOn = false;
				try {
					iUhfCallback.doTIDAndEPC(epcList);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				epcList.clear();
			}
		}).start();
	}

	void startRead1804(final IUhf1804Callback iUhf1804Callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String receivedString = "";
				int ndRecv = 0;
				byte[] data = new byte[128];
				// Checked once per pass, so a cleared flag takes effect only when the current pass
				// ends.
				while (mData1804On) {
					ndRecv = native_getData1804(data);
					byte first = data[0];
					// A read counts as data only when more than 10 bytes came back and the first
					// byte lies between 2 and 89 inclusive. Other reads are dropped but still go
					// through the alarm check below.
					if (ndRecv > 10 && first > 1 && first < 90) {
						
						try {
							// Decodes exactly ndRecv bytes as GB2312. If the charset is
							// unavailable, receivedString keeps its previous value, initially
							// empty, and that value is still reported.
							receivedString = new String(data , 0 , ndRecv , "GB2312");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} 
						
						try {
							if(iUhf1804Callback != null)
								iUhf1804Callback.doDataReceive(receivedString);
						} catch (RemoteException e1) {
							e1.printStackTrace();
						}
						sendBroadcastData(receivedString);
					}
					int alarm = native_getAlarm1804();
					// Reports only changes. A sequence 0, 3, 3, 0 from native_getAlarm1804 yields
					// two reports, 3 and then 0, each sent to the callback and as a broadcast.
					if(mAlarm1804 != alarm){
						mAlarm1804 = alarm;
						try {
							if(iUhf1804Callback != null)
								iUhf1804Callback.doError(alarm);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						sendBroadcastAlarm(mAlarm1804);
					}
					// nothing received and no alarm: back off before polling again
					if(ndRecv == 0 && alarm == 0){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	
	@Override
	public void installBackground(String filePath) {
		startInstallBackground(filePath);
	}
	
	void startInstallBackground(final String filePath){
		// Installs through a PackageInstaller session, so the user is not asked.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PackageInstaller installer = mContext.getPackageManager().getPackageInstaller();
				try {
					// A full-install session is created and opened, and the file is streamed into
					// it as an entry named package.
					int sessionId = installer.createSession(new PackageInstaller.SessionParams(
							PackageInstaller.SessionParams.MODE_FULL_INSTALL));
					PackageInstaller.Session session = installer.openSession(sessionId);
					InputStream in = new FileInputStream(filePath);
					OutputStream out = session.openWrite("package", 0, -1);
					byte[] buffer = new byte[65536];
					// Copies 64 KiB at a time until read returns -1 at end of file.
					for (int n; (n = in.read(buffer)) > 0;)
						out.write(buffer, 0, n);
					// fsync flushes the written data to storage before the stream is closed and
					// the session committed.
					session.fsync(out);
					out.close();
					in.close();
					// The session id serves as the request code, so different sessions get
					// distinct PendingIntents. FLAG_MUTABLE lets the installer add its status
					// extras to the INSTALL_COMPLETE broadcast that commit triggers.
					PendingIntent pending = PendingIntent.getBroadcast(mContext, sessionId,
							new Intent("com.velderel.uhf.INSTALL_COMPLETE"), PendingIntent.FLAG_MUTABLE);
					session.commit(pending.getIntentSender());
					session.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	@Override
	public void rebootMode(){
		startRebootMode();
	}
	
	void startRebootMode(){
		new Thread(new Runnable() {
			@Override
			public void run() {
		        // Sends the REBOOT action broadcast with the nowait, interval and window extras
		        // from a worker thread, so rebootMode returns immediately.
		        Intent intent = new Intent("android.intent.action.REBOOT");
		        intent.putExtra("nowait" , 1);
		        intent.putExtra("interval" , 1);
		        intent.putExtra("window" , 0);
		        mContext.sendBroadcast(intent);
			}
		}).start();
	}
	
	void startGetStatus() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// native_init runs here while getStatus polls mType. The write lands whenever init
				// returns, even after getStatus has given up.
				mType = native_init(0, (byte) 0);
			}
		}).start();
	}

	void startReadEpc(final IUhfCallback iUhfCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mEPCOn is true only while this thread is reading EPCs.
				mEPCOn = true;
				List<String> epcList = new ArrayList<String>();
				byte[] vals = new byte[160];
				// Each record is the RSSI byte, the PC word and the EPC, after its length byte.
				while (native_getEPC(vals) == 0) {
					// vals[0] is a signed byte, so a length of 128 or more reads as negative and
					// yields an empty string; larger positive lengths are clamped by
					// BytesToString.
					epcList.add(BytesToString(vals, 1, vals[0]));
				}
				mEPCOn = false;
				try {
					// The list is delivered once, after the first nonzero status from
					// native_getEPC ends the loop.
					iUhfCallback.doInventory(epcList);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	void registerReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		mContext.registerReceiver(uhfReceiver, filter);
	}

	
	@Override
	public void setBaud(int baud){
		native_setBaud(baud);
	}
	
	@Override
	public int readPort(byte[] dst , int len){
		// The range starts at offset 0, so len must not exceed the buffer length.
		if (!inBounds(dst, 0, len))
			return -1;
		return native_readPort(dst , len);
	}
	
	@Override
	public int writePort(byte[] dat , int len){
		if (!inBounds(dat, 0, len))
			return -1;
		return native_writePort(dat , len);
	}
	
	@Override
	public void ClearCache(){
		native_ClearCache();
	}
	
	String BytesToString(byte[] value, int pos, int len) {
		String result = "";
		// If pos is past the end of the array, len turns negative and the result is an empty
		// string.
		if (len > value.length - pos)
			len = value.length - pos;

		for (int i = 0; i < len; i++) {
			// Masking with 0xFF stops sign extension, so byte 0xFF becomes ff rather than
			// ffffffff. Single digits get a leading zero and the result is uppercase, so bytes 0A
			// FF 10 become 0AFF10.
			String hex = Integer.toHexString(value[i + pos] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			result += hex.toUpperCase();
		}
		return result;
	}
}
