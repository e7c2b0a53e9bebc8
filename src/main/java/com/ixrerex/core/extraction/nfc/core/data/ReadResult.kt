/*
 * Records the outcome of one read step as a state plus a verdict, with an optional payload or
 * cause; it extends Throwable so a result can be thrown as it is.
 */
package com.ixrerex.core.extraction.nfc.core.data

import java.io.Serializable

class ReadResult : Throwable, Serializable {
  var state: ReadState = ReadState.INIT

  var verdict: Verdict = Verdict.SUCCESSFUL
    private set

  private var data: Any? = null
  var throwable: Throwable? = null
    private set

  constructor()

  constructor(state: ReadState, verdict: Verdict) {
    this.state = state
    this.verdict = verdict
  }

  constructor(state: ReadState) {
    this.state = state
  }

  constructor(state: ReadState, verdict: Verdict, inData: Any?) {
    this.state = state
    this.verdict = verdict
    // A Throwable payload goes to throwable, not to data, so getData returns null for it.
    when (inData) {
      is Throwable -> throwable = inData
      else -> setData(inData)
    }
  }

  constructor(other: ReadResult) {
    state = other.state
    verdict = other.verdict
    data = other.data
    throwable = other.throwable
  }

  /**
   * Unchecked cast: asking for the wrong type does not fail here but where the value is used.
   */
  fun <T> getData(): T? {
    return data as T?
  }

  fun <T> setData(newData: T?) {
    data = newData
  }

  val isError
    get() = verdict == Verdict.ERROR

  val isFail
    get() = verdict == Verdict.FAILED

  val isSuccess
    get() = verdict == Verdict.SUCCESSFUL

  /**
   * Setting a verdict without a cause clears any earlier throwable.
   */
  fun setVerdict(verdict: Verdict) = setVerdict(verdict, null)

  fun setVerdict(failed: Verdict, ex: Throwable?) {
    this.verdict = failed
    throwable = ex
  }

  override fun toString(): String {
    return "$state -> $verdict"
  }

  fun toStringWithData(): String {
    val s = toString()
    return data?.let { "$s    (data: $it)" }
      ?: s
  }
}
