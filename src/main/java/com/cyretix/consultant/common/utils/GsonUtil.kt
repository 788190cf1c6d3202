/*
 * Converts objects to and from JSON with one shared Gson instance; lists are parsed element by
 * element against the given class.
 */
package com.cyretix.consultant.common.utils

import com.google.gson.Gson
import com.google.gson.JsonParser

object GsonUtil {
    private val gson = Gson()

    fun GsonString(obj: Any?): String = gson.toJson(obj)

    /**
     * Anything that is not a JSON array (empty, null, malformed) gives an empty list.
     */
    fun <T> jsonToList(json: String?, cls: Class<T>): MutableList<T> {
        val list = mutableListOf<T>()
        if (json.isNullOrEmpty()) return list
        try {
            val element = JsonParser.parseString(json)
            if (element.isJsonArray) {
                // Each array element is mapped to cls separately, so a bad element throws and the
                // list keeps the elements added before it.
                element.asJsonArray.forEach { list.add(gson.fromJson(it, cls)) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return list
    }
}
