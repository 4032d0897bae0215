package app.parcel;

import android.util.ArrayMap;

/**
 * Base of the field-numbered parcels. It keeps the three method caches (read methods, write
 * methods, parcelizer classes) that a parcel shares with the sub-parcels it makes.
 */
public abstract class ParcelBase {
   public final ArrayMap readCache;
   public final ArrayMap writeCache;
   public final ArrayMap parcelizerCache;

   public ParcelBase(final ArrayMap readCache, final ArrayMap writeCache, final ArrayMap parcelizerCache) {
      this.readCache = readCache;
      this.writeCache = writeCache;
      this.parcelizerCache = parcelizerCache;
   }

   /**
    * A parcel over the data from the current position, sharing this parcel's caches.
    */
   public abstract ParcelBase subParcel();

   /**
    * Moves to the given field; true if it was found.
    */
   public abstract boolean seekField(int field);

   /**
    * Starts writing the given field.
    */
   public abstract void writeField(int field);
}
