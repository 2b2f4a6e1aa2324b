/*
 * Follows SplashActivity to ParameterErrorActivity on a device where Host.Start left no local
 * connection saved, and checks the screen's ways out. These are switching to the local connection,
 * a switch whose parameter call is answered with no content, and Back.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.host.Host;

import java.util.concurrent.Callable;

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
        // The flag is read straight from the SharedPreferences file, so the switch has to write
        // the choice to disk, not only hold it in Usuario.
        assertTrue(Host.GetContext().getSharedPreferences("JCom Diretor Usuario", Context.MODE_PRIVATE)
                .getBoolean("IsUsingIpLocal", false));
    }

    @Test
    public void parametersAnsweredWithNoContentAreLoggedAndTheErrorScreenComesBack() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        host.Launch(SplashActivity.class, null);
        final ParameterErrorActivity first = host.WaitForScreen(ParameterErrorActivity.class);
        // The data server is pointed at a proxy that answers Parametros/GetList with 204. The
        // retry after the switch therefore gets a success with an empty body.
        Host.PointDataServerAt(Host.StartNoContentServer("Parametros/GetList"));

        host.Click(R.id.llt_conexao_parameter_error);

        // Two things must both hold before the wait ends: a new ParameterErrorActivity, other than
        // the first, is on top, and the 204 has been logged. If either is missing, WaitFor times
        // out after 20 s.
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.Top() instanceof ParameterErrorActivity && host.Top() != first
                        && Host.Server().GetLogErros().toString().contains("Erro no servidor web: 204 No Content");
            }
        });
    }

    @Test
    public void backClosesTheApp() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        host.Launch(SplashActivity.class, null);
        host.WaitForScreen(ParameterErrorActivity.class);

        host.Back();

        // Top is null only once every activity in Host's stack has finished and been destroyed.
        assertNull(host.Top());
    }
}
