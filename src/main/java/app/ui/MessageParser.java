/*
 * Turns a raw pushed frame into LiveEvent objects. parse takes field 8 of the outer frame and
 * inflates it when it starts with the gzip magic bytes. It then reads the repeated field 1 as
 * embedded messages and passes each one's type name and field-2 table to createMessage.
 * readUserName supplies sender names for most event kinds. typeCounts is a static concurrent map
 * that keeps growing across calls for the life of the process.
 */
package app.ui;

import app.common.Wire;
import kotlin.text.Charsets;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Decodes a pushed frame into events and counts how often each message type was seen.
 */
public abstract class MessageParser {

    /**
     * Keyed by message type name; each parse merges a 1 into the entry through SumCombiner, and
     * nothing here removes entries.
     */
    public static final ConcurrentHashMap typeCounts = new ConcurrentHashMap();

    public static List parse(byte[] raw) throws IOException {
        byte[] decoded;
        ResourceTable table;
        // Without field 8 there is nothing to decode, so an empty list is returned.
        byte[] messageField = Wire.read(raw).getBytes(8);
        List emptyList = CollectionsKt.emptyList();
        if (messageField == null) {
            return emptyList;
        }
        // 0x1f 0x8b: gzip-compressed payload
        if (messageField.length > 2 && messageField[0] == 31 && messageField[1] == -117) {
            ByteArrayInputStream compressed = new ByteArrayInputStream(messageField);
            GZIPInputStream gzip = new GZIPInputStream(compressed);
            try {
                // Buffer of at least 8 KB, since available() on a gzip stream is only an estimate.
                int bufferSize = Math.max(8192, gzip.available());
                ByteArrayOutputStream out = new ByteArrayOutputStream(bufferSize);
                ByteStreamsKt.copyTo(gzip, out, 8192);
                byte[] unzipped = out.toByteArray();
                Intrinsics.checkNotNullExpressionValue(unzipped, "toByteArray(...)");
                decoded = unzipped;
            } catch (Throwable error) {
                try {
                    throw error;
                } catch (Throwable rethrown) {
                    // The stream is closed with the pending error, and a corrupt gzip payload
                    // reaches the caller as an exception.
                    Wire.close(gzip, error);
                    throw rethrown;
                }
            }
            Wire.close(gzip, null);
        } else {
            decoded = messageField;
        }
        Collection events = new ArrayList();
        // Field 1 may repeat, so its values arrive as a list, replaced by an empty list when
        // absent.
        List messageList = (List) Wire.read(decoded).entries.get(1);
        if (messageList == null) {
            messageList = emptyList;
        }
        Collection messageTables = new ArrayList();
        for (Object messageEntry : messageList) {
            // Only byte-array values are decoded as messages; any other value is dropped.
            byte[] messageBytes = messageEntry instanceof byte[] ? (byte[]) messageEntry : null;
            ResourceTable messageTable = null;
            if (messageBytes != null) {
                messageTable = Wire.read(messageBytes);
            }
            if (messageTable != null) {
                messageTables.add(messageTable);
            }
        }
        for (Object msgItem : messageTables) {
            // Each message is isolated: one that fails to decode or build is skipped and the rest
            // are still returned.
            try {
                table = (ResourceTable) msgItem;
                String typeName = table.getString(1);
                // Counted before createMessage runs, so types that yield no event still show up in
                // typeCounts.
                typeCounts.merge(typeName, 1, new SumCombiner());
                LiveEvent event = createMessage(typeName, table.getSubTable(2));
                if (event != null) {
                    events.add(event);
                }
            } catch (Exception ignored) {
            }
        }
        return (List) events;
    }

