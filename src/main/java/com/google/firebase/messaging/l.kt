package com.google.firebase.messaging

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * The machine-made name under which view models get their instance for an activity:
 * `l.a(activity, "activity", activity, X::class.java)` is `ViewModelProvider(activity)[X::class.java]`.
 * The first two arguments are the value the compiled code checked for null and its parameter name.
 */
object l {
    @JvmStatic
    fun <T : ViewModel> a(checked: Any, paramName: String, owner: ViewModelStoreOwner, cls: Class<T>): T =
        ViewModelProvider(owner)[cls]
}
