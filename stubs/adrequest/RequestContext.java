// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adrequest;

/** The context a ping request was made in. */
public class RequestContext {
}
