// Stand-in for the Google Mobile Ads SDK's interstitial ad, which no registry here serves: a request loads it at once,
// and shown, it closes at once, calling the listener's c() from the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {

	private a_2 listener;
	private boolean loaded;

	public g(Context context) {
	}

	public void a(String unitId) {
	}

	public void a(c_2 request) {
		loaded = true;
	}

	public void a(a_2 listener) {
		this.listener = listener;
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.c();
			}
		});
	}
}
