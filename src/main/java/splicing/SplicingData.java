package splicing;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One free splicing layout: its id and the places of its images, in image order. The JSON form is
 * {"Id", "Image": [image...]}, each image as ImageInfo.parse reads it.
 */
public class SplicingData {
    public final int id;
    public final ArrayList<ImageInfo> imageInfos = new ArrayList<>();

    public SplicingData(int id) {
        this.id = id;
    }

    public static SplicingData parse(JSONObject json) {
        SplicingData data = new SplicingData(json.getIntValue("Id"));
        JSONArray images = json.getJSONArray("Image");
        for (int i = 0; images != null && i < images.size(); i++) {
            ImageInfo info = ImageInfo.parse(images.getJSONObject(i));
            info.index = i;
            data.imageInfos.add(info);
        }
        return data;
    }

    /** Writes "Layout" and its object into the enclosing object. */
    public void serialize(JsonWriter writer) throws IOException {
        writer.name("Layout");
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Image");
        writer.beginArray();
        for (ImageInfo info : imageInfos) {
            writer.beginObject();
            writer.name("Id");
            writer.value(info.id);
            writer.name("X");
            writer.value(info.x);
            writer.name("Y");
            writer.value(info.y);
            writer.name("Rotate");
            writer.value(info.rotate);
            writer.name("Width");
            writer.value(info.width);
            writer.name("Height");
            writer.value(info.height);
            writer.name("Scale");
            writer.value(info.scale);
            writer.endObject();
        }
        writer.endArray();
        writer.endObject();
    }
}
