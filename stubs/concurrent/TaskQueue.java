// Stand-in for OkHttp's internal TaskQueue (its name is OkHttp-internal); only the unreached parts of util.ranges.CommonUtils (an R8-merged class nothing extends; these statics have no callers) use it.
package concurrent;

public class TaskQueue {
    public final String name;

    public TaskQueue(String name) {
        this.name = name;
    }
}
