/*
 * Covers SplashActivity's start: the permission request, device validation, parameter loading, and
 * the way on to MainActivity or PasswordActivity. It also covers the retry dialogs for a refused
 * device and for no network. Most tests use Host with a saved local connection so the parameters
 * load, and they wait by settling the main looper. DIALOG_SHOWN is the shared wait condition of
 * the dialog tests.
 */
package br.com.calleria.diretor.activities;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.Usuario;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J1 start and J2 connection errors. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * An IMEI other than the two Host provides, used as a device the validation refuses.
     */
    private static final String IMEI_DESCONHECIDO = "351111111111119";

    /**
     * Host.LatestDialog returns null unless the latest dialog is still showing, so this holds only
     * while a dialog is open.
     */
    private static final Callable<Boolean> DIALOG_SHOWN = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return Host.LatestDialog() != null;
        }
    };

    @Test
    public void closesWhenThePermissionsAreDenied() {
        // Host.Start is not called here, so the permissions are not granted and setup goes on to
        // request them.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);

        // Both answers are denied, and that alone must make the activity finish.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});

        assertTrue(activity.isFinishing());
    }

    @Test
    public void validatesTheDeviceLoadsTheParametersAndOpensTheMainScreen() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        Host.SaveLocalConnection();

        host.Launch(SplashActivity.class, null);
        host.WaitForScreen(MainActivity.class);

        assertEquals("Ana", Usuario.GetInstance().Nome);
        assertEquals("demo", Usuario.GetInstance().CodEmpresa);
        assertEquals(Host.Server().GetPort(), Usuario.GetInstance().Port);
        // This start records exactly one confirmed connection. The no-content test below expects
        // none.
        assertEquals(1, Host.Server().GetConexoesConfirmadas().size());
    }

    @Test
    public void aConfirmationAnsweredWithNoContentIsLoggedAndTheStartGoesOn() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        Host.SaveLocalConnection();
        // The proxy answers Home/ConfimarConexao with 204, so the confirmation gets no body. The
        // test expects the error to be logged and the start to still reach MainActivity, with no
        // confirmation recorded.
        Host.PointUserControlAt(Host.StartNoContentServer("Home/ConfimarConexao"));

        host.Launch(SplashActivity.class, null);

        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.Server().GetLogErros().toString().contains("GetConfirmarConexaoOnError");
            }
        });
        host.WaitForScreen(MainActivity.class);
        assertEquals(0, Host.Server().GetConexoesConfirmadas().size());
    }

    @Test
    public void opensThePasswordScreenWhenTheUserHasAPassword() throws Exception {
        Host host = Host.Start(Host.IMEI_COM_SENHA);
        Host.SaveLocalConnection();

        host.Launch(SplashActivity.class, null);

        host.WaitForScreen(PasswordActivity.class);
    }

    @Test
    public void aRefusedDeviceShowsTheMessageWithImeiAndMacAndOkRetries() throws Exception {
        Host host = Host.Start(IMEI_DESCONHECIDO);
        Host.SaveLocalConnection();
        host.Launch(SplashActivity.class, null);

        host.WaitFor(DIALOG_SHOWN);
        MaterialDialog dialog = Host.LatestDialog();
        assertEquals("Dispositivo não cadastrado.\nTentar novamente?", dialog.getTitleView().getText().toString());
        // The content starts with the IMEI in groups of four digits separated by dots, then the
        // MAC. The MAC value itself is not checked.
        assertTrue(dialog.getContentView().getText().toString().startsWith("IMEI: 3511.1111.1111.119\nMAC: "));

        // Switching the IMEI before OK makes the retry validate a known device, so the flow goes
        // on to MainActivity.
        Host.SetImei(Host.IMEI_SEM_SENHA);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        host.WaitForScreen(MainActivity.class);
    }

    @Test
    public void withoutNetworkAsksToRetryAndCancelarCloses() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        Host.SetNetwork(-1);
        SplashActivity activity = host.Launch(SplashActivity.class, null);

        host.WaitFor(DIALOG_SHOWN);
        MaterialDialog dialog = Host.LatestDialog();
        assertEquals("Não há conexão com a internet. Tentar novamente?", dialog.getTitleView().getText().toString());

        // Cancelar on the no-network dialog. Settle then runs the looper so the finish takes
        // effect before the check.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        host.Settle();

        assertTrue(activity.isFinishing());
    }
}
