package jsonmapping

/** Gson's SerializedName under the name the code imports: the JSON field name of a property. */
typealias JsonKey = com.google.gson.annotations.SerializedName
