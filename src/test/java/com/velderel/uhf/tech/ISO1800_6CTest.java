/*
 * Checks the 6C part of the shared manager against two loaded tag lines. inventory and
 * multiInventory report the tags' EPC text in load order, while readTID reports only the TIDs.
 * Memory written through three write calls reads back as one span. Lock, select, kill and the text
 * calls answer as expected. All callbacks feed one queue, tagged by which method received the
 * list.
 */
package com.velderel.uhf.tech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.velderel.uhf.StandIn;
import com.velderel.uhf.UhfAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISO1800_6CTest {
	private static final String TAG1 = "C83000E2801160600002054E2F8A11";
	private static final String TAG2 = "B43000E28011606000020549AAAA22";
	private final ISO1800_6C uhf6C = UhfAdapter.getUhfManager(RuntimeEnvironment.getApplication()).getISO1800_6C();
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<String>();
	private final IUhfCallback callback = new IUhfCallback.Stub() {
		@Override
		public void doInventory(List<String> lists) {
			reports.add("inventory " + lists);
		}

		@Override
		public void doTIDAndEPC(List<String> lists) {
			reports.add("tid " + lists);
		}
	};

	@Before
	public void setUp() throws Exception {
		// A space splits a line into EPC text and an optional TID; TAG2 has none, so readTID
		// reports a single item.
		StandIn.write("OLC_UHF_TAGS", TAG1 + " E2801160200071A3", TAG2);
	}

	@Test
	public void inventoriesAndTIDReadCallBackWithEveryRecord() throws Exception {
		uhf6C.inventory(callback);
		assertEquals("inventory " + Arrays.asList(TAG1, TAG2), reports.poll(3, TimeUnit.SECONDS));
		// The first report of the repeated inventory lists both tags; stopMultiInventory then
		// answers 0.
		uhf6C.multiInventory(callback, 1);
		assertEquals("inventory " + Arrays.asList(TAG1, TAG2), reports.poll(3, TimeUnit.SECONDS));
		assertEquals(0, uhf6C.stopMultiInventory());
		uhf6C.readTID(callback, 1);
		assertEquals("tid [E2801160200071A3]", reports.poll(3, TimeUnit.SECONDS));
	}

	@Test
	public void tagMemoryWrittenIsReadBack() {
		byte[] password = new byte[4];
		byte[] epc = { (byte) 0xE2, (byte) 0x80 };
		// Addresses and nump count 16-bit words. write stores 4 bytes at words 0–1, writeEx 2
		// bytes at word 2 and writeNoSelect 2 bytes at word 3, so reading 4 words from word 0
		// returns all 8 bytes in order.
		assertEquals(0, uhf6C.write(password, 0, epc, (byte) 3, 0, 2, new byte[] { 1, 2, 3, 4 }));
		assertEquals(0, uhf6C.writeEx(password, 0, epc, (byte) 3, 2, 1, new byte[] { 5, 6 }, 2, 0));
		assertEquals(0, uhf6C.writeNoSelect(password, 0, epc, (byte) 3, 3, 1, new byte[] { 7, 8 }, 2, 0));
		byte[] data = new byte[8];
		assertEquals(0, uhf6C.read(password, 0, epc, (byte) 3, 0, 4, data, 3, 0));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }, data);
		// A read starting at word 255 is refused with -1.
		assertEquals(-1, uhf6C.read(password, 0, epc, (byte) 3, 255, 2, data, 3, 0));
	}

	@Test
	public void securityCallsReachTheModule() {
		byte[] epc = { (byte) 0xE2, (byte) 0x80 };
		assertEquals(0xC020, uhf6C.getLockPayLoad((byte) 2, (byte) 2));
		// The payload from getLockPayLoad goes straight into lock.
		assertEquals(0, uhf6C.lock(new byte[4], 0, epc, 0xC020));
		assertEquals(0, uhf6C.select((byte) 1, 32, (byte) 16, (byte) 0, epc));
		assertEquals(0, uhf6C.setSelect((byte) 1));
		assertEquals(0, uhf6C.kill(new byte[4], 0, epc));
		assertEquals("OLC_UHF stand-in", uhf6C.getVersion());
		assertEquals("error 5", uhf6C.getErrorDescription(5));
	}
}
