package it.quanolio.shopping.sensor.rotation

/**
 * Receives the device roll, from -1.0 (90° left) to 1.0 (90° right).
 */
fun interface DeviceRollListener {
    fun onRollChange(roll: Double)
}
