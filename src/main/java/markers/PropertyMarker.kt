package markers

/** Marks a constant that a screen reads by name through a property (no behaviour of its own). */
@Retention(AnnotationRetention.BINARY)
annotation class PropertyMarker
