package com.quavenor.core.ext

import android.animation.Animator
import android.app.Application
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.ViewStubProxy
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.core.common.AppContext
import app.core.common.R
import app.core.common.data.livedata.MutableValueLiveData
import app.core.common.data.livedata.ValueLiveData
import com.quavenor.core.util.KeyboardUtils
import app.core.common.widget.DelayedClickListener
import app.core.common.widget.ViewGroupIterator
import com.quavenor.app.IQApp
import kotlin.math.min

/**
 * One shared action instance, so keepNestedFragmentsViews allocates nothing per call.
 */
internal val clearViewsAction = KeepNestedFragmentsViewsAction.instance

/**
 * Scratch value reused by resolveColorAttr; each call overwrites it, so its data must be read
 * before the next resolve.
 */
@JvmField
internal val typedValue = TypedValue()

/**
 * Shared instance returned by [emptyLiveData].
 */
private val emptyData = MutableLiveData<Any>()

/**
 * Reused by scaleToFit and reset there before every scale.
 */
private val scaleMatrix = Matrix()

/**
 * Converts dp to pixels with this view's display density; for example 16f at density 2.0 gives
 * 32f.
 */
fun View.toPixels(value: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}

fun Context.toPixels(value: Float): Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}

/**
 * Returns value of context theme attribute.
 * @param attrId is id of attribute which value is required.
 */
@ColorInt
fun View.resolveColorAttr(@AttrRes attrId: Int): Int {
    context.theme.resolveAttribute(attrId, typedValue, true)
    return typedValue.data
}

/**
 * Converts dp to pixels.
 * @param value is value in dp.
 */
fun Context.toPixelsInt(value: Float): Int {
    // Rounds half away from zero, then keeps any non-zero input non-zero. At density 0.75, 0.5f dp
    // is 0.375 px, which rounds to 0 and becomes 1; -0.5f dp becomes -1. Only an input of exactly
    // 0 yields 0.
    val origin = toPixels(value)
    var retVal = (if (origin >= 0) origin + 0.5f else origin - 0.5f).toInt()
    if (retVal == 0) {
        if (value != 0f) {
            retVal = if (value > 0) 1 else -1
        }
    }

    return retVal
}

/**
 * Round value.
 * @param value is floating point value.
 * @return rounded value as integer.
 */
fun roundToInt(value: Float): Int {
    // Adding 0.5 and truncating rounds half up only for non-negative input; toInt truncates toward
    // zero, so -1.7f gives -1 and -0.6f gives 0.
    return (value + 0.5f).toInt()
}

/**
 * Returns color from holder resources.
 * @param colorRes is resource of color.
 */
@ColorInt
fun RecyclerView.ViewHolder.getColorFromHolder(@ColorRes colorRes: Int): Int {
    return itemView.getColor(colorRes)
}

/**
 * Returns color from view resources.
 * @param colorRes is resource of color.
 */
@ColorInt
fun View.getColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(context, colorRes)
}

/**
 * Returns color from fragment context resources.
 * @param colorRes is resource of color.
 */
@ColorInt
fun Fragment.getColor(@ColorRes colorRes: Int): Int {
    // requireContext throws IllegalStateException when the fragment is not attached.
    return ContextCompat.getColor(fragmentContext, colorRes)
}

/**
 * Returns color from application resources.
 * @param colorRes is resource of color.
 */
@ColorInt
fun ViewModel.getColor(@ColorRes colorRes: Int): Int {
    // Resolved against the application context, so an activity theme does not apply here.
    return ContextCompat.getColor(AppContext.context, colorRes)
}

/**
 * Returns color from context resources.
 * @param colorRes is resource of color.
 */
