package annotations

/** Marks the static facades other parts reach a part through. */
@Retention(AnnotationRetention.BINARY)
annotation class FacadeApi
