package com.quavenor.core.ui.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/**
 * One screen to navigate to: the tag it is added under, how it is created, and any set-up of the
 * transaction that adds it (animations, shared elements). Navigators open entries; an entry itself
 * only creates its fragment.
 */
data class NavigatorEntry(
    val tag: String,
    val weight: Int = DEFAULT_WEIGHT,
    val transactionSetup: (FragmentTransaction) -> Unit = {},
    val factory: (Context) -> Fragment,
) {
    constructor(tag: String, factory: (Context) -> Fragment) : this(tag, DEFAULT_WEIGHT, {}, factory)

    /** A new fragment for this entry. */
    fun createFragment(context: Context): Fragment = factory(context)

    companion object {
        const val DEFAULT_WEIGHT = 0

        /** An entry that creates [cls] with [args], added under [tag] (the class name by default). */
        @JvmStatic
        @JvmOverloads
        fun from(cls: Class<out Fragment>, args: Bundle? = null, tag: String = cls.name): NavigatorEntry =
            NavigatorEntry(tag, FragmentFactory(cls, args))

        @JvmStatic
        fun create(tag: String, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry = from(cls, args, tag)

        /** The same as [create], with the arguments first. */
        @JvmStatic
        fun create(args: Bundle?, tag: String, cls: Class<out Fragment>): NavigatorEntry = from(cls, args, tag)

        @JvmStatic
        fun create(cls: Class<out Fragment>): NavigatorEntry = from(cls)

        inline fun <reified T : Fragment> forFragment(args: Bundle? = null, tag: String = T::class.java.name): NavigatorEntry =
            from(T::class.java, args, tag)

        /** An entry for a dialog fragment; navigators show it as a dialog. */
        inline fun <reified T : Fragment> dialog(params: Bundle? = null, tag: String = T::class.java.name): NavigatorEntry =
            from(T::class.java, params, tag)
    }

    /** Creates the fragment through its no-argument constructor and hands it the arguments. */
    private class FragmentFactory(
        private val cls: Class<out Fragment>,
        private val args: Bundle?,
    ) : (Context) -> Fragment {
        override fun invoke(context: Context): Fragment =
            cls.getDeclaredConstructor().newInstance().also { fragment ->
                if (args != null) fragment.arguments = Bundle(args)
            }
    }
}

/** An entry for [T] without arguments, under its class name. */
inline fun <reified T : Fragment> NavigatorEntry(): NavigatorEntry = NavigatorEntry.from(T::class.java)
