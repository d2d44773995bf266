/*
 * Abstract Character iterable base, tagged with Kotlin's KMappedMarker interface.
 */
package util.ranges;

import kotlin.jvm.internal.markers.KMappedMarker;

public abstract class CharIterable implements Iterable<Character>, KMappedMarker {
}
