// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. The app
// only declares fields of this type; no ad is loaded or shown.
package com.google.android.gms.ads;

/**
 * Has no members, unlike the SDK class, which loads and shows ads.
 */
public final class InterstitialAd {
}
