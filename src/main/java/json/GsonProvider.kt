package json

import com.google.gson.Gson

/** The app's Gson ([JsonMapper]). */
object GsonProvider {
    @JvmStatic
    fun gson(): Gson = JsonMapper.get()
}
