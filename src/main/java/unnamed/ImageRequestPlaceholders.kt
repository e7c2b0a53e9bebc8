/*
 * Sets a drawable resource as the placeholder of a Coil image request and returns the builder for
 * chaining.
 */
package unnamed

import androidx.annotation.DrawableRes
import coil3.request.ImageRequest
import coil3.request.placeholder

object ImageRequestPlaceholders {
    /** Shows [drawable] while the image loads. */
    @JvmStatic fun placeholder(builder: ImageRequest.Builder, @DrawableRes drawable: Int): ImageRequest.Builder =
        builder.placeholder(drawable)
}
