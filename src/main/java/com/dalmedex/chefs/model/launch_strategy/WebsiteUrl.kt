/*
 * Wraps one URL string so it can be passed between Android components as a Parcelable.
 * writeToParcel writes only the string, and CREATOR reads that same single string back, so the two
 * must change together.
 */
package com.dalmedex.chefs.model.launch_strategy

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class WebsiteUrl(val url: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebsiteUrl> = object : Parcelable.Creator<WebsiteUrl> {
            override fun createFromParcel(parcel: Parcel): WebsiteUrl {
                // readString returns a nullable value, and the !! throws if the parcel holds null
                // here, since url cannot be null.
                return WebsiteUrl(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<WebsiteUrl?> {
                return arrayOfNulls(size)
            }
        }
    }
}
