// Stand-in for the EasyPrefs library, which Maven Central does not serve.
package com.pixplicity.easyprefs.library

import android.content.Context
import android.content.SharedPreferences

object Prefs {
    /**
     * Any read or write before Builder.build() throws UninitializedPropertyAccessException here,
     * whereas EasyPrefs throws a RuntimeException asking for that call.
     */
    private lateinit var prefs: SharedPreferences

    class Builder {
        private var context: Context? = null

        fun setContext(context: Context) = apply { this.context = context }

        fun build() {
            val ctx = context!!
            prefs = ctx.getSharedPreferences(ctx.packageName, Context.MODE_PRIVATE)
        }
    }

    @JvmStatic fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue
    @JvmStatic fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
    @JvmStatic fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
    @JvmStatic fun getDouble(key: String, defValue: Double) = Double.fromBits(prefs.getLong(key, defValue.toRawBits()))
    @JvmStatic fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    @JvmStatic fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    @JvmStatic fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    @JvmStatic fun remove(key: String) = prefs.edit().remove(key).apply()
    @JvmStatic fun clear() = prefs.edit().clear().apply()
}
