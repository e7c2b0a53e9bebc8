package common

import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/** Orders list items by their ids, which give their place in the list. */
class ItemComparator : Comparator<Identifiable<Int>> {
    override fun compare(a: Identifiable<Int>, b: Identifiable<Int>): Int = a.id.compareTo(b.id)
}
