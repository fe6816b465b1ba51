// Stand-in for the Google Mobile Ads SDK's ad listener, which no registry here serves: a(errorCode) failed, c() closed.
package com.google.android.gms.ads;

public interface a_2 {

	void a(int errorCode);

	void c();
}
