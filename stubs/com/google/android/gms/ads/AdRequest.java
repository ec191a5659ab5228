// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves. The app only
// declares fields of this type; no ad is requested or shown.
package com.google.android.gms.ads;

/**
 * Has no Builder, unlike the SDK class, which is built through AdRequest.Builder.
 */
public final class AdRequest {
}
