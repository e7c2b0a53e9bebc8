package bus

import com.google.gson.stream.JsonReader

/** Parsers for commands whose answer body is not read. */
object ResponseParsers {
    /** Reads past the body; the command only succeeds or fails. */
    @JvmField
    val EMPTY: (JsonReader) -> Unit = { reader -> reader.skipValue() }
}
