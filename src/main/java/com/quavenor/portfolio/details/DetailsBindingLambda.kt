package com.quavenor.portfolio.details

import androidx.viewbinding.ViewBinding

/**
 * Applies each binding action a screen's view model posts (a `(ViewBinding) -> Unit`, null skipped)
 * to the screen's [binding]. [screen] tells the screens apart (2: the side menu).
 */
class DetailsBindingLambda(private val binding: ViewBinding, private val screen: Int) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(action: Any?) {
        (action as ((ViewBinding) -> Unit)?)?.invoke(binding)
    }
}
