package editor.data;

import android.net.Uri;

import java.util.HashMap;

import app.edit.ImageInfo;

/**
 * The image entities of an editing session by image Uri: each image's edit state (ImageInfo).
 */
public class BackgroundDao {
    public final HashMap<Uri, ImageInfo> entities = new HashMap<>();

    public ImageInfo findByUri(Uri uri) {
        return entities.get(uri);
    }

    public void put(Uri uri, ImageInfo info) {
        entities.put(uri, info);
    }
}
