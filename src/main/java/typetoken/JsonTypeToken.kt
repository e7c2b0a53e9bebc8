package typetoken

import com.google.gson.reflect.TypeToken

/** A Gson type token: subclasses keep their type argument at run time. */
abstract class JsonTypeToken<T> : TypeToken<T>()
