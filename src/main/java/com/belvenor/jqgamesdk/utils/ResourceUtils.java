/*
 * Keeps the application context from init and resolves resource names to ids within this app's
 * package at run time.
 */
package com.belvenor.jqgamesdk.utils;

import android.content.Context;

/**
 * Looks up this app's resources by name, so the SDK's views need no generated R class.
 */
public class ResourceUtils {
	private static Context sContext;

	/**
	 * Called by JqGame.init with the game's activity, before any view of the SDK is made.
	 */
	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	/**
	 * Returns the id of the resource with this name and type ("layout", "id", "style", ...), or 0
	 * when there is none.
	 */
	public static int getId(String name, String type) {
		// sContext is null until init has run, so calling this earlier throws
		// NullPointerException.
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}
}
