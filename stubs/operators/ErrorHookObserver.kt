// Stand-in for RxJava 2's SingleDoOnError: holds the error hook.
package operators

class ErrorHookObserver(val onErrorHook: io.reactivex.functions.Consumer<Throwable>)
