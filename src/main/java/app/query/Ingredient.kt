package app.query

import android.os.Parcel
import android.os.Parcelable

/** A line of a recipe's ingredient list; a header line names a group of the lines below it. */
data class Ingredient(var text: String, var isHeader: Boolean = false) : Parcelable {

    override fun describeContents() = 0

    /**
     * The text is written first and the header flag as 1 or 0; createFromParcel must read them
     * back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(if (isHeader) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Ingredient> {
            // A null text read back becomes "", so text is never null after unparcelling.
            override fun createFromParcel(parcel: Parcel) = Ingredient(parcel.readString() ?: "", parcel.readInt() == 1)
            override fun newArray(size: Int) = arrayOfNulls<Ingredient>(size)
        }
    }
}
