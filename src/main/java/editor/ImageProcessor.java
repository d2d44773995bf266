package editor;

import java.util.ArrayList;
import java.util.List;

import options.ApplyOptions;

/**
 * Keeps the edits applied to the current image. process() takes new edits and answers the list
 * the editor renders next; snapshot() answers the edits in effect.
 */
public class ImageProcessor {
    private final List<Object> edits = new ArrayList<>();

    /**
     * original: the given list is rendered as is and nothing is kept (an empty list shows the
     * unedited image). singleMode: only the given edits are rendered, nothing is kept.
     * Otherwise reset drops the kept edits first, the given edits replace equal ones or are
     * added, and all kept edits are answered.
     */
    public synchronized List process(List items, ApplyOptions options) {
        List<Object> given = items == null ? new ArrayList<>() : new ArrayList<Object>(items);
        if (options != null && (options.original || options.singleMode)) {
            return given;
        }
        if (options != null && options.reset) {
            edits.clear();
        }
        for (Object item : given) {
            int index = edits.indexOf(item);
            if (index >= 0) {
                edits.set(index, item);
            } else {
                edits.add(item);
            }
        }
        return new ArrayList<Object>(edits);
    }

    public synchronized List snapshot() {
        return new ArrayList<Object>(edits);
    }
}
