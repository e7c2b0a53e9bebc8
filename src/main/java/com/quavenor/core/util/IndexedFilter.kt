package com.quavenor.core.util

import android.os.Bundle
import android.widget.Filter
import androidx.arch.core.util.Function
import chatfilter.RoomNameFunction
import com.google.common.collect.ImmutableList
import com.quavenor.chat.component.RoomsAdapter
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.instrument.marginal.isolated.FilterTarget
import filtering.Extractor

/**
 * Indexed filter with data preparation in background.
 */
class IndexedFilter<T, I>(builder: Builder<T, I>) : Filter() {

    // Set with data object for filtering
    private val items: ImmutableList<T> = builder.data

    // Instance of extractor - must be set before the index is built
    private val extractor: Extractor<T, String>? = builder.extractor

    // The target to publish the filtered data to
    private val publishTarget: FilterTarget? = builder.publishTarget

    // The target filtering is performed for
    private val filterTarget: FilterTarget? = builder.filterTarget

    // Char index for filtering
    private var charIndex: Map<Char?, List<T>>? = null

    private var metadata: Bundle = Bundle()

    /**
     * Android runs this on a worker thread; publishResults runs on the UI thread.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        return performInternalFiltering(toStringOrEmpty(constraint))
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        publishInternalResults(toStringOrEmpty(constraint), results)
    }

    private fun performInternalFiltering(cs: String): FilterResults {
        //There is no map with prepared data to filtering, so make index (the extractor is required)
        if (charIndex == null) {
            // Only checks that an extractor was set; the index itself is built with
            // RoomNameFunction.
            extractor!!
            charIndex = buildCharIndex(ImmutableList.copyOf(items), RoomNameFunction())
        }

        val results = FilterResults()

        results.also {
            filterTarget!!.run {
                val roomsAdapter = target as RoomsAdapter
                charIndex?.apply {
                    val list: ImmutableList<*>

                    if (cs.isNotEmpty()) {
                        // " Ab" becomes "ab": the bucket for 'a' is taken, then only rooms whose
                        // formatted name contains "ab" are kept.
                        val trimmedCs = cs.toString().trim().lowercase()
                        // A whitespace-only query trims to empty, picks the null bucket, and
                        // matches every room.
                        val filtered = get(trimmedCs.firstOrNull())?.filter {
                            (roomsAdapter.formatRoomName((it as ChatRoom).getName()).lowercase().contains(trimmedCs))
                        } ?: emptyList()
                        list = ImmutableList.copyOf(filtered)
                    } else {
                        // An empty query returns the full list stored under the null key.
                        list = ImmutableList.copyOf<T>(get(null) ?: mutableListOf())
                    }

                    it.values = list
                    it.count = list.size
                }
            }
        }
        return results
    }

    @Suppress("UNCHECKED_CAST")
    private fun publishInternalResults(cs: String, results: FilterResults) {
        publishTarget!!.run {
            with(target) {
                (this as RoomsAdapter).run {
                    setItems(results.values as ImmutableList<T>)
                }
            }
        }
    }

    class Builder<T, I>(val data: ImmutableList<T>) {
        var extractor: Extractor<T, String>? = null
        var publishTarget: FilterTarget? = null
        var filterTarget: FilterTarget? = null
    }

    companion object {

        /**
         * get string or empty string if object is null
         */
        private fun toStringOrEmpty(cs: CharSequence?) = cs?.toString() ?: ""


        /**
         * Builder to build filtering instance
         *
         * @param T - data object class type
         * @param data - list of objects to filter
         * @return instance of Builder
         */
        fun <T, I> from(data: Collection<T>): Builder<T, I> {
            // The input is copied, so later changes to the caller's collection do not reach the
            // filter.
            return Builder(ImmutableList.copyOf(data))
        }

        /**
         * Builds search index of filtering data as follows: search by first letter of each word from the object text representation that produced
         * with toStringFunctor (Function)
         *
         * @param T
         * - data object class type
         * @param data
         * - the list of the data objects to search in
         * @param toStringFunctor
         * - the function used to produce string text representation of the data object
         * @return map with prepared data for filtering
         */
        fun <T> buildCharIndex(data: List<T>, toStringFunctor: Function<T, String>): Map<Char?, List<T>> {
            val result = HashMap<Char?, MutableList<T>>()
            for (t in data) {
                val `val` = toStringFunctor.apply(t)
                // Each space-separated word adds the item under its lower-cased first letter:
                // "General Chat" goes under 'g' and 'c'.
                for (w in `val`.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()) {
                    if (w.isEmpty()) continue
                    val char = Character.toLowerCase(w[0])
                    processInverseLabel(result, char, t)
                }
            }
            // The null key holds the whole list, used for empty queries.
            result[null] = data as MutableList<T>
            return result
        }

        /**
         * Processes record to the search index
         */
        private fun <T> processInverseLabel(result: MutableMap<Char?, MutableList<T>>, char: Char, t: T) {
            // Skips the add when the item is already in the bucket, so two words with the same
            // first letter list it once.
            result.getOrPut(char) { mutableListOf() }.takeIf { !it.contains(t) }?.add(t)
        }
    }
}
