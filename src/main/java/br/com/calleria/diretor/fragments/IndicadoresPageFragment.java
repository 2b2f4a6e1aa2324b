package br.com.calleria.diretor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.MainActivity;

/**
 * Page of the indicator groups. When it starts, MainActivity loads the groups into its content.
 */
public class IndicadoresPageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_indicadores_page, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        ((MainActivity) GetContext()).GetOnStart();
    }
}
