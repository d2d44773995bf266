// Reads NavigationRailView's private per-edge inset settings (null when unset) for the insets kind of
// app.adapter.MultiAdapter, which nothing in the app constructs.
package com.google.android.material.navigationrail;

import java.lang.reflect.Field;

public final class NavigationRailInsetsAccess {
    private NavigationRailInsetsAccess() {
    }

    public static Boolean paddingTop(NavigationRailView rail) {
        return read(rail, "paddingTopSystemWindowInsets");
    }

    public static Boolean paddingBottom(NavigationRailView rail) {
        return read(rail, "paddingBottomSystemWindowInsets");
    }

    public static Boolean paddingStart(NavigationRailView rail) {
        return read(rail, "paddingStartSystemWindowInsets");
    }

    private static Boolean read(NavigationRailView rail, String name) {
        try {
            Field field = NavigationRailView.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Boolean) field.get(rail);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
