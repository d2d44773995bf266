// Stand-in for Google Mobile Ads' internal request settings (no ads SDK here); only r_2 kind 1
// uses it, a kind nothing in the app constructs.
package adrequest;

public class RequestConfig {
}
