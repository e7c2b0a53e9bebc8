package androidx.fragment.app

/**
 * Drops the fragment's reference to its view, so the fragment manager leaves that view in place
 * when the fragment is torn down (the view goes away with its parent instead). It lives in the
 * fragment library's package because the view field is package-private.
 */
fun Fragment.clearFragmentView() {
    mView = null
}
