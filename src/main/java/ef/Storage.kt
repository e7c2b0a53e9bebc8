package ef

import java.io.File

/** The app's private file storage: the folder files are kept in. */
class Storage(val dir: File) {
    fun file(name: String): File = File(dir, name)
}
