// Stand-in for the Google Mobile Ads AdFormat enum; no ads SDK here.
package B7;

public enum b_2 {
    BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL, NATIVE, APP_OPEN_AD
}
