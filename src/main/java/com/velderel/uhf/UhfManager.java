/*
 * Wraps an IUhfAdapter binder interface and exposes the UHF module commands to app code. Each
 * command method forwards its arguments to the adapter. A RemoteException from the remote side is
 * printed and turned into a fallback value (false, -1, null or an empty string); void methods only
 * print it. The getters for the ISO 18000-6B, ISO 18000-6C and CM1804 helpers build each helper on
 * first use around the same adapter, then keep returning that instance. As a result, the helpers
 * and the direct calls here all go through one adapter.
 */
package com.velderel.uhf;

import android.content.Context;
import android.os.RemoteException;

import com.velderel.uhf.tech.CM1804;
import com.velderel.uhf.tech.ISO1800_6B;
import com.velderel.uhf.tech.ISO1800_6C;

/**
 * 超高频管理类
 */
public final class UhfManager {
	String TAG = UhfManager.class.getSimpleName();
	/**
	 * Set only by the constructor, which rejects null, so it stays non-null for the object's
	 * lifetime.
	 */
	private IUhfAdapter mAdapter = null;

	/**
	 * Cached protocol helpers, null until the matching getter first runs.
	 */
	ISO1800_6B m6B = null;
	ISO1800_6C m6C = null;
	CM1804 m1804 = null;

	/**
	 * UhfManager
	 * @throws IllegalArgumentException adapter 为 null 时
	 */
	public UhfManager(Context context, IUhfAdapter adapter) {
		// Failing fast here guarantees mAdapter is non-null. getVersion, upgrade and
		// getModuleInformation rely on that, since they call it without a check.
		if (adapter == null) {
			throw new IllegalArgumentException(
					"context not associated with any application (using a mock context?)");
		}
		mAdapter = adapter;
	}

	/**
	 * 获取ISO18000_6C
	 * @return	ISO18000_6C
	 */
	public ISO1800_6C getISO1800_6C() {
		// Created on first request and reused afterwards, so all callers share one 6C helper bound
		// to mAdapter; the 6B and CM1804 getters follow the same pattern.
		if (m6C == null) {
			m6C = new ISO1800_6C(mAdapter);
		}
		return m6C;
	}

	/**
	 * 获取ISO18000_6B
	 * @return	ISO18000_6B
	 */
	public ISO1800_6B getISO1800_6B() {
		if (m6B == null) {
			m6B = new ISO1800_6B(mAdapter);
		}
		return m6B;
	}

	/**
	 * 获取CM1804
	 * @return CM1804
	 */
	public CM1804 getCM1804() {
		if (m1804 == null) {
			m1804 = new CM1804(mAdapter);
		}
		return m1804;
	}

	/**
	 * 打开模块
	 */
	public boolean open() {
		if (mAdapter != null) {
			try {
				// Returns the adapter's own success flag. False also covers a failed binder call,
				// so a false result does not tell the caller which of the two happened.
				return mAdapter.open();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 关闭模块
	 */
	public void close() {
		if (mAdapter != null) {
			try {
				// A failure is only printed; the caller gets no signal that close did not reach
				// the module.
				mAdapter.close();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 复位模块
	 */
	public void reset() {
		if (mAdapter != null) {
			try {
				mAdapter.reset();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 使能模块
	 */
	public void enable(boolean on) {
		if (mAdapter != null) {
			try {
				mAdapter.enable(on);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取模块的状态信息
	 */
	public int getStatus() {
		if (mAdapter != null) {
			try {
				return mAdapter.getStatus();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// -1 is the fallback for every int-returning method here when the remote call throws.
		// Values from the adapter pass through untouched, so a -1 from the adapter looks the same
		// to the caller.
		return -1;
	}

	/**
	 * 获取模块的状态信息的描述
	 */
	public String getStatusDescribe(){
		if(mAdapter != null){
			try {
				return mAdapter.getStatusDescribe();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// This returns null on failure, whereas getVersion and getModuleInformation fall back to
		// an empty string, so callers must null-check the description.
		return null;
	}
	
	/**
	 * 查询模块状态
	 */
	public int query() {
		if (mAdapter != null) {
			try {
				return mAdapter.query();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 设置模块状态
	 */
	public int setQuery(int status) {
		if (mAdapter != null) {
			try {
				return mAdapter.setQuery(status);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 设置频点
	 */
	public int setFrequency(byte value) {
		if (mAdapter != null) {
			try {
				return mAdapter.setFrequency(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 设置无源工作频率
	 */
	public int setChannel(byte value) {
		if (mAdapter != null) {
			try {
				return mAdapter.setChannel(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 获取无源工作频率信息
	 * 返回见setChannel()参数
	 */
	public int getChannel() {
		if (mAdapter != null) {
			try {
				return mAdapter.getChannel();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 是否使用自动跳频
	 */
	public int setAutoFrequencyHopping(byte value) {
		if (mAdapter != null) {
			try {
				return mAdapter.setAutoFrequencyHopping(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 获取发射功率
	 */
	public int getTransmissionPower() {
		if (mAdapter != null) {
			try {
				return mAdapter.getTransmissionPower();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 设置发射功率
	 */
	public int setTransmissionPower(int value) {
		if (mAdapter != null) {
			try {
				return mAdapter.setTransmissionPower(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 设置是否发射连续载波
	 */
	public int setContinuousCarrier(byte mode) {
		if (mAdapter != null) {
			try {
				return mAdapter.setContinuousCarrier(mode);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 获取模块参数
	 */
	public int getParameter(byte[] value) {
		if (mAdapter != null) {
			try {
				// The caller's array is handed straight to the adapter. Any values it carries back
				// depend on how the adapter's interface declares this parameter.
				return mAdapter.getParameter(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 设置模块参数
	 */
	public int setParameter(byte type, byte body0, int body1) {
		if (mAdapter != null) {
			try {
				return mAdapter.setParameter(type, body0, body1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 扫频
	 */
	public int scanJammer(byte[] ranges){
		if(mAdapter != null){
			try {
				return mAdapter.scanJammer(ranges);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 测试Rssi
	 */
	public int testRssi(byte[] rssis){
		if(mAdapter != null){
			try {
				return mAdapter.testRssi(rssis);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	
	/**
	 * 设置通信端口
	 */
	public int setIOParameter(byte mode, byte subMode, byte baud, byte[] baud2){
		if(mAdapter != null){
			try {
				return mAdapter.setIOParameter(mode, subMode, baud, baud2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 获取模块版本号
	 */
	public String getVersion() {
		try {
			// No null check here, because the constructor guarantees mAdapter is set; an empty
			// string, not null, signals a failed remote call.
			return mAdapter.getVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 升级模块固件
	 * @param bytes 升级固件的内容
	 * @param file_length 固件内容的字节数
	 */
	public int upgrade(byte[] bytes, int file_length){
		try {
			// file_length is forwarded separately from the array, so it can describe a prefix of
			// bytes rather than the whole buffer.
			return mAdapter.upgrade(bytes, file_length);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取模块信息
	 */
	public String getModuleInformation(byte type){
		try {
			return mAdapter.getModuleInformation(type);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}
}
