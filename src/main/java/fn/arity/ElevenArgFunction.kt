/*
 * Eleven-parameter function marker extending kotlin.Function; it declares no invoke method.
 */
package fn.arity

import kotlin.Function as BaseFunction

interface ElevenArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> : BaseFunction<R>
