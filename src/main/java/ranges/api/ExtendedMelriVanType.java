package ranges.api;

/**
 * Declares no members of its own; it only narrows ClosedRange to a distinct type.
 */
public interface ExtendedMelriVanType extends kotlin.ranges.ClosedRange {

}
