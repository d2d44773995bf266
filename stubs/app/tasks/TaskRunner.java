// Stand-in for a Firebase background worker (Firebase is not served): one executor.
package app.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
}
