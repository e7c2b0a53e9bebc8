package amountusecase;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The deal amount the option panels buy with: the current value, and the keypad's changes to it.
 * Declared in Java so that Kotlin callers may read it as {@code amount} or {@code getAmount()}.
 */
public interface AmountValueUseCase {

    /** The amount, starting at 0 until it is known. */
    StateFlow<Double> getAmount();

    void increase();

    void decrease();

    void setAmount(double value);
}
