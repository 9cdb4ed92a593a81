/*
 * Checks UhfManager's module-level calls on the manager UhfAdapter hands out: version and status
 * texts, the query round trip, radio settings read back, and upgrade's length check. It also
 * checks that enable, close and open, and the screen broadcasts switch what a 6C inventory finds.
 * Each test first loads one tag line. inventory() probes the reader and answers the list one
 * inventory reports.
 */
package com.velderel.uhf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velderel.uhf.tech.IUhfCallback;

import java.util.Arrays;
import java.util.Collections;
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
public class UhfManagerTest {
	private static final String TAG = "C83000E2801160600002054E2F8A11";
	private final Application app = RuntimeEnvironment.getApplication();
	private final UhfManager manager = UhfAdapter.getUhfManager(app);

	@Before
	public void setUp() throws Exception {
		StandIn.write("OLC_UHF_TAGS", TAG);
	}

	/** What one 6C inventory reports. */
	private List<String> inventory() throws InterruptedException {
		// A blocking queue carries the list from whichever thread calls back to the test thread.
		final BlockingQueue<List<String>> reports = new LinkedBlockingQueue<List<String>>();
		manager.getISO1800_6C().inventory(new IUhfCallback.Stub() {
			@Override
			public void doInventory(List<String> lists) {
				reports.add(lists);
			}

			@Override
			public void doTIDAndEPC(List<String> lists) {
			}
		});
		// Answers null when no report comes within 3 s, so a silent reader fails the equals checks
		// instead of hanging the test.
		return reports.poll(3, TimeUnit.SECONDS);
	}

	@Test
	public void moduleControlSwitchesWhatTheModuleSees() throws Exception {
		assertEquals(0x00020000, manager.getStatus());
		// The description repeats the same status value that getStatus answers.
		assertEquals("module version 2, status 0x00020000", manager.getStatusDescribe());
		assertEquals("OLC_UHF stand-in", manager.getVersion());
		assertEquals("module information 3", manager.getModuleInformation((byte) 3));
		assertEquals(0, manager.setQuery(5));
		assertEquals(5, manager.query());
		manager.reset();
		// A disabled module still completes an inventory, but reports an empty list rather than
		// none.
		manager.enable(false);
		assertEquals(Collections.emptyList(), inventory());
		manager.enable(true);
		assertEquals(Arrays.asList(TAG), inventory());
		// close has the same effect as enable(false) until open answers true.
		manager.close();
		assertEquals(Collections.emptyList(), inventory());
		assertTrue(manager.open());
		assertEquals(Arrays.asList(TAG), inventory());
	}

	@Test
	public void radioSettingsAreReadBack() {
		assertEquals(0, manager.setChannel((byte) 7));
		assertEquals(7, manager.getChannel());
		assertEquals(0, manager.setTransmissionPower(26));
		assertEquals(26, manager.getTransmissionPower());
		assertEquals(0, manager.setParameter((byte) 4, (byte) 2, 300));
		byte[] param = { 4, 0, 0, 0, 0, 0 };
		assertEquals(0, manager.getParameter(param));
		// Byte 0 keeps the type 4 that was asked for, byte 1 gets body0 = 2, and bytes 4 and 5
		// hold 300 high byte first (1 × 256 + 44).
		assertArrayEquals(new byte[] { 4, 2, 0, 0, 1, 44 }, param);
		assertEquals(0, manager.setFrequency((byte) 1));
		assertEquals(0, manager.setAutoFrequencyHopping((byte) 1));
		assertEquals(0, manager.setContinuousCarrier((byte) 0));
		assertEquals(0, manager.scanJammer(new byte[8]));
		assertEquals(0, manager.testRssi(new byte[8]));
		assertEquals(0, manager.setIOParameter((byte) 0, (byte) 0, (byte) 3, new byte[2]));
	}

	@Test
	public void upgradeChecksTheLengthAgainstTheBuffer() {
		assertEquals(0, manager.upgrade(new byte[4], 4));
		// 5 exceeds the 4-byte buffer and -1 is negative, so both are refused.
		assertEquals(-1, manager.upgrade(new byte[4], 5));
		assertEquals(-1, manager.upgrade(new byte[4], -1));
	}

	@Test
	public void screenOffSwitchesTheModulePowerOffAndScreenOnBack() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The receivers run on the main looper, so it must go idle before the inventory, or the
		// power change has not happened yet.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.emptyList(), inventory());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(TAG), inventory());
	}
}
