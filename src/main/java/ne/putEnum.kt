package ne

import android.os.Bundle
import com.quavenor.core.ext.putEnum as putEnumOrdinal

/** Stores an enum constant in the bundle ([com.quavenor.core.ext.putEnum]: by its ordinal). */
fun <T : Enum<T>> Bundle.putEnum(key: String, value: T) = putEnumOrdinal(key, value)
