/*
 * Checks the 6B part of the shared manager. An inventory reports every UID line StandIn loads in
 * one callback, in load order. Memory that is written reads back. lock marks single bytes, which
 * queryLock then reports, and a write touching a locked byte fails.
 */
package com.velderel.uhf.tech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velderel.uhf.StandIn;
import com.velderel.uhf.UhfAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISO1800_6BTest {
	private final ISO1800_6B uhf6B = UhfAdapter.getUhfManager(RuntimeEnvironment.getApplication()).getISO1800_6B();
	private final byte[] uid = { (byte) 0xE0, 0x04, 0x01 };

	@Test
	public void inventoryCallsBackWithEveryUID() throws Exception {
		StandIn.write("OLC_UHF_6B", "E00401000000A1B2", "E00401000000C3D4");
		final BlockingQueue<List<String>> reports = new LinkedBlockingQueue<List<String>>();
		uhf6B.inventory(new IUhf6BCallback.Stub() {
			@Override
			public void doInventory(List<String> lists) {
				// the service clears the list once this returns
				reports.add(new ArrayList<String>(lists));
			}
		});
		// poll answers null after 3 s without a report, which fails the check instead of hanging.
		assertEquals(Arrays.asList("E00401000000A1B2", "E00401000000C3D4"), reports.poll(3, TimeUnit.SECONDS));
	}

	@Test
	public void memoryIsReadBackAndLockedBytesRefuseWrites() {
		// retryCount is 3 and flag is 0 here; the bytes go to addresses 20..22.
		assertEquals(0, uhf6B.write(uid, 20, 3, new byte[] { 9, 8, 7 }, 3, 0));
		byte[] data = new byte[3];
		assertEquals(0, uhf6B.read(uid, 20, 3, data, 3, 0));
		assertArrayEquals(new byte[] { 9, 8, 7 }, data);
		assertEquals(0, uhf6B.lock(uid, 40, 2, new byte[4]));
		byte[] locks = new byte[3];
		assertEquals(0, uhf6B.queryLock(uid, 39, 3, locks));
		// lock(40, 2) locks addresses 40 and 41; querying 39..41 gives one flag byte per address:
		// 0, 1, 1.
		assertArrayEquals(new byte[] { 0, 1, 1 }, locks);
		// A write over 38..40 touches the locked address 40, so the whole write is refused with
		// -1.
		assertEquals(-1, uhf6B.write(uid, 38, 3, new byte[] { 1, 2, 3 }, 3, 0));
	}
}
