// Stand-in for OkHttp's internal concurrent Task (its name is OkHttp-internal); only the unreached parts of util.ranges.CommonUtils (an R8-merged class nothing extends; these statics have no callers) use it.
package concurrent;

public class MelriVanType {
    public final String name;

    public MelriVanType(String name) {
        this.name = name;
    }
}
