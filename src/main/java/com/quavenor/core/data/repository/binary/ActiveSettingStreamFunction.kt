/*
 * Adapts a function reference into a one-argument function that hands a single asset setting to
 * the receiver repository's withBrandImage and returns the result.
 */
package com.quavenor.core.data.repository.binary

import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult
import ge.AssetBrandImagesRepository
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

private class ActiveSettingStreamFunction(
    arity: Int, receiver: Any?, owner: Class<*>?, name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    Function1<AssetSettingResult.AssetSetting, Any?> {
    /**
     * Unlike the map-based functions, this works on one AssetSetting at a time, and the cast fails
     * for a null receiver or one of another type.
     */
    override fun invoke(p0: AssetSettingResult.AssetSetting): Any? {
        return (receiver as AssetBrandImagesRepository).withBrandImage(p0)
    }
}
