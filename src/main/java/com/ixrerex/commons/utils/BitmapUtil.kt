/*
 * Stores and loads bitmaps encrypted with a session key, and turns camera frames into cropped,
 * scaled and rotated bitmaps. Encrypted files hold the cipher IV as a plain prefix followed by the
 * ciphertext, which is the layout readBitmap expects. The libyuv helpers copy pixels into ABGR
 * buffers, transform them, build a new bitmap and then close every buffer. With recycle true, each
 * transform recycles its input once a distinct result exists, so callers should keep only the
 * returned bitmap. applyPreviewFrameCropToHighResolutionFrame maps a crop given in preview
 * coordinates onto a larger capture by the ratio of their widths.
 */
package com.ixrerex.commons.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import io.github.crow_misia.libyuv.FreeBuffer
import com.ixrerex.commons.camera.CameraSettings
import com.ixrerex.commons.camera.Frame
import com.ixrerex.commons.camera.Size
import com.ixrerex.commons.camera.frameCropRect
import com.ixrerex.commons.camera.frameRotationMatchesPreviewRotation
import com.ixrerex.commons.log.Log
import com.ixrerex.core.models.AuthorizationModel
import io.github.crow_misia.libyuv.AbgrBuffer
import io.github.crow_misia.libyuv.Capacity
import io.github.crow_misia.libyuv.FilterMode
import io.github.crow_misia.libyuv.Nv21Buffer
import io.github.crow_misia.libyuv.PlanePrimitive
import io.github.crow_misia.libyuv.RotateMode
import io.github.crow_misia.libyuv.createByteBuffer
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream

// WEBP_LOSSY is only available from API 30 on
val webpFormat: Bitmap.CompressFormat = if (Build.VERSION.SDK_INT >= 30) {
    Bitmap.CompressFormat.WEBP_LOSSY
} else {
    Bitmap.CompressFormat.WEBP
}

/**
 * Failures are logged rather than thrown, so a caller gets no signal that the file is missing or
 * incomplete.
 */
fun saveBitmap(bitmap: Bitmap, file: File, compressFormat: Bitmap.CompressFormat, quality: Int, sessionKey: AuthorizationModel.SessionKey) {
    var stream: CipherOutputStream? = null
    try {
        val cipher = sessionKey.encryptCipher
        // The IV goes to the file stream before the cipher wraps it, so the IV is stored
        // unencrypted and the ciphertext follows it.
        stream = CipherOutputStream(FileOutputStream(file).apply { write(cipher.iv) }, cipher)
        bitmap.compress(compressFormat, quality, stream)
        stream.flush()
    } catch (e: Exception) {
        Log.e("BitmapUtil", e)
    } finally {
        try {
            stream?.close()
        } catch (e: IOException) {
            Log.e("BitmapUtil", e)
        }
    }
}

fun readBitmap(imagePath: String, sessionKey: AuthorizationModel.SessionKey, options: BitmapFactory.Options? = null): Bitmap? {
    var bitmap: Bitmap? = null
    var stream: CipherInputStream? = null
    try {
        val file = FileInputStream(imagePath)
        // Exactly IV_SIZE bytes are read to match the prefix written by saveBitmap; readFully
        // throws on a shorter file, which ends in the catch and a null result.
        val iv = ByteArray(AuthorizationModel.SessionKey.IV_SIZE).also { DataInputStream(file).readFully(it) }
        stream = CipherInputStream(file, sessionKey.decryptCipher(iv))
        bitmap = BitmapFactory.decodeStream(stream, null, options)
    } catch (e: Exception) {
        Log.printStackTrace(e)
    } finally {
        try {
            stream?.close()
        } catch (e: IOException) {
            Log.printStackTrace(e)
        }
    }
    return bitmap
}

fun Bitmap.cropRotateScale(
    metadata: Frame.Metadata,
    cameraSettings: CameraSettings,
    extractionArea: Rect? = null,
    centerCrop: Boolean = false,
    capture: Boolean = false,
    maxSize: Int? = null,
    recycle: Boolean = true
): Bitmap {
    val cropRect = frameCropRect(metadata, cameraSettings, extractionArea, centerCrop, capture)
    val rotation = metadata.rotation
    Log.v("BitmapUtil", "Cropping to $cropRect (${cropRect.width()}x${cropRect.height()}), rotating $rotation degrees, scaling to ${maxSize ?: "FULL"}")
    // Without maxSize, the crop is rotated at full resolution; with it, scaling runs before
    // rotation, so the rotation handles fewer pixels.
    return if (maxSize == null) {
        crop(cropRect, recycle).rotate(rotation, recycle)
    } else {
        val croppedBitmap = crop(cropRect, recycle)
        val scaledWidthHeight = croppedBitmap.widthHeightForMaxSize(maxSize)
        croppedBitmap.scaleRotate(rotation, scaledWidthHeight, recycle)
    }
}

