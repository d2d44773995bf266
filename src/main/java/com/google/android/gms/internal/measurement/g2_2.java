package com.google.android.gms.internal.measurement;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.adapters.TemplateUtils;
import app.layout2.ImageElement;
import app.layout2.TextElement;
import poster.PosterImageInfo;
import poster.PosterPath;

/** Parses the poster layout JSON: whole layouts, their cover images and their cover texts. */
public final class g2_2 {
    private g2_2() {
    }

    /** A cover image of a poster layout. */
    public static ImageElement b(JSONObject object) {
        return TemplateUtils.parseImageLayout(object);
    }

    /** One poster layout entry: Id, Width, Height, Icon, the PathShape cells, the Images and the cover Texts. */
    public static PosterImageInfo c(JSONObject object) {
        if (object == null) {
            return null;
        }
        PosterImageInfo info = new PosterImageInfo(object.getIntValue("Id"));
        info.width = object.getIntValue("Width");
        info.height = object.getIntValue("Height");
        info.icon = object.getString("Icon");
        JSONArray shapes = object.getJSONArray("PathShape");
        if (shapes != null) {
            info.shapeCount = shapes.size() + "";
            for (int i = 0; i < shapes.size(); i++) {
                JSONObject shape = shapes.getJSONObject(i);
                int id = shape.getIntValue("Id");
                PosterPath path = new PosterPath(shape.getString("Path"), id, info.width, info.height);
                info.paths.add(path);
                info.register(id, path);
            }
        }
        JSONArray images = object.getJSONArray("Image");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                ImageElement image = b(images.getJSONObject(i));
                info.images.add(image);
                info.register(image.id, image);
            }
        }
        JSONArray texts = object.getJSONArray("Text");
        if (texts != null) {
            for (int i = 0; i < texts.size(); i++) {
                TextElement text = d(texts.getJSONObject(i));
                info.texts.add(text);
                info.register(text.id, text);
            }
        }
        return info;
    }

    /** A cover text of a poster layout. */
    public static TextElement d(JSONObject object) {
        return TemplateUtils.parseTextElement(object);
    }
}
