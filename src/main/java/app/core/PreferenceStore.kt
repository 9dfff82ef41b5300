/*
 * Wraps one SharedPreferences file, named after the app's package, behind typed get and put calls.
 * A single instance is shared through the companion holder, and each write is applied
 * asynchronously.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

class PreferenceStore private constructor(context: Context) {
    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun putString(key: String, value: String) {
        return sharedPrefs.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String) : String {
        return sharedPrefs.getString(key, defaultValue) ?: defaultValue
    }

    fun putStringSet(key: String, values: Set<String>) {
        return sharedPrefs.edit().putStringSet(key, values.toSet()).apply()
    }

    /**
     * The returned set is copied into a new list. An empty list comes back only if the lookup
     * gives null.
     */
    fun getStringSet(key: String, defaultValues: Set<String>): List<String> {
        return sharedPrefs.getStringSet(key, defaultValues.toSet())?.let { ArrayList(it.toList()) } ?: emptyList()
    }

    fun putBoolean(key: String, value: Boolean) : Unit {
        return sharedPrefs.edit().putBoolean(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean) : Boolean {
        return sharedPrefs.getBoolean(key, defaultValue)
    }

    /**
     * All removals go into one editor, so a single apply writes them together.
     */
    fun removeKeys(vararg keys: String) : Unit {
        val editor = sharedPrefs.edit()

        keys.forEach {
            editor.remove(it)
        }

        return editor.apply()
    }

    fun clearCurrentUser() {
        sharedPrefs.edit()
            .remove("current_user_username")
            .remove("current_user_email")
            .remove("current_user_is_external_auth")
            .apply()
    }

    /**
     * Only the Context from the first get call builds the instance. Later calls return that same
     * store.
     */
    companion object: SingleInstanceHolder<PreferenceStore, Context>  ({PreferenceStore(it)})
}
