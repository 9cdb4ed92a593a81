/*
 * Checks the App that Robolectric builds from the manifest. App.mService must be the very manager
 * UhfAdapter hands out for that application, which works because UhfAdapter caches one manager per
 * application context. App.m_version must hold 2.
 */
package com.cysavex.alpsScanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.velderel.uhf.UhfAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  @Test
  public void androidCreatesAppWhichOpensTheReaderAndKeepsTheModuleVersion() {
    App app = (App) RuntimeEnvironment.getApplication();
    assertSame(UhfAdapter.getUhfManager(app), App.mService);
    assertEquals(2, App.m_version);
  }
}
