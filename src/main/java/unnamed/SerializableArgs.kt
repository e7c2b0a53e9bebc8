package unnamed

import android.os.Bundle
import java.util.UUID

/** Typed reads of serializable fragment arguments (API 33 and later). */
object SerializableArgs {
    @JvmStatic
    fun readInstrumentId(bundle: Bundle): UUID? = bundle.getSerializable("arg_instrument_id", UUID::class.java)
}
