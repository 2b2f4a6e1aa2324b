/*
 * Inflates the ranking page layout as this fragment's view without attaching it to the container,
 * and does nothing more.
 */
package br.com.calleria.diretor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calleria.diretor.R;

public class RankingPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking_page, container, false);
    }
}
