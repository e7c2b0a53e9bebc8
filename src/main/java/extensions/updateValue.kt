package extensions

import androidx.lifecycle.MutableLiveData

/** Sets [value] only when it differs from the current one, so observers hear only changes. */
fun <T> MutableLiveData<T>.updateValue(value: T) {
    if (this.value != value) this.value = value
}
