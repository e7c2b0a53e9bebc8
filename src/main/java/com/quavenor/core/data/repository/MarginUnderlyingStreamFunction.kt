/*
 * Adapts a function reference into a one-argument function that passes a map to the receiver
 * repository's withBrandImages and returns its result.
 */
package com.quavenor.core.data.repository

import ge.AssetBrandImagesRepository
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class MarginUnderlyingStreamFunction(
    arity: Int, receiver: Any?, owner: Class<*>?, name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<Map<*, *>, Any?> {
    /**
     * The cast fails if the receiver is null or not an AssetBrandImagesRepository.
     */
    override fun invoke(p0: Map<*, *>): Any? {
        return (receiver as AssetBrandImagesRepository).withBrandImages(p0)
    }
}
