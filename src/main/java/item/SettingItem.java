package item;

/**
 * One choice of a save setting list: its label and, for the size list, the size in pixels.
 */
public class SettingItem {
    public String labelText;
    public int size;
}
