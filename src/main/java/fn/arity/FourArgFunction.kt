/*
 * Four-parameter function marker extending kotlin.Function; it declares no invoke method.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface FourArgFunction<P1, P2, P3, P4, R>: BaseFunction<R>
