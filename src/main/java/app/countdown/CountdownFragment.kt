/*
 * Shows a waiting screen whose flow depends on the LeakageMode passed to newInstance. In NORMAL
 * mode onResume waits 200 ms on an io thread and then calls onWaitingFinished. In
 * AUTOMATIC_LEAKAGE_JUDGEMENT mode it shows a 3-to-0 countdown, then switches the prompt to
 * "analyzing" and runs a 10-to-0 countdown, telling the listener at each stage. Every tick
 * restarts a text-size animation on secondsView. All subscriptions share one CompositeDisposable
 * that onPause clears, so each resume starts the current mode's sequence from the beginning.
 */
package app.countdown

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import model.LeakageMode
import app.ui.binding.SignalWaitingBinding
import ca.zennera.perijamini.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

class CountdownFragment : Fragment() {
  /**
   * Holds every countdown and delay subscription so that onPause can end them together.
   */
  private val disposables = CompositeDisposable()
  /**
   * The sizes are in sp, because the TextView.textSize setter reads its value as sp.
   */
  private val startTextSize = 48f
  private val endTextSize = 24f
  /**
   * At 900 ms, each shrink ends before the next one-second tick restarts it.
   */
  private val durationMillis = 900L

  private var animator: ValueAnimator? = null
  private var binding: SignalWaitingBinding? = null
  /**
   * Only newInstance changes this from NORMAL, and onResume reads it to choose the flow.
   */
  private var mode: LeakageMode = LeakageMode.NORMAL
  private var listener: CountdownListener? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    // The binding!! calls elsewhere rely on this field being set here before onResume runs.
    binding = SignalWaitingBinding.inflate(inflater, container, false)
    val layout = binding!!.rootLayout
    // A new animator is built each time the view is created, and it captures this layout.
    animator = ValueAnimator.ofFloat(startTextSize, endTextSize).apply {
      duration = durationMillis
      addUpdateListener { updateTextSize(layout, it) }
    }
    return layout
  }

  private fun updateTextSize(view: ConstraintLayout, valueAnimator: ValueAnimator) {
    val font = valueAnimator.animatedValue as Float
    val textView = view.findViewById<TextView>(R.id.secondsView)
    // With the default accelerate-decelerate interpolator, halfway through (450 ms) the value is
    // 36 sp.
    textView?.textSize = font
  }

  private fun startCountdownFrom(seconds: Int) {
    val context: Context? = context
    // With no context the colour change is skipped, but the countdown still starts.
    if (context != null) {
      val secondsView = view?.findViewById<TextView>(R.id.secondsView)
      secondsView?.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
    }
    startCountdown(seconds)
  }

  /**
   * Counts second from seconds down to 0, one second apart; at 0 it completes instead of sleeping.
   * For example, 10 gives eleven values over about 10 s.
   */
  private fun startCountdown(seconds: Int) {
    val subscriber = Observable.create<Int> { it ->
      var second = seconds
      // This loop runs on an io thread because of subscribeOn, so its sleeps never block the UI,
      // and observeOn delivers each value on the main thread.
      while (second > -1 && !it.isDisposed) {
        it.onNext(second)
        try {
          if (second == 0) it.onComplete() else Thread.sleep(1000)
        } catch (e: InterruptedException) {
          // Disposal can interrupt the sleep, and the isDisposed check stops an error from being
          // sent after disposal.
          if (!it.isDisposed) it.onError(e)
        }
        second--
      }
    }.observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribeWith(CountdownSubscriber())

    disposables.add(subscriber)
  }

  private fun startAutomaticCountdown(seconds: Int) {
    // Shows the first number at once, before the first emission reaches the main thread.
    binding!!.secondsView.text = seconds.toString()
    // A new observer each time: the last one was disposed when the screen paused.
    val countdownObserver = AutomaticCountdownObserver()
    val subscriber = Observable.create<Int> { emitter: ObservableEmitter<Int> ->
      var second = seconds
      while (second > -1 && !emitter.isDisposed) {
        emitter.onNext(second)
        try {
          if (second == 0) emitter.onComplete()
          Thread.sleep(1000)
        } catch (e: InterruptedException) {
          if (!emitter.isDisposed) emitter.onError(e)
        }
        second--
      }
      emitter.onComplete()
    }.observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribeWith(countdownObserver)
    disposables.add(subscriber)
    disposables.add(countdownObserver)
  }

  private fun startWaitingDelay(periodMs: Long) {
    binding!!.waitingPrompt.text = getString(R.string.waiting)
    val disposable = Single.create<Boolean> { emitter ->
      try {
        // Blocks an io thread for periodMs. onResume passes 200.
        Thread.sleep(periodMs)
        emitter.onSuccess(true)
      } catch (e: InterruptedException) {
        if (!emitter.isDisposed) emitter.onError(e)
      }
    }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(Consumer(WaitingCallback()))

    disposables.add(disposable)
  }

  override fun onResume() {
    super.onResume()

    // The cast needs the deviceShape drawable to be Animatable, and the animation is started in
    // both modes, even while the view is GONE.
    val avd = binding!!.deviceShape.drawable as Animatable
    avd.start()

    when (mode) {
      LeakageMode.AUTOMATIC_LEAKAGE_JUDGEMENT -> {
        binding!!.deviceShape.visibility = View.VISIBLE
        binding!!.secondsView.visibility = View.VISIBLE
        // Example order for this mode: onAutomaticCountdownStarted, then
        // onAutomaticCountdownFinished after about 3 s, then onCountdownFinished about 10 s later.
        listener?.onAutomaticCountdownStarted()
        startAutomaticCountdown(3)
        // This runs before the first tick arrives, and AutomaticCountdownObserver.onComplete later
        // replaces the text with the analyzing string.
        binding!!.waitingPrompt.text = getString(R.string.device_placement_notice)
      }
      LeakageMode.NORMAL -> {
        binding!!.secondsView.visibility = View.GONE
        binding!!.deviceShape.visibility = View.GONE
        startWaitingDelay(200)
      }
    }
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Onattach throws unless the host context implements CountdownListener, so the listener is set
    // whenever the fragment is attached.
    if (context is CountdownListener) {
      listener = context
    } else {
      throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }
  }

  /**
   * Clears rather than disposes, so the countdown that onResume starts again is not disposed at
   * once.
   */
  override fun onPause() {
    super.onPause()
    disposables.clear()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  private fun showTick(seconds: Int) {
    // Calling start on a running animator restarts it from 48 sp, so every tick begins a new
    // shrink.
    animator?.start()
    binding!!.secondsView.text = seconds.toString()
  }

  private inner class CountdownSubscriber : DisposableObserver<Int>() {
    override fun onNext(seconds: Int) {
      showTick(seconds)
    }

    /**
     * Errors are dropped, so an interrupted countdown never reaches onCountdownFinished.
     */
    override fun onError(e: Throwable) {}

    override fun onComplete() {
      if (context == null) return // Fragment is no longer attached.
      listener?.onCountdownFinished()
    }
  }

  /* Observes the time 3-2-1 being shown and moves to the next step */
  private inner class AutomaticCountdownObserver : DisposableObserver<Int>() {
    override fun onNext(seconds: Int) {
      showTick(seconds)
    }

    override fun onError(e: Throwable) {}

    override fun onComplete() {
      val context = context ?: return // Fragment is no longer attached.
      val textView = view?.findViewById<TextView>(R.id.waitingPrompt)
      textView?.text = resources.getText(R.string.analyzing)
      textView?.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
      // The 10-second countdown's completion reaches onCountdownFinished through
      // CountdownSubscriber.
      startCountdownFrom(10)
      listener?.onAutomaticCountdownFinished()
    }
  }

  private inner class WaitingCallback : (Boolean) -> Unit {
    override fun invoke(updatedOccurred: Boolean) {
      listener?.onWaitingFinished()
    }
  }

  companion object Factory {
    /**
     * The mode is set on the field before the fragment is attached, so onResume sees it.
     */
    fun newInstance(mode: LeakageMode): CountdownFragment {
      val fragment = CountdownFragment()
      fragment.mode = mode
      return fragment
    }
  }

  /**
   * In NORMAL mode only onWaitingFinished is called. The other three callbacks come from the
   * automatic flow.
   */
  interface CountdownListener {
    fun onWaitingFinished()
    fun onCountdownFinished()
    fun onAutomaticCountdownStarted()
    fun onAutomaticCountdownFinished()
  }
}
