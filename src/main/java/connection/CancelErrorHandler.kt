package connection

import com.google.gson.stream.JsonReader

/**
 * The parser of bus commands whose answer carries nothing the caller needs: it reads past the
 * body. A failed command still fails its stream.
 */
object CancelErrorHandler : (JsonReader) -> Unit {
    @JvmField
    val instance: CancelErrorHandler = this

    @JvmField
    val handler: CancelErrorHandler = this

    @JvmField
    val errorHandler: CancelErrorHandler = this

    @JvmField
    val DEFAULT: CancelErrorHandler = this

    override fun invoke(reader: JsonReader) {
        reader.skipValue()
    }
}
