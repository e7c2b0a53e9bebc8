package unnamed

/** A layout lacks a view its binding needs: reported as [ErrorLogger] reports it. */
fun reportMissingView(message: String) {
    ErrorLogger.report(message)
}
