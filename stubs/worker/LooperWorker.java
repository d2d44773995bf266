// Stand-in for the GMS looper-bound worker held by n_2 kind 22.
package worker;

public class LooperWorker {
}
