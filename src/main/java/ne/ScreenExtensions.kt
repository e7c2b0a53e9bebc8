package ne

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The activity this fragment is attached to; throws when it is not attached. */
fun Fragment.activity(): FragmentActivity = BackPressedHelper.activity(this)

/** This fragment's arguments; throws when it has none. */
fun Fragment.args(): Bundle = requireArguments()

/** The dimension [resId] in whole pixels, from this fragment's resources. */
fun Fragment.dimenPx(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

/** The dimension [resId] in whole pixels, from [view]'s resources. */
fun viewDimenPx(@DimenRes resId: Int, view: View): Int = view.resources.getDimensionPixelSize(resId)

/** The drawable [resId], from [view]'s context. */
fun drawable(@DrawableRes resId: Int, view: View): Drawable? = ContextCompat.getDrawable(view.context, resId)

/** This view's bounds on the screen. */
fun View.bounds(): Rect {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

/** The top view of this view's window. */
fun View.rootView(): View = rootView

/** Hides this view, taking no space. */
fun View.gone() {
    visibility = View.GONE
}
