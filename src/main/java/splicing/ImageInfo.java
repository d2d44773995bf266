package splicing;

import com.alibaba.fastjson.JSONObject;

/**
 * Where one image sits in a free splicing layout: its id, its centre (x, y, in percent of the
 * layout), its rotation in degrees, its box size, its scale and its position in the layout.
 */
public class ImageInfo {
    public int id;
    public float x;
    public float y;
    public float rotate;
    public float width;
    public float height;
    public float scale = 1f;
    public int index;

    /** Reads the keys ImageLayer.serialize writes: Id, X, Y, Rotate, Width, Height, Scale. */
    public static ImageInfo parse(JSONObject json) {
        ImageInfo info = new ImageInfo();
        info.id = json.getIntValue("Id");
        info.x = json.getFloatValue("X");
        info.y = json.getFloatValue("Y");
        info.rotate = json.getFloatValue("Rotate");
        info.width = json.getFloatValue("Width");
        info.height = json.getFloatValue("Height");
        if (json.containsKey("Scale")) info.scale = json.getFloatValue("Scale");
        return info;
    }
}
