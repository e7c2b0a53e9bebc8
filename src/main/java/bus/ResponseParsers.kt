package bus

import parsing.Response

/** Parsers for commands whose answer body is not read. */
object ResponseParsers {
    /** Reads past the body; the command only succeeds or fails. */
    @JvmField
    val EMPTY: (Response) -> Unit = { reader -> reader.skipValue() }
}
