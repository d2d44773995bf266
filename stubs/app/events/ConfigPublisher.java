// Stand-in for Firebase's event Publisher component (Firebase is not served).
package app.events;

public interface ConfigPublisher {
}
