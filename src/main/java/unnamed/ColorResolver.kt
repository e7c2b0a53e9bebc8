package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

/** Resources read through a view binding's root, and the star-rating look. */
object ColorResolver {

    @JvmStatic fun getDimension(binding: ViewBinding, @DimenRes dimen: Int): Float =
        binding.root.resources.getDimension(dimen)

    @JvmStatic fun dimenPx(binding: ViewBinding, @DimenRes dimen: Int): Int =
        binding.root.resources.getDimensionPixelSize(dimen)

    @JvmStatic fun drawable(binding: ViewBinding, @DrawableRes drawable: Int): Drawable? =
        ContextCompat.getDrawable(binding.root.context, drawable)

    /** Marks the first [rating] stars selected (filled) and the rest not. */
    @JvmStatic fun applyRating(stars: Array<ImageView>, rating: Int) {
        stars.forEachIndexed { index, star -> star.isSelected = index < rating }
    }
}
