package parceling

/** Marks a class that is Parcelable by hand (its own CREATOR and writeToParcel); no behaviour of its own. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class Parcelized
