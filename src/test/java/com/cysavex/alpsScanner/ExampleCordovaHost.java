/*
 * Builds Cordova's native side over a Robolectric activity and speaks to it in the prompt()
 * strings cordova.js uses. gap_init opens the bridge, gap: runs an action and gap_poll collects
 * queued messages. start must run before exec or poll, because both send the number start keeps.
 */
package com.cysavex.alpsScanner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the AlpsScanner plugin as its users do, with the app that Robolectric creates from the
 * manifest: does the host's part as CordovaActivity does, sends the actions named by -Dactions
 * through Cordova's bridge as cordova.js does, and prints every message the plugin sends. It is
 * left out of the default test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleCordovaHost {
  private Engine engine;
  /**
   * The number gap_init answered; every exec and poll repeats it so the bridge accepts the call.
   */
  private int secret;
  /**
   * Actions sent so far. It is pre-incremented per exec, so callback ids start at AlpsScanner1.
   */
  private int callbacks;

  /** Cordova's web view engine, with the bridge that cordova.js reaches through prompt(). */
  static class Engine extends SystemWebViewEngine {
    Engine(Context context, CordovaPreferences preferences) {
      super(context, preferences);
    }

    /**
     * Passes the text to the bridge's promptOnJsPrompt, the same entry that cordova.js's prompt()
     * reaches, under a fixed origin string.
     */
    String prompt(String message, String defaultValue) {
      return bridge.promptOnJsPrompt("https://localhost/", message, defaultValue);
    }
  }

  /** Builds Cordova's host over a new activity and opens the bridge. */
  public ExampleCordovaHost start() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    ConfigXmlParser parser = new ConfigXmlParser();
    // Plugin entries and preferences come from the app's Cordova config XML, so AlpsScanner must
    // be declared there for exec to reach it.
    parser.parse(activity);
    CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);
    engine = new Engine(activity, parser.getPreferences());
    CordovaWebViewImpl webView = new CordovaWebViewImpl(engine);
    webView.init(cordova, parser.getPluginEntries(), parser.getPreferences());
    // Must follow webView.init, which creates the plugin manager this passes on.
    cordova.onCordovaInit(webView.getPluginManager());
    // gap_init opens the bridge and answers the number as text; parseInt throws if anything else
    // comes back.
    secret = Integer.parseInt(engine.prompt("", "gap_init:0"));
    return this;
  }

  /** Sends an action with the next callback id, AlpsScanner1 first; answers the messages sent at once. */
  public String exec(String action) {
    // The "[]" message is the action's empty argument list; the default value carries the number,
    // service, action and callback id.
    return engine.prompt("[]", "gap:[" + secret + ",\"AlpsScanner\",\"" + action + "\",\"AlpsScanner"
        + ++callbacks + "\"]");
  }

  /** Lets the main looper run the plugin's Handler, then answers the messages waiting. */
  public String poll() {
    // Running the main looper first lets the plugin's Handler post its results; without it, those
    // results are still queued when gap_poll reads.
    shadowOf(Looper.getMainLooper()).idle();
    return engine.prompt("", "gap_poll:" + secret);
  }

  @Test
  public void run() throws InterruptedException {
    start();
    // Actions come comma-separated; without the property, only getMServiceInit runs.
    for (String action : System.getProperty("actions", "getMServiceInit").split(",")) {
      System.out.println(action + ": " + exec(action));
      // Polls ten times at 100 ms, about a second per action, and prints only non-empty batches.
      for (int i = 0; i < 10; i++) {
        Thread.sleep(100);
        String messages = poll();
        if (!messages.isEmpty())
          System.out.println("  " + messages);
      }
    }
  }
}
