/*
 * Seven-parameter function marker extending kotlin.Function; it declares no invoke method.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R> : BaseFunction<R>
