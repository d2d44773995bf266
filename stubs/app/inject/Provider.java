// Stand-in for Firebase's com.google.firebase.inject.Provider (Firebase is not served).
package app.inject;

public interface Provider {
    Object get();
}
