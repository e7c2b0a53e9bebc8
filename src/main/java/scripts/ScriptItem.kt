package scripts

/** A script row of the chart tools: [listitems.ScriptItem]. */
typealias ScriptItem = listitems.ScriptItem
