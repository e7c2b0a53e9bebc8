/*
 * Common base for TP/SL dialog arguments, holding the direction and quantity.
 */
package com.quavenor.fragment.rightpanel.margin.tpsl

import android.os.Parcelable

sealed class MarginTpslDialogArgs(
    open val isLong: Boolean,
    open val quantity: Double
) : Parcelable
