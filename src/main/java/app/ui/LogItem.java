/*
 * Immutable record of one log entry: user, text, note, a LogKind category and an optional gift
 * name. equals, hashCode and toString cover all five fields, so items with the same contents
 * compare equal and hash alike.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;


public final class LogItem {
    public final String user;
    public final String text;
    public final String note;
    public final LogKind kind;
    public final String gift;

    /**
     * Used for entries without a gift; gift defaults to the empty string, so it is never null.
     */
    public LogItem(String user, String text, String note, LogKind kind) {
        this(user, text, note, kind, "");
    }

    public LogItem(String user, String text, String note, LogKind kind, String gift) {
        // Null string fields are rejected here, which lets hashCode call hashCode on them
        // directly.
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(note, "note");
        Intrinsics.checkNotNullParameter(gift, "gift");
        this.user = user;
        this.text = text;
        this.note = note;
        this.kind = kind;
        this.gift = gift;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LogItem)) return false;
        LogItem item = (LogItem) other;
        if (!Intrinsics.areEqual(this.user, item.user)) return false;
        else if (!Intrinsics.areEqual(this.text, item.text)) return false;
        else if (!Intrinsics.areEqual(this.note, item.note)) return false;
        else if (this.kind != item.kind) return false;
        else if (!Intrinsics.areEqual(this.gift, item.gift)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, giving user*31^4 + text*31^3 +
        // note*31^2 + kind*31 + gift.
        return this.gift.hashCode() + (this.kind.hashCode() + ((this.user.hashCode() * 31 + this.text.hashCode()) * 31 + this.note.hashCode()) * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LogItem(user=");
        sb.append(this.user);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", note=");
        sb.append(this.note);
        sb.append(", kind=");
        sb.append(this.kind);
        sb.append(", gift=");
        sb.append(this.gift);
        sb.append(")");
        return sb.toString();
    }
}
