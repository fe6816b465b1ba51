// Stand-in for the Google Mobile Ads SDK's ad listener, which no registry here serves.
package com.google.android.gms.ads;

/**
 * an interface here; the SDK's AdListener is an abstract class
 */
public interface AdListener {

	void onAdFailedToLoad(int errorCode);

	void onAdClosed();
}
