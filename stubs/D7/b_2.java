// Stand-in for AppCompat's package-private CascadingMenuPopup (and its menu info), reached only from D3_2's hover kinds.
package D7;

/** The delayed submenu-open step of a cascading menu hover; the stand-in runs nothing. */
public final class b_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int e;

    public b_2(Object owner, Object next, Object item, Object menu, int kind, boolean flag) {
        this.a = owner;
        this.b = next;
        this.c = item;
        this.d = menu;
        this.e = kind;
    }

    @Override
    public void run() {
    }
}
