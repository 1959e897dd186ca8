/*
 * One-argument callable whose invoke(p1) returns R, extending kotlin.Function.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface Function1<P1, R> : BaseFunction<R> {

    fun invoke(p1: P1): R
}
