package com.ixrerex.liveness

import android.hardware.Sensor
import android.hardware.SensorEvent

/**
 * A motion sensor reading as a liveness event: "accelerometer", "gyroscope", "magnetometer" or "rotation",
 * with its axes as string attributes x, y, z. Other sensors have no event.
 */
internal fun SensorEvent.toDaClient2Event(timestamp: Long): DaClient2.Event? {
    val name = when (sensor.type) {
        Sensor.TYPE_ACCELEROMETER -> "accelerometer"
        Sensor.TYPE_GYROSCOPE -> "gyroscope"
        Sensor.TYPE_MAGNETIC_FIELD -> "magnetometer"
        Sensor.TYPE_ROTATION_VECTOR -> "rotation"
        else -> return null
    }
    val axes = listOf("x", "y", "z")
    return DaClient2.Event(
        name,
        timestamp,
        axes.take(values.size).mapIndexed { index, axis -> axis to (values[index].toString() as Any) }.toTypedArray()
    )
}
