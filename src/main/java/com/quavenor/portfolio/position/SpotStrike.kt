/*
 * Holds a lower and an upper strike, each as an id and a value.
 */
package com.quavenor.portfolio.position

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SpotStrike(
    val lowerId: String,
    val lowerValue: Double,
    val upperId: String,
    val upperValue: Double
) : Parcelable
