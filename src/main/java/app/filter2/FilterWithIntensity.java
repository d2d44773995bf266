/*
 * A LookLayer that forwards a caller-chosen intensity with name, icon, text and attributes.
 */
package app.filter2;

public final class FilterWithIntensity extends LookLayer {
    public FilterWithIntensity(String name, int icon, int text, double intensity, ModelAttributeData modelAttributeData) {
        super(name, icon, text, intensity, modelAttributeData);
    }
}
