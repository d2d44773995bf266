package adpool

/**
 * A source of ads whose availability is reported to an [AdsAvailabilityListener].
 */
interface AdsSource
