// Stand-in for RxJava 2's Single/Completable/Maybe observers (untyped; Completable's onComplete is onCompleted).
package rx

import disposables.DisposableHandle

interface SingleListener {
    fun onSubscribe(disposable: DisposableHandle)
    fun onSuccess(value: Any?)
    fun onError(e: Throwable)
}

interface CompletableListener {
    fun onSubscribe(disposable: DisposableHandle)
    fun onCompleted()
    fun onError(e: Throwable)
}

interface MaybeListener : SingleListener, CompletableListener
