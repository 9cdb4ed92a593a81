/*
 * Opens the UHF reader at application start and keeps it in mService for the plugin. Status bits
 * 16 to 23 go into m_version, so a status of 0x00020000 gives 2. Failures are swallowed.
 */
package com.cysavex.alpsScanner;

import android.app.Application;

import com.velderel.uhf.UhfAdapter;
import com.velderel.uhf.UhfManager;

public class App extends Application {
  public static UhfManager mService;
  public static String mversion = "";
  public static int m_version = 2;
  @Override
  public void onCreate() {
    super.onCreate();
    try {
      App.mService = UhfAdapter.getUhfManager(this
              .getApplicationContext());
      if (App.mService != null) {
        App.m_version = (App.mService.getStatus() & 0x00ff0000) >> 16;
        App.mService.open();
      }
    }
    catch (Exception e) {

    }
  }
}
