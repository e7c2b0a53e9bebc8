package cf0

/** Marks a class the app keeps by name; it carries no behaviour. */
annotation class ClassMarker
