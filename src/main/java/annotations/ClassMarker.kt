package annotations

/** Marks a class the app keeps by name (the shrinker leaves it and its members). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ClassMarker
