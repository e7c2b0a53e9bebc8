package com.quavenor.tradinghistory.details

/** The options of a history position's details dialog. */
class SimpleDialogOptions
