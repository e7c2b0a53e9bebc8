package com.quavenor.bloc.trading

import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import io.reactivex.Completable
import io.reactivex.Single

/**
 * A trading command running for one item (an order being cancelled, a position being sold). While it
 * runs it is listed, under the item's id, in the task map its bloc publishes, so screens can show the
 * item as busy; a second request for the same id joins the running command.
 */
class TradingTask<T : Identifiable<String>>(val item: T, val completion: Completable) {

    val id: String get() = item.id

    companion object {

        /** Runs [factory] for [item] unless a task for its id is running already; the task is listed until it ends. */
        fun <T : Identifiable<String>> cancel(
            tasks: IQBehaviorProcessor<Map<String, TradingTask<T>>>,
            item: T,
            factory: (T) -> Completable
        ): Completable = Completable.defer {
            synchronized(tasks) {
                tasks.processor.value?.get(item.id)?.completion ?: run {
                    val completion = factory(item)
                        .doFinally { remove(tasks, item.id) }
                        .cache()
                    put(tasks, TradingTask(item, completion))
                    completion
                }
            }
        }

        /** Runs [factory] for each item at once; the result maps each item to its message ("" when it succeeded). */
        fun <T : Identifiable<String>> cancel(
            tasks: IQBehaviorProcessor<Map<String, TradingTask<T>>>,
            items: List<T>,
            factory: (T) -> Single<String>
        ): Single<Map<T, String>> {
            if (items.isEmpty()) return Single.just(emptyMap())
            val results = items.map { item ->
                cancel(tasks, item) { factory(it).flatMapCompletable { message -> failureOf(message) } }
                    .toSingleDefault("")
                    .onErrorReturn { it.message.orEmpty().ifEmpty { it.toString() } }
                    .map { item to it }
            }
            return Single.zip(results) { pairs -> pairs.associate { @Suppress("UNCHECKED_CAST") (it as Pair<T, String>) } }
        }

        private fun failureOf(message: String): Completable =
            if (message.isEmpty()) Completable.complete() else Completable.error(IllegalStateException(message))

        private fun <T : Identifiable<String>> put(tasks: IQBehaviorProcessor<Map<String, TradingTask<T>>>, task: TradingTask<T>) =
            synchronized(tasks) { tasks.onNext(tasks.processor.value.orEmpty() + (task.id to task)) }

        private fun <T : Identifiable<String>> remove(tasks: IQBehaviorProcessor<Map<String, TradingTask<T>>>, id: String) =
            synchronized(tasks) { tasks.onNext(tasks.processor.value.orEmpty() - id) }
    }
}
