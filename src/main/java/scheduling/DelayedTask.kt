package scheduling

/** Runs [command] once posted on [owner]'s handler, and drops itself from [owner]'s tracked tasks. */
class DelayedTask(private val command: Runnable, private val owner: DelayedHandler) : Runnable {
    override fun run() {
        owner.callbacks.remove(command)
        command.run()
    }
}
