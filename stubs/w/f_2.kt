// Stand-in for w.f_2, an obfuscated touch interceptor of an unidentified library (map section O:
// package `w` sorts before com.facebook; singleton `f_2.E.a()`, `l(MotionEvent, Activity)` asks whether
// it consumes the touch). Plain stand-in: it observes the touches it is shown and consumes none.
package w

import android.app.Activity
import android.view.MotionEvent

class f_2 private constructor() {

    /** The activity that received the last touch shown to the interceptor, if any. */
    var lastTouchedActivity: Activity? = null
        private set

    /** True when the touch is consumed and the activity must not dispatch it further. */
    fun l(ev: MotionEvent, activity: Activity): Boolean {
        lastTouchedActivity = activity
        return false
    }

    companion object E {
        private val instance by lazy { f_2() }

        fun a(): f_2 = instance
    }
}
