// Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry here serves: a request loads it at once,
// and shown, it closes at once, calling the listener's onAdClosed() from the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * ignored; the SDK's loadAd throws without a unit id
	 */
	public void setAdUnitId(String unitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
