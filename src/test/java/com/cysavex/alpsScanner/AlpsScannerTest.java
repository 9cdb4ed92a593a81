/*
 * Drives the AlpsScanner Cordova plugin end to end through ExampleCordovaHost. Each test loads two
 * tag lines with StandIn, sends actions by name and checks both the messages the bridge answers at
 * once and those that arrive later by polling. tearDown sends triggerUHFEnd so a continuous loop
 * never outlives its test.
 */
package com.cysavex.alpsScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velderel.uhf.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugin's actions, sent through Cordova's bridge by the example's host. */
@RunWith(RobolectricTestRunner.class)
public class AlpsScannerTest {
  /**
   * The data field a scan message is expected to carry for the first loaded tag line.
   */
  private static final String TAG = "\"data\": \"C83000E2E2801160600002054E2F8A11\"";
  private ExampleCordovaHost host;

  @Before
  public void setUp() throws Exception {
    StandIn.write("OLC_UHF_TAGS", "C83000E2801160600002054E2F8A11", "B43000E28011606000020549AAAA22");
    host = new ExampleCordovaHost().start();
  }

  @After
  public void tearDown() {
    host.exec("triggerUHFEnd");
  }

  /**
   * Polls every 100 ms, at most 50 times (about 5 s). It keeps every message seen, so an expected
   * text that arrives across several polls still matches, and it fails listing everything
   * received.
   */
  private String await(String expected) throws InterruptedException {
    String messages = "";
    for (int i = 0; i < 50 && !messages.contains(expected); i++) {
      Thread.sleep(100);
      messages += host.poll();
    }
    if (!messages.contains(expected))
      fail(expected + " not in " + messages);
    return messages;
  }

  @Test
  public void serviceActionsAnswerThatTheReaderIsUp() {
    // exec answers what the plugin sent at once. The callback id in that answer goes up by one per
    // exec, so the second action answers as AlpsScanner2.
    assertEquals("18 S01 AlpsScanner1 t", host.exec("getMServiceInit"));
    assertEquals("18 S01 AlpsScanner2 t", host.exec("initMService"));
  }

  @Test
  public void singleScanReturnsOneTagAndStopsEachTime() throws Exception {
    host.exec("triggerUHFSingle");
    // The single scan's result arrives later under its own callback id, with isloop false.
    assertTrue(await("S01 AlpsScanner1 s").contains(TAG + ",\n  \"isloop\": false"));
    assertEquals("18 S01 AlpsScanner2 f", host.exec("getUHFLoop"));
    // The first scan stopped itself, so a second trigger works without an end action and answers
    // under id 3.
    host.exec("triggerUHFSingle");
    assertTrue(await("S01 AlpsScanner3 s").contains(TAG));
  }

  @Test
  public void continuousScanKeepsSendingTagsToItsCallbackUntilEnded() throws Exception {
    host.exec("triggerUHFContinuous");
    // A continuous scan's messages carry a different code from a single scan's, with isloop true,
    // and getUHFLoop then reports t.
    assertTrue(await("S11 AlpsScanner1 s").contains(TAG + ",\n  \"isloop\": true"));
    assertEquals("18 S01 AlpsScanner2 t", host.exec("getUHFLoop"));
    // Drains what has arrived, so the next await passes only on a fresh message under the same id,
    // which shows the loop keeps sending.
    host.poll();
    await("S11 AlpsScanner1 s");
    host.exec("triggerUHFEnd");
    assertEquals("18 S01 AlpsScanner4 f", host.exec("getUHFLoop"));
    // After the end action, no further message may come under id 2.
    assertFalse(host.poll().contains("AlpsScanner2 s"));
  }
}
