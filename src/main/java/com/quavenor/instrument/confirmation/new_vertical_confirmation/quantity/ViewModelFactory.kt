/*
 * Supplies view models to ViewModelProvider by returning whatever the wrapped ModelProvider
 * yields, whatever class is requested.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.ext.ModelProvider

internal class ViewModelFactory(
        private val modelProvider: ModelProvider<*>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not checked. If the provider yields a different type, the cast
        // fails with ClassCastException at the caller.
        return modelProvider.provider.get() as T
    }
}
