/*
 * Saves MainActivity's state and sends the Bundle through a Parcel, as happens when Android
 * rebuilds a screen in a new process. It then clears the Usuario and Parametros singletons and
 * recreates the activity from the restored Bundle. The test checks that both come back and that
 * the indicator cards load.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Usuario;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J27: a screen that Android recreates, after the process was gone, gets Usuario and Parametros back. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void theMainScreenRestoresUsuarioAndParametrosFromItsSavedState() throws Exception {
        Host host = Host.StartMain(Host.IMEI_SEM_SENHA);
        Usuario before = Usuario.GetInstance();
        Bundle saved = new Bundle();
        // setup() takes the activity to resumed. saveInstanceState then fills saved before the
        // activity is paused, stopped and destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.saveInstanceState(saved).pause().stop().destroy();

        // A write and read through a Parcel leaves the restored Bundle with only what survives
        // parceling, not the objects that were put into saved.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // MainActivity's class loader lets the app's own parcelable classes be rebuilt from the
        // parcel.
        Bundle restored = parcel.readBundle(MainActivity.class.getClassLoader());
        parcel.recycle();
        // With both singletons cleared, any value seen afterwards can only come from the restored
        // state.
        Usuario.SetInstance(null);
        Parametros.SetParametros(null);

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(restored).get();

        Usuario usuario = Usuario.GetInstance();
        assertEquals(before.Nome, usuario.Nome);
        assertEquals(before.CodEmpresa, usuario.CodEmpresa);
        assertEquals(before.Port, usuario.Port);
        assertEquals(before.IpLocalConexao, usuario.IpLocalConexao);
        assertEquals(before.IsUsingIpLocal, usuario.IsUsingIpLocal);
        assertEquals(before.LogId, usuario.LogId);
        assertEquals("Ana Souza", Parametros.GetNomeUsuario());
        assertEquals("Lojas", Parametros.GetSegmentadasDescricao());
        // Waits until a card's value view exists, so the recreated screen has loaded its groups
        // using the restored user.
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tvw_indicador_valor) != null;
            }
        });
    }
}
