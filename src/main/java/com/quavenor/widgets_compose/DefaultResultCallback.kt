package com.quavenor.widgets_compose

/** The result callback for callers that want no result: it ignores what it is handed. */
class DefaultResultCallback : (Any?) -> Unit {
    override fun invoke(result: Any?) = Unit
}
