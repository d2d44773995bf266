package ranges.api;

/**
 * Declares no members of its own; it only narrows MelriVanType to a distinct type.
 */
public interface ExtendedMelriVanType extends MelriVanType{

}
