package com.quavenor.core.ext

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/** Sets the value: at once on the main thread, posted from any other. */
fun <T> MutableLiveData<T>.update(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else postValue(value)
}

/** False for null. */
fun Boolean?.orFalse(): Boolean = this ?: false
