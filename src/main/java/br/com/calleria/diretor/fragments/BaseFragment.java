/*
 * Base fragment with a context getter that prefers the host activity. On detach it also sets the
 * support Fragment's private child fragment manager field to null through reflection.
 */
package br.com.calleria.diretor.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

public abstract class BaseFragment extends Fragment{

    public Context GetContext(){
        Context context = getActivity();

        // When the fragment is detached, both getActivity and getContext can return null, so
        // callers must handle a null result.
        if(context == null)
            context = getContext();

        return context;
    }
    /**
     * Clears the private child fragment manager field through reflection on detach.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        try {
            // This depends on the support library's internal field name. If that field is missing,
            // the exception is only printed and detach still completes.
            Field child_fragment_manager = Fragment.class.getDeclaredField("mChildFragmentManager");
            child_fragment_manager.setAccessible(true);
            child_fragment_manager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
