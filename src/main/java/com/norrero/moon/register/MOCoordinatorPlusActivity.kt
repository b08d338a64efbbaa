/*
 * Shows a location-permission prompt during registration, with a PAG animation playing behind it.
 * Every choice the user makes leads on to the name-entry route. Tapping confirm asks for coarse
 * and fine location through RxPermissions. On grant, the fused client's last known location is
 * saved to prefs as "longitude,latitude" and posted to the server before this screen finishes. On
 * denial, navigation carries a callback that opens the app settings page. initView has to run
 * before any location call, because it creates the fused client that the permission handler and
 * onDestroy both use.
 */
package com.norrero.moon.register

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.galrafen.you.libs.base.IBYErrorActivity
import com.galrafen.you.libs.base.WMInject
import com.galrafen.you.libs.http.HttpHelper
import com.galrafen.you.libs.http.api.QLEMore
import com.tbruyelle.rxpermissions3.RxPermissions
import databinding.ActivityMOCoordinatorPlusBinding
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.rong.imkit.R
import ic.ClickHelper
import app.util2.EventTracker
import app.util2.ImageLoader
import app.util2.PrefsProxy
import app.util2.ScreenUtils
import com.galrafen.you.libs.http.HttpHelper as TGAddressAvatar
import app.util2.ScreenUtils as SystemUtils

/**
 * Registered with ARouter under this path, which is how the registration flow opens this screen.
 */
@Route(path = "/register/nearby_activity")
class MOCoordinatorPlusActivity : IBYErrorActivity() {

    private lateinit var binding: ActivityMOCoordinatorPlusBinding
    /**
     * The same instance is passed to requestLocationUpdates and to removeLocationUpdates, which
     * matches by callback identity, so it is kept in a field rather than built per request.
     */
    private val locationCallback = NearbyLocationCallback()
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMOCoordinatorPlusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ARouter.getInstance().inject(this)
        trackGeoEmpowerShow()
        // Runs before setClickListeners, so fusedLocationClient exists before any tap can reach
        // requestLocationPermission.
        initView()
        setClickListeners()
        setStatusMode()
        binding.pagView.apply {
            path = "assets://address_near.pag"
            setRepeatCount(-1)
            play()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.pagView.stop()
        // Unregisters the updates started after a grant, so the fused client stops delivering to
        // this activity's callback.
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun requestLocationPermission() {
        // RxPermissions emits one combined Boolean for both permissions, true only when every
        // requested permission is granted.
        RxPermissions(this@MOCoordinatorPlusActivity).request(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {

            }

            @SuppressLint("MissingPermission")
            override fun onNext(t: Any) {
                // The observer is typed as Any, so the combined result arrives untyped and is cast
                // back here.
                if (t as Boolean) {
                    // Both listeners navigate to the name screen and finish. The failure path only
                    // leaves, while the success path also stores the location when one is
                    // returned, since the last known location can be null.
                    fusedLocationClient.lastLocation.addOnFailureListener {
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                        finish()
                    }.addOnSuccessListener { location ->
                        ARouter.getInstance().build("/register/register_name_activity").navigation()
                        location?.let {
                            // Longitude comes first, so longitude 116.4 and latitude 39.9 are
                            // stored as "116.4,39.9".
                            val locationStr = "${it.longitude},${it.latitude}"
                            PrefsProxy.getStore().put("gps_location", locationStr)
                            // The same coordinates go to the v1/location endpoint through
                            // HttpHelper, imported here under an alias.
                            TGAddressAvatar.post(
                                "v1/location",
                                object : QLEMore<JSONObject>() {},
                                "longitude",
                                it.longitude.toString(),
                                "latitude",
                                it.latitude.toString()
                            )
                        }
                        finish()
                    }
                    // Started right after the last-location lookup, using a default
                    // LocationRequest and delivering on the main thread to locationCallback.
                    fusedLocationClient.requestLocationUpdates(
                            LocationRequest.create(),
                            locationCallback,
                            Looper.getMainLooper(),
                        )
                } else {
                    // On denial, the name screen is opened with a callback, so the settings page
                    // opens only once navigation has arrived.
                    ARouter.getInstance().build("/register/register_name_activity")
                        .navigation(getActivity(), ArrivalNavigationCallback(this@MOCoordinatorPlusActivity))
                }
            }

            override fun onError(e: Throwable) {

            }

            override fun onComplete() {

            }

        })
    }

    private fun trackGeoEmpowerShow(){
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "geo_empower_show")
    }

    private fun setClickListeners() {
        binding.abandonButton.setOnClickListener { onAbandonClick(it) }
        binding.confirmButton.setOnClickListener { onConfirmClick(it) }
    }

    private fun onAbandonClick(view: View) {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "click_abandon")
        ARouter.getInstance().build("/register/register_name_activity").navigation()
        finish()
    }

    private fun onConfirmClick(view: View) {
        EventTracker.trackEvent(WMInject.getInstance().teInstance, "click_fpn")
        ClickHelper.handleClick(binding.confirmButton, object : ClickHelper.ClickCallback {
            override fun onClick() {
                // The ClickHelper callback can run after the activity has begun finishing, so
                // permissions are requested only while it is still alive.
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) requestLocationPermission()
            }
        })
    }

    private class ArrivalNavigationCallback(private val activity: MOCoordinatorPlusActivity) : NavigationCallback {
        override fun onFound(postcard: Postcard) {}

        override fun onLost(postcard: Postcard) {}

        override fun onArrival(postcard: Postcard) {
            // Settings open only if the activity is still alive, but finish runs either way, so
            // this screen closes even when settings are skipped.
            if (SystemUtils.isActivityAlive(activity.getActivity())) {
                SystemUtils.openAppSettings(activity.getActivity())
            }
            activity.finish()
        }

        override fun onInterrupt(postcard: Postcard) {}
    }

    fun initView() {
        // Sizes the status-bar spacer to the full screen width and the status-bar height.
        val homeLayoutParams = binding.statusBarView.getLayoutParams()
        homeLayoutParams.width = SystemUtils.getScreenWidth()
        homeLayoutParams.height = SystemUtils.getStatusBarHeight()
        binding.statusBarView.setLayoutParams(homeLayoutParams)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        ImageLoader.loadResourceImage(binding.backgroundImage, R.drawable.each_swipe_instance)
    }

    /**
     * Receives the updates registered after a grant; both overrides defer to LocationCallback's
     * own handling.
     */
    private class NearbyLocationCallback : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
        }

        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            super.onLocationAvailability(locationAvailability)
        }
    }
}
