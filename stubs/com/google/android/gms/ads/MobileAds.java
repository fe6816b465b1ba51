// Stand-in for the Google Mobile Ads SDK's initialisation, which no registry here serves: it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	public static void initialize(Context context, String appId) {
	}
}
