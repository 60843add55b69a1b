package com.evnevik.driver.feature.booking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.Ringtone
import android.media.RingtoneManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Rings for a dispatched booking while "action_driver_service" carries extra_ring_dispatch = true. */
class DispatchRing(private val context: Context) : BroadcastReceiver(), DefaultLifecycleObserver {
    private var ringtone: Ringtone? = null

    override fun onReceive(context: Context, intent: Intent) {
        ringtone?.stop()
        ringtone = if (intent.getBooleanExtra("extra_ring_dispatch", false)) {
            RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))?.apply { play() }
        } else {
            null
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, IntentFilter("action_driver_service"))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
        ringtone?.stop()
    }
}
