// Stand-in for a Firebase background job that runs one request on its runner (Firebase is not
// served).
package app.preview;

import app.tasks.TaskRequest;
import app.tasks.TaskRunner;

public class MelriVanPreviewBinding implements Runnable {
    public final TaskRunner runner;
    public final TaskRequest request;

    public MelriVanPreviewBinding(TaskRunner runner, TaskRequest request) {
        this.runner = runner;
        this.request = request;
    }

    @Override
    public void run() {
        request.run();
    }
}
