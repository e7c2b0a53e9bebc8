package model

/** The base of the older JSON models that Gson reads and writes by their fields. */
abstract class JsonModel
