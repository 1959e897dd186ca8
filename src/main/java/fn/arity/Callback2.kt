/*
 * Zero-argument callback returning R, a kotlin.Function imported under another name.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface Callback2<R> : BaseFunction<R> {
    fun invoke(): R
}
