/*
 * Swaps fragments into a container view through the support FragmentManager. The public entry
 * points either build a fragment or take one, then pass through ChangeFragmentBase. That method
 * opens a transaction on the activity's manager, lets CustomAnimations decide whether to attach
 * enter and exit animations, and hands the transaction to CommitFragment. CommitFragment posts the
 * replace, back-stack entry and commit to the UI thread. ChangeChildFragment skips animations and
 * uses the parent fragment's child manager instead. Every change is pushed on the back stack, so
 * Back undoes it.
 */
package br.com.calleria.diretor.fragments.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.fragments.AnimationFragment;
import br.com.calleria.diretor.fragments.ErrorFragment;
import br.com.calleria.diretor.fragments.ProgressBarFragment;
import br.com.calleria.diretor.interfaces.AnimationListener;

public class FragmentManagement
{
	/**
	 * The transaction runs inside runOnUiThread, so callers may invoke this from any thread. The
	 * replace therefore happens later, not before this method returns. An IllegalStateException is
	 * printed and not rethrown.
	 */
	private static void CommitFragment(FragmentActivity activity, final FragmentManager fragment_manager, final FragmentTransaction fragment_transaction, final Fragment fragment, final int container)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					fragment_transaction.replace(container, fragment);
					// A null name means this entry can only be popped by position, not by name.
					fragment_transaction.addToBackStack(null);
					// commitAllowingStateLoss lets the change go through even after the activity
					// has saved its state, where plain commit would throw. Such a change may be
					// lost if the activity is later restored.
					fragment_transaction.commitAllowingStateLoss();
					// Runs the commit at once, so the new fragment is attached by the time the
					// runnable finishes.
					fragment_manager.executePendingTransactions();
				}
				catch (IllegalStateException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private static void ChangeFragmentBase(FragmentActivity activity, Fragment fragment, int container, int animation_enter, int animation_exit)
	{
		FragmentManager fragment_manager = activity.getSupportFragmentManager();
		FragmentTransaction fragment_transaction = fragment_manager.beginTransaction();

		// Must run before CommitFragment, because setCustomAnimations only affects operations
		// added after it, and replace is added in CommitFragment.
		CustomAnimations(fragment_manager, fragment_transaction, fragment, container, animation_enter, animation_exit);

		CommitFragment(activity, fragment_manager, fragment_transaction, fragment, container);
	}

	/**
	 * Animations are set only when both resource ids are nonzero and the container does not
	 * already show this exact AnimationFragment instance. For example, ChangeToErrorFragment
	 * passes 0, 0, so that swap has no animation.
	 */
	private static void CustomAnimations(FragmentManager fragment_manager, FragmentTransaction fragment_transaction, Fragment fragment, int container, int animation_enter, int animation_exit)
	{
		boolean same_animation_fragments = false;
		Fragment current_fragment = fragment_manager.findFragmentById(container);

		if (fragment instanceof AnimationFragment && current_fragment instanceof AnimationFragment)
		{
			AnimationFragment new_animation_fragment = (AnimationFragment) fragment;
			AnimationFragment current_animation_fragment = (AnimationFragment) current_fragment;

			// Reference comparison: a different instance of the same class still counts as
			// different, so it gets animated.
			if (new_animation_fragment == current_animation_fragment)
				same_animation_fragments = true;
		}

		if (!same_animation_fragments && animation_enter != 0 && animation_exit != 0)
			fragment_transaction.setCustomAnimations(animation_enter, animation_exit);
	}

	public static void ChangeFragment(FragmentActivity activity, Fragment fragment, int container, int animation_enter, int animation_exit)
	{
		ChangeFragmentBase(activity, fragment, container, animation_enter, animation_exit);
	}

	public static void ChangeToProgressBarFragment(FragmentActivity activity, int container, AnimationListener animation_listener)
	{
		ProgressBarFragment fragment = new ProgressBarFragment();

		// The listener is set before the transaction is posted, so it is in place before the
		// fragment is attached.
		fragment.SetAnimationListener(animation_listener);

		ChangeFragment(activity, fragment, container, R.anim.fade_in, R.anim.fade_out);
	}

	public static void ChangeToErrorFragment(FragmentActivity activity, int container, View.OnClickListener click_listener)
	{
		ErrorFragment fragment = new ErrorFragment();

		fragment.SetClickListener(click_listener);

		ChangeFragment(activity, fragment, container, 0, 0);
	}

	/**
	 * The activity is used only for runOnUiThread; the transaction belongs to the parent's child
	 * manager, and no animations are set.
	 */
	public static void ChangeChildFragment(FragmentActivity activity, Fragment parent, Fragment child, int container)
	{
		FragmentManager fragment_manager = parent.getChildFragmentManager();
		FragmentTransaction fragment_transaction = fragment_manager.beginTransaction();

		CommitFragment(activity, fragment_manager, fragment_transaction, child, container);
	}
}
