package parsing

/** A bus answer or event body as the parsers read it: a streaming JSON reader at the message body. */
typealias Response = com.google.gson.stream.JsonReader
