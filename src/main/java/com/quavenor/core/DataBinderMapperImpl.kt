package com.quavenor.core

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * The core module's data binding mapper, as the Android build would generate it: the core has no
 * data binding layouts, so it answers none and hands on to the binding adapters' mapper.
 */
open class DataBinderMapperImpl : DataBinderMapper() {
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = null

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = if (localId == 0) "_all" else null

    override fun collectDependencies(): List<DataBinderMapper> =
        listOf(androidx.databinding.library.baseAdapters.DataBinderMapperImpl())
}
