// Stand-in for Firebase's heartbeat controller (Firebase is not served): refresh records nothing.
package app.state;

public class StateController {
    public void refresh() {
    }
}
