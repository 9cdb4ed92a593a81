/*
 * Keeps one UhfManager and its UhfService in static fields, keyed by the application context.
 * Every caller in the process gets that same manager until a different application context asks.
 * The method is synchronized, so two first calls cannot build two services.
 */
package com.velderel.uhf;

import android.content.Context;

import com.velderel.uhf.server.UhfService;

/**
 * Hands out the manager of the application's one UHF service.
 */
public final class UhfAdapter {
	private static Context sContext;
	private static UhfManager sManager;

	/**
	 * The service is created on the first call for an application, so every caller in the
	 * process reaches the same reader.
	 */
	public static synchronized UhfManager getUhfManager(Context context) {
		// Keying on the application context, not the caller's activity, lets every activity share
		// one manager.
		Context application = context.getApplicationContext();
		// A different application context replaces both the cached manager and its service.
		if (sManager == null || sContext != application) {
			sContext = application;
			sManager = new UhfManager(application, new UhfService(application));
		}
		return sManager;
	}
}
