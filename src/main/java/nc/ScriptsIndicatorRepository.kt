package nc

/** The user's script indicators on the server: save one from its source, delete one, and start the list anew. */
interface ScriptsIndicatorRepository {
    fun deleteScriptIndicator(id: Long): io.reactivex.Completable

    fun saveScriptIndicator(script: String): io.reactivex.Completable

    fun reset()
}
