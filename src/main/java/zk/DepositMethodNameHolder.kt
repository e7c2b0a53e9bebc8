package zk

/** The name of the deposit method last paid with (the amount step hands it on). */
object DepositMethodNameHolder
