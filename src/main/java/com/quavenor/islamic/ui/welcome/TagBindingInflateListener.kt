/*
 * Saves the ErrorStubBinding of a freshly inflated error view as a tag on the stub, where
 * StateObserver reads it back later.
 */
package com.quavenor.islamic.ui.welcome

import android.view.View
import android.view.ViewStub
import com.quavenor.R
import unnamed.ErrorStubBinding

class TagBindingInflateListener(private val stub: ViewStub) : ViewStub.OnInflateListener {

    override fun onInflate(viewStub: ViewStub, inflated: View) {
        val errorStubBinding = ErrorStubBinding.bind(inflated)
        stub.setTag(R.id.tag_binding, errorStubBinding)
    }
}
