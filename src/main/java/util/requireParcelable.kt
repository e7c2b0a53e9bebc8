package util

import android.os.Bundle
import android.os.Parcelable

/** The [Parcelable] under [key]; fails when there is none. */
@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle.requireParcelable(key: String): T =
    requireNotNull(getParcelable<T>(key)) { "Required value '$key' was null" }
