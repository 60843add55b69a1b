// Stand-in for RxJava 2's Single/Completable/Maybe observers (untyped; Completable's onComplete is onCompleted).
package rx

import io.reactivex.disposables.Disposable

interface SingleListener {
    fun onSubscribe(disposable: Disposable)
    fun onSuccess(value: Any?)
    fun onError(e: Throwable)
}

interface CompletableListener {
    fun onSubscribe(disposable: Disposable)
    fun onCompleted()
    fun onError(e: Throwable)
}

interface MaybeListener : SingleListener, CompletableListener
