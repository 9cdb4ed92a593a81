/*
 * Checks the 1804 part of the shared manager. It covers frames and alarms received from lines
 * StandIn loads, alarm bits and the report interval, and the serial port loopback. It also covers
 * bounds checks on transfer and driver I/O, the background install and the reboot broadcast.
 * broadcast() waits for an action among everything the application has sent, so later tests find
 * their own intents by action name.
 */
package com.velderel.uhf.tech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velderel.uhf.StandIn;
import com.velderel.uhf.UhfAdapter;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CM1804Test {
	private final Application app = RuntimeEnvironment.getApplication();
	private final CM1804 cm1804 = UhfAdapter.getUhfManager(app).getCM1804();

	/** The broadcast sent with this action, waited for up to 3 s. */
	private Intent broadcast(String action) throws InterruptedException {
		// 30 rounds of 100 ms give about 3 s; the list is fetched afresh each round because the
		// receive thread keeps adding to it.
		for (int i = 0; i < 30; i++) {
			for (Intent intent : shadowOf(app).getBroadcastIntents())
				if (action.equals(intent.getAction()))
					return intent;
			Thread.sleep(100);
		}
		throw new AssertionError("no broadcast " + action);
	}

	@Test
	public void receiveDeliversFramesAndAlarmsToTheCallbackAndAsBroadcasts() throws Exception {
		// the alarm is cleared first, as other tests leave it set
		StandIn.write("OLC_UHF_1804", "ALARM 0", "Weight=0012.50kg", "ALARM 3");
		// The blocking queue hands messages from the receive thread to the test thread in arrival
		// order.
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		cm1804.startReceive(new IUhf1804Callback.Stub() {
			@Override
			public void doDataReceive(String message) {
				received.add(message);
			}

			@Override
			public void doError(int errorCode) {
				received.add("error " + errorCode);
			}
		});
		try {
			// A frame line reaches doDataReceive as its whole text. ALARM 0 produces no callback,
			// or this poll would hold "error 0" instead.
			assertEquals("Weight=0012.50kg", received.poll(3, TimeUnit.SECONDS));
			// A nonzero ALARM line reaches doError with its value.
			assertEquals("error 3", received.poll(3, TimeUnit.SECONDS));
			// Each frame is also broadcast, with the whole line under the Weight extra, and each
			// alarm under the ALARM extra.
			assertEquals("Weight=0012.50kg", broadcast("com.cm1804.sendBroadcastData").getStringExtra("Weight"));
			assertEquals(3, broadcast("com.cm1804.sendBroadcastAlarm").getIntExtra("ALARM", 0));
			// getAlarm keeps the last alarm value received.
			assertEquals(3, cm1804.getAlarm());
		} finally {
			// Stopping in finally keeps the receive loop from running on into later tests when an
			// assertion fails.
			cm1804.stopRecevice();
		}
	}

	@Test
	public void controlsSetTheAlarmAndTheInterval() {
		cm1804.sendHeartbeat();
		cm1804.alarm(1, false);
		cm1804.alarmHighTemperature(false);
		// The alarm with both bits off serves as a base, so any other bits earlier calls left set
		// stay out of the check.
		int alarm = cm1804.getAlarm();
		cm1804.alarm(1, true);
		cm1804.alarmHighTemperature(true);
		// Turning on alarm(1, …) and the high-temperature alarm together must add exactly 0x102 to
		// the base.
		assertEquals(alarm | 0x102, cm1804.getAlarm());
		assertTrue(cm1804.setDataEscalationInterval(10));
		// An interval of 0 is refused with false.
		assertFalse(cm1804.setDataEscalationInterval(0));
	}

	@Test
	public void serialPortLoopsBackWhatIsWrittenUntilCleared() {
		cm1804.setBaud(115200);
		assertEquals(3, cm1804.writePort(new byte[] { 1, 2, 3 }, 3));
		byte[] data = new byte[2];
		// Written bytes wait in a buffer, and a read takes from its front: 2 of the 3 give {1, 2}.
		assertEquals(2, cm1804.readPort(data, 2));
		assertArrayEquals(new byte[] { 1, 2 }, data);
		cm1804.ClearCache();
		assertEquals(0, cm1804.readPort(data, 2));
		// After ClearCache a read of 2 gets 0, while asking 3 from a 2-byte array is refused with
		// -1.
		assertEquals(-1, cm1804.readPort(data, 3));
	}

	@Test
	public void transferAndDriverIOStayInsideTheirBuffers() {
		byte[] out = new byte[4];
		// count0 = 2 bytes from index 1 of the source (6 and 7) land at out[2] and out[3]; the
		// answer is the count.
		assertEquals(2, cm1804.transfer(new byte[] { 5, 6, 7 }, 1, 2, out, 2, 2));
		assertArrayEquals(new byte[] { 0, 0, 6, 7 }, out);
		assertEquals(2, cm1804.uhfTransfer(new byte[] { 8, 9 }, 0, 2, out, 0, 2));
		// start0 2 plus count0 2 runs past the 3-byte source, so -1.
		assertEquals(-1, cm1804.transfer(new byte[3], 2, 2, out, 0, 2));
		// Takes the 4 bytes from dat[1], that is 1, 2, 3, 4.
		assertEquals(4, cm1804.writeDriver(new byte[] { 0, 1, 2, 3, 4 }, 1, 4));
		byte[] dst = new byte[10];
		// Offset 8 plus 4 passes dst's 10 bytes and is refused; offset 6 plus 4 fits and places
		// the bytes at dst[6..9].
		assertEquals(-1, cm1804.readDriver(dst, 8, 4));
		assertEquals(4, cm1804.readDriver(dst, 6, 4));
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 1, 2, 3, 4 }, dst);
		// 2 + 2 runs past a 3-byte array.
		assertEquals(-1, cm1804.writeDriver(new byte[3], 2, 2));
	}

	@Test
	public void installBackgroundCommitsAnInstallSessionThatSucceeds() throws Exception {
		File apk = new File(app.getCacheDir(), "update.apk");
		Files.write(apk.toPath(), new byte[] { 'P', 'K', 3, 4 });
		// The test passes once the install session reports completion through this broadcast.
		cm1804.installBackground(apk.getPath());
		// Robolectric finishes a committed session at once and reports to its status receiver
		broadcast("com.velderel.uhf.INSTALL_COMPLETE");
	}

	@Test
	public void rebootModeSendsTheRebootBroadcast() throws Exception {
		cm1804.rebootMode();
		// rebootMode sends the platform's REBOOT action with the nowait extra set to 1.
		assertEquals(1, broadcast("android.intent.action.REBOOT").getIntExtra("nowait", 0));
	}
}
