/*
 * Stores a list of resource elements as JSON in resources.json inside the app files directory,
 * reading and writing the whole file each time.
 */
package com.quavenor.core.resources

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.resources.responses.ResourceElement
import com.quavenor.core.util.IoUtils
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Collections

class ResourcesStorage {

    private val file = File(CoreServices.getContext().filesDir, "resources.json")

    @Throws(IOException::class)
    fun getPersistent(): List<ResourceElement> {
        // FileReader throws FileNotFoundException if the file does not exist yet, so a read before
        // the first save fails with an IOException rather than returning an empty list.
        val reader = FileReader(file)
        val s = try {
            val buffer = CharArray(512)
            val builder = StringBuilder()
            var read = reader.read(buffer)
            while (read != -1) {
                builder.append(buffer, 0, read)
                read = reader.read(buffer)
            }
            builder.toString()
        } finally {
            IoUtils.closeQuietly(reader)
        }
        // An empty file returns an empty list instead of the null that Gson gives for empty input.
        if (TextUtils.isEmpty(s)) {
            return Collections.emptyList()
        }
        return Gson().fromJson(s, object : TypeToken<List<ResourceElement>>() {}.type)
    }

    @Throws(IOException::class)
    fun save(list: List<ResourceElement>) {
        val s = Gson().toJson(list)
        if (TextUtils.isEmpty(s)) {
            return
        }

        // FileWriter truncates any existing file, so each save replaces the whole stored list.
        val writer = FileWriter(file)
        try {
            writer.write(s)
        } finally {
            IoUtils.closeQuietly(writer)
        }
    }
}
