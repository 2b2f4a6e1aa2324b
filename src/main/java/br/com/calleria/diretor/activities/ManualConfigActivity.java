/*
 * Shows a form for the connection settings (server, port, timeout, user, company code and block),
 * filled in from the one stored Usuario row when it opens. When OK is pressed, it checks that
 * every field has text, copies the values into the Usuario from Usuario.GetInstance(), saves that
 * row and calls AppRestClient.Recreate() before closing. Numeric fields holding -1 in storage are
 * shown blank. A result code is returned only when the screen was opened with the
 * "is_from_splash_activity" extra set, so the splash caller can tell a save from a cancel.
 */
package br.com.calleria.diretor.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.database.AppDatabaseHelper;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Font;
import br.com.calleria.diretor.webservices.rests.AppRestClient;

import com.rey.material.widget.EditText;

public class ManualConfigActivity extends BaseActivity {

    private EditText edt_servidor;
    private EditText edt_porta;
    private EditText edt_timeout;
    private EditText edt_usuario;
    private EditText edt_cod_empresa;
    private EditText edt_bloco;

    /**
     * Read once in onCreate and checked by both button listeners to decide whether setResult is
     * called before finish().
     */
    private boolean is_from_splash_activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manual_config);

        InitializeToolbar();

        LoadViews();

        // Runs after LoadViews, since it writes into the EditText fields that LoadViews looks up.
        LoadUsuarioUIData();

        is_from_splash_activity = getIntent().getExtras().getBoolean("is_from_splash_activity");

        Typeface roboto_medium = Font.GetRobotoMedium(this);

        Button btn_ok_manual_config = (Button) findViewById(R.id.ivw_tipo_grafico_selecionado_icon);
        btn_ok_manual_config.setTypeface(roboto_medium);
        btn_ok_manual_config.setOnClickListener(GetOnOKClickListener());

        Button btn_cancelar_manual_config = (Button) findViewById(R.id.ivw_descricao_logo);
        btn_cancelar_manual_config.setTypeface(roboto_medium);
        btn_cancelar_manual_config.setOnClickListener(GetOnCancelClickListener());
    }

    private void LoadViews() {

        edt_servidor = (EditText) findViewById(R.id.tvw_falha_na_conexao_parameter_error);
        edt_porta = (EditText) findViewById(R.id.llt_conexao_parameter_error);
        edt_timeout = (EditText) findViewById(R.id.tvw_info_conexao_parameter_error);
        edt_usuario = (EditText) findViewById(R.id.civ_user_password);
        edt_cod_empresa = (EditText) findViewById(R.id.edt_password_et);
        edt_bloco = (EditText) findViewById(R.id.btn_cancel_password);
    }

    private void LoadUsuarioUIData() {

        AppDatabaseHelper database_helper = AppDatabaseHelper.GetInstance(this);

        Usuario usuario = database_helper.GetUsuario();

        edt_servidor.setText(usuario.IpLocalConexao);

        // -1 is treated as "no value", so the field stays empty. Example: Port -1 leaves the port
        // box blank, while Port 8080 shows "8080".
        if (usuario.Port != -1) {
            edt_porta.setText(String.valueOf(usuario.Port));
        }

        if (usuario.Timeout != -1) {
            edt_timeout.setText(String.valueOf(usuario.Timeout));
        }

        edt_usuario.setText(usuario.Diretor);
        edt_cod_empresa.setText(usuario.CodEmpresa);

        if (usuario.Bloco != -1) {
            edt_bloco.setText(String.valueOf(usuario.Bloco));
        }
    }

    private View.OnClickListener GetOnOKClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // All six values are read as text first, so the empty check below covers every
                // field before anything is parsed or saved.
                String servidor = edt_servidor.getText().toString();
                String porta = edt_porta.getText().toString();
                String timeout = edt_timeout.getText().toString();
                String diretor = edt_usuario.getText().toString();
                String cod_empresa = edt_cod_empresa.getText().toString();
                String bloco = edt_bloco.getText().toString();

                // Every field is required. If any is empty, a short message is shown and the
                // screen stays open.
                if (servidor.isEmpty() ||
                    porta.isEmpty() || timeout.isEmpty() ||
                    diretor.isEmpty() ||
                    cod_empresa.isEmpty() ||
                    bloco.isEmpty()) {

                    Snackbar.make(findViewById(android.R.id.content), "Os campos devem ser preenchidos.", Snackbar.LENGTH_SHORT).show();

                } else {

                    // Fields are written only on this branch, so a rejected form leaves the stored
                    // settings untouched.
                    Usuario usuario = Usuario.GetInstance();
                    usuario.IpLocalConexao = servidor;
                    usuario.Port = Integer.parseInt(porta);
                    usuario.Timeout = Integer.parseInt(timeout);
                    usuario.Diretor = diretor;
                    usuario.CodEmpresa = cod_empresa;
                    usuario.Bloco = Integer.parseInt(bloco);

                    AppDatabaseHelper database_helper = AppDatabaseHelper.GetInstance(ManualConfigActivity.this);
                    // The row is saved before AppRestClient.Recreate() is called, so the client is
                    // rebuilt only after the new values are stored.
                    database_helper.AddOrUpdateUsuario(usuario);

                    AppRestClient.Recreate();

                    // When the screen was not opened from the splash screen, no result is set, and
                    // Android reports RESULT_CANCELED to any caller by default.
                    if (is_from_splash_activity) {
                        setResult(RESULT_OK);
                    }

                    finish();
                }
            }
        };
    }

    private View.OnClickListener GetOnCancelClickListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Cancel saves nothing; the form's edits are simply dropped when the activity
                // finishes.
                if (is_from_splash_activity) {
                    setResult(RESULT_CANCELED);
                }

                finish();
            }
        };
    }


}
