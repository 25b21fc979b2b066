/*
 * Uses proximity sensor readings to control the screen while a voice message plays. The
 * constructor registers for the default proximity sensor and observes the owner's lifecycle. A
 * wake lock is created on each resume and released on pause. Sensor events acquire the lock when
 * near during audio playback and release it when far. ON_DESTROY unregisters the sensor, and an
 * optional listener hears each near or far change unless a headset is connected.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.helper

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.PowerManager

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.audio.MessageAudioControl

import timber.log.Timber

/**
 * 监听距离传感器，贴近听筒播放语音时通过 wakeLock 控制屏幕
 */
class ReceiverSensorHelper(private val context: Context, private val lifecycleOwner: LifecycleOwner) : SensorEventListener {

    private var sensorManager: SensorManager? = null

    private var wakeLock: PowerManager.WakeLock? = null

    private var listener: OnProximityListener? = null

    init {
        // The lookup may yield null, so the listener is registered only when a SensorManager
        // exists.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        if (sensorManager != null) {
            sensorManager!!.registerListener(this, sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL)
        }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                stopSensor()
                Timber.d("ReceiverSensorHelper onDestroy")
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                // The isHeld check matters because releasing a wake lock that is not held throws
                // on Android.
                if (wakeLock != null && wakeLock!!.isHeld) {
                    wakeLock?.release()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // A new lock is built on every resume. API 21 and above get the proximity
                // screen-off lock, and older versions get a partial lock.
                val manager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
                if (Build.VERSION.SDK_INT >= 21) {
                    wakeLock = manager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "qiachat:WakeLockTag")
                } else {
                    wakeLock = manager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "qiachat:WakeLockTag")
                }
            }

        })

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        //ignore
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val values = event?.values
        if (values != null) {
            val sensor = event.sensor
            if (sensor.type == Sensor.TYPE_PROXIMITY) {
                // With a headset connected, the event is dropped entirely: the listener is not
                // told and the lock is untouched.
                if (HeadsetHelper.hasHeadset(context)) {
                    return
                }
                val distance = values[0]
                // Only an exact 0 reading counts as near. Any other value, for example 5.0, takes
                // the far branch and releases a held lock.
                if (distance == 0.0f) {
                    listener?.onProximityChange(true)
                    val control = MessageAudioControl.getInstance(context)
                    // Near without audio playing still notifies the listener but never acquires
                    // the lock.
                    if (control.isPlayingAudio) {
                        // 贴近时若在播放语音，则持有 wakeLock
                        if (wakeLock != null && !wakeLock!!.isHeld) {
                            wakeLock?.acquire()
                        }
                    }
                } else {
                    listener?.onProximityChange(false)
                    // 远离时释放 wakeLock
                    if (wakeLock != null && wakeLock!!.isHeld) {
                        wakeLock?.setReferenceCounted(false) // 不计数，这样一次就能够将 wakeLock 释放
                        wakeLock?.release()
                    }
                }
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setProximityListener(l: OnProximityListener) {
        listener = l
    }

    /**
     * 注销物理传感器
     */
    fun stopSensor() {
        // Does nothing when the SensorManager lookup returned null.
        sensorManager?.let {
            it.unregisterListener(this)
        }
    }

    interface OnProximityListener {
        fun onProximityChange(isNear: Boolean)
    }

}