@ColorInt
fun Context.getColor(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

/**
 * Parses a color string, or returns null if it can't be parsed.
 */
fun String.parseColor(): Int? {
    // Any exception, including the IllegalArgumentException for an unknown color string, yields
    // null instead of propagating.
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * Parses a decimal number string as a color value.
 */
fun String.toColor(): Int {
    // Parsed as Long first so unsigned ARGB values above Int.MAX_VALUE fit, then cut to their low
    // 32 bits: "4278190080" gives -16777216, the same bits as 0xFF000000. Non-numeric input throws
    // NumberFormatException.
    return toLong().toInt()
}

val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

val Context.downloadManager: DownloadManager
    get() = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Returns `true` if the application has been granted the given permission.
 */
fun isPermissionGranted(permission: String): Boolean {
    // Throws ClassCastException if AppContext.app is not an IQApp.
    val app = AppContext.app as IQApp
    return ContextCompat.checkSelfPermission(app, permission) == PackageManager.PERMISSION_GRANTED
}

/**
 * Sets value while running on main thread, and postValue in other case.
 */
fun <T> MutableLiveData<T>.setOrPost(value: T) {
    // setValue may only be called on the main thread, so other threads go through postValue, which
    // delivers later on the main thread.
    if (isMainThread()) {
        this.value = value
    } else {
        postValue(value)
    }
}

/**
 * Posts the value only if it differs from the current one.
 */
fun <T> MutableLiveData<T>.postValueIfDiffers(value: T) {
    // Compares with the last set value; a value still waiting from an earlier postValue is not
    // seen, so an equal value can be posted twice.
    if (this.value != value) {
        postValue(value)
    }
}

/**
 * Posts the value only if it differs from the current one.
 */
fun <T> MutableValueLiveData<T>.postValueIfDiffers(value: T) {
    if (this.value != value) {
        postValue(value)
    }
}

/**
 * Sets the value only if it differs from the current one.
 */
fun <T> MutableLiveData<T>.setValueIfDiffers(value: T) {
    // Uses equals, so an equal but distinct instance is skipped and observers are not notified.
    // Must run on the main thread.
    if (this.value != value) {
        this.value = value
    }
}

/**
 * Sets the value only if it differs from the current one.
 */
fun <T> MutableValueLiveData<T>.setValueIfDiffers(value: T) {
    if (this.value != value) {
        this.value = value
    }
}

/**
 * Sets the value and then posts null.
 */
fun <T> MutableLiveData<T>.setThenClear(value: T) {
    // Active observers get value synchronously; null follows on a later main-thread pass, so
    // observers must accept null. Must be called on the main thread.
    this.value = value
    postValue(null)
}

/**
 * Returns the same object with a narrower type; a cast back still allows mutation.
 */
fun <T> MutableLiveData<T>.asImmutable(): LiveData<T> {
    return this
}

/**
 * Creates a [MutableLiveData] holding the given value.
 */
fun <T> mutableLiveDataOf(value: T): MutableLiveData<T> {
    val data = MutableLiveData<T>()
    data.value = value
    return data
}

/**
 * Creates a [ValueLiveData] holding the given value.
 */
fun <T> liveDataOf(value: T): ValueLiveData<T> {
    return MutableValueLiveData(value)
}

/**
 * Returns a shared [LiveData] which never gets a value.
 */
@Suppress("UNCHECKED_CAST")
fun <T> emptyLiveData(): LiveData<T> {
    // Every caller shares one instance. The unchecked cast holds because no value is ever assigned
    // to emptyData, so no observer ever receives an Any.
    return emptyData as LiveData<T>
}

/**
 * Posts every value of [liveData] to this mediator.
 */
fun <T> MediatorLiveData<T>.addSource(liveData: LiveData<T>) {
    // Uses postValue, so delivery is deferred to the main thread and several values posted before
    // it runs collapse into the last one.
    addSource(liveData) { postValue(it) }
}

/**
 * Combines the latest values of this and [liveData] with [block].
 */
fun <T, K, R> LiveData<T>.combineWith(liveData: LiveData<K>, block: (T?, K?) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // Either source triggers block with the current value of both; a source that has not emitted
    // yet contributes null.
    result.addSource(this) {
        result.value = block(this.value, liveData.value)
    }
    result.addSource(liveData) {
        result.value = block(this.value, liveData.value)
    }
    return result
}

/**
 * Emits every value of this and all [sources].
 */
fun <T> LiveData<T>.mergeWith(vararg sources: LiveData<T>): LiveData<T> {
    // Whichever source changes last wins; values are set directly, so sources must emit on the
    // main thread.
    val data = MediatorLiveData<T>()
    data.addSource(this) { data.value = it }
    for (source in sources) {
        data.addSource(source) { data.value = it }
    }
    return data
}

/**
 * Verifies if running thread is main thread.
 * @return returns true if looper thread is equal to current one.
 */
fun isMainThread(): Boolean {
    // Compares threads rather than loopers, so a background thread with its own Looper still
    // counts as not main.
    return Looper.getMainLooper().thread == Thread.currentThread()
}

/**
 * Aligns the value down with 8.
 */
fun Int.alignDown8(): Int {
    return CoreExt.alignDown(this, 8)
}

/**
 * Aligns the value up with 8.
 */
fun Int.alignUp8(): Int {
    return CoreExt.alignUp(this, 8)
}

/**
 * Sets enabled property to this view group and its direct children.
 * @param enabled is required value.
 */
fun ViewGroup.setEnabledRecursive(enabled: Boolean) {
    // Only direct children change; deeper descendants keep their state.
    isEnabled = enabled
    for (index in 0 until childCount) {
        getChildAt(index).isEnabled = enabled
    }
}

/**
 * Returns drawable from view resources.
 * @param drawableRes is resource of drawable.
 */
fun View.getViewDrawable(@DrawableRes drawableRes: Int): Drawable {
    // !! turns a null drawable into a NullPointerException instead of returning a nullable.
    return ContextCompat.getDrawable(context, drawableRes)!!
}

/**
 * Returns drawable from context resources.
 * @param drawableRes is resource of drawable.
 */
fun Context.getDrawable(@DrawableRes drawableRes: Int): Drawable {
    return ContextCompat.getDrawable(this, drawableRes)!!
}

/**
 * Returns drawable from holder resources.
 * @param drawableRes is resource of drawable.
 */
fun RecyclerView.ViewHolder.getHolderDrawable(@DrawableRes drawableRes: Int): Drawable {
    return ContextCompat.getDrawable(itemView.context, drawableRes)!!
}

/**
 * Returns drawable from fragment context resources.
 * @param drawableRes is resource of drawable.
 */
fun Fragment.getFragmentDrawable(@DrawableRes drawableRes: Int): Drawable {
    return ContextCompat.getDrawable(fragmentContext, drawableRes)!!
}

/**
 * Returns font from view resources.
 * @param fontRes is resource of font.
 */
fun View.getViewFont(@FontRes fontRes: Int): Typeface {
    // !! turns a null font into a NullPointerException.
    return ResourcesCompat.getFont(context, fontRes)!!
}

/**
 * Returns font from context resources.
 * @param fontRes is resource of font.
 */
fun Context.getFont(@FontRes fontRes: Int): Typeface {
    return ResourcesCompat.getFont(this, fontRes)!!
}

/**
 * Returns font from fragment context resources.
 * @param fontRes is resource of font.
 */
fun Fragment.getFragmentFont(@FontRes fontRes: Int): Typeface {
    return ResourcesCompat.getFont(fragmentContext, fontRes)!!
}

/**
 * Sets visibility state to visible.
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Sets visibility state to invisible.
 */
fun View.hide() {
    visibility = View.INVISIBLE
}

/**
 * Sets visibility state to gone.
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Sets visibility state to [View.GONE] or [View.VISIBLE].
 * @param visible is a flag of final visibility.
 */
fun View.visible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Sets visibility state to [View.VISIBLE] or [View.INVISIBLE].
 * @param visible is a flag of final visibility.
 */
fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

/**
 * True if [View] is not visible.
 */
val View.isNotVisible: Boolean
    get() = visibility != View.VISIBLE

/**
 * True if [View] is visible.
 */
val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

/**
 * True if [View] is gone.
 */
val View.isGone: Boolean
    get() = visibility == View.GONE

/**
 * Sets the visibility of all presented [View].
 * @param visible is required value.
 * @see [show], [gone]
 */
fun Array<View>.visibleAll(visible: Boolean) {
    forEach { it.visible(visible) }
}

/**
 * Sets the same click listener to all presented [View].
 */
fun Array<View>.setOnClickListener(listener: View.OnClickListener) {
    for (view in this) {
        view.setOnClickListener(listener)
    }
}

/**
 * Returns fragment context.
 */
val Fragment.fragmentContext: Context
    get() = requireContext()

/**
 * Returns fragment activity.
 */
val Fragment.act: FragmentActivity
    get() = requireActivity()

/**
 * Returns fragment arguments, which must be set.
 */
val Fragment.args: Bundle
    get() = requireNotNull(arguments)

/**
 * Returns parent fragment, which must exist.
 */
val Fragment.parent: Fragment
    get() = requireNotNull(parentFragment)

/**
 * Returns child fragment manager.
 */
val Fragment.fmChild: FragmentManager
    get() = childFragmentManager

/**
 * Returns fragment manager this fragment is attached to.
 */
val Fragment.fmSelf: FragmentManager
    get() = requireFragmentManager()

/**
 * Returns application of the view model.
 */
val AndroidViewModel.context: Application
    get() = getApplication()

/**
 * Returns dimension (px) from resources of context.
 * @param dimenRes is resource of dimension.
 */
fun Context.getDimenFloat(@DimenRes dimenRes: Int): Float {
    return resources.getDimension(dimenRes)
}

/**
 * Returns dimension pixel offset from resources of context.
 * @param dimenRes is resource of dimension.
 */
fun Context.getDimenPixelOffset(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelOffset(dimenRes)
}

/**
 * Returns dimension pixel size from resources of context.
 * @param dimenRes is resource of dimension.
 */
fun Context.getDimenPixelSize(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

/**
 * Returns dimension (px) from resources.
 * @param dimenRes is resource of dimension.
 */
fun View.getViewDimen(@DimenRes dimenRes: Int): Float {
    return resources.getDimension(dimenRes)
}

/**
 * Returns dimension pixel size from view resources.
 * @param dimenRes is resource of dimension.
 */
fun View.getViewDimenPixelSize(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

/**
 * Returns dimension (px) from resources.
 * @param dimenRes is resource of dimension.
 */
fun RecyclerView.ViewHolder.getHolderDimen(@DimenRes dimenRes: Int): Float {
    return itemView.getViewDimen(dimenRes)
}

/**
 * Returns dimension (px) from resources of fragment.
 * @param dimenRes is resource of dimension.
 */
fun Fragment.getFragmentDimen(@DimenRes dimenRes: Int): Float {
    return resources.getDimension(dimenRes)
}

/**
 * Returns dimension pixel size from resources of fragment.
 * @param dimenRes is resource of dimension.
 */
fun Fragment.getFragmentDimenPixelSize(@DimenRes dimenRes: Int): Int {
    return resources.getDimensionPixelSize(dimenRes)
}

fun View.getGlobalPoint(): Point {
    val point = IntArray(2)
    // Screen coordinates, while getGlobalRect uses window coordinates; the two differ when the
    // window is offset, as in dialogs.
    getLocationOnScreen(point)
    return Point(point[0], point[1])
}

fun View.getGlobalRect(): Rect {
    val location = IntArray(2)
    // Window coordinates; right and bottom add the current size, so the rect is empty before
    // layout.
    getLocationInWindow(location)

    val left = location[0]
    val top = location[1]
    val right = (left + width)
    val bottom = (top + height)

    return Rect(left, top, right, bottom)
}

inline val Rect.rectLeft: Int
    get() {
        return left
    }

fun View.setPaddingTop(top: Int) {
    setPaddingRelative(paddingStart, top, paddingEnd, paddingBottom)
}

fun View.setPaddingBottom(bottom: Int) {
    setPaddingRelative(paddingStart, paddingTop, paddingEnd, bottom)
}

fun View.setPaddingEnd(end: Int) {
    setPaddingRelative(paddingStart, paddingTop, end, paddingBottom)
}

/**
 * Returns the [RecyclerView.ViewHolder] of the child view at the given index.
 * @param index is an index of child [View].
 * @see [getChildPosition]
 */
fun RecyclerView.getViewHolderAt(index: Int): RecyclerView.ViewHolder? {
    return getChildViewHolder(getChildAt(index))
}

/**
 * Returns position of [View] item at specific [index].
 */
fun RecyclerView.getChildPosition(index: Int): Int {
    // Returns RecyclerView.NO_POSITION when the child is not bound to an adapter position.
    val child = getChildAt(index)
    return getChildAdapterPosition(child)
}

/**
 * Returns type of [View] item by given [view].
 */
fun RecyclerView.getChildViewType(view: View): Int {
    val holder = getChildViewHolder(view)
    return holder.itemViewType
}

/**
 * Turns off change animations of the [DefaultItemAnimator].
 */
fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
}

/**
 * Returns the visible part of this view's height as a ratio.
 */
fun View.isVisibleRatio(): Float {
    // Example: a 200px tall view with 50px on screen gives 0.25. An off-screen or zero-height view
    // gives 0f, which also avoids dividing by zero.
    val bounds = Rect()
    val result = getGlobalVisibleRect(bounds)
    val visibleHeight = bounds.height()
    return if (result && visibleHeight > 0) visibleHeight.toFloat() / height else 0f
}

/**
 * This method is a variation of [ViewGroup.getChildAt] which
 * returns a Sequence of all children.
 * @return A Sequence with all of this view's children.
 */
fun ViewGroup.childrenSequence(): Sequence<View> = object : Sequence<View> {
    override fun iterator(): Iterator<View> {
        // A new iterator per call, so the sequence can be iterated more than once and reflects the
        // current children.
        return ViewGroupIterator(this@childrenSequence)
    }
}

/**
 * Returns a wrapped copy of this drawable tinted with the given color.
 * @param tintColor is a color that drawable should be painted with.
 */
fun Drawable.tintDrawable(@ColorInt tintColor: Int): Drawable {
    // Tinting the wrapped, mutated copy leaves other drawables loaded from the same resource
    // untinted.
    val coloredDrawable = wrapDrawable()
    DrawableCompat.setTint(coloredDrawable, tintColor)
    return coloredDrawable
}

/**
 * Returns a wrapped copy of this drawable tinted with the given color list.
 * @param tintColor is a color list that drawable should be painted with.
 */
fun Drawable.tintDrawableList(tintColor: ColorStateList?): Drawable {
    val coloredDrawable = wrapDrawable()
    DrawableCompat.setTintList(coloredDrawable, tintColor)
    return coloredDrawable
}

/**
 * Wrap drawable.
 */
fun Drawable.wrapDrawable(): Drawable {
    // mutate comes first so the wrapper gets its own state instead of the state shared by
    // drawables from the same resource.
    return DrawableCompat.wrap(mutate())
}

fun Bitmap.scaleToFit(maxWidth: Int, maxHeight: Int, recycleSelf: Boolean = false): Bitmap {
    // The smaller ratio keeps the aspect ratio within both limits: 400x200 into 100x100 gives
    // min(0.25, 0.5) = 0.25, so 100x50. Sources smaller than the limits are scaled up.
    val ratio = min(maxWidth.toFloat() / width, maxHeight.toFloat() / height)
    scaleMatrix.apply {
        // The matrix is shared across calls, so any earlier scale is cleared first.
        reset()
        preScale(ratio, ratio)
    }

    val scaledBitmap = Bitmap.createBitmap(this, 0, 0, width, height, scaleMatrix, true)

    // Recycled only after the scaled copy is made, since this bitmap is its source; callers must
    // not use it afterwards.
    if (recycleSelf) {
        recycle()
    }

    return scaledBitmap
}

/**
 * Set the specified [duration] for the animation only if in settings animator duration scale is enabled.
 */
fun Animator.setSafeDuration(duration: Long) {
    // A scale of 0 means animations are switched off in system settings; then, or if reading the
    // setting throws, the duration is left as it was.
    val scale = try {
        Settings.Global.getFloat((AppContext.app as IQApp).contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f)
    } catch (t: Throwable) {
        0f
    }
    if (scale != 0f) {
        setDuration(duration)
    }
}

/**
 * Set the specified scale for the view.
 */
fun View.setScale(scale: Float) {
    scaleX = scale
    scaleY = scale
}

/**
 * `true` if in landscape orientation.
 */
inline val Context.isLandscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * `true` if in landscape orientation.
 */
val Fragment.isLandscape: Boolean
    get() = requireContext().isLandscape

/**
 * `true` if device is tablet.
 */
inline val Context.isTablet: Boolean
    get() = resources.getBoolean(R.bool.isTablet)

/**
 * `true` if code runs on the device running Android 8.0 (API level 26) or higher.
 */
inline val isOreoOrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

/**
 * `true` if code runs on the device running Android 9.0 (API level 28) or higher.
 */
inline val isPieOrLater: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

/**
 * Returns a MeasureSpec of specified size and mode.
 *
 * @param size [View.MeasureSpec] size.
 * @param mode [View.MeasureSpec] mode.
 * @return MeasureSpec of specified size and mode.
 */
fun makeMeasureSpec(size: Int, mode: Int): Int {
    return View.MeasureSpec.makeMeasureSpec(size, mode)
}

/**
 * Measure view in display.
 * @param paddingX is horizontal padding
 * @param paddingY is vertical padding
 */
fun View.measureInDisplay(paddingX: Int?, paddingY: Int?) {
    val displayMetrics = resources.displayMetrics
    // Null padding counts as 0. AT_MOST lets the view measure smaller than the display but never
    // larger.
    val width = displayMetrics.widthPixels - (paddingX ?: 0)
    val height = displayMetrics.heightPixels - (paddingY ?: 0)

    measure(
        makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
        makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
    )
}

/**
 * Inflate view from resources as child of this view group.
 * @param resourceId is resource of layout.
 * @param parent is a parent of inflated layout.
 * @param attachToRoot is true if the inflated layout should be attached to parent.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewGroup.inflateView(@LayoutRes resourceId: Int, parent: ViewGroup = this, attachToRoot: Boolean = false): T {
    val inflater = LayoutInflater.from(context)
    // Unchecked cast: a mismatched root type throws ClassCastException at the caller. With
    // attachToRoot true, inflate returns the parent, not the inflated view.
    return inflater.inflate(resourceId, parent, attachToRoot) as T
}

/**
 * Sets cursor position at the end of text.
 */
fun EditText.setCursorToEnd() {
    setSelection(text.length)
}

/**
 * Move cursor to the end of text.
 */
fun EditText.moveCursorToTheEnd() {
    setSelection(this.length())
}

/**
 * Request focus for edittext and shows keyboard.
 */
fun EditText.showKeyboard() {
    // Focus first so the soft keyboard attaches to this field.
    requestFocus()
    KeyboardUtils.showSoftInput(context, this)
}

/**
 * Starts auto Transition within this view group.
 */
fun ViewGroup.autoTransition() {
    // Captures the current state; layout changes made after this call, before the next frame, are
    // animated.
    TransitionManager.beginDelayedTransition(this, AutoTransition())
}

/**
 * Starts auto Transition within this view group, running all transitions together.
 */
fun ViewGroup.autoTogetherTransition() {
    // AutoTransition runs fade out, bounds change and fade in one after another by default; this
    // runs them at the same time.
    AutoTransition().apply { ordering = TransitionSet.ORDERING_TOGETHER }.also {
        TransitionManager.beginDelayedTransition(this, it)
    }
}

/**
 * Starts the given Transition within this view group.
 */
fun ViewGroup.transition(transition: Transition) {
    TransitionManager.beginDelayedTransition(this, transition)
}

/**
 * End all transitions.
 */
fun ViewGroup.endTransitions() {
    TransitionManager.endTransitions(this)
}

/**
 * Runs [action] once [onReadyCondition] is met, checking again on each global layout if needed.
 * @param onReadyCondition is view ready condition
 * @param action is a callback of code which must be invoked.
 */
fun View.doOnLayout(onReadyCondition: () -> Boolean, action: () -> Unit) {
    // Runs at once if already ready; otherwise waits for a layout pass where the condition holds.
    // The listener stays registered until then.
    if (onReadyCondition()) {
        action()
        return
    }

    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (onReadyCondition()) {
                // Removed before action so it runs only once; the observer is fetched again
                // because the one current at registration may no longer be alive.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                action()
            }
        }
    })
}

