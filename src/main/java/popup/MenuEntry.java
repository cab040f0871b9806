package popup;

/** One menu entry: an icon resource and its text. */
public class MenuEntry {

    public final int iconRes;
    public final String text;

    public MenuEntry(int iconRes, String text) {
        this.iconRes = iconRes;
        this.text = text;
    }
}
