/*
 * Reads and writes one private SharedPreferences file, holding strings, booleans and Serializable
 * beans stored as Base64 text of their Java serialization; putBean and getBean are a pair that go
 * through saveString and getString.
 */
package com.cyretix.consultant.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object SPUtils {
    private const val FILE_NAME = "consultant_sp"

    private fun sp(ctx: Context): SharedPreferences =
        ctx.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun saveString(ctx: Context, key: String, value: String?) {
        sp(ctx).edit().putString(key, value).apply()
    }

    fun getString(ctx: Context, key: String, def: String?): String {
        // A missing key with a null default yields an empty string, never null; getBean relies on
        // this.
        return sp(ctx).getString(key, def) ?: ""
    }

    fun saveBoolean(ctx: Context, key: String, value: Boolean) {
        sp(ctx).edit().putBoolean(key, value).apply()
    }

    fun getBoolean(ctx: Context, key: String, def: Boolean): Boolean {
        return sp(ctx).getBoolean(key, def)
    }

    /**
     * Stores a Serializable bean as Base64 of its Java serialization; anything else is not stored.
     */
    fun putBean(ctx: Context, key: String, bean: Any?) {
        // Passing null or a non-Serializable object removes any previous value under the key.
        if (bean !is java.io.Serializable) {
            sp(ctx).edit().remove(key).apply()
            return
        }
        try {
            val bytes = ByteArrayOutputStream()
            ObjectOutputStream(bytes).use { it.writeObject(bean) }
            saveString(ctx, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getBean(ctx: Context, key: String): Any? {
        val text = getString(ctx, key, null)
        // A missing key or an empty stored string returns null without attempting to deserialize.
        if (text.isEmpty()) return null
        return try {
            ObjectInputStream(ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).use { it.readObject() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
