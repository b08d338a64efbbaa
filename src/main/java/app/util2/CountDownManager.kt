/*
 * Runs countdowns keyed by an id and reports them on the main thread. start feeds a
 * once-per-second interval into the id's PublishSubject and maps the elapsed count to remaining
 * seconds. After startTimeSeconds values it calls onCountDownFinish and drops the id's map
 * entries. Three maps hold each id's subject and its two subscriptions, which also sit in one
 * CompositeDisposable so clear can dispose them together. Calling start again for a running id
 * disposes its old subscriptions and reuses its subject.
 */
package app.util2

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

object CountDownManager {
    /** The Java callers' name for this object. */
    @JvmField val instance: CountDownManager = this

    private val disposables = CompositeDisposable()
    private val tickSubjects = mutableMapOf<Int, PublishSubject<Long>>()
    private val headsetDisposables = mutableMapOf<Int, Disposable>()
    private val tickDisposables = mutableMapOf<Int, Disposable>()

    interface CountDownListener {
        fun onCountDownTick(
            id: Int,
            remainingTime: Long,
        )

        fun onCountDownFinish(id: Int)
    }

    fun start(
        hrs: Int,
        startTimeSeconds: Long,
        listener: CountDownListener,
    ) {
        // CompositeDisposable.remove also disposes the removed subscription, so the previous
        // countdown for this id stops here.
        headsetDisposables.remove(hrs)?.let { disposables.remove(it) }
        tickDisposables.remove(hrs)?.let { disposables.remove(it) }
        val tickSubject = tickSubjects[hrs] ?: PublishSubject.create<Long>()
        tickSubjects[hrs] = tickSubject
        // The subject receives elapsed seconds from the interval below
        val remainingSeconds = { localTime: Long ->
            startTimeSeconds - localTime
        }

        val disposable =
            tickSubject
                .take(startTimeSeconds)
                .map(remainingSeconds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == 0L) return@subscribe
                    listener.onCountDownTick(hrs, it)
                }, {
                    tickSubjects.remove(hrs)
                    headsetDisposables.remove(hrs)
                    tickDisposables.remove(hrs)?.let { disposables.remove(it) }
                }, {
                    listener.onCountDownFinish(hrs)
                    tickSubjects.remove(hrs)
                    headsetDisposables.remove(hrs)
                    tickDisposables.remove(hrs)?.let { disposables.remove(it) }
                })

        disposables.add(disposable)
        headsetDisposables[hrs] = disposable

        // interval counts up from 0 and emits its first value one second after subscription.
        val tickDisposable =
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tickSubject.onNext(it) }

        disposables.add(tickDisposable)
        tickDisposables[hrs] = tickDisposable
    }

    /**
     * Completes the id's subject, disposes both of its subscriptions, then forgets the subject.
     */
    fun cancel(hrs: Int) {
        if (tickSubjects.containsKey(hrs) && tickSubjects[hrs] != null) {
            tickSubjects[hrs]?.onComplete()
        }
        headsetDisposables[hrs]?.dispose()
        tickDisposables[hrs]?.dispose()
        tickSubjects.remove(hrs)
    }

    fun clear() {
        disposables.clear()
        tickSubjects.clear()
        headsetDisposables.clear()
    }
}
