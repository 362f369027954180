// Stand-in for Google's Mobile Ads SDK, which the registries here do not serve: no network, no real ads.
package com.google.android.gms.ads;

/**
 * Carries no response info, unlike the SDK's LoadAdError.
 */
public class LoadAdError extends AdError {
}
