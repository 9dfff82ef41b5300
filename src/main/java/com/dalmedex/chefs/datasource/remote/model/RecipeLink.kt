package com.dalmedex.chefs.datasource.remote.model

import android.os.Parcel
import android.os.Parcelable

/** A shared recipe: its owner and its id in the cloud table (a link's `u` and `id`). */
data class RecipeLink(val userId: String, val recipeId: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: userId, then recipeId.
        out.writeString(userId)
        out.writeString(recipeId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecipeLink> {
            // Both strings must be present; a null read throws, since the fields are non-null.
            override fun createFromParcel(parcel: Parcel) = RecipeLink(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<RecipeLink>(size)
        }
    }
}
