/*
 * Shows a static about screen: once the shared toolbar is set up, it fills one text view with
 * contact lines and the app version, then retitles the action bar.
 */
package br.com.calleria.diretor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.utilities.Device;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Must come after setContentView, because it finds the toolbar in the inflated layout, and
        // before getSupportActionBar below, which returns the toolbar it installs.
        InitializeToolbar();

        TextView tvw_info = (TextView) findViewById(R.id.tvw_info);

        String info = "";
        info += "Rua Exemplo, 100\n";
        info += "Cidade-UF, 00000-000\n\n";
        info += "Telefone: (00) 0000-0000\n";
        info += "Celular: (00) 0.0000-0000\n";
        info += "Email: contato@empresa.example\n";
        info += "Web: www.empresa.example\n\n";
        info += String.format("Versão: %s", Device.GetVersionName());

        tvw_info.setText(info);

        // Replaces the app name that InitializeToolbar put on the toolbar; the null check skips
        // the retitle if no action bar is installed.
        ActionBar action_bar = getSupportActionBar();
        if (action_bar != null) {
            action_bar.setTitle("Sobre o App");
        }
    }
}
