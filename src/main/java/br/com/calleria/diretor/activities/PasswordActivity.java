/*
 * Asks for the password of the singleton Usuario before opening MainActivity. The OK button and
 * the Enter key both go through ConfirmPassword, which compares the typed text with Usuario.Senha.
 * On a match it starts MainActivity and finishes this screen; on a mismatch it shows a toast and
 * the screen stays open. Cancel and back just finish, and a checkbox switches the field between
 * masked and plain text.
 */
package br.com.calleria.diretor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.widgets.MaterialRippleLayoutUtility;

import com.balysv.materialripple.MaterialRippleLayout;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;

public class PasswordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        InitializeToolbar();

        TextView tvw_bem_vindo_password = (TextView) findViewById(R.id.tvw_bem_vindo_password);
        EditText edt_password = (EditText) findViewById(R.id.edt_password);
        Button btn_ok_password = (Button) findViewById(R.id.btn_ok_password);
        Button btn_cancel_password = (Button) findViewById(R.id.btn_cancel_password);
        CheckBox cbx_show_password = (CheckBox) findViewById(R.id.cbx_show_password);

        Usuario usuario = Usuario.GetInstance();
        // A null Nome is printed as "null" by String.format rather than throwing.
        tvw_bem_vindo_password.setText(String.format("Bem vindo, %s!", usuario.Nome));

        edt_password.setOnKeyListener(GetPasswordOnKeyListener(edt_password));
        btn_ok_password.setOnClickListener(GetOkOnClickListener(edt_password));
        btn_cancel_password.setOnClickListener(GetCancelOnClickListener());
        cbx_show_password.setOnCheckedChangeListener(GetOnCheckedChangeListener(edt_password));

        // Each button's direct parent in the layout must be a MaterialRippleLayout, or these casts
        // throw ClassCastException.
        MaterialRippleLayoutUtility.InitializeMaterialRippleLayout((MaterialRippleLayout) btn_ok_password.getParent());
        MaterialRippleLayoutUtility.InitializeMaterialRippleLayout((MaterialRippleLayout) btn_cancel_password.getParent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * String.equals makes the match exact and case-sensitive, and Senha must be non-null or the
     * call throws NullPointerException. On success this screen is finished after starting
     * MainActivity, so it is no longer on the back stack behind it.
     */
    private void ConfirmPassword(EditText edt_password) {
        Usuario usuario = Usuario.GetInstance();

        if (usuario.Senha.equals(edt_password.getText().toString())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            Toast.makeText(this, "Senha inválida!", Toast.LENGTH_SHORT).show();
        }
    }

    private View.OnKeyListener GetPasswordOnKeyListener(final EditText edt_password) {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;

                // Only the ACTION_DOWN event of Enter confirms, so one key press (down plus up)
                // calls ConfirmPassword once. Other keys return false and reach the field as
                // usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ConfirmPassword(edt_password);
                    result = true;
                }

                return result;
            }
        };
    }

    private View.OnClickListener GetOkOnClickListener(final EditText edt_password) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmPassword(edt_password);
            }
        };
    }

    private View.OnClickListener GetCancelOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    private CompoundButton.OnCheckedChangeListener GetOnCheckedChangeListener(final EditText edt_password) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // An unchecked box sets a PasswordTransformationMethod to mask the text; a checked
                // box sets null to show it. The cursor position is read first and reapplied
                // afterwards, because changing the transformation can move it.
                int cursor_index = edt_password.getSelectionStart();
                edt_password.setTransformationMethod(!isChecked ? new PasswordTransformationMethod() : null);
                edt_password.setSelection(cursor_index);
            }
        };
    }
}
