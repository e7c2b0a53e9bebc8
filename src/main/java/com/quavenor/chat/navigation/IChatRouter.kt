package com.quavenor.chat.navigation

import com.quavenor.core.ui.fragment.IQFragment

/** Navigation of the chat's own screens; the app's one is [getInstance]. */
interface IChatRouter {

    /** Closes the chat screen [fragment]. */
    fun close(fragment: IQFragment) = fragment.close()

    companion object {
        private val instance = object : IChatRouter {}

        @JvmStatic
        fun getInstance(): IChatRouter = instance
    }
}
