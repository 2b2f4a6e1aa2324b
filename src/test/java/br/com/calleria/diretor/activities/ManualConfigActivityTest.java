/*
 * Drives ManualConfigActivity under Robolectric through Host and checks what OK and Cancelar leave
 * behind. Each test starts from the same setup: a fresh device, a Usuario row stored in the
 * database, then the form launched with the splash extra so its fields are filled from that row.
 * The OK test checks the saved row and the result code. It then calls the data service directly to
 * see where the next AppRestClient call goes.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.database.AppDatabaseHelper;
import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.webservices.rests.AppRestClient;

import com.rey.material.widget.EditText;

import java.net.UnknownHostException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: the form of ManualConfigActivity, as the splash flow would start it. */
@RunWith(RobolectricTestRunner.class)
public class ManualConfigActivityTest {
    private Host host;
    private ManualConfigActivity activity;

    /**
     * Host.Start clears the database helper and the shared singletons, so the row has to be stored
     * after it. Launching comes last so the form reads the stored values into its fields.
     */
    @Before
    public void OpenWithAStoredRow() throws Exception {
        host = Host.Start(Host.IMEI_SEM_SENHA);
        Usuario stored = new Usuario();
        stored.IpLocalConexao = "servidor.example";
        stored.Port = 8080;
        stored.Timeout = 15000;
        stored.Diretor = "ana";
        stored.CodEmpresa = "demo";
        stored.Bloco = 2;
        AppDatabaseHelper.GetInstance(Host.GetContext()).AddOrUpdateUsuario(stored);

        activity = host.Launch(ManualConfigActivity.class, new Intent().putExtra("is_from_splash_activity", true));
    }

    /**
     * An id that isn't on the form gives null here, and the caller then fails with a
     * NullPointerException on getText or setText.
     */
    private EditText Field(int id) {
        return (EditText) activity.findViewById(id);
    }

    @Test
    public void okPointsTheNextDataServerCallAtTheTypedServerAndPort() throws Exception {
        // The int fields come back as text, so the stored port 8080 reads as "8080" and Bloco 2
        // reads as "2".
        assertEquals("servidor.example", Field(R.id.tvw_falha_na_conexao_parameter_error).getText().toString());
        assertEquals("8080", Field(R.id.llt_conexao_parameter_error).getText().toString());
        assertEquals("2", Field(R.id.btn_cancel_password).getText().toString());
        // On Wi-Fi with the local connection chosen, a client of the earlier settings is built.
        Usuario.GetInstance().IsUsingIpLocal = true;
        Usuario.GetInstance().IpLocalConexao = "servidor.example";
        Usuario.GetInstance().Port = 8080;
        // The client is built before OK on purpose. The parameter call below reaches the test
        // server only if saving the form replaces or re-points this cached client.
        AppRestClient.GetInstance(activity);

        // Typing the test server's host and port is what routes the later parameter call to it
        // instead of the stored server.
        Field(R.id.tvw_falha_na_conexao_parameter_error).setText(Host.Server().GetHost());
        Field(R.id.llt_conexao_parameter_error).setText(String.valueOf(Host.Server().GetPort()));
        Field(R.id.edt_password_et).setText("acme");
        host.Click(R.id.ivw_tipo_grafico_selecionado_icon);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The stored Timeout of 15000 must survive OK, although no field on the form sets it.
        Usuario saved = AppDatabaseHelper.GetInstance(Host.GetContext()).GetUsuario();
        assertEquals(Host.Server().GetHost(), saved.IpLocalConexao);
        assertEquals("acme", saved.CodEmpresa);
        assertEquals(15000, saved.Timeout);
        // This is a synchronous Retrofit execute on the test thread. Its body is fed to
        // Parametros, so the asserted user name can only come from the server's reply.
        List<Parametros> parametros = AppRestClient.GetInstance(activity).GetParametrosWebService().GetList().execute().body();
        Parametros.SetParametros(parametros);
        assertEquals("Ana Souza", Parametros.GetNomeUsuario());

        // A server name that does not resolve is what the next call then fails on.
        activity = host.Launch(ManualConfigActivity.class, new Intent().putExtra("is_from_splash_activity", true));
        // The relaunched form starts from the row the first OK saved, and only the server field is
        // changed before OK.
        Field(R.id.tvw_falha_na_conexao_parameter_error).setText("servidor.invalid");
        host.Click(R.id.ivw_tipo_grafico_selecionado_icon);
        try {
            AppRestClient.GetInstance(activity).GetParametrosWebService().GetList().execute();
            fail("servidor.invalid was reached");
        } catch (UnknownHostException expected) {
            assertTrue(expected.getMessage().contains("servidor.invalid"));
        }
    }

    @Test
    public void anEmptyFieldKeepsTheFormOpenWithAMessage() {
        // Clearing this one field is enough to trigger the empty-field check. The Diretor value
        // from the setup row, still stored afterwards, shows that nothing was saved.
        Field(R.id.civ_user_password).setText("");

        host.Click(R.id.ivw_tipo_grafico_selecionado_icon);

        assertTrue(host.VisibleTexts().contains("Os campos devem ser preenchidos."));
        assertEquals("ana", AppDatabaseHelper.GetInstance(Host.GetContext()).GetUsuario().Diretor);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelarClosesWithoutSaving() {
        // The typed value differs from the stored one, so a CodEmpresa that still equals the setup
        // value proves Cancelar saved nothing.
        Field(R.id.edt_password_et).setText("acme");

        host.Click(R.id.ivw_descricao_logo);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("demo", AppDatabaseHelper.GetInstance(Host.GetContext()).GetUsuario().CodEmpresa);
    }
}