/**
 * Convert [ViewStubProxy] to visible or gone state.
 * @param visible is a flag about required visibility
 */
fun ViewStubProxy.setVisibleStub(visible: Boolean) {
    // Inflates only on first show; hiding a stub that was never inflated does nothing, so hiding
    // never costs an inflation.
    if (visible) {
        if (!isInflated) {
            viewStub!!.inflate()
        }
        root.show()
    } else if (isInflated) {
        root.gone()
    }
}

/**
 * The zeros clear any top, right and bottom drawables.
 */
fun TextView.setDrawableLeft(@DrawableRes drawableRes: Int) =
    setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0)

/**
 * Sets drawable on start position to [TextView].
 * @param drawable is [Drawable] instance.
 */
fun TextView.setStartDrawable(drawable: Drawable?) {
    val compoundsDrawables = compoundDrawablesRelative
    // compoundDrawablesRelative is ordered start, top, end, bottom; the other three are kept. The
    // new drawable must already have bounds, unlike in setStartDrawableWithBounds.
    setCompoundDrawablesRelative(drawable, compoundsDrawables[1], compoundsDrawables[2], compoundsDrawables[3])
}

/**
 * Sets drawable with alignment of text height on start position.
 * @param drawable is [Drawable] instance.
 */
fun TextView.setStartDrawableWithBounds(drawable: Drawable?) {
    val compoundsDrawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, compoundsDrawables[1], compoundsDrawables[2], compoundsDrawables[3])
}

