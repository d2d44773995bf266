package events

/** Posted on the EventBus after the media repository has reloaded its lists. */
class MediaReloadedEvent
