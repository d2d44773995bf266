// Stand-in for an EXIF entry of the editor save pipeline of EditorHandler kind 0, which nothing in
// the app constructs.
package exif;

public class ExifEntry {
}
