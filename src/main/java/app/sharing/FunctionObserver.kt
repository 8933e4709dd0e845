/*
 * Adapts a Kotlin function to a LiveData Observer that forwards each value and compares observers
 * by the wrapped function.
 */
package app.sharing

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Workaround so an `(input) -> Unit` will be invoked on LiveData changes
 */
class FunctionObserver<T>(val observer: (Any?) -> Unit) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate() = observer

    override fun onChanged(value: T) {
        observer.invoke(value)
    }

    /**
     * Equal to any observer that is also a FunctionAdapter wrapping the same function.
     */
    override fun equals(other: Any?): Boolean {

        return other is Observer<*> && other is FunctionAdapter && observer == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {

        return observer.hashCode()
    }
}
