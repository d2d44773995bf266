package events;

/** An editor UI event delivered to EditorCallback.onEvent: it asks for the banner to be shown. */
public class UiEvent {
}
