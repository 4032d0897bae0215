/*
 * Immutable record of a provider's id, name, URL, model and key URL, with value equality over all
 * five fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Provider {
    public final String id;
    public final String name;
    public final String url;
    public final String model;
    public final String keyUrl;

    public Provider(String id, String name, String url, String model, String keyUrl) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.model = model;
        this.keyUrl = keyUrl;
    }

    @Override public String toString() {
        return "Provider(id=" + id + ", name=" + name + ", url=" + url + ", model=" + model + ", keyUrl=" + keyUrl + ")";
    }

    /**
     * Combines the five field hashes in declaration order with multiplier 31. These are the same
     * fields equals compares, so equal providers hash alike and can serve as map or set keys.
     */
    @Override public int hashCode() {
        int result = id.hashCode();
        result = result * 31 + name.hashCode();
        result = result * 31 + url.hashCode();
        result = result * 31 + model.hashCode();
        result = result * 31 + keyUrl.hashCode();
        return result;
    }

    @Override public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Provider)) return false;
        Provider that = (Provider) other;
        // Fields are compared one by one with Intrinsics.areEqual, and the first mismatch returns
        // false.
        if (!Intrinsics.areEqual(id, that.id)) return false;
        if (!Intrinsics.areEqual(name, that.name)) return false;
        if (!Intrinsics.areEqual(url, that.url)) return false;
        if (!Intrinsics.areEqual(model, that.model)) return false;
        if (!Intrinsics.areEqual(keyUrl, that.keyUrl)) return false;
        return true;
    }
}
