package app.common;

import app.ui.ResourceTable;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.io.CloseableKt;

/**
 * Protobuf wire format: closing helper and the reader that turns an encoded message into a
 * ResourceTable (field number -> values in the order they occur).
 */
public final class Wire {
    private Wire() {
    }

    /** Closes the stream; an error while closing is added to the one passed in, if any. */
    public static void close(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * Decodes one message. Varints and fixed64 values become Long, fixed32 values become Long
     * (the 32 bits unsigned), length-delimited values become byte[] (a string, bytes, a nested
     * message or a packed array: the reader cannot tell them apart, the caller decides). A null or
     * empty input gives ResourceTable.EMPTY. Groups (wire types 3 and 4), unknown wire types and
     * truncated input throw IllegalArgumentException.
     */
    public static ResourceTable read(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return ResourceTable.EMPTY;
        }
        Map<Integer, List<Object>> fields = new LinkedHashMap<>();
        int[] position = {0};
        while (position[0] < bytes.length) {
            long tag = readVarint(bytes, position);
            int field = (int) (tag >>> 3);
            int wireType = (int) (tag & 7);
            if (field <= 0) {
                throw new IllegalArgumentException("bad field number " + field);
            }
            Object value;
            switch (wireType) {
                case 0:
                    value = readVarint(bytes, position);
                    break;
                case 1:
                    value = readFixed(bytes, position, 8);
                    break;
                case 2: {
                    long length = readVarint(bytes, position);
                    if (length < 0 || length > bytes.length - position[0]) {
                        throw new IllegalArgumentException("truncated field " + field);
                    }
                    int start = position[0];
                    position[0] = start + (int) length;
                    value = Arrays.copyOfRange(bytes, start, position[0]);
                    break;
                }
                case 5:
                    value = readFixed(bytes, position, 4);
                    break;
                default:
                    throw new IllegalArgumentException("unsupported wire type " + wireType);
            }
            List<Object> values = fields.get(field);
            if (values == null) {
                values = new ArrayList<>();
                fields.put(field, values);
            }
            values.add(value);
        }
        return new ResourceTable(fields);
    }

    /** Base-128 varint, least significant group first, at most ten bytes. */
    private static long readVarint(byte[] bytes, int[] position) {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (position[0] >= bytes.length) {
                throw new IllegalArgumentException("truncated varint");
            }
            byte b = bytes[position[0]++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalArgumentException("varint too long");
    }

    /** Little-endian fixed-width value of size 4 or 8 bytes. */
    private static long readFixed(byte[] bytes, int[] position, int size) {
        if (size > bytes.length - position[0]) {
            throw new IllegalArgumentException("truncated fixed" + (size * 8));
        }
        long result = 0;
        for (int i = 0; i < size; i++) {
            result |= (long) (bytes[position[0]++] & 0xff) << (8 * i);
        }
        return result;
    }
}
