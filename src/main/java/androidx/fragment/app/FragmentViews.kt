package androidx.fragment.app

/**
 * Drops the fragment's reference to its view, so the fragment manager leaves that view in place
 * when the fragment is torn down (the view goes away with its parent instead). It lives in the
 * fragment library's package because the view field is package-private.
 */
fun Fragment.clearFragmentView() {
    mView = null
}

/** Takes the fragment off its manager's back stack, unless the manager's state is already saved (then nothing). */
fun Fragment.popSelfIfNotSavedState() {
    val manager = mFragmentManager ?: return
    if (!manager.isStateSaved) manager.popBackStack()
}
