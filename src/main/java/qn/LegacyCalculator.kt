package qn

import com.quadcode.calc.Calculator

/** The app's older, non-native TP/SL calculator, used while flag `use-native-calc-lib` is off. */
object LegacyCalculator : Calculator
