package q2

/** Gson field-name annotation under its machine-made name: `@b_2("id")` names a JSON field. */
typealias b_2 = com.google.gson.annotations.SerializedName
