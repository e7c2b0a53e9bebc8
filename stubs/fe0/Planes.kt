// Stands in for libyuv-android's plane and buffer-allocation helpers, under the machine-made names the
// identity SDK calls them by: i = a plane (row stride over a byte buffer), g_2 = a plane capacity,
// e_2.a = one direct buffer cut into one slice per capacity, followed by the whole buffer.
package fe0

import java.nio.ByteBuffer

class i(val rowStride: Int, val buffer: ByteBuffer)

class g_2(val capacity: Int)

object e_2 {
    fun a(capacities: List<g_2>): List<ByteBuffer> {
        val whole = ByteBuffer.allocateDirect(capacities.sumOf { it.capacity })
        var offset = 0
        val slices = capacities.map { c ->
            whole.position(offset)
            whole.limit(offset + c.capacity)
            offset += c.capacity
            whole.slice().also { whole.clear() }
        }
        return slices + whole
    }
}

/** The release callback a buffer runs when closed: it forgets the buffer's contents. */
class m0_2(private val buffer: ByteBuffer, @Suppress("unused") private val kind: Int) : Runnable {
    override fun run() {
        buffer.clear()
    }
}
