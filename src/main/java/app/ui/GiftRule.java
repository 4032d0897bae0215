package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class GiftRule {
    public boolean custom;
    public boolean enabled;
    public int minCount;
    public final String name;
    public String sound;
    public String text;

    public GiftRule(String name2, boolean enabled2, String text2, String sound2, int minCount2, boolean custom2) {
        Intrinsics.checkNotNullParameter(name2, "name");
        Intrinsics.checkNotNullParameter(text2, "text");
        Intrinsics.checkNotNullParameter(sound2, "sound");
        this.name = name2;
        this.enabled = enabled2;
        this.text = text2;
        this.sound = sound2;
        this.minCount = minCount2;
        this.custom = custom2;
    }

    // Bits 4 and 32 of minCount2 select the default text and the default custom flag.
    public GiftRule(String name2, int minCount2, boolean custom2, String sound2) {
        this(name2, true, (minCount2 & 4) != 0 ? "" : sound2, "", 1, (minCount2 & 32) != 0 ? false : custom2);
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

    public int hashCode() {
        return (((((this.name.hashCode() * 31) + Boolean.hashCode(this.enabled)) * 31 + this.text.hashCode()) * 31 + this.sound.hashCode()) * 31 + Integer.hashCode(this.minCount)) * 31 + Boolean.hashCode(this.custom);
    }

    public String toString() {
        return "GiftRule(name=" + this.name + ", enabled=" + this.enabled + ", text=" + this.text + ", sound=" + this.sound + ", minCount=" + this.minCount + ", custom=" + this.custom + ")";
    }
}
