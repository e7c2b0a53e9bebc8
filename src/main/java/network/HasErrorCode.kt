package network

/** An error that carries the server's numeric code. */
interface HasErrorCode {
    val code: Int
}
