package com.quavenor.core.connect

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader

/** Reads a bus answer's body as a JSON tree. */
@JvmField
val defaultParser: (JsonReader) -> JsonElement = { reader -> JsonParser.parseReader(reader) }

/** Reads past a bus answer's body, for commands whose answer is not needed. */
@JvmField
val emptyResponseParser: (JsonReader) -> Unit = { reader -> reader.skipValue() }
