package inject

/** A graph builder's checks (dagger's Preconditions.checkBuilderRequirement). */
object BuilderChecks {
    /** Fails when the builder was not given a [type] ([value] is null). */
    @JvmStatic
    fun <T> requireSet(value: T?, type: Class<T>) {
        if (value == null) throw IllegalStateException(type.canonicalName + " must be set")
    }
}
