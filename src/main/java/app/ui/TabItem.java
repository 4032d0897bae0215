/*
 * Value holder for a tab: a display name, an icon value and a no-argument callback that builds its
 * contents. equals and hashCode cover all three fields, and build is compared by its own equals,
 * so separate lambda instances make tabs unequal.
 */
package app.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

// pestaña: nombre, icono y contenido que construye
public final class TabItem {
    public final String name;

    public final int icon;

    public final Function0 build;

    public TabItem(int icon, String name, Function0 build) {
        this.name = name;
        this.icon = icon;
        this.build = build;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TabItem)) {
            return false;
        }
        TabItem tabItem = (TabItem) obj;
        return Intrinsics.areEqual(name, tabItem.name)
                && icon == tabItem.icon
                && Intrinsics.areEqual(build, tabItem.build);
    }

    @Override
    public int hashCode() {
        // name and build must be non-null here. The icon is mixed in as its raw int value.
        int result = name.hashCode();
        result = result * 31 + icon;
        result = result * 31 + build.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Tab(name=" + name + ", icon=" + icon + ", build=" + build + ')';
    }

}
