package parcelutils

import android.os.Parcel

/** Writes a present optional int: its marker, then the value (the reader checks the marker, then reads the int). */
object IntegerParcelWriter {
    fun write(dest: Parcel, marker: Int, value: Int) {
        dest.writeInt(marker)
        dest.writeInt(value)
    }
}
