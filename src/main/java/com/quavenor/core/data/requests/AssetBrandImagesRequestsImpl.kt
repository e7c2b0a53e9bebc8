/*
 * Fetches brand images as a map keyed by integer id through the shared request builder, with a
 * timeout of 5, backoff off and version 1.0; the result arrives as a Single.
 */
package com.quavenor.core.data.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.trading.response.asset.AssetBrandImage
import eh.AssetBrandImagesRequests
import io.reactivex.Single
import java.lang.reflect.Type

class AssetBrandImagesRequestsImpl : AssetBrandImagesRequests {

    override fun getBrandImages(): Single<Map<Int, AssetBrandImage>> =
        CoreServices.requests()
            .request<Map<Int, AssetBrandImage>>("get-brand-icons", BRAND_IMAGES_TYPE)
            .run {
                timeout = 5
                backoffEnabled = false
                version = "1.0"
                exec()
            }

    companion object {
        /**
         * Built once so that the full generic type Map<Int, AssetBrandImage>, which erasure would
         * otherwise lose, can be passed to the request for deserialization.
         */
        val BRAND_IMAGES_TYPE: Type = object : TypeToken<Map<Int, AssetBrandImage>>() {}.type
    }
}
