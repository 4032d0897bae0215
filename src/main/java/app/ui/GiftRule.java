/*
 * Holds one configurable rule for a named gift: whether it is enabled, its text, its sound, a
 * minimum count and a custom flag. Equality and hashing cover all six fields. Every field except
 * name can be changed after construction.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class GiftRule {
    public boolean custom;
    public boolean enabled;
    public int minCount;
    public final String name;
    public String sound;
    public String text;

    public GiftRule(String name, boolean enabled, String text, String sound, int minCount, boolean custom) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(sound, "sound");
        this.name = name;
        this.enabled = enabled;
        this.text = text;
        this.sound = sound;
        this.minCount = minCount;
        this.custom = custom;
    }

    // Bits 4 and 32 of defaultsMask select the default text and the default custom flag.
    public GiftRule(String name, int defaultsMask, boolean custom, String text) {
        // The short form always yields an enabled rule with an empty sound and minCount 1. For
        // example, mask 4 drops the given text, mask 36 also forces custom to false, and mask 0
        // keeps both arguments.
        this(name, true, (defaultsMask & 4) != 0 ? "" : text, "", 1, (defaultsMask & 32) != 0 ? false : custom);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GiftRule)) {
            return false;
        }
        GiftRule that = (GiftRule) other;
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (this.enabled != that.enabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, that.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sound, that.sound)) {
            return false;
        }
        if (this.minCount != that.minCount) {
            return false;
        }
        return this.custom == that.custom;
    }

    /**
     * The mutable fields feed the hash, so changing a rule while it is a key in a hash-based set
     * or map leaves it stored under its old hash, and later lookups miss it.
     */
    public int hashCode() {
        return (((((this.name.hashCode() * 31) + Boolean.hashCode(this.enabled)) * 31 + this.text.hashCode()) * 31 + this.sound.hashCode()) * 31 + Integer.hashCode(this.minCount)) * 31 + Boolean.hashCode(this.custom);
    }

    public String toString() {
        return "GiftRule(name=" + this.name + ", enabled=" + this.enabled + ", text=" + this.text + ", sound=" + this.sound + ", minCount=" + this.minCount + ", custom=" + this.custom + ")";
    }
}
