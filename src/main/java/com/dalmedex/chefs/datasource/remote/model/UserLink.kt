package com.dalmedex.chefs.datasource.remote.model

import android.os.Parcel
import android.os.Parcelable

/** A shared user profile: the user's id and name (a link's `u` and `n`). */
data class UserLink(val userId: String, val username: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: userId, then username.
        out.writeString(userId)
        out.writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserLink> {
            // Both strings must be present; a null read throws, since the fields are non-null.
            override fun createFromParcel(parcel: Parcel) = UserLink(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<UserLink>(size)
        }
    }
}
