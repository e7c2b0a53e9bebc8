package serialization

/** Gson field-name annotation, same as [json.JsonName]. */
typealias JsonName = com.google.gson.annotations.SerializedName
