/*
 * Checks that errors reach the error log of Host.Server. One source is a failed parameter call in
 * the splash flow, the other an exception that no thread catches. Logged builds the wait condition
 * used with Host.WaitFor.
 */
package br.com.calleria.diretor.globals;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.calleria.diretor.activities.SplashActivity;
import br.com.calleria.diretor.host.Host;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: errors reach the stand-in's error log. */
@RunWith(RobolectricTestRunner.class)
public class DiretorApplicationTest {

    /**
     * True once a single log entry contains every given part; parts spread across different
     * entries don't count. With no parts, any entry matches, and an empty log never matches.
     */
    private static Callable<Boolean> Logged(final String... parts) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String entry : Host.Server().GetLogErros()) {
                    boolean all = true;
                    for (String part : parts) {
                        all &= entry.contains(part);
                    }
                    if (all) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Test
    public void aFailedParametersCallIsLoggedWithTitleMessageAndStackTrace() throws Exception {
        // No local connection is saved, so the parameter call goes over the web connection and
        // fails, and that failure is what gets logged.
        Host host = Host.Start(Host.IMEI_SEM_SENHA);

        host.Launch(SplashActivity.class, null);

        host.WaitFor(Logged("demo | ", "Title: SplashActivity::CallParametrosWebService",
                "Message: demo.empresa-servidor.example", "Stack Trace: "));
    }

    @Test
    public void anUncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        Host host = Host.Start(Host.IMEI_SEM_SENHA);
        // The JVM-wide default handler is saved here and restored in finally, so later tests don't
        // inherit the capturing one.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final AtomicReference<Throwable> handed_on = new AtomicReference<>();
        try {
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    handed_on.set(throwable);
                }
            });
            // Created only after the capturing handler is installed. The assertSame below passes
            // only if the handler this installs passes the exception on to that earlier one.
            new DiretorApplication();
            final IllegalStateException crash = new IllegalStateException("falha inesperada");
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    throw crash;
                }
            });
            thread.start();
            // join returns once the thread has died, by which point the default handler has run
            // for the thrown exception.
            thread.join();

            host.WaitFor(Logged("Title: DiretorApplication::UncaughtException", "Message: falha inesperada",
                    "Stack Trace: java.lang.IllegalStateException: falha inesperada"));
            assertSame(crash, handed_on.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
