/*
 * Supplies the Executor2 that ContextExecutor forwards its calls to.
 */
package executor;

public interface ExecutorProvider {
    Executor2 getExecutor();
}
