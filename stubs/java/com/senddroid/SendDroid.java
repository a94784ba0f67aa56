/*
 * Stand-in for the SendDroid push-ad SDK, which no package registry serves: it registers nothing and shows no
 * notifications, so that BootReceiver runs.
 */
package com.senddroid;

import android.content.Context;

public class SendDroid {

	public SendDroid(Context context, String appId, String packageName, boolean testMode) {
	}
}
