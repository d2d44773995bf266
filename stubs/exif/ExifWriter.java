// Stand-in for the EXIF writer of the editor save pipeline of EditorHandler kind 0, which nothing
// in the app constructs. Called members only.
package exif;

import java.io.InputStream;

public class ExifWriter {
    public static final int ORIENTATION = 0x0112;
    public static final int IMAGE_WIDTH = 0x0100;
    public static final int IMAGE_HEIGHT = 0x0101;
    public Object options;

    public void setInput(InputStream input) {
    }

    public ExifEntry addEntry(int tag, int value) {
        return new ExifEntry();
    }

    public void writeEntry(ExifEntry entry) {
    }
}
