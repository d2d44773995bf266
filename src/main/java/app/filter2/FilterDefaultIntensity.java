/*
 * A LookLayer whose intensity always starts at 0.0, other values passed through.
 */
package app.filter2;

public final class FilterDefaultIntensity extends LookLayer {
    public FilterDefaultIntensity(String name, int icon, int text, ModelAttributeData modelAttributeData) {
        super(name, icon, text, 0.0d, modelAttributeData);
    }
}