fun Bitmap.rotate(rotationDegrees: Int, recycle: Boolean = true): Bitmap {
    val t = System.currentTimeMillis()
    val src = AbgrBuffer.Factory.allocate(width, height)
    copyPixelsToBuffer(src.asBuffer())
    // Any angle other than 0 or 180 swaps the dimensions, e.g. a 640x480 bitmap rotated 90 degrees
    // needs a 480x640 buffer.
    val dst = AbgrBuffer.Factory.allocate(if ((rotationDegrees != 0) && (rotationDegrees != 180)) height else width, if (rotationDegrees.let { degrees -> ((degrees == 0) || (degrees == 180)) }) height else width)
    src.rotate(dst, rotationDegrees.rotationMode)
    return dst.asBitmap()
        .apply {
            src.close()
            dst.close()
            Log.v("BitmapUtil", "Rotating by $rotationDegrees took ${System.currentTimeMillis() - t} ms")
            // The comparison stops the call from recycling the result when the input and the
            // result are the same object.
            if (recycle && (this != this@rotate)) this@rotate.recycle()
        }
}

fun Bitmap.scale(
    dstSize: Size,
    recycle: Boolean = true
): Bitmap {
    val t = System.currentTimeMillis()
    val src = AbgrBuffer.Factory.allocate(width, height)
    copyPixelsToBuffer(src.asBuffer())
    val dst = AbgrBuffer.Factory.allocate(dstSize.width, dstSize.height)
    src.scale(dst, FilterMode.BILINEAR)
    return dst.asBitmap()
        .apply {
            src.close()
            dst.close()
            Log.v("BitmapUtil", "Scaling to $dstSize took ${System.currentTimeMillis() - t} ms")
            if (recycle && (this != this@scale)) this@scale.recycle()
        }
}

fun Bitmap.scaleRotate(
    rotationDegrees: Int,
    dstSize: Size,
    recycle: Boolean = true
): Bitmap {
    val t = System.currentTimeMillis()
    val src = AbgrBuffer.Factory.allocate(width, height)
    copyPixelsToBuffer(src.asBuffer())
    val dst = AbgrBuffer.Factory.allocate(dstSize.width, dstSize.height)

    // dst is scaled in the source orientation, so tmp swaps dstSize for quarter turns, e.g.
    // dstSize 400x300 at 90 degrees gives a 300x400 result.
    val tmp = AbgrBuffer.Factory.allocate(if ((rotationDegrees != 0) && (rotationDegrees != 180)) dstSize.height else dstSize.width, if (rotationDegrees.let { degrees -> ((degrees == 0) || (degrees == 180)) }) dstSize.height else dstSize.width)

    src.scale(dst, FilterMode.BILINEAR)
    dst.rotate(tmp, rotationDegrees.rotationMode)
    return tmp.asBitmap()
        .apply {
            src.close()
            dst.close()
            tmp.close()
            Log.v("BitmapUtil", "Scaling to $dstSize / Rotating by $rotationDegrees took ${System.currentTimeMillis() - t} ms")
            if (recycle && (this != this@scaleRotate)) this@scaleRotate.recycle()
        }
}

fun Bitmap.crop(roi: Rect, recycle: Boolean = true): Bitmap {
    val t = System.currentTimeMillis()
    // A negative left or top edge is clamped to the bitmap edge.
    val startX = if (roi.left < 0) 0 else roi.left
    val startY = if (roi.top < 0) 0 else roi.top
    // Fall back to the remaining bitmap size when the roi does not fit
    val width = (roi.width() + startX).let { if ((it > 0) && (it <= this.width)) roi.width() else null } ?: (this.width - startX)
    // Example: for a height of 100 and a roi from top -10 to 50, startY is 0 and roi.height() is
    // 60, which fits, so rows 0 to 59 are kept.
    val height = (roi.height() + startY).let { if ((it > 0) && (it <= this.height)) roi.height() else null } ?: (this.height - startY)

    return Bitmap
        .createBitmap(this, startX, startY, width, height)
        .apply {
            Log.v("BitmapUtil", "Cropping to ${this.width}x${this.height} took ${System.currentTimeMillis() - t} ms")
            if (recycle && (this != this@crop)) this@crop.recycle()
        }
}

/**
 * Centers a rectangle of the requested size, e.g. a 1000x800 bitmap with size 600x600 gives
 * Rect(200, 100, 800, 700); if size is larger than the bitmap, left and top go negative and crop
 * clamps them to 0.
 */
fun Bitmap.getCenterCropRoi(size: Size): Rect {
    val left = (width - size.width) / 2
    val top = (height - size.height) / 2
    val right = left + size.width
    val bottom = top + size.height
    return Rect(left, top, right, bottom)
}

