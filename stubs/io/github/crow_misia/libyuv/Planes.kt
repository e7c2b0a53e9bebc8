// Stands in for libyuv-android's plane and buffer-allocation helpers: PlanePrimitive = a plane (row stride
// over a byte buffer), Capacity = a plane capacity, createByteBuffer = one direct buffer cut into one slice
// per capacity, followed by the whole buffer.
package io.github.crow_misia.libyuv

import java.nio.ByteBuffer

class PlanePrimitive(val rowStride: Int, val buffer: ByteBuffer)

class Capacity(val value: Int)

fun createByteBuffer(capacities: List<Capacity>): List<ByteBuffer> {
    val whole = ByteBuffer.allocateDirect(capacities.sumOf { it.value })
    var offset = 0
    val slices = capacities.map { c ->
        whole.position(offset)
        whole.limit(offset + c.value)
        offset += c.value
        whole.slice().also { whole.clear() }
    }
    return slices + whole
}

/** The release callback a buffer runs when closed (a lambda in the library): it forgets the buffer's contents. */
class FreeBuffer(private val buffer: ByteBuffer, @Suppress("unused") private val kind: Int) : Runnable {
    override fun run() {
        buffer.clear()
    }
}
