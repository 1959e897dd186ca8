/*
 * Three-argument callable whose invoke(p1, p2, p3) returns R, extending kotlin.Function.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface ThreeArgFunction<P1, P2, P3, R> : BaseFunction<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
