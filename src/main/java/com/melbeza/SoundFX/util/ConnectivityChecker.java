/*
 * Asks the system's ConnectivityManager, through the Context given at construction, whether a
 * network is currently active and connected.
 */
package com.melbeza.SoundFX.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {

	private Context context;

	public ConnectivityChecker(Context context) {
		this.context = context;
	}

	//true when the device has a connected network
	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no active network, so the check yields false instead of throwing.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
