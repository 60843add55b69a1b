/*
 * Completable observer that ignores subscription and completion and only logs errors as warnings.
 */
package callbacks

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class EmptyObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) = Unit

    override fun onComplete() = Unit

    override fun onError(e: Throwable) {
        android.util.Log.w("EmptyObserver", e)
    }
}
