// Stand-in for the EXIF output stream of the editor save pipeline of EditorHandler kind 0, which
// nothing in the app constructs. Called members only.
package exif;

import java.io.FilterOutputStream;
import java.io.OutputStream;

public class ExifStream extends FilterOutputStream {
    public Object options;

    public ExifStream(OutputStream out, ExifWriter writer) {
        super(out);
    }
}
