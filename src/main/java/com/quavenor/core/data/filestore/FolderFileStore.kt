package com.quavenor.core.data.filestore

import com.quavenor.core.CoreServices
import java.io.File

/**
 * Text files in one folder of the app's private storage, one per key; objects are written as
 * Gson JSON. A key that was never written reads as null.
 */
class FolderFileStore(private val folder: File) {

    fun keys(): List<String> = folder.listFiles()?.filter { it.isFile }?.map { it.name }.orEmpty()

    fun read(key: String): String? = File(folder, key).takeIf { it.isFile }?.readText()

    /** Writes [value] under [key]: text as it is, anything else as JSON. */
    @Synchronized
    fun write(key: String, value: Any) {
        folder.mkdirs()
        val text = value as? String ?: CoreServices.getGson().toJson(value)
        File(folder, key).writeText(text)
    }

    fun remove(key: String) {
        File(folder, key).delete()
    }

    /** Removes every key. */
    fun clear() {
        folder.listFiles()?.forEach { it.delete() }
    }
}
