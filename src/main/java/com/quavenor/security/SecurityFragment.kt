package com.quavenor.security

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import securityitems.SecurityListItem

/**
 * The security settings: two-factor, passcode, active sessions and password, each opening its
 * screen over this list ([ISecurityRouter], which this screen hosts while it is shown).
 */
class SecurityFragment : IQFragment(R.layout.fragment_security) {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface SecurityFragmentCallback : (Any?) -> Unit

    /** What a tapped row does. */
    fun interface SecurityCallback {
        fun onItemClicked(type: SecurityItemType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ISecurityRouter.init(SecurityRouterImpl(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<TitleBar>(R.id.titleBar).setOnIconClickListener { close() }
        val adapter = SecurityAdapter { type ->
            val entry = ISecurityRouter.navEntryFor(type)
            ISecurityRouter.instance.openFragment(entry.createFragment(requireContext()) as IQFragment)
        }
        adapter.items = SecurityItemType.values().map(::SecurityListItem)
        view.requireViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }

    companion object {
        val navEntry: NavigatorEntry
            get() = NavigatorEntry.from(SecurityFragment::class.java)
    }
}
