package com.quavenor.core.data.filestore

import com.quavenor.core.CoreServices
import java.io.File

/** Opens file stores under the app's private files folder. */
object FileStoreFactory {
    /** The store in [path] (for example "leftpanel/setting_left_panel"), below the app's files folder. */
    @JvmStatic
    fun create(path: String): FolderFileStore = FolderFileStore(File(CoreServices.getContext().filesDir, path))
}
