package component

/** The checks a generated component makes on what it is given. */
object ComponentChecks {

    /** [value], which a dependency method must not return as null. */
    @JvmStatic
    fun <T : Any> requireProvided(value: T?): T =
        checkNotNull(value) { "Cannot return null from a non-@Nullable component method" }
}
