/*
 * A private zero-argument function object whose invocation does nothing.
 */
package com.quavenor.share_deal_api

private object BindNoOpAction : (() -> Unit) {
    override fun invoke() { /* noop */
    }
}
