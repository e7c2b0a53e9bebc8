/*
 * Checks that ProfileSaveDataResponseDeserializer, registered on Gson for SaveDataResponse, turns
 * a message given as an object into the list of its values and reads a message array unchanged. It
 * also checks that a body without isSuccessful comes back with no messages.
 */
package com.quavenor.mobbtech

import com.google.gson.GsonBuilder
import com.quavenor.mobbtech.connect.response.ProfileSaveDataResponseDeserializer
import model.SaveDataResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveDataResponseParsingTest {

    /**
     * Registered for SaveDataResponse only, so every parse below goes through the deserializer
     * rather than Gson's reflective reading.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(SaveDataResponse::class.java, ProfileSaveDataResponseDeserializer())
        .create()

    private fun parse(json: String) = gson.fromJson(json, SaveDataResponse::class.java)

    @Test
    fun messageObjectValuesBecomeTheMessageList() {
        val response = parse("""{"isSuccessful":false,"message":{"email":"taken","phone":"invalid"}}""")
        // The values keep the object's key order: the email value first, then the phone value.
        assertEquals(listOf("taken", "invalid"), response.getMessages())
        // toString shows the flag as "isSuccessful: <value>", so this checks that the flag was
        // read along with the messages.
        assertTrue(response.toString().contains("isSuccessful: false"))
    }

    @Test
    fun messageArrayIsReadAsIs() {
        val response = parse("""{"isSuccessful":true,"message":["saved"]}""")
        assertEquals(listOf("saved"), response.getMessages())
        assertTrue(response.toString().contains("isSuccessful: true"))
    }

    @Test
    fun unreadableResponseGivesAnEmptyOne() {
        // Read as in the first test, this message object would give ["b"], yet the expected list
        // is empty: without isSuccessful the whole body is dropped, not only the flag.
        val response = parse("""{"message":{"a":"b"}}""")
        assertEquals(emptyList<String>(), response.getMessages())
    }
}
