/*
 * Immutable chat event holding a user name and message text, both rejected at construction if
 * null. Equality, hashing and the text form use only these two fields, so two Chat values with the
 * same user and text are interchangeable as map keys.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class Chat extends LiveEvent {
    public final String user;
    public final String text;

    public Chat(String user, String text) {
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(text, "text");
        this.user = user;
        this.text = text;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Chat)) {
            return false;
        }
        Chat chat = (Chat) obj;
        if (!Intrinsics.areEqual(this.user, chat.user)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, chat.text)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines the two hashes as user hash times 31 plus text hash; with user hash 2 and text
        // hash 5 this gives 62 + 5 = 67.
        int userHash = this.user.hashCode();
        return this.text.hashCode() + (userHash * 31);
    }

    public final String toString() {
        return "Chat(user=" + this.user + ", text=" + this.text + ")";
    }
}
