/*
 * Value holder pairing a subsection title with the callback that builds its contents. equals
 * compares both fields, and the callback is compared by its own equals. Two items with the same
 * title but different lambda instances are therefore unequal unless that lambda overrides equals.
 */
package app.ui;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// subapartado: título y contenido que construye
public final class SubItem {
    public final String title;

    public final Function1 build;

    public SubItem(String title, Function1 build) {
        this.title = title;
        this.build = build;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubItem)) {
            return false;
        }
        SubItem subItem = (SubItem) obj;
        return Intrinsics.areEqual(this.title, subItem.title)
                && Intrinsics.areEqual(this.build, subItem.build);
    }

    @Override
    public int hashCode() {
        // hashCode dereferences both fields, so a null title or build throws NullPointerException
        // here, while equals tolerates nulls.
        int result = title.hashCode();
        result = result * 31 + build.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Sub(title=" + title + ", build=" + build + ')';
    }

}
