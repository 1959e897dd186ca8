/*
 * Two-argument callable whose invoke(p1, p2) returns R, extending kotlin.Function.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface TwoArgFunction<P1, P2, R> : BaseFunction<R> {

    fun invoke(p1: P1, p2: P2): R
}
