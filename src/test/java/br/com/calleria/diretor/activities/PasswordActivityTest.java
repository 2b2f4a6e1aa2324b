/*
 * Takes a device whose user has a password from the splash screen to PasswordActivity. It then
 * checks a wrong password, the show-password toggle, and finally Host.SENHA opening the main
 * screen.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.host.Host;

import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J4. */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    @Test
    public void onlyTheRightPasswordOpensTheMainScreen() throws Exception {
        Host host = Host.Start(Host.IMEI_COM_SENHA);
        // Without the saved local connection the splash flow stops at the parameter-error screen,
        // as ParameterErrorActivityTest shows, and never reaches this one.
        Host.SaveLocalConnection();
        host.Launch(SplashActivity.class, null);
        PasswordActivity activity = host.WaitForScreen(PasswordActivity.class);
        assertTrue(host.VisibleTexts().contains("Bem vindo, Bruno!"));
        EditText edt_password = (EditText) activity.findViewById(R.id.edt_password);

        edt_password.setText("4321");
        host.Click(R.id.btn_ok_password);
        assertEquals("Senha inválida!", ShadowToast.getTextOfLatestToast());
        // A wrong password only shows a toast, and the same activity stays on top.
        assertSame(activity, host.Top());

        host.Click(R.id.cbx_show_password);
        // Checking the box removes the transformation so the typed text shows. The second click
        // puts a PasswordTransformationMethod back.
        assertNull(edt_password.getTransformationMethod());
        host.Click(R.id.cbx_show_password);
        assertTrue(edt_password.getTransformationMethod() instanceof PasswordTransformationMethod);

        edt_password.setText(Host.SENHA);
        host.Click(R.id.btn_ok_password);
        host.WaitForScreen(MainActivity.class);
    }
}
