/*
 * Shows a connection error screen with a retry action and an option to switch between the local
 * and web connections. The retry listener is supplied by the host through SetClickListener before
 * the view is created. Switching the connection through AppRestClient then runs that same
 * listener, so both actions end in the same retry path.
 */
package br.com.calleria.diretor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.webservices.rests.AppRestClient;

public class ErrorFragment extends BaseFragment {

    /**
     * Caller-supplied action. It is attached to the retry area in onCreateView and is also run
     * after a connection switch, so it must be set before the view is created.
     */
    private View.OnClickListener click_listener;

    public void SetClickListener(View.OnClickListener listener) {
        this.click_listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_error, container, false);

        TextView tvw_trocar_conexao_fragment_error = (TextView) view.findViewById(R.id.tvw_trocar_conexao_fragment_error);
        TextView tvw_info_conexao_fragment_error = (TextView) view.findViewById(R.id.tvw_info_conexao_fragment_error);
        LinearLayout llt_atualizar_fragment_error = (LinearLayout) view.findViewById(R.id.llt_atualizar_fragment_error);
        LinearLayout llt_conexao_fragment_error = (LinearLayout) view.findViewById(R.id.llt_conexao_fragment_error);

        llt_atualizar_fragment_error.setOnClickListener(click_listener);
        llt_conexao_fragment_error.setOnClickListener(GetOnClickListener());

        Usuario usuario = Usuario.GetInstance();
        // The texts offer the opposite of the connection currently in use: web when the user is on
        // the local IP, and local otherwise.
        if (usuario.IsUsingIpLocal) {
            tvw_trocar_conexao_fragment_error.setText(getString(R.string.troca_para_conexao_web));
            tvw_info_conexao_fragment_error.setText(getString(R.string.troca_para_conexao_web_info));
        } else {
            tvw_trocar_conexao_fragment_error.setText(getString(R.string.troca_para_conexao_local));
            tvw_info_conexao_fragment_error.setText(getString(R.string.troca_para_conexao_local_info));
        }

        return view;
    }

    private View.OnClickListener GetOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = GetContext();
                // After the connection is switched, the retry listener runs immediately, so the
                // retry uses the new connection.
                AppRestClient.SwitchConnection(context);
                click_listener.onClick(view);
            }
        };
    }
}
