package app.util2

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.a_2
import rx.Observable
import uischeduler.ThreadSchedulers
import java.util.concurrent.TimeUnit

object CountDownManager {
    private val disposables = CompositeDisposable()
    private val tickSubjects = mutableMapOf<Int, a_2<Long>>()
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
        val tickSubject = tickSubjects[hrs] ?: a_2.N<Long>()
        tickSubjects[hrs] = tickSubject
        // The subject receives elapsed seconds from the interval below
        val remainingSeconds = { localTime: Long ->
            startTimeSeconds - localTime
        }

        val disposable =
            tickSubject
                .H(startTimeSeconds)
                .u(remainingSeconds)
                .w(ThreadSchedulers.mainThread())
                .E({
                    if (it == 0L) return@E
                    listener.onCountDownTick(hrs, it)
                }, {
                    tickSubjects.remove(hrs)
                    headsetDisposables.remove(hrs)
                }, {
                    listener.onCountDownFinish(hrs)
                    tickSubjects.remove(hrs)
                    headsetDisposables.remove(hrs)
                })

        disposables.d(disposable)
        headsetDisposables[hrs] = disposable

        val tickDisposable =
            Observable.s(1, TimeUnit.SECONDS)
                .w(ThreadSchedulers.mainThread())
                .D { tickSubject.onNext(it) }

        disposables.d(tickDisposable)
        tickDisposables[hrs] = tickDisposable
    }

    fun cancel(hrs: Int) {
        if (tickSubjects.containsKey(hrs) && tickSubjects[hrs] != null) {
            tickSubjects[hrs]?.y()
        }
        headsetDisposables[hrs]?.dispose()
        tickDisposables[hrs]?.dispose()
        tickSubjects.remove(hrs)
    }

    fun clear() {
        disposables.f()
        tickSubjects.clear()
        headsetDisposables.clear()
    }
}
