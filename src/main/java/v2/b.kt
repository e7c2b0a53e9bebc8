package v2

/** Gson field-name annotation under its machine-made name. */
typealias b = com.google.gson.annotations.SerializedName
