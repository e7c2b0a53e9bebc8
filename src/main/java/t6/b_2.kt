package t6

// Gson's SerializedName under the name the code imports: the JSON field name of a property.
typealias b_2 = com.google.gson.annotations.SerializedName
