package h6

// Gson's JsonAdapter under the name the code imports: the type adapter or deserializer class for a type.
typealias a_2 = com.google.gson.annotations.JsonAdapter
