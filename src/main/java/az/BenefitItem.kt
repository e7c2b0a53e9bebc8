package az

import javax.inject.Provider

/**
 * One binding of a hand-wired graph under its machine-made name: it hands out what [source]
 * gives; [id] is the binding's number in the graph (dagger's switching provider).
 */
class BenefitItem<T>(private val source: Provider<T>, val id: Int) : Provider<T> {
    override fun get(): T = source.get()
}
