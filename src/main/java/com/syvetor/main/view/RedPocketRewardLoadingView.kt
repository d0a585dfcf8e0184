/*
 * Loading view that inflates a progress bar and a text view into itself and fills the text with
 * HTML built from a decrypted format string. It animates the bar with a decelerating value
 * animator over twelve seconds. Callers pair startAnimation with stopAnimation.
 */
package com.syvetor.main.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.syvetor.main.R
import com.syvetor.vipgift.StringDecryptor
import java.util.Arrays

class RedPocketRewardLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseAdShowingView(context, attrs, defStyleAttr) {
    /**
     * Because attachToRoot is true, the returned view is this layout itself and the inflated
     * children become its direct content.
     */
    private val rootView: View = LayoutInflater.from(context)
        .inflate(R.layout.red_pocket_reward_loading_view, this, true)
    private val progressBar: ProgressBar = rootView.findViewById<ProgressBar>(R.id.progress_bar)!!
    private val textView: TextView = rootView.findViewById<TextView>(R.id.text1_tv)!!

    /**
     * Runs after the property initializers above, so the text view already exists; the format
     * argument array holds a single null.
     */
    init {
        val formattedString = String.format(
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            *Arrays.copyOf(arrayOf<Any?>(), 1)
        )
        textView.text = Html.fromHtml(formattedString)
    }

    private var progressAnimator: Animator? = null
    private val durationMs = 12000L

    override fun startAnimation() {
        // Both the bar and the animator use the range 0..1000, so each animated integer maps
        // directly to a bar unit.
        progressBar.max = 1000
        progressAnimator = ValueAnimator.ofInt(0, 1000).apply {
            duration = durationMs
            addUpdateListener { animation ->
                val progress = animation.animatedValue as Int
                // Updates stop below 990, so the bar holds just under full. For example, values
                // 990 through 1000 are ignored and the bar never reaches the end, even when the
                // animator finishes.
                if (progress < 990) {
                    progressBar.progress = progress
                }
            }
        }
        // The decelerate interpolator makes the bar rise quickly at first and slow down near the
        // end.
        progressAnimator?.interpolator = DecelerateInterpolator()
        progressAnimator?.start()
    }

    override fun stopAnimation() {
        // Cancelling leaves the bar at its last shown value, and this call does nothing before
        // startAnimation has run.
        progressAnimator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

}
