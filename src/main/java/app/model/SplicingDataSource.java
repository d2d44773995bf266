package app.model;

import java.util.ArrayList;

/** One tab of the splicing shop. id is the tab's image count (the group is "splicingCollage" + id). */
public final class SplicingDataSource {
    public final int id;
    public final String name;
    public final SplicingCategory category;

    public SplicingDataSource(int id, String name, SplicingCategory category) {
        this.id = id;
        this.name = name;
        this.category = category;
    }

    /** The tabs in shop order: two to nine images. */
    public static ArrayList<SplicingDataSource> createList() {
        ArrayList<SplicingDataSource> list = new ArrayList<>();
        for (int count = 2; count <= 9; count++) {
            list.add(new SplicingDataSource(count, String.valueOf(count), SplicingCategory.count));
        }
        return list;
    }
}
