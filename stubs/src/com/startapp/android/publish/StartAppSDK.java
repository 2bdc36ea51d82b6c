/*
 * Stand-in for the StartApp ad SDK (com.startapp.android.publish), which no package registry
 * serves. It holds only the members the app calls, shows no ads and fetches nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
