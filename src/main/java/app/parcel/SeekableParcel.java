package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import android.util.ArrayMap;

/**
 * Parcel whose fields are each written with their length and field number, so that a field can be
 * found by seeking over the fields before it.
 *
 * <p>subParcel() produces a new SeekableParcel for the data starting at the current position.
 *
 * <p>seekField() seeks to the specified field and returns a boolean indicating whether the field
 * was found.
 */
public final class SeekableParcel extends ParcelBase {

   /**
    * Start position of this parcel.
    */
   public final int start;

   /**
    * Stop position of this parcel.
    */
   public final int stop;

   /**
    * The enclosed sequential parcel.
    */
   public final Parcel parcel;

   /**
    * Current position in this parcel.
    */
   public int position;

   /**
    * Mapping of field -> position.
    */
   public final SparseIntArray offsets = new SparseIntArray();

   /**
    * currentField is the field whose length slot still holds 0 and waits to be patched; -1 means
    * nothing written yet. fieldNumber is the last header read by seekField; -1 before the first
    * read.
    */
   public int currentField = -1;
   public int fieldNumber = -1;
   public final String prefix;

   public SeekableParcel(final Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap(), new ArrayMap(), new ArrayMap());
   }

   public SeekableParcel(final Parcel parcel,
                          final int start,
                          final int stop,
                          final String prefix,
                          final ArrayMap readCache,
                          final ArrayMap writeCache,
                          final ArrayMap parcelizerCache) {

      super(readCache, writeCache, parcelizerCache);
      this.parcel = parcel;
      this.start = start;
      this.stop = stop;
      this.position = start;
      this.prefix = prefix;
   }

   @Override
   public final SeekableParcel subParcel() {
      final int start = parcel.dataPosition();
      // Before any seek (position == start) the sub-parcel keeps this stop. Otherwise it ends
      // where the found field ends: a header at 100 with length 40 gives stop 140.
      final int stop = position == this.start ? this.stop : position;
      return new SeekableParcel(parcel, start, stop, prefix + "  ", this.readCache, this.writeCache, this.parcelizerCache);
   }

   @Override
   public final boolean seekField(final int field) {
      while (position < stop) {
         if (fieldNumber == field) {
            return true;
         }
         // Relies upon the fields being stored in order:
         if (fieldNumber > field) {
            return false;
         }
         // Seek to the next position in the parcel:
         parcel.setDataPosition(position);
         // Each header is a length int, then a field number int. The length counts from the header
         // start, so position + length is the next header.
         final int length = parcel.readInt();
         fieldNumber = parcel.readInt();
         position += length;
      }
      // The loop ran out at stop, so this is true only if the last header read is the wanted
      // field.
      return fieldNumber == field;
   }

   @Override
   public final void writeField(final int field) {
      if (currentField >= 0) {
         // Patch the length of the previous field now that its end is known.
         final int prevPos = offsets.get(currentField);
         final int currPos = parcel.dataPosition();
         parcel.setDataPosition(prevPos);
         parcel.writeInt(currPos - prevPos);
         parcel.setDataPosition(currPos);
      }
      currentField = field;
      // A repeated field number overwrites the earlier offset.
      offsets.put(field, parcel.dataPosition());
      // Placeholder length, patched by the next writeField.
      parcel.writeInt(0);
      parcel.writeInt(field);
   }

}
