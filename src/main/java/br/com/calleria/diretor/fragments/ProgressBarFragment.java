/*
 * Shows the progress layout and passes the end of its enter or exit animation, with the animation
 * resource id that AnimationFragment hands along, to the single listener set from outside. The
 * caller tells fade-in from fade-out by that id.
 */
package br.com.calleria.diretor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.AnimationListener;

/**
 * Loading view shown while a request runs. The end of its fade-in starts the request.
 */
public class ProgressBarFragment extends AnimationFragment {
    /**
     * Replaced by each SetAnimationListener call, so only the latest listener hears the end.
     */
    private AnimationListener animation_listener;

    public void SetAnimationListener(AnimationListener animation_listener) {
        this.animation_listener = animation_listener;
    }

    @Override
    protected void OnAnimationEnded(Animation animation, int animation_id) {
        // With no listener set yet, the animation end is dropped.
        if ( animation_listener != null ) {
            animation_listener.OnAnimationEnded(animation, animation_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_progress_bar, container, false);
    }
}
