package app.model;

import java.util.ArrayList;

/**
 * One tab of the poster shop. id is the tab's image count (the group is "posterCollage" + id);
 * the label is name, or defaultName when name is null.
 */
public final class PosterDataSource {
    public final int id;
    public final String name;
    public final String defaultName;
    public final PosterCategory category;

    public PosterDataSource(int id, String name, String defaultName, PosterCategory category) {
        this.id = id;
        this.name = name;
        this.defaultName = defaultName;
        this.category = category;
    }

    /** The tabs in shop order: hot first, then one to nine images. */
    public static ArrayList<PosterDataSource> createList() {
        ArrayList<PosterDataSource> list = new ArrayList<>();
        list.add(new PosterDataSource(1, null, "Hot", PosterCategory.hot));
        for (int count = 1; count <= 9; count++) {
            list.add(new PosterDataSource(count, null, String.valueOf(count), PosterCategory.count));
        }
        return list;
    }
}
