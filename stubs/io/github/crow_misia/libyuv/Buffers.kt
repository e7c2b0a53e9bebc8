// Stands in for libyuv-android's AbgrBuffer (32-bit pixels, bytes R,G,B,A as Android's ARGB_8888 stores
// them) and Nv21Buffer, written in plain Kotlin (libyuv-android's native code can't load on the JVM).
package io.github.crow_misia.libyuv

import android.graphics.Bitmap
import android.graphics.Rect
import java.nio.ByteBuffer

class AbgrBuffer(
    private val buffer: ByteBuffer,
    private val plane: PlanePrimitive,
    val width: Int,
    val height: Int,
    @Suppress("unused") private val cropRect: Rect,
    private val releaseCallback: Runnable?
) : AutoCloseable {

    fun asBuffer(): ByteBuffer = buffer.also { it.rewind() }

    fun asBitmap(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
        it.copyPixelsFromBuffer(asBuffer())
        buffer.rewind()
    }

    private fun pixel(x: Int, y: Int): Int = buffer.getInt(y * plane.rowStride + x * 4)

    private fun setPixel(x: Int, y: Int, value: Int) {
        buffer.putInt(y * plane.rowStride + x * 4, value)
    }

    /** Rotates clockwise by [mode] into [dst], whose sides must already be swapped for 90 and 270. */
    fun rotate(dst: AbgrBuffer, mode: RotateMode) {
        for (y in 0 until height) for (x in 0 until width) {
            val p = pixel(x, y)
            when (mode) {
                RotateMode.ROTATE_0 -> dst.setPixel(x, y, p)
                RotateMode.ROTATE_90 -> dst.setPixel(height - 1 - y, x, p)
                RotateMode.ROTATE_180 -> dst.setPixel(width - 1 - x, height - 1 - y, p)
                RotateMode.ROTATE_270 -> dst.setPixel(y, width - 1 - x, p)
            }
        }
    }

    /** Scales into [dst]; NONE takes the nearest pixel, the other modes interpolate between four. */
    fun scale(dst: AbgrBuffer, mode: FilterMode) {
        val sx = width.toFloat() / dst.width
        val sy = height.toFloat() / dst.height
        for (y in 0 until dst.height) for (x in 0 until dst.width) {
            val fx = ((x + 0.5f) * sx - 0.5f).coerceIn(0f, (width - 1).toFloat())
            val fy = ((y + 0.5f) * sy - 0.5f).coerceIn(0f, (height - 1).toFloat())
            if (mode == FilterMode.NONE) {
                dst.setPixel(x, y, pixel(Math.round(fx), Math.round(fy)))
                continue
            }
            val x0 = fx.toInt()
            val y0 = fy.toInt()
            val x1 = minOf(x0 + 1, width - 1)
            val y1 = minOf(y0 + 1, height - 1)
            val ax = fx - x0
            val ay = fy - y0
            var out = 0
            for (shift in 0 until 32 step 8) {
                fun ch(p: Int) = (p ushr shift) and 0xFF
                val top = ch(pixel(x0, y0)) * (1 - ax) + ch(pixel(x1, y0)) * ax
                val bottom = ch(pixel(x0, y1)) * (1 - ax) + ch(pixel(x1, y1)) * ax
                out = out or ((Math.round(top * (1 - ay) + bottom * ay) and 0xFF) shl shift)
            }
            dst.setPixel(x, y, out)
        }
    }

    override fun close() {
        releaseCallback?.run()
    }

    companion object Factory {
        /** Allocates a buffer of [width] x [height] pixels. */
        fun allocate(width: Int, height: Int): AbgrBuffer {
            val stride = width * 4
            val buffer = createByteBuffer(listOf(Capacity(stride * height)))[0]
            return AbgrBuffer(buffer, PlanePrimitive(stride, buffer), width, height, Rect(0, 0, width, height), FreeBuffer(buffer, 1))
        }
    }
}

/**
 * Stands in for libyuv-android's Nv21Buffer: a Y plane and an interleaved V/U plane at half resolution.
 * convertTo() converts into an [AbgrBuffer] (BT.601 limited range).
 */
class Nv21Buffer(
    private val buffer: ByteBuffer,
    private val planeY: PlanePrimitive,
    private val planeVU: PlanePrimitive,
    private val cropRect: Rect,
    private val releaseCallback: Runnable?
) : AutoCloseable {

    fun asBuffer(): ByteBuffer = buffer.also { it.rewind() }

    fun convertTo(dst: AbgrBuffer) {
        val out = dst.asBuffer()
        for (y in 0 until cropRect.height()) for (x in 0 until cropRect.width()) {
            val yy = (planeY.buffer.get(y * planeY.rowStride + x).toInt() and 0xFF) - 16
            val uvIndex = (y / 2) * planeVU.rowStride + (x / 2) * 2
            val v = (planeVU.buffer.get(uvIndex).toInt() and 0xFF) - 128
            val u = (planeVU.buffer.get(uvIndex + 1).toInt() and 0xFF) - 128
            val c = 1.164f * maxOf(yy, 0)
            val r = (c + 1.596f * v).toInt().coerceIn(0, 255)
            val g = (c - 0.813f * v - 0.391f * u).toInt().coerceIn(0, 255)
            val bl = (c + 2.018f * u).toInt().coerceIn(0, 255)
            val o = (y * dst.width + x) * 4
            out.put(o, r.toByte()).put(o + 1, g.toByte()).put(o + 2, bl.toByte()).put(o + 3, 0xFF.toByte())
        }
    }

    override fun close() {
        releaseCallback?.run()
    }
}
