// Stand-in for Firebase's background-state listener registered on a FirebaseApp (Firebase is not
// served): it knows its app.
package app.startup;

public class AppStateListener {
    public final AppInstanceProvider app;

    public AppStateListener(AppInstanceProvider app) {
        this.app = app;
    }
}
