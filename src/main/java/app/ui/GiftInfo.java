/*
 * Immutable gift record with value semantics: equals, hashCode and toString all use every field,
 * so two gifts with one name but different coins or image are unequal.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

/**
 * A gift: its id, its name, its value in coins and the URL of its image
 * (empty when there is none).
 */
public final class GiftInfo {
    public final String name;
    public final long id;
    public final String image;
    public final int coins;

    public GiftInfo(long id, String name, int coins, String image) {
        // Both strings must be non-null; GiftCache passes "" for a missing image.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(image, "image");
        this.id = id;
        this.name = name;
        this.coins = coins;
        this.image = image;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GiftInfo)) {
            return false;
        }
        GiftInfo other = (GiftInfo) obj;
        return this.id == other.id && Intrinsics.areEqual(this.name, other.name) && this.coins == other.coins && Intrinsics.areEqual(this.image, other.image);
    }

    @Override
    public final int hashCode() {
        // Folds id, name, coins and image in that order, multiplying the running value by 31
        // before each next field, consistent with equals.
        return this.image.hashCode() + ((Long.hashCode(this.id) * 31 + this.name.hashCode()) * 31 + Integer.hashCode(this.coins)) * 31;
    }

    @Override
    public final String toString() {
        return "GiftInfo(id=" + this.id + ", name=" + this.name + ", coins=" + this.coins + ", image=" + this.image + ")";
    }
}
