// Stand-in for the ad service's ad request: it carries nothing, as no ad is fetched here.
package com.google.ads;

public class AdRequest {

	public void a() {
	}
}
