package json

/** Gson field-name annotation, same as [JsonName]. */
typealias JsonField = com.google.gson.annotations.SerializedName
