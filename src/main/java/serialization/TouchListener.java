package serialization;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * Something of a collage layout (a shape, an edge) that writes itself into a saved document.
 */
public interface TouchListener {
    void serialize(JsonWriter writer) throws IOException;
}
