package model;

import android.util.JsonWriter;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import sticker.StickerItem;

/**
 * The sticker image a double-exposure (or brush) layer draws: its id, type and file path. It is
 * saved as "EditorSticker" inside the layer's object.
 */
public final class LayerData {
    public long id;
    public int type;
    public String path;

    public LayerData(StickerItem item) {
        this.id = item.id;
        this.type = item.type;
        this.path = item.filePath;
    }

    private LayerData() {
    }

    public static LayerData parse(JSONObject json) {
        LayerData data = new LayerData();
        if (json != null) {
            data.id = json.getLongValue("Id");
            data.type = json.getIntValue("Type");
            data.path = json.getString("Path");
        }
        return data;
    }

    public void serialize(JsonWriter writer) throws IOException {
        writer.name("EditorSticker");
        writer.beginObject();
        writer.name("Id");
        writer.value(id);
        writer.name("Type");
        writer.value(type);
        writer.name("Path");
        writer.value(path);
        writer.endObject();
    }
}
