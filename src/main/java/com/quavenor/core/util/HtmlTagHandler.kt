package com.quavenor.core.util

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/**
 * Lays out HTML lists that [Html] leaves to a tag handler: each `<li>` starts a line (when
 * [newLineIndentation] is set), indented by [listIndentation] spaces per nesting level, with a bullet.
 */
class HtmlTagHandler : Html.TagHandler {

    var newLineIndentation: Boolean = false
    var listIndentation: Int = 0

    private var depth = 0

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase()) {
            "ul", "ol" -> depth = (if (opening) depth + 1 else depth - 1).coerceAtLeast(0)
            "li" -> if (opening) {
                if (newLineIndentation && output.isNotEmpty() && output.last() != '\n') output.append('\n')
                output.append(" ".repeat(listIndentation * depth.coerceAtLeast(1))).append("• ")
            }
        }
    }
}
