package background;

/** A row of BackgroundGroup: one group of editor backgrounds (_id, name, icon). */
public class BackgroundGroupItem {
    public long id;
    public String name;
    public String icon;

    public BackgroundGroupItem(long id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
