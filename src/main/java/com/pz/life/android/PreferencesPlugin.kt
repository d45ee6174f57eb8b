package com.pz.life.android

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Shared Preferences.
 * Helpers to access shared preferences.
 */
object PreferencesPlugin : UnityPlugin() {

    /* Properties */

    /**
     * Plugin's shared preferences.
     */
    private var preferences: SharedPreferences? = null

    /* Interface */

    /**
     * Access a specific shared preference.
     *
     * @param name specific name needed to access the shared preference.
     */
    fun getPreferences(name: String) {

        // Open the private shared preferences through the application
        preferences = application.getSharedPreferences(name, Context.MODE_PRIVATE)

    }

    /**
     * Access a stored string in a shared preference.
     *
     * @param key specific key needed to access the string stored in a shared preference.
     * @return string that was accessed from the shared preference.
     */
    fun getString(key: String): String? {

        // Stored value for the provided key could either be the value or nothing
        return preferences?.getString(key, null)

    }

    /**
     * Update a string in a shared preference.
     *
     * @param key specific key needed to update the string stored in a shared preference.
     * @param value string that will be used to update/create the shared preference.
     */
    fun setString(key: String, value: String) {

        // Update the stored value for the provided key
        preferences?.edit {  // Calls apply() implicitly

            // Set the row in the preferences to the new value
            putString(key, value)

        }

    }

    /**
     * Access a stored boolean in a shared preference.
     *
     * @param key specific key needed to access the boolean stored in a shared preference.
     * @param defaultValue default boolean value used if the shared preference has no value for the same key.
     * @return a boolean that was accessed from the shared preference.
     */
    fun getBoolean(key: String, defaultValue: Boolean):Boolean {

        // Stored boolean for the provided key could either be the boolean value or default value
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue

    }

    /**
     * Update a boolean in a shared preference.
     *
     * @param key specific key needed to update the boolean stored in a shared preference.
     * @param value boolean that will be used to update/create the shared preference.
     */
    fun setBoolean(key: String, value: Boolean) {

        // Update the stored value for the provided key
        preferences?.edit {  // Calls apply() implicitly

            // Set the row in the preferences to the new value
            putBoolean(key, value)

        }

    }

    /**
     * Access a stored string set in a shared preference.
     *
     * @param key specific key needed to access the string set stored in a shared preference.
     * @return string set that was accessed from the shared preference.
     */
    fun getStringArray(key: String): Array<String>? {

        // Stored value for the provided key could either be the value or nothing
        return preferences?.getStringSet(key, null)?.toTypedArray()

    }

    /**
     * Update a string set in a shared preference.
     *
     * @param key specific key needed to update the string set stored in a shared preference.
     * @param value string set that will be used to update/create the shared preference.
     */
    fun setStringArray(key: String, value: Array<String>) {

        // Every getter and setter is a no-op, or returns null or the default, until getPreferences
        // has opened a file. A later getPreferences call switches all calls to the new file.
        // Storing as a set drops order and duplicates: ["a", "a", "b"] is read back as the two
        // entries "a" and "b" in no fixed order. Writes go through apply(), so they reach memory
        // at once and disk asynchronously.
        preferences?.edit {  // Calls apply() implicitly

            // Set the row in the preferences to the new value
            putStringSet(key, value.toSet())

        }

    }


}
