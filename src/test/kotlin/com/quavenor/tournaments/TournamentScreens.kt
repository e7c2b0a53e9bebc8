package com.quavenor.tournaments

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentManager
import com.quavenor.tournaments.impl.details.TournamentDetailsFragment
import com.quavenor.tournaments.impl.is_over.TournamentIsOverFragment

/* The tournament screens read and used through their Compose semantics. */

/** The tournament screens' Compose nodes (the trade room has Compose views of its own). */
internal fun FragmentManager.tournamentNodes(): List<SemanticsNode> {
    fun root(view: View?): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }
    val owner = root(fragments.firstOrNull { it is TournamentDetailsFragment || it is TournamentIsOverFragment }?.view) ?: return emptyList()
    fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
    return walk(owner.semanticsOwner.unmergedRootSemanticsNode)
}

internal fun FragmentManager.tournamentTexts() = tournamentNodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

/** Clicks what shows [text], or the element around it that takes clicks. */
internal fun FragmentManager.clickTournamentText(text: String) {
    var node: SemanticsNode? = tournamentNodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    node!!.config[SemanticsActions.OnClick].action!!.invoke()
}
