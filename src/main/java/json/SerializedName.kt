package json

// Gson's SerializedName under the name the code imports: the JSON field name of a property.
typealias SerializedName = com.google.gson.annotations.SerializedName
