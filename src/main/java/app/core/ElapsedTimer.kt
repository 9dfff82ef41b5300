package app.core

class ElapsedTimer() {
    private var startTime: Long? = null

    /**
     * Timers don't start until you tell them to start.
     * Calling this again while the timer is running has no effect.
     */
    fun start() {
        if (startTime == null) {
            startTime = System.currentTimeMillis()
        }
    }

    /**
     * Returns how long this timer has been running if it was started, -1 if not.
     * The start time is cleared; call start again to begin a new measurement.
     */
    fun stop(): Long {
        val duration = elapsedMillis()
        startTime = null
        return duration
    }

    /**
     * Returns -1 when not started, so a caller can tell "not running" from a zero-length run.
     */
    fun elapsedMillis(): Long {
        return startTime?.let {
            // Wall-clock time, so a change to the system clock can skew or negate the result.
            System.currentTimeMillis() - it
        } ?: -1L
    }
}
