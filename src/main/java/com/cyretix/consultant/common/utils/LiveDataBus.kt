package com.cyretix.consultant.common.utils

import androidx.lifecycle.MutableLiveData

/**
 * One MutableLiveData per key; keys are the Contacts.BUS_CODE_* values.
 */
object LiveDataBus {
    private val bus = HashMap<Int, MutableLiveData<Any>>()

    fun get(): LiveDataBus = this

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: Int, clazz: Class<T>): MutableLiveData<T> {
        return bus.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>
    }
}