/**
 * Returns drawable on start position from [TextView].
 * @return instance of [Drawable]
 */
val TextView.startDrawable: Drawable?
    get() = compoundDrawablesRelative[0]

/**
 * Sets drawable on end position to [TextView].
 * @param drawable is [Drawable] instance.
 */
fun TextView.setEndDrawable(drawable: Drawable?) {
    val compoundsDrawables = compoundDrawablesRelative
    // Same ordering; index 2 is end, and bounds must already be set on the drawable.
    setCompoundDrawablesRelative(compoundsDrawables[0], compoundsDrawables[1], drawable, compoundsDrawables[3])
}

/**
 * Returns drawable on end position from [TextView].
 * @return instance of [Drawable]
 */
val TextView.endDrawable: Drawable?
    get() = compoundDrawablesRelative[2]

/**
 * Sets a [DelayedClickListener] which invokes [onDelayed] on click.
 * @param onDelayed will be called when the view is clicked.
 */
fun View.setOnDelayedClickListener(onDelayed: (View) -> Unit) {
    setOnClickListener(object : DelayedClickListener() {
        override fun onDelayedClick(v: View) {
            onDelayed(v)
        }
    })
}

fun <T : Enum<T>> Bundle.putEnum(key: String, enum: T) {
    // Stores the ordinal, so reordering the enum constants changes what previously saved bundles
    // decode to.
    putInt(key, enum.ordinal)
}

