/*
 * Provides an internal function object that inflates the menu title binding for the funds list's
 * title rows.
 */
package com.quavenor.menu.funds

import android.view.LayoutInflater
import android.view.ViewGroup
import vy.MenuTitleBinding

/** Inflates the menu title item layout. */
internal object TitleViewHolderInflater : (LayoutInflater, ViewGroup?, Boolean) -> MenuTitleBinding {
    /**
     * Passes the inflater, parent and attach flag straight to the generated binding's inflate.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MenuTitleBinding =
        MenuTitleBinding.inflate(inflater, parent, attachToParent)
}
