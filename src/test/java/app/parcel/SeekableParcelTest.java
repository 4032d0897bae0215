/*
 * Writes field markers 9, 10 and 11 into one Parcel, each followed by the int field × 100. It then
 * rewinds to position 0 and reads back through a fresh SeekableParcel: after seeking 9 and then
 * 10, the next int must be 10 × 100 = 1000.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekableParcelTest {
    @Test
    public void seekFindsFieldTenAfterFieldNine() {
        Parcel parcel = Parcel.obtain();
        SeekableParcel out = new SeekableParcel(parcel);
        for (int field = 9; field <= 11; field++) {
            out.writeField(field);
            parcel.writeInt(field * 100);
        }
        parcel.setDataPosition(0);
        SeekableParcel in = new SeekableParcel(parcel);
        assertTrue(in.seekField(9));
        assertTrue(in.seekField(10));
        assertEquals(1000, parcel.readInt());
    }
}
