package mb

import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.File

/** The chat file picker's state: the folder being browsed and its entries (folders first, then by name). */
class FilePickerViewModel : ViewModel() {

    val files = MutableLiveData<List<FileItem>>()

    /** True while [currentFolder] is [ROOT_FOLDER]. */
    val isRootFolder = MutableLiveData<Boolean>()

    var currentFolder: File = ROOT_FOLDER
        private set

    /** Lists [folder]; a null folder (the parent of the file system's root) is ignored. */
    fun openFolder(folder: File?) {
        if (folder == null) return
        currentFolder = folder
        files.value = (folder.listFiles() ?: emptyArray())
            .filterNot { it.isHidden }
            .sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() }))
            .map(::FileItem)
        isRootFolder.value = folder.path == ROOT_FOLDER.path
    }

    companion object {
        val ROOT_FOLDER: File = Environment.getExternalStorageDirectory()
    }
}
