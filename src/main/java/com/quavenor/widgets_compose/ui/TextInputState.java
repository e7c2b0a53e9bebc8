package com.quavenor.widgets_compose.ui;

import androidx.compose.runtime.Stable;
import androidx.compose.ui.text.input.TextFieldValue;
import com.quavenor.core.data.model.Sign;
import java.math.BigDecimal;
import keyboard.KeyboardConfig;
import kotlinx.coroutines.flow.Flow;

/**
 * State of a keypad-driven decimal input: its text, amount, sign, prefix, focus and limits.
 * Declared in Java so that Kotlin callers read the getters as properties (`input.value`,
 * `input.isFocused`).
 */
@Stable
public interface TextInputState {

    TextFieldValue getValue();

    /** Field edits: the text and selection as the text field reports them. */
    void onValueChange(TextFieldValue newValue);

    /** Same as [onValueChange], for handlers that move the cursor. */
    default void updateValue(TextFieldValue newValue) {
        onValueChange(newValue);
    }

    void onTextChange(String text);

    Flow<BigDecimal> getAmountFlow();

    void setAmount(BigDecimal amount);

    boolean hasValue();

    Sign getSign();

    void setSign(Sign sign);

    String getPrefix();

    void setPrefix(String prefix);

    InputParams getParams();

    void setParams(InputParams params);

    KeyboardConfig getPrecision();

    void setPrecision(KeyboardConfig precision);

    boolean isFocused();

    void setFocused(boolean focused);

    boolean canIncrement();

    boolean canDecrement();

    void increment();

    void decrement();
}
