// Stand-in name for RxJava 2's Disposable.
package disposables

typealias DisposableHandle = io.reactivex.disposables.Disposable
