package h6

// Gson's SerializedName under the name the code imports: the JSON field name of a property.
typealias JsonName = com.google.gson.annotations.SerializedName