    /**
     * Returns null for unknown types and for known types whose fields rule out an event; parse
     * drops those nulls.
     */
    public static LiveEvent createMessage(String messageType, ResourceTable msg) {

        // Switches on the string hash, then confirms with equals, so a colliding name falls
        // through to null.
        switch (messageType.hashCode()) {
            case -414786051:
                if (messageType.equals("WebcastLikeMessage")) {
                    return new Like(readUserName(msg.getSubTable(5)), (int) msg.getLong(2), msg.getLong(3));
                }
                return null;
            case -702710979:
                // Only a control message whose field 2 equals 3 becomes the shared Idle event.
                if (!messageType.equals("WebcastControlMessage") || msg.getLong(2) != 3) {
                    return null;
                }
                return Idle.INSTANCE;
            case 41447196:
                if (messageType.equals("WebcastChatMessage")) {
                    return new Chat(readUserName(msg.getSubTable(2)), msg.getString(3));
                }
                return null;
            case 799725124:
                if (messageType.equals("WebcastGiftMessage")) {
                    ResourceTable gift = msg.getSubTable(15);
                    // When gift field 11 is 1 and message field 9 is 0, no event is produced.
                    if (gift.getLong(11) == 1 && msg.getLong(9) == 0) {
                        return null;
                    }
                    String user = readUserName(msg.getSubTable(7));
                    String name = gift.getString(16);
                    // Blank gift names fall back to "regalo".
                    if (StringsKt.isBlank(name)) {
                        name = "regalo";
                    }
                    // Counts below 1, including an absent 0, become 1.
                    int amount = (int) msg.getLong(5);
                    if (amount < 1) {
                        amount = 1;
                    }
                    int coins = (int) gift.getLong(12);
                    // Prefers gift field 5 when positive and otherwise uses message field 2, so 0
                    // and 9876 give 9876.
                    Long giftTableId = gift.getLong(5);
                    Long positiveId = giftTableId > 0 ? giftTableId : null;
                    long giftId = positiveId != null ? positiveId.longValue() : msg.getLong(2);
                    ResourceTable imageTable = gift.getSubTable(1);
                    Iterable imageList = (List) imageTable.entries.get(1);
                    if (imageList == null) {
                        imageList = CollectionsKt.emptyList();
                    }

                    Collection filteredImages = new ArrayList();

                    // Each byte entry of the image table's field 1 is decoded as UTF-8; the first
                    // becomes the image, or empty text when there is none.
                    for (Object element : imageList) {
                        byte[] bytes = element instanceof byte[] ? (byte[]) element : null;

                        String url;
                        if (bytes != null) {
                            url = new String(bytes, Charsets.UTF_8);
                        } else {
                            url = null;
                        }

                        if (url != null) {

                            filteredImages.add(url);
                        }
                    }

                    Object first = CollectionsKt.firstOrNull((List) filteredImages);
                    String image = first == null ? "" : (String) first;
                    return new Gift(user, name, amount, coins, giftId, image);
                }
                return null;
            case 1869263969:
                if (messageType.equals("WebcastRoomUserSeqMessage")) {
                    // Fields 3 and 7 are passed through unchanged.
                    return new Viewers(msg.getLong(3), msg.getLong(7));
                }
                return null;
            case -1988298150:
                if (messageType.equals("WebcastMemberMessage")) {
                    return new Join(readUserName(msg.getSubTable(2)));
                }
                return null;
            case -1975915993:
                if (messageType.equals("WebcastSocialMessage")) {
                    String user = readUserName(msg.getSubTable(2));
                    String details = msg.getSubTable(1).getSubTable(8).getString(1);
                    // Follow is tested before share, so a message matching both becomes Follow;
                    // the text checks are case-sensitive.
                    if (msg.getLong(4) == 1 || StringsKt.contains(details, "follow", false)) {
                        return new Follow(user);
                    }
                    // Share on field 4 equal to 3, "share" in the details, or a positive field 3;
                    // anything else yields null.
                    if (msg.getLong(4) == 3
                            || StringsKt.contains(details, "share", false)
                            || msg.getLong(3) > 0) {
                        return new Share(user);
                    }
                    return null;
                }
                return null;
            default:
                return null;
        }
    }

    /** Display name of a user table, falling back to field 38 and then to "alguien". */
    public static String readUserName(ResourceTable user) {
        // Tries field 3, then field 38; when both are empty or whitespace, "alguien" is returned.
        String name = user.getString(3);
        if (StringsKt.isBlank(name)) {
            name = user.getString(38);
        }
        return StringsKt.isBlank(name) ? "alguien" : name;
    }
}
