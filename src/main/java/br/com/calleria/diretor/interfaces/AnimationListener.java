/*
 * Callback fired when an animation finishes, giving the Animation and an integer id.
 */
package br.com.calleria.diretor.interfaces;

import android.view.animation.Animation;

public interface AnimationListener
{
	void OnAnimationEnded(Animation animation, int id);
}
