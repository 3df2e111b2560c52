/*
 * Decodes a Base64 string into a Parcel once, at construction, then readValue reads a flag byte,
 * picks a start value by it and, unless that equals the default, ORs in the raw bits of the
 * following float.
 */
package o

import android.os.Parcel
import android.util.Base64

/**
 * A Parcel reader that reads a Base64-encoded Long.
 */
class Base64ParcelReader(encoded: String) {
    private val parcel = Parcel.obtain()

    init {
        val data = Base64.decode(encoded, 0)
        parcel.unmarshall(data, 0, data.size)
        parcel.setDataPosition(0)
    }

    fun readValue(): Long {
        val flag = parcel.readByte().toInt()
        val startValue = if (flag == 1) PackedUnitType.readWide()
        else if (flag == 2) PackedUnitType.readNarrow()
        else PackedUnitType.readDefault()

        // A start value equal to the default yields the sentinel, and no float is read.
        return if (PackedUnitType.compare(startValue, PackedUnitType.readDefault()))
            PackedUnitValue.readSentinel()
        else
            PackedUnitValue.create(
                startValue or (
                    java.lang.Float.floatToIntBits(
                        parcel.readFloat(),
                    )
                        .toLong() and 0xFFFFFFFFL
                    ),
            )
    }
}
