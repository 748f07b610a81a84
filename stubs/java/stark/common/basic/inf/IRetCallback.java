/*
 * Stand-in for the stark.common.basic result callback (an outside library, not served).
 */
package stark.common.basic.inf;

public interface IRetCallback<T> {

    void onResult(T result);
}
