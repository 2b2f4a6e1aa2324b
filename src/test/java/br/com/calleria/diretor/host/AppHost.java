package br.com.calleria.diretor.host;

import android.app.Activity;
import android.content.Intent;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.MainActivity;
import br.com.calleria.diretor.activities.ParameterErrorActivity;
import br.com.calleria.diretor.activities.SplashActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in servers, launches the app at SplashActivity
 * as Android does, on a device the stand-in knows, and follows it to the main screen's indicator
 * cards, tapping "troca para conexão local" on the parameter-error screen as a user would. Each
 * screen is printed and saved under target/screens/. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR-w360dp-h640dp-mdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        final Host host = Host.Start(Host.IMEI_SEM_SENHA);
        System.out.println("Stand-in servers on " + Host.Server().GetBaseUrl());
        Activity shown = host.Launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        int count = 0;
        while (true) {
            System.out.println("== " + shown.getClass().getSimpleName() + ": " + host.Title());
            for (String text : host.VisibleTexts()) {
                System.out.println("   " + text.replace("\n", " / "));
            }
            System.out.println("   screenshot: " + host.Screenshot(String.format("%02d-%s", ++count, shown.getClass().getSimpleName())));

            if (shown instanceof MainActivity) {
                break;
            } else if (shown instanceof ParameterErrorActivity) {
                host.Click(R.id.llt_conexao_parameter_error);
            }

            final Activity before = shown;
            host.WaitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return host.Top() != before && (!(host.Top() instanceof MainActivity) || HasCards(host.Top()));
                }
            });
            shown = host.Top();
        }
        Host.Server().Stop();
    }

    private static boolean HasCards(Activity activity) {
        return activity.findViewById(R.id.tvw_indicador_valor) != null;
    }
}
