package unnamed

import androidx.annotation.DrawableRes
import coil3.request.ImageRequest
import coil3.request.placeholder

/** coil's rounded-corner transformation, under the name the dialogs use. */
typealias CornerRadiusTransformation = coil3.transform.RoundedCornersTransformation

object ImageRequestPlaceholders {
    /** Shows [drawable] while the image loads. */
    @JvmStatic fun placeholder(builder: ImageRequest.Builder, @DrawableRes drawable: Int): ImageRequest.Builder =
        builder.placeholder(drawable)
}
