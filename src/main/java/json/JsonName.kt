package json

/** Gson field-name annotation: `@JsonName("id")` names the JSON field of a model property. */
typealias JsonName = com.google.gson.annotations.SerializedName
