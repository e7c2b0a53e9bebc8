package model

import com.google.gson.annotations.SerializedName
import com.quavenor.mobbtech.connect.response.SimpleResponseBase

/** The profile save-data response: the success flag and the server's messages. */
class SaveDataResponse : SimpleResponseBase() {

    @SerializedName("message")
    private var messages: ArrayList<String>? = ArrayList()

    fun getMessages(): MutableList<String>? = messages
}