fun <T : Parcelable> Bundle.requireParcelable(key: String): T {
    // Throws IllegalArgumentException if the key is missing or holds null.
    return requireNotNull(getParcelable<T>(key))
}

/**
 * Puts the value, or removes the key if the value is null.
 */
fun SharedPreferences.Editor.putIntOrClear(key: String, value: Int?): SharedPreferences.Editor {
    // Returns the editor for chaining; a null value removes any stored value so getIntOrNull later
    // returns null.
    if (value != null) {
        putInt(key, value)
    } else {
        remove(key)
    }
    return this
}

fun SharedPreferences.getIntOrNull(key: String): Int? {
    // contains distinguishes a missing key from a stored -1; the -1 default is never returned
    // here.
    return if (contains(key)) getInt(key, -1) else null
}

fun SharedPreferences.getLongOrNull(key: String): Long? {
    return if (contains(key)) getLong(key, -1L) else null
}

/**
 * Reads a set written by [writeTypedSet]; a size of -1 means null.
 */
fun <T : Parcelable> Parcel.readTypedSet(loader: ClassLoader?): Set<T>? {
    // Format: an Int size, -1 for null and 0 for an empty set, followed by that many items.
    // LinkedHashSet keeps the written order.
    val size = readInt()
    if (size == -1) {
        return null
    }
    val set = LinkedHashSet<T>()
    for (i in 0 until size) {
        // A null item in the parcel throws NullPointerException.
        set.add(readParcelable<T>(loader)!!)
    }
    return set
}

