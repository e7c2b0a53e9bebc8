package com.ixrerex.core.camera

import com.ixrerex.commons.PersistWith
import com.ixrerex.core.model.StaticModel

/**
 * The fallback stays off unless set to true.
 */
@PersistWith("CameraManagerModel")
data class CameraManagerModel(

    /**
     * Whether the camera manager uses its internal fallback.
     */
    val useFallback: Boolean = false
) : StaticModel
