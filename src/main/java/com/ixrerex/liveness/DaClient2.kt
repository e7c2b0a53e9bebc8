/*
 * Wraps a native liveness client reached through a raw pointer. create builds it from a Config,
 * start and stop run it, and frames, sensor readings and events go in through the send methods.
 * Results come back through the registered EventHandler as EventView objects. An EventView reads a
 * native event through its pointer, and copy turns it into an Event whose attribute buffers are
 * held on the JVM side.
 */
package com.ixrerex.liveness

import android.hardware.SensorEvent
import android.media.Image
import android.util.Log

import androidx.annotation.Keep

import java.nio.Buffer
import java.nio.ByteBuffer

class DaClient2 private constructor(private val ptr: Long) : AutoCloseable {
    interface EventHandler {
        fun onResponse(eventView: EventView)
        fun onEventForForwarding(nativeEventPtr: Long)
    }

    data class Config(
        val mode: String,
        val assetFileBuffer: ByteBuffer? = null,
        val overrideConfig: String? = null
    ) {
        init {
            // Direct buffers are required so native code can reach their memory without a copy. At
            // least one of the asset buffer or the override config must be set, or construction
            // throws IllegalArgumentException.
            require(assetFileBuffer == null || assetFileBuffer.isDirect) {
                "Asset file buffer must be allocated as direct" }
            require(assetFileBuffer != null || overrideConfig != null) {
                "assetFileBuffer or overrideConfig must be set"
            }
        }
    }

    /**
     * Every getter calls into native code through ptr on each call; copy takes a snapshot into an
     * Event.
     */
    class EventView(private val ptr: Long) {
        companion object {
            init {
                loadType()
            }
            @JvmStatic
            private external fun loadType()
        }

        external fun getName(): String
        external fun getTimestamp(): Long

        external fun getAttributeCount(): Int
        external fun getAttributeName(index: Int): String

        external fun getAttributeValueString(index: Int): String?
        external fun getAttributeValueDataView(index: Int): ByteBuffer?

        fun copy(): Event = Event(this)
    }

    class Event(
        val name: String,
        val timestamp: Long,
        val attributes: Array<Pair<String, Any>>
    ) {
        constructor(eventView: EventView) : this(
            eventView.getName(),
            eventView.getTimestamp(),
            (0 until eventView.getAttributeCount()).map { index ->
                val name = eventView.getAttributeName(index)
                val stringValue = eventView.getAttributeValueString(index)
                val value: Any
                // Each attribute is either a string or, when getAttributeValueString returns null,
                // a data view; the !! throws if neither is present.
                if (stringValue != null) {
                    value = stringValue
                } else {
                    // Copy the native data view into a buffer owned by this event
                    val dataViewValue = eventView.getAttributeValueDataView(index)!!
                    // A direct buffer of the same capacity receives the bytes. flip then sets
                    // position to 0 and limit to the bytes written, so readers see the whole
                    // value.
                    val byteBufferValue = ByteBuffer.allocateDirect(dataViewValue.capacity())
                    byteBufferValue.put(dataViewValue)
                    (byteBufferValue as Buffer).flip()
                    value = byteBufferValue
                }
                name to value
            }.toTypedArray()
        )

        /**
         * For example, timestamp 5, name scan and attributes iso = "100" plus a 16-byte buffer
         * named data give "[5] scan: iso = 100, data = ByteBuffer[16]".
         */
        override fun toString(): String = buildString {
            append("[$timestamp] $name: ")
            attributes.forEachIndexed { index, (name, value) ->
                if (index > 0) {
                    append(", ")
                }
                when (value) {
                    is String -> append("$name = $value")
                    is ByteBuffer -> append("$name = ByteBuffer[${value.capacity()}]")
                    else -> append("$name = $value")
                }
            }
        }

        /**
         * A linear search that returns the first attribute with that name, so a later duplicate is
         * never seen; it returns null when nothing matches.
         */
        operator fun get(name: String): Any? = attributes.firstOrNull { it.first == name }?.second
    }

    /**
     * Only checks whether the native pointer is zero.
     */
    val isClosed: Boolean
        get() = ptr == 0L

    companion object {
        private const val TAG = "DaClient2"

        init {
            loadType()
        }

        @JvmStatic
        private external fun loadType()

        @JvmStatic
        external fun create(config: Config): DaClient2
    }

    external fun setEventHandler(eventHandler: EventHandler?)

    external fun start()
    external fun stop()
    override external fun close()

    external fun isBusy(): Boolean

    external fun sendEvent(event: Event)
    external fun sendNativeEvent(nativeEventPtr: Long)

    @Keep
    fun sendFrame(timestamp: Long, image: Image, rotation: Int) {
        // @Keep stops code shrinking from removing or renaming these convenience overloads; this
        // one forwards with an empty attribute array.
        sendFrame(timestamp, image, rotation, emptyArray())
    }
    external fun sendFrame(
        timestamp: Long, image: Image, rotation: Int,
        attributes: Array<Pair<String, Any>>
    )

    @Keep
    fun sendFrameNV21(timestamp: Long, image: ByteArray, width: Int, height: Int, rotation: Int, iso: Int) {
        // The ISO value travels as a string attribute named iso.
        sendFrameNV21(timestamp, image, width, height, rotation, arrayOf<Pair<String, Any>>("iso" to iso.toString()))
    }
    external fun sendFrameNV21(
        timestamp: Long, image: ByteArray, width: Int, height: Int, rotation: Int,
        attributes: Array<Pair<String, Any>>
    )

    fun sendSensorEvent(timestamp: Long, event: SensorEvent) {
        // When the conversion yields null, nothing is sent and a warning names the sensor type.
        event.toDaClient2Event(timestamp)?.let(::sendEvent) ?: run {
            Log.w(TAG, "Unsupported sensor event: ${event.sensor.stringType}")
            return
        }
    }
}
