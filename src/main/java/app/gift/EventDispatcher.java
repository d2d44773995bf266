package app.gift;

import android.content.SharedPreferences;
import android.os.Handler;

import java.util.Objects;

import net.fenvaro.android.xmlparser.gift.GiftListActivity;

import dispatch.TaggedRunnable;

import playback.PlaybackEventListener;

/**
 * The helper which posts events through a {@link Handler}.
 */
public final class EventDispatcher {
  public final Object source;
  public Object target;

  /**
   * GiftViewHolder reads source as the activity and target as the preferences.
   */
  public EventDispatcher(GiftListActivity activity, SharedPreferences sp) {
    source = activity;
    target = sp;
  }

  /** Dispatches the events on {@code handler}. */
  public EventDispatcher(Object handler, Object source) {
    this.target = handler;
    this.source = source;
  }

  /** Dispatches the events to the given listener. */
  public EventDispatcher(PlaybackEventListener source) {
    // Only the source is set here, so target stays null and dispatchEvent posts nothing.
    this.source = Objects.requireNonNull(source);
  }

  /** Dispatches {@code event} to the appropriate thread. */
  public void dispatchEvent(final androidx.media3.exoplayer.DecoderCounters event) {
    // Acquires the event's monitor so its latest values are visible before posting.
    synchronized (event) {
    }
    // With no target the event is dropped. A non-null target must be a Handler, or the cast fails.
    if (target != null) {
      ((Handler) target).post(new TaggedRunnable(9, this, event));
    }
  }
}
