package bk

/** A link with a fixed address. */
interface StaticLink {
    val url: String
}
