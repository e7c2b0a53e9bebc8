package markers

/** Marks a model that writes itself to a Parcel by hand (its own CREATOR); no behaviour of its own. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ParcelModel
