// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsutil;

public enum PingResult {
    SUCCESS, FAILURE, TIMEOUT
}
