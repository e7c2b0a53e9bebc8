package extensions

import android.os.Bundle
import com.quavenor.core.ext.putEnum

/** Stores an enum constant in the bundle the way [com.quavenor.core.ext.putEnum] does (its ordinal). */
fun <T : Enum<T>> Bundle.putValue(key: String, value: T) = putEnum(key, value)
