package mb

import java.io.File

/** One row of the chat's file picker: a file or a folder of the folder being browsed. */
data class FileItem(val file: File)
