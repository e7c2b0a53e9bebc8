package com.quavenor.core

import com.quavenor.core.ui.fragment.IQFragment

/** Navigations that many screens share: each opens its screen from [fragment]. */
interface CommonRouter {

    /** Opens the deposit screen. */
    fun openDeposit(fragment: IQFragment)

    /** Opens the support chat. */
    fun openChat(fragment: IQFragment)

    companion object {
        /** The app's router; the app sets it when it starts. */
        @JvmStatic
        lateinit var instance: CommonRouter
    }
}
