// Stand-in for Google Mobile Ads internals; no ads SDK here.
package loader;

/** An ad request waiting to be sent by a banner view. */
public class AdRequestInfo {
    public Object request;
}