fun nv21ToBitmap(nv21Bytes: ByteArray, width: Int, height: Int): Bitmap {
    val t = System.currentTimeMillis()
    val outline = Rect(0, 0, width, height)
    // Four bytes per ABGR pixel, e.g. a width of 640 gives a row stride of 2560 bytes.
    val rgbaStride = width shl 2
    val rgbaBuffer = createByteBuffer(listOf(Capacity(rgbaStride * height)))[0]
    return AbgrBuffer(rgbaBuffer, PlanePrimitive(rgbaStride, rgbaBuffer), width, height, outline, FreeBuffer(rgbaBuffer, 1))
        .use { outNV21 ->
            val nv21Outline = Rect(0, 0, width, height)
            // Y plane, interleaved VU plane and the buffer holding both
            val (yPlaneBuffer, uvPlaneBuffer, nv21Buffer) = createByteBuffer(listOf(Capacity(width * height), Capacity(((width + 1) shr 1) * height)))
            Nv21Buffer(nv21Buffer, PlanePrimitive(width, yPlaneBuffer), PlanePrimitive(width, uvPlaneBuffer), nv21Outline, FreeBuffer(nv21Buffer, 1))
                .use { inNV21 ->
                    inNV21
                        .asBuffer()
                        .put(nv21Bytes)
                    // The input buffer is closed by the inner use before the outer block builds
                    // the bitmap from the converted output.
                    inNV21.convertTo(outNV21)
                }
            outNV21.asBitmap()
        }.also {
            Log.v("BitmapUtil", "Bitmap creation from byte array took ${System.currentTimeMillis() - t} ms")
        }
}

/**
 * Angles other than 90, 180 and 270 fall through to no rotation.
 */
private val Int.rotationMode: RotateMode
    get() {
        return when (this) {
            90 -> RotateMode.ROTATE_90
            180 -> RotateMode.ROTATE_180
            270 -> RotateMode.ROTATE_270
            else -> RotateMode.ROTATE_0
        }
    }

// Runs the block and recycles the bitmap afterwards
suspend fun <T> Bitmap.use(block: suspend (Bitmap) -> T): T {
    // The bitmap is recycled even if the block throws, and the check skips bitmaps that the block
    // has already recycled.
    return try {
        block(this)
    } finally {
        if (!isRecycled) {
            recycle()
        }
    }
}

/**
 * The longer side becomes maxSize and the shorter side is scaled in proportion and truncated, e.g.
 * 1920x1080 with maxSize 640 gives 640x360; a square bitmap takes the else branch and keeps
 * maxSize x maxSize.
 */
fun Bitmap.widthHeightForMaxSize(maxSize: Int): Size {
    return Size(maxSize, maxSize).apply {
        if (this@widthHeightForMaxSize.width > this@widthHeightForMaxSize.height) {
            height = (maxSize.toFloat() * (this@widthHeightForMaxSize.height / this@widthHeightForMaxSize.width.toFloat())).toInt()
        } else {
            width = (maxSize.toFloat() * (this@widthHeightForMaxSize.width / this@widthHeightForMaxSize.height.toFloat())).toInt()
        }
    }
}

fun applyPreviewFrameCropToHighResolutionFrame(frame: Frame, cameraSettings: CameraSettings, extractionArea: Rect?, centerCrop: Boolean = true, cropRect: Rect? = null): Bitmap {
    // factor is the frame width in preview orientation divided by the preview width, e.g. a
    // 4000-pixel-wide capture against a 1000-pixel preview gives 4.
    val factor = ((if (frameRotationMatchesPreviewRotation(frame.metadata, cameraSettings)) {
        frame.metadata.size
    } else {
        frame.metadata.size.flip()
    }).let { it.width / cameraSettings.preview.width.toFloat() })

    var bitmap = BitmapFactory.decodeByteArray(frame.byteArray, 0, frame.byteArray.size)

    // Each edge is multiplied by factor and rounded by adding 0.5 before truncation, e.g. a left
    // of 101 at factor 4 becomes 404; at factor 1 the edges are kept as given.
    cropRect?.let {
        val scaledCropRect = Rect(
            if (factor == 1f) {
                it.left
            } else {
                (it.left * factor + 0.5f).toInt()
            },
            if (factor == 1f) {
                it.top
            } else {
                (it.top * factor + 0.5f).toInt()
            },
            if (factor == 1f) {
                it.right
            } else {
                (it.right * factor + 0.5f).toInt()
            },
            if (factor == 1f) {
                it.bottom
            } else {
                (it.bottom * factor + 0.5f).toInt()
            }
        )
        // With a cropRect, the centerCrop argument is ignored: center cropping is always applied,
        // and the scaled rectangle is then cut from that result.
        bitmap = bitmap.cropRotateScale(frame.metadata, cameraSettings, extractionArea, centerCrop = true, capture = true).crop(scaledCropRect)
    } ?: run {
        // Without a cropRect and with centerCrop false, the decoded bitmap is returned unchanged.
        if (centerCrop) {
            bitmap = bitmap.cropRotateScale(frame.metadata, cameraSettings, extractionArea, centerCrop = true, capture = true)
        }
    }
    return bitmap
}
