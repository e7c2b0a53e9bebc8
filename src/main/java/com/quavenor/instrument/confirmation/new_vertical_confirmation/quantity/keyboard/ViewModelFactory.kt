/*
 * Answers every request with the held provider's instance and ignores modelClass; the cast is
 * unchecked, so a wrong type fails only where the caller uses it.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.keyboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.ext.ProviderHolder

class ViewModelFactory(private val provider: ProviderHolder<*>) :
    ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return provider.provider.get() as T
    }
}
