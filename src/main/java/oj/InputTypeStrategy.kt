package oj

/**
 * Says that a field takes its input from the app's own keypad: while a field has one, the system
 * keyboard is not shown on focus. Kinds of input (numbers, decimals) are subclasses.
 */
open class InputTypeStrategy
