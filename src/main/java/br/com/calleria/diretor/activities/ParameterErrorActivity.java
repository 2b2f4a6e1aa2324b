/*
 * Shows a screen with two choices after a parameter failure and reports the user's pick to the
 * calling activity as its result. Each row finishes with RESULT_OK and a boolean "trocar_conexao"
 * extra, and back finishes with RESULT_CANCELED. The connection row's texts depend on the
 * singleton Usuario's IsUsingIpLocal flag.
 */
package br.com.calleria.diretor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.models.Usuario;

public class ParameterErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_error);

        InitializeToolbar();

        TextView tvw_trocar_conexao_parameter_error = (TextView) findViewById(R.id.tvw_trocar_conexao_parameter_error);
        TextView tvw_info_conexao_parameter_error = (TextView) findViewById(R.id.tvw_info_conexao_parameter_error);
        LinearLayout llt_atualizar_parameter_error = (LinearLayout) findViewById(R.id.llt_atualizar_parameter_error);
        LinearLayout llt_conexao_parameter_error = (LinearLayout) findViewById(R.id.llt_conexao_parameter_error);

        // The atualizar row reports trocar_conexao false and the conexao row reports true, so the
        // caller tells the two apart only by that extra.
        llt_atualizar_parameter_error.setOnClickListener(GetOnClickListener(false));
        llt_conexao_parameter_error.setOnClickListener(GetOnClickListener(true));

        Usuario usuario = Usuario.GetInstance();

        // With IsUsingIpLocal set, both texts use the web strings; otherwise they use the local
        // strings.
        if (usuario.IsUsingIpLocal) {
            tvw_trocar_conexao_parameter_error.setText(getString(R.string.troca_para_conexao_web));
            tvw_info_conexao_parameter_error.setText(getString(R.string.troca_para_conexao_web_info));
        } else {
            tvw_trocar_conexao_parameter_error.setText(getString(R.string.troca_para_conexao_local));
            tvw_info_conexao_parameter_error.setText(getString(R.string.troca_para_conexao_local_info));
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed closes the activity, so the caller receives
        // RESULT_CANCELED with an empty intent.
        setResult(RESULT_CANCELED, new Intent());

        super.onBackPressed();
        finish();
    }

    /**
     * Each listener captures its own trocar_conexao value. A tap sets the result and finishes at
     * once, with no confirmation.
     */
    private View.OnClickListener GetOnClickListener(final boolean trocar_conexao) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("trocar_conexao", trocar_conexao);

                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }
}
