package fileio

import java.io.File

/**
 * File helpers of the identity SDK.
 */
object FromPointsCalculatorUseCase {
    /** Deletes [directory] with everything in it; true when it is gone. */
    fun deleteDirectory(directory: File): Boolean = directory.deleteRecursively()
}
