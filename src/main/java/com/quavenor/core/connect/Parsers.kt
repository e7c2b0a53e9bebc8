package com.quavenor.core.connect

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import parsing.Response

/** Reads a bus answer's body as a JSON tree. */
@JvmField
val defaultParser: (Response) -> JsonElement = { reader -> JsonParser.parseReader(reader) }

/** Reads past a bus answer's body, for commands whose answer is not needed. */
@JvmField
val emptyResponseParser: (Response) -> Unit = { reader -> reader.skipValue() }
