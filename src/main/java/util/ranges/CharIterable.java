package util.ranges;

import markers.RangeMarker;

/**
 * Subclasses must supply iterator(), the one method left abstract.
 */
public abstract class CharIterable implements Iterable<Character>, RangeMarker {
}
