package com.quavenor.start

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.quavenor.menu.IMenuRouter
import com.quavenor.withdrawal.common.WithdrawActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The withdrawal opened as the side menu's withdraw item opens it (its activity), and the Compose
 * screen read and used through its semantics: the texts shown, clicks, typing.
 */
object WithdrawalHost {

    fun open(): WithdrawActivity {
        val menu = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        menu.supportFragmentManager.commitNow { add(host, "menu") }
        IMenuRouter.router.openWithdrawal(host)
        val intent = shadowOf(menu).nextStartedActivity
        return Robolectric.buildActivity(WithdrawActivity::class.java, intent).setup().get()
    }

    private fun root(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
        else -> null
    }

    fun nodes(activity: FragmentActivity): List<SemanticsNode> {
        val root = root(activity.window.decorView) ?: return emptyList()
        val all = ArrayList<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return all
    }

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)).joinToString(" ")

    /** The texts shown. */
    fun texts(activity: FragmentActivity): List<String> = nodes(activity).map { it.text() }.filter { it.isNotEmpty() }

    /** Clicks what shows [text] (or the element around it that takes clicks). */
    fun click(activity: FragmentActivity, text: String) {
        var node: SemanticsNode? = nodes(activity).first { it.text().contains(text) }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** What is tagged [tag]. */
    fun tagged(activity: FragmentActivity, tag: String): SemanticsNode =
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    /** Types [value] into the field tagged [tag]. */
    fun type(activity: FragmentActivity, tag: String, value: String) {
        val node = tagged(activity, tag)
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    /** From the methods list: the bank card's form filled with [amount] and a test card, sent with Withdraw, till the request's status shows. */
    fun requestCardPayout(activity: FragmentActivity, amount: String) {
        waitFor(activity, "Bank card")
        click(activity, "Bank card")
        waitFor(activity, "Card number")
        type(activity, "field_amount", amount)
        type(activity, "field_card_number", "4111111111111111")
        waitFor(activity, "Withdraw ")
        click(activity, "Withdraw ")
        waitFor(activity, "withdrawal requested")
    }

    fun waitFor(activity: FragmentActivity, text: String) = DepositFlowHost.idle { texts(activity).any { it.contains(text) } }
}
