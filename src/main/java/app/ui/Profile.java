/*
 * Holds the profile data that TikTokProfileFetcher builds: handle, display name, follower count, a
 * live flag and an optional avatar bitmap, with value equality over all five fields.
 */
package app.ui;

import android.graphics.Bitmap;
import kotlin.jvm.internal.Intrinsics;

public final class Profile {
    public final String user;
    public final String nickname;
    public final long followers;
    public final boolean live;
    public final Bitmap avatar;

    public Profile(String user, String nickname, long followers, boolean live, Bitmap avatar) {
        this.user = user;
        this.nickname = nickname;
        this.followers = followers;
        this.live = live;
        this.avatar = avatar;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Profile)) {
            return false;
        }
        Profile other = (Profile) obj;
        // Intrinsics.areEqual accepts null, so a profile without an avatar equals another only if
        // that one also has none.
        return Intrinsics.areEqual(this.user, other.user) && Intrinsics.areEqual(this.nickname, other.nickname) && this.followers == other.followers && this.live == other.live && Intrinsics.areEqual(this.avatar, other.avatar);
    }

    @Override
    public final int hashCode() {
        // user and nickname must be non-null here because their hashCode is called directly. Only
        // avatar is null-checked and adds 0 when absent. The hash covers the same fields as
        // equals, so equal profiles hash alike.
        int hash = (((((this.user.hashCode() * 31 + this.nickname.hashCode()) * 31) + Long.hashCode(this.followers)) * 31) + Boolean.hashCode(this.live)) * 31;
        Bitmap avatar = this.avatar;
        return hash + (avatar == null ? 0 : avatar.hashCode());
    }

    @Override
    public final String toString() {
        return "Profile(user=" + user + ", nickname=" + nickname + ", followers=" + followers + ", live=" + live + ", avatar=" + avatar + ")";
    }
}
