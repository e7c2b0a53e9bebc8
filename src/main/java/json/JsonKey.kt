package json

/** Gson field-name annotation, same as [JsonName]. */
typealias JsonKey = com.google.gson.annotations.SerializedName
