// Stands in for Amplitude's base event class (com.amplitude analytics SDK; not served here), under the
// machine-made name that the tracking-plan classes extend.
package y

open class a_2
