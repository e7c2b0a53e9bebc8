/*
 * Carries what one extraction produced, tagged with its credential part; the image variant adds
 * the bitmap and optional camera connection data.
 */
package com.ixrerex.core.extraction.result

import android.graphics.Bitmap
import com.ixrerex.core.camera.CameraConnectionData
import com.ixrerex.sdk.enums.IxrerexCredentialPart

open class ExtractionResult(val part: IxrerexCredentialPart?)

class ImageExtractionResult(
    val bitmap: Bitmap,
    part: IxrerexCredentialPart?,
    val cameraConnectionData: CameraConnectionData? = null
) : ExtractionResult(part)
