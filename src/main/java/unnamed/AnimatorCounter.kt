package unnamed

/** Counts down the animations still running of a set of [count]. */
class AnimatorCounter(count: Int) {
    var remaining: Int = count
        private set

    fun countDown() {
        if (remaining > 0) remaining--
    }
}
