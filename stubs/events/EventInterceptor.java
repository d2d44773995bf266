// Stand-in for Google Analytics (measurement) internals; no Firebase here.
package events;

/** Intercepts measurement events before they are logged. */
public interface EventInterceptor {
}
