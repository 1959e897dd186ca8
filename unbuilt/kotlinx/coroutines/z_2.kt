/*
 * Builds a new coroutine's context from a scope context and an added context, and finds an
 * undispatched coroutine to hold saved thread context. newCoroutineContext merges the two through
 * d with forceCopy true, then adds Dispatchers.Default when no interceptor is present. l checks
 * its receiver and context before k walks the caller frames.
 */
@file:JvmName("z_2")

package kotlinx.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.internal.Ref

/**
 * Adds [addedContext] to [scopeContext], copying or merging copyable thread-context elements.
 */
private fun d(
  scopeContext: CoroutineContext,
  addedContext: CoroutineContext,
  forceCopy: Boolean
): CoroutineContext {
  // With no copyable elements on either side, plain + is enough; added elements replace scope
  // elements that have equal keys.
  val scopeHasCopyable = scopeContext.h()
  val addedHasCopyable = addedContext.h()
  if (!scopeHasCopyable && !addedHasCopyable) {
    return scopeContext + addedContext
  }

  val mergedRef = Ref.ObjectRef<CoroutineContext>()
  mergedRef.element = addedContext

  // A scope copyable whose key the added context also holds is merged with that element, which
  // then leaves the remainder: scope A and added A' give A.mergeForChild(A').
  val merged = scopeContext.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
    if (element is CopyableThreadContextElement<*>) {
      val existing = mergedRef.element[element.key]
      if (existing == null) {
        acc + if (forceCopy) element.copyForChild() else element
      } else {
        mergedRef.element = mergedRef.element.minusKey(element.key)
        acc + element.mergeForChild(existing)
      }
    } else {
      acc + element
    }
  }

  // Leftover added copyables are copied even when forceCopy is false.
  if (!addedHasCopyable) {
    return merged + mergedRef.element
  } else {
    val copied = mergedRef.element.fold(EmptyCoroutineContext as CoroutineContext) { acc, element ->
      if (element is CopyableThreadContextElement<*>) {
        acc + element.copyForChild()
      } else {
        acc + element
      }
    }
    return merged + copied
  }
}

/**
 * Coroutine name for debug output; always absent.
 */
public fun CoroutineContext.getCoroutineName(): String? = null

/**
 * True once any element is a CopyableThreadContextElement.
 */
private fun CoroutineContext.h(): Boolean {
  return fold(false) { hasCopyable, it -> hasCopyable || it is CopyableThreadContextElement<*> }
}

public fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
  val combined = d(coroutineContext, context, forceCopy = true)
  return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
    combined + Dispatchers.Default else combined
}

/**
 * The start frame is checked only for DispatchedCoroutine. The search returns the first
 * UndispatchedCoroutine among its callers, or null if a DispatchedCoroutine comes first or the
 * chain ends.
 */
@PublishedApi
internal fun k(frame: CoroutineStackFrame): UndispatchedCoroutine<*>? {
  var current: CoroutineStackFrame = frame
  do {
    if (current is DispatchedCoroutine<*>) return null // found -- not undispatched
    current = current.callerFrame ?: return null
  } while (current !is UndispatchedCoroutine<*>)
  return current as UndispatchedCoroutine<*>
}

@PublishedApi
@InternalCoroutinesApi
internal fun <T> fd.c_2<T>.l(context: CoroutineContext, value: Any?): UndispatchedCoroutine<*>? {
  // Ensure we are resuming an undispatched coroutine and bail out if it is not
  if (this !is CoroutineStackFrame) return null
  if (context[UndispatchedMarker] == null) return null
  // Search for undispatched coroutine up the call stack, bail out if there is no UndispatchedCoroutine
  return k(this)?.apply { saveThreadContext(context, value) } // Save thread context
}
