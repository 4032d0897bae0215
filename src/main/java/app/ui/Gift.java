/*
 * Gift event carrying the sender, gift name, count, coin value, numeric id and image reference.
 * Equality compares all six fields, so two otherwise identical gifts with different ids or counts
 * are distinct.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Gift extends LiveEvent {
    public final String user;
    public final String gift;
    public final int count;
    public final int coins;
    public final long id;
    public final String image;

    public Gift(String user, String gift, int count, int coins, long id, String image) {
        // Only image is checked for null at construction; the other reference fields are stored as
        // given.
        Intrinsics.checkNotNullParameter(image, "image");
        this.user = user;
        this.gift = gift;
        this.count = count;
        this.coins = coins;
        this.id = id;
        this.image = image;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Gift)) {
            return false;
        }
        Gift other = (Gift) obj;
        if (!Intrinsics.areEqual(this.user, other.user)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gift, other.gift)) {
            return false;
        }
        if (this.count != other.count) {
            return false;
        }
        if (this.coins != other.coins) {
            return false;
        }
        if (this.id != other.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this.image, other.image)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Folds the field hashes in declaration order (user, gift, count, coins, id, image),
        // multiplying the running value by 31 before adding each next one. With every field hash
        // equal to 1, userGiftHash is 992, and adding count gives 993.
        int userGiftHash = (this.user.hashCode() * 31 + this.gift.hashCode()) * 31;
        return this.image.hashCode() + ((Long.hashCode(this.id) + ((userGiftHash + Integer.hashCode(this.count)) * 31 + Integer.hashCode(this.coins)) * 31) * 31);
    }

    public final String toString() {
        return "Gift(user=" + this.user + ", gift=" + this.gift + ", count=" + this.count + ", coins=" + this.coins + ", id=" + this.id + ", image=" + this.image + ")";
    }
}
