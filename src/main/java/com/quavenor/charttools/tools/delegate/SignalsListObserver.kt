/*
 * Passes each non-null list from the LiveData to the adapter and ignores nulls.
 */
package com.quavenor.charttools.tools.delegate

import adapter.SignalsAdapter

class SignalsListObserver(private val adapter: SignalsAdapter) :
    (List<Any>?) -> Unit {
    override fun invoke(list: List<Any>?) {
        if (list != null) {
            adapter.setItems(list, null)
        }
    }
}
