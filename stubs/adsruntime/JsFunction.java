// Stand-in for Google Mobile Ads internals; no ads SDK here.
package adsruntime;

/** A JavaScript function of the ads engine: its name and argument serializer. */
public class JsFunction {
    public Object name;
    public Object argsSerializer;
}
