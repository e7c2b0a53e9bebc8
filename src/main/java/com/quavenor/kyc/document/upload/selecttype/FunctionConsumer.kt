/*
 * Adapts a Kotlin one-argument Unit function into an RxJava Consumer, forwarding each value, null
 * included.
 */
package com.quavenor.kyc.document.upload.selecttype

import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1

class FunctionConsumer(val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        this.function.invoke(value)
    }
}
