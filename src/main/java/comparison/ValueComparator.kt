package comparison

import com.quavenor.core.microservices.trading.response.instrument.Strike

/** Orders strikes by their value, lowest first; other values compare by their natural order when comparable. */
class ValueComparator<T> : Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(left: T, right: T): Int = when {
        left is Strike && right is Strike -> left.value.compareTo(right.value)
        left is Comparable<*> && right != null -> (left as Comparable<Any>).compareTo(right as Any)
        else -> 0
    }
}
