package app.filter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
Calls the listener every 4 seconds while the scope is active, until stopped.
 **/
class SignalFilter(private val scope: CoroutineScope, private val listener: FilterListener) {
  private var job: Job? = null

  /**
   * The first onTick comes 4 s after start. Each call overwrites job, so stop() cancels only the
   * latest loop.
   */
  fun start() {
    job = scope.launch {
      while (isActive) {
        delay(4000)
        listener.onTick()
      }
    }
  }

  /** Stops the filter from emitting callbacks. **/
  fun stop() {
    job?.cancel()
  }

  interface FilterListener {
    fun onTick()
  }

  companion object Factory
}
