package com.quavenor.widgets_compose.ui

import javax.inject.Provider

/** Holds the Compose state [state] gives, made once on first use. */
class ComposeStateHolder<T>(private val state: Provider<T>) {
    val value: T by lazy { state.get() }
}
