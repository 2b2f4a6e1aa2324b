package br.com.calleria.diretor.fragments;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Base of the fragments that report the end of their enter and exit animations. The animation id
 * given to the fragment transaction is handed on with the animation, so a caller can tell the
 * fade-in from the fade-out.
 */
public abstract class AnimationFragment extends BaseFragment {

    protected abstract void OnAnimationEnded(Animation animation, int animation_id);

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        Animation animation = AnimationUtils.loadAnimation(GetContext(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                OnAnimationEnded(animation, nextAnim);
            }
        });

        return animation;
    }
}
