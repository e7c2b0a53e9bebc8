package json

/** A streaming JSON reader (Gson's JsonReader): the form in which bus answers reach their parsers. */
typealias JsonStreamReader = com.google.gson.stream.JsonReader