/**
 * Writes the set size (-1 for null) followed by its items.
 */
fun <T : Parcelable> Parcel.writeTypedSet(set: Set<T>?, flags: Int) {
    // Must stay in step with readTypedSet: size first, then each item in iteration order.
    writeInt(set?.size ?: -1)
    if (set != null) {
        for (item in set) {
            writeParcelable(item, flags)
        }
    }
}

/**
 * Returns this fragment or its nearest parent of the given class.
 * @throws IllegalArgumentException if there is none.
 */
fun <T : Fragment> Fragment.findParentInstance(fClass: Class<out T>): T {
    return requireNotNull(findParentInstanceOptional(fClass)) {
        "$this does not have parent fragment of class $fClass"
    }
}

/**
 * Returns this fragment or its nearest parent of the given class, or null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> Fragment.findParentInstanceOptional(fClass: Class<out T>): T? {
    var fragment: Fragment? = this
    while (fragment != null) {
        // The fragment itself is checked before its parents; the first match walking up wins,
        // including a subclass of fClass.
        if (fClass.isAssignableFrom(fragment.javaClass)) {
            return fragment as T
        }
        fragment = fragment.parentFragment
    }
    return null
}

/**
 * Executes a [block] for each child fragment.
 * @param recursive true if the operation should be repeated for each child fragment.
 * @param block will be invoked for each child fragment.
 */
fun Fragment.forEachChild(recursive: Boolean, block: (Fragment) -> Unit) {
    for (f in childFragmentManager.fragments) {
        // Depth first: a child's own children get block before the child does.
        if (recursive) f.forEachChild(recursive, block)
        block(f)
    }
}

/**
 * Clears the views of all nested child fragments.
 */
fun Fragment.keepNestedFragmentsViews() {
    // Covers every nested level but not this fragment itself.
    forEachChild(recursive = true, block = clearViewsAction)
}
