// Stand-in for a Firebase background work request (Firebase is not served): work to run.
package app.tasks;

public interface TaskRequest extends Runnable {
}
