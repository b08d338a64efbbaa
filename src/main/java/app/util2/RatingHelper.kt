/*
 * Sends the user to this app's Play Store listing. rate checks on an IO thread whether the Play
 * Store package is installed, then on the main thread starts a view intent for the listing only if
 * it is. When the package isn't installed, or the check fails, nothing visible happens because
 * onError is empty.
 */
package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.schedulers.Schedulers

class RatingHelper {
    companion object Rater {
        fun rate(activity: Activity) {
            Observable.create<Boolean> { emitter ->
                emitInstalledCheck(activity, emitter)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onNext(t: Any) {
                        // The only value emitted is the Boolean from emitInstalledCheck, so the
                        // cast holds.
                        openPlayStore(t as Boolean)
                    }

                    override fun onSubscribe(d: Disposable) {}

                    private fun openPlayStore(installed: Boolean) {
                        if (installed) {
                            val marketIntent =
                                Intent(Intent.ACTION_VIEW).apply {
                                    data =
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.android")
                                    // Pinning the package makes the Play Store app handle the link
                                    // instead of a browser.
                                    setPackage("com.android.vending")
                                }
                            activity.startActivity(marketIntent)
                        }
                    }
                })
        }

        private fun emitInstalledCheck(activity: Activity, emitter: ObservableEmitter<Boolean>) {
            // The installed check's result is passed on as the one value this observable emits.
            emitter.onNext(ActivityHolder.isPackageInstalled(activity, "com.android.vending"))
        }
    }
}
