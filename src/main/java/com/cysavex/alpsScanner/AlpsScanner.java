/*
 * Exposes the UHF tag reader to the Cordova web layer. execute handles actions that check or open
 * the shared reader in App.mService, start or stop a scan, and report whether a scan is running. A
 * scan starts a background thread that calls inventory about every 150 ms while isUHFLoop is set.
 * The reader answers through callback, which posts each tag string to mHandler. The handler sends
 * the tag as JSON to the callback context saved by the last scan action. Continuous scans keep
 * that context open for further results, while single scans end the loop on the first inventory
 * batch.
 */
package com.cysavex.alpsScanner;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.cysavex.olc.mode.readmode;
import com.cysavex.olc.uint.AsyncTaskExt;
import com.velderel.uhf.UhfAdapter;
import com.velderel.uhf.tech.ISO1800_6C;
import com.velderel.uhf.tech.IUhfCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that drives the UHF reader and sends each tag read back through the callback
 * context of the action that started the scan.
 */
public class AlpsScanner extends CordovaPlugin {
  /**
   * Tag interface of the shared reader. initMService reassigns it, and so does every LoopReadEPC
   * before the loop uses it.
   */
  private ISO1800_6C uhf_6c;
  private CallbackContext callbackContext;
  private JSONArray executeArgs;
  PluginResult resultLoop;
  /**
   * Loop flag read by the polling thread and by the handler. triggerUHFContinuous sets it and
   * triggerUHFEnd clears it.
   */
  private boolean isUHFLoop = false;
  private Handler mHandler = new MainHandler();
  private List<readmode> readermodes = new ArrayList<readmode>();
  /**
   * Whether results stay open on the saved context. It is true for continuous scans and false for
   * single ones, which also stop the loop on the first tag.
   */
  public boolean shouldKeepCallback = false;
  public int count = 0;
  public Thread thread = null;
  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    this.executeArgs = args;
    if(action.equals("getMServiceInit")) {
      boolean isInitMService = App.mService != null;
      PluginResult pr = new PluginResult(PluginResult.Status.OK, isInitMService);
      callbackContext.sendPluginResult(pr);
      return true;
    } else if(action.equals("initMService")) {
          try {
            // App.onCreate may have opened the reader already.
            if (App.mService == null) {
              App.mService = UhfAdapter.getUhfManager(this.cordova.getActivity().getApplicationContext());
              App.mService.getStatus();
              App.mService.open();
            }
            if (App.mService != null) {
              uhf_6c = App.mService.getISO1800_6C();
              PluginResult pr = new PluginResult(PluginResult.Status.OK, true);
              callbackContext.sendPluginResult(pr);
            }
          }
          catch (Exception e) {
            // A failure still arrives as an OK result carrying false, so the web side must test
            // the value rather than rely on the error callback.
            PluginResult pr = new PluginResult(PluginResult.Status.OK, false);
            callbackContext.sendPluginResult(pr);
          }
      return true;
    }
    if(action.equals("triggerUHFContinuous")){
      // Only the actions that start a scan take over the context that its tags go to.
      this.callbackContext = callbackContext;
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          AlpsScanner.this.shouldKeepCallback = true;
          triggerUHFContinuous();
        }
      };
      this.cordova.getThreadPool().execute(runnable);
      return true;
    } else if(action.equals("triggerUHFSingle")) {
      this.callbackContext = callbackContext;
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          AlpsScanner.this.shouldKeepCallback = false;
          triggerUHFContinuous();
        }
      };
      this.cordova.getThreadPool().execute(runnable);
      return true;
    }
    if(action.equals("triggerUHFEnd")){
      triggerUHFEnd();
      return true;
    }
    if(action.equals("getUHFLoop")) {
      PluginResult pr = new PluginResult(PluginResult.Status.OK, this.isUHFLoop);
      callbackContext.sendPluginResult(pr);
      return true;
    }
    // Unrecognised actions return false, which Cordova reports to the caller as an invalid action.
    return false;
  }
  private void InitUHFASyn() {
    AsyncTaskExt.ASynCallBack back = new AsyncTaskExt.ASynCallBack() {

      @Override
      public void start() {
      }

      @Override
      public void end(String s) {
        boolean bresult = s.equals("1");
      }

      @Override
      public String run() {
        return "0";
      }
    };
    AsyncTaskExt.doAsync(back, this.cordova.getActivity().getApplicationContext(), "initializing", "initializing...");

  }

  public void triggerUHFContinuous(){
    isUHFLoop = true;
    count = 0;
    LoopReadEPC();
  }

  public void triggerUHFEnd(){
    isUHFLoop = false;
    if (this.thread != null) {
      this.thread.interrupt();
    }
  }

  // Each scan starts a fresh run of the polling loop, on the reader App or initMService opened.
  public void LoopReadEPC() {
      uhf_6c = App.mService.getISO1800_6C();
      this.thread = new Thread(loop);
      this.thread.start();
  }

  // Polls the reader every 150 ms while the loop flag is set
  private final Runnable loop = new Runnable() {
    @Override
    public void run() {
      // triggerUHFEnd clears the flag and interrupts the thread. The extra checks skip the sleep
      // when a stop lands during inventory, and an interrupt during the sleep breaks out at once.
      while (isUHFLoop) {
        count++;
        Log.d("count","count = "+count);
        if(isUHFLoop){
          uhf_6c.inventory(callback);
          if(isUHFLoop) {
            try {
              Thread.sleep(150);
            } catch (InterruptedException e) {
              e.printStackTrace();
              break;
            }
          } else {
            break;
          }
        }
      }
    }
  };

  IUhfCallback callback = new IUhfCallback.Stub() {
    @Override
    public void doTIDAndEPC(List<String> lists) throws RemoteException {
      for (String s:lists) {
        String rssi = s.substring(0, 2);
        int irssi = Integer.valueOf(rssi, 16);
      }
    }

    @Override
    public void doInventory(List<String> lists) throws RemoteException {
      Log.d("dqw","count111="+lists.size());
      for(int i=0; i<lists.size(); i++){
        // In a single scan the first tag stops the loop, but the rest of this batch is still
        // forwarded, so one trigger can yield several results.
        if(!shouldKeepCallback){
          triggerUHFEnd();
        }
        String tagRFID = lists.get(i);
        Log.d("wyt", "RSSI=" + tagRFID.substring(0, 2));
        Log.d("wyt", "PC=" + tagRFID.substring(2, 6));
        Log.d("wyt", "EPC=" + tagRFID.substring(6));
        String sEPC = tagRFID.substring(0, 8) + tagRFID.substring(6);
        // Tags go through mHandler so the plugin result is sent on the handler's Looper thread,
        // not on the thread that runs this callback.
        Message msg=new Message();
        msg.what=1;
        msg.obj=sEPC;
        mHandler.sendMessage(msg);
      }

    }
  };

  private class MainHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      if(msg.what==1){
        readmode mode=new readmode();
        String ePC=(String) msg.obj;
        mode.setTIDNo("");
        mode.setEPCNo(ePC);
        JSONObject jsonObject = new JSONObject();
        try{
          jsonObject.put("data", ePC);
          // After a single scan this is already false, because doInventory ended the loop before
          // posting the tag.
          jsonObject.put("isloop", isUHFLoop);
          resultLoop = new PluginResult(PluginResult.Status.OK, jsonObject.toString(2));
          // With keepCallback false, Cordova treats this as the last result for the context that
          // started the scan.
          resultLoop.setKeepCallback(shouldKeepCallback);
          callbackContext.sendPluginResult(resultLoop);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
