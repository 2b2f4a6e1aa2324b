package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: the parameters can't be loaded over the web connection, the only one that fails here. */
@RunWith(RobolectricTestRunner.class)
public class ParameterErrorActivityTest {

    @Test
    public void switchingToTheLocalConnectionSavesItAndLoadsTheParameters() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        SplashActivity splash = host.Launch(SplashActivity.class, null);
        host.WaitForScreen(ParameterErrorActivity.class);
        assertTrue(host.VisibleTexts().contains("Trocar para conexão local"));

        host.Click(R.id.llt_conexao_parameter_error);

        host.WaitForScreen(MainActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(Host.GetContext().getSharedPreferences("JCom Diretor Usuario", Context.MODE_PRIVATE)
                .getBoolean("IsUsingIpLocal", false));
    }

    @Test
    public void backClosesTheApp() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        host.Launch(SplashActivity.class, null);
        host.WaitForScreen(ParameterErrorActivity.class);

        host.Back();

        assertNull(host.Top());
    }
}
