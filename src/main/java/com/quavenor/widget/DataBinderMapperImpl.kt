package com.quavenor.widget

/**
 * The widget module's data binding mapper, as the Android build would generate it: no layout of the module
 * is a data binding one here, so it answers as the core's mapper does.
 */
class DataBinderMapperImpl : com.quavenor.core.DataBinderMapperImpl()
