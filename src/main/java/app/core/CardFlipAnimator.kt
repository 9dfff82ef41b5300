/*
 * Runs a card flip between two views. Each call loads a pair of animator sets from resources, aims
 * one at the view going away and one at the view coming in, and starts both together in a combined
 * AnimatorSet.
 */
package app.core

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import com.dalmedex.chefs.R

object CardFlipAnimator {

    fun flipForward(context: Context, front: View, back: View) {
        val animOut = AnimatorInflater.loadAnimator(
            context,
            R.animator.card_flip_left_out
        ) as AnimatorSet
        val animIn = AnimatorInflater.loadAnimator(
            context,
            R.animator.card_flip_left_in
        ) as AnimatorSet
        animOut.setTarget(front)
        animIn.setTarget(back)

        val flip = AnimatorSet()
        flip.playTogether(animOut, animIn)
        flip.start()
    }

    fun flipBackward(context: Context, front: View, back: View) {
        val animOut = AnimatorInflater.loadAnimator(
            context,
            R.animator.card_flip_right_out
        ) as AnimatorSet
        val animIn = AnimatorInflater.loadAnimator(
            context,
            R.animator.card_flip_right_in
        ) as AnimatorSet
        // Going backward, the roles swap: back plays the out animation and front plays the in
        // animation.
        animOut.setTarget(back)
        animIn.setTarget(front)

        val flip = AnimatorSet()
        flip.playTogether(animOut, animIn)
        flip.start()
    }
}
