package br.com.calleria.diretor.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calleria.diretor.adapters.GrupoIndicadorAdapter;
import br.com.calleria.diretor.data.UsuarioData;
import br.com.calleria.diretor.database.AppDatabaseHelper;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.webservices.rests.AppRestClient;
import br.com.calleria.diretor.webservices.rests.JComConexaoClient;
import br.com.calleria.diretor.widgets.Dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.StandInServer;

/**
 * The host's part of running the app under Robolectric, as Android would: a device with its
 * permissions, Wi-Fi and IMEI, the stand-in servers the app's clients are pointed at, and the
 * activity stack (started activities are created, finished ones are destroyed and their results
 * handed back). Shared by the tests and the start command (AppHost).
 */
public class Host {
    public static final String IMEI_SEM_SENHA = "358240051111110";
    public static final String IMEI_COM_SENHA = "358240052222220";
    public static final String SENHA = "1234";

    private static StandInServer server;

    private final List<Entry> stack = new ArrayList<>();

    private static class Entry {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity parent;
        boolean for_result;
        boolean stopped;
    }

    /**
     * Starts the stand-in servers once per sandbox, points the app at them, and lays out a new
     * device: permissions granted, on Wi-Fi, with the given IMEI, and no state left by an earlier
     * run.
     */
    public static Host Start(String imei) throws IOException {
        if (server == null) {
            // Retrofit then calls back on the main looper, as on a phone.
            System.setProperty("java.vm.name", "Dalvik");
            server = new StandInServer(0, Paths.get("stubs/servers/data.json"));
            System.setProperty("diretor.log_erro.url", server.GetBaseUrl() + StandInServer.LOG_PATH);
        }
        server.Reset();
        PointUserControlAt(server.GetPort());

        Usuario.SetInstance(null);
        Parametros.SetParametros(null);
        AppRestClient.Recreate();
        SetStatic(Dialog.class, "is_dialog_showing", false);
        SetStatic(AppDatabaseHelper.class, "instance", null);
        SetStatic(GrupoIndicadorAdapter.class, "mensais", new ArrayList<>());
        SetStatic(GrupoIndicadorAdapter.class, "diarios", new ArrayList<>());

        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        SetNetwork(ConnectivityManager.TYPE_WIFI);
        SetImei(imei);
        UsuarioData.Save(GetContext(), new Usuario());
        return new Host();
    }

    /** A device that chose the local connection before, followed from the start to the loaded main screen. */
    public static Host StartMain(String imei) throws IOException {
        final Host host = Start(imei);
        SaveLocalConnection();
        host.Launch(br.com.calleria.diretor.activities.SplashActivity.class, null);
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.Top() instanceof br.com.calleria.diretor.activities.MainActivity
                        && host.Top().findViewById(br.com.calleria.diretor.R.id.tvw_indicador_valor) != null;
            }
        });
        return host;
    }

    public static StandInServer Server() {
        return server;
    }

    /**
     * A server on loopback in front of the stand-in that passes every call on, but answers those
     * whose path ends with one of the given ones with 204 No Content: a success with no body.
     * Returns its port.
     */
    public static int StartNoContentServer(final String... paths) throws IOException {
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                for (String path : paths) {
                    if (exchange.getRequestURI().getPath().endsWith(path)) {
                        exchange.sendResponseHeaders(204, -1);
                        exchange.close();
                        return;
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(server.GetBaseUrl() + exchange.getRequestURI()).openConnection();
                connection.setRequestMethod(exchange.getRequestMethod());
                if ("POST".equals(exchange.getRequestMethod())) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
                    Copy(exchange.getRequestBody(), connection.getOutputStream());
                }
                int status = connection.getResponseCode();
                exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
                exchange.sendResponseHeaders(status, 0);
                Copy(status < 400 ? connection.getInputStream() : connection.getErrorStream(), exchange.getResponseBody());
                exchange.close();
            }
        });
        proxy.start();
        return proxy.getAddress().getPort();
    }

    private static void Copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        out.close();
    }

    /** The user-control service the next validation goes to: the stand-in's, or a server before it. */
    public static void PointUserControlAt(int port) {
        System.setProperty("diretor.controle_usuarios.url", "http://" + server.GetHost() + ":" + port + StandInServer.CONTROLE_PATH);
        SetStatic(JComConexaoClient.class, "instance", null);
    }

    /** The company's data server the next data call goes to, on the stand-in's host. */
    public static void PointDataServerAt(int port) {
        Usuario.GetInstance().Port = port;
        AppRestClient.Recreate();
    }

    public static Context GetContext() {
        return RuntimeEnvironment.getApplication();
    }

    /** -1 leaves the device with no network. */
    public static void SetNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void SetImei(String imei) {
        shadowOf((TelephonyManager) GetContext().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /** The connection the user chose before: the local server instead of the web one. */
    public static void SaveLocalConnection() {
        Usuario usuario = new Usuario();
        usuario.IsUsingIpLocal = true;
        UsuarioData.Save(GetContext(), usuario);
    }

    private static void SetStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    public <T extends Activity> T Launch(Class<T> type, Intent intent) {
        Entry entry = new Entry();
        entry.intent = intent == null ? new Intent(GetContext(), type) : intent.setClass(GetContext(), type);
        entry.controller = Robolectric.buildActivity(type, entry.intent).setup();
        stack.add(entry);
        return type.cast(entry.controller.get());
    }

    public Activity Top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Runs what is due on the main looper, moving the clock on, and plays the system's part: starts
     * what was started and closes what finished, handing results back.
     */
    public void Settle() {
        for (int round = 0; round < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!StartNext() && !CloseFinished()) {
                return;
            }
        }
    }

    private boolean StartNext() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return false;
        }
        ShadowActivity.IntentForResult for_result = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult();
        Entry entry = new Entry();
        entry.intent = next;
        entry.parent = Top();
        entry.for_result = for_result != null && for_result.intent == next;
        if (entry.for_result) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        }
        if (!stack.isEmpty()) {
            Entry top = stack.get(stack.size() - 1);
            top.controller.pause().stop();
            top.stopped = true;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            entry.controller = Robolectric.buildActivity(type, next).setup();
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
        stack.add(entry);
        return true;
    }

    private boolean CloseFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            Activity activity = entry.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean was_top = i == stack.size() - 1;
            stack.remove(i);
            if (!entry.stopped) {
                entry.controller.pause().stop();
            }
            entry.controller.destroy();
            Activity top = Top();
            if (was_top && top != null) {
                stack.get(stack.size() - 1).stopped = false;
                ActivityController<? extends Activity> top_controller = stack.get(stack.size() - 1).controller;
                top_controller.restart();
                if (entry.for_result && entry.parent == top) {
                    shadowOf(top).receiveResult(entry.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                top_controller.resume();
            }
            return true;
        }
        return false;
    }

    /** Presses Back on the screen on top, as the system does. */
    public void Back() {
        Top().onBackPressed();
        Settle();
    }

    /** Waits, settling, until the condition holds (at most 20 s). */
    public void WaitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                Settle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("Timed out on " + Top());
                }
                Thread.sleep(20);
            }
        } catch (AssertionError error) {
            throw error;
        } catch (Exception error) {
            throw new IllegalStateException(error);
        }
    }

    public <T extends Activity> T WaitForScreen(final Class<T> type) {
        WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(Top());
            }
        });
        return type.cast(Top());
    }

    /** Clicks a view on the screen on top, found by id. */
    public void Click(int id) {
        View view = Top().findViewById(id);
        if (view == null) {
            throw new AssertionError("No view " + id + " on " + Top());
        }
        view.performClick();
        Settle();
    }

    /** Picks a menu item of the screen on top. */
    public void ClickMenu(int id) {
        shadowOf(Top()).clickMenuItem(id);
        Settle();
    }

    /** Taps a list item of the open dialog, then one of its buttons. */
    public void ChooseInDialog(int index, com.afollestad.materialdialogs.DialogAction button) {
        com.afollestad.materialdialogs.MaterialDialog dialog = LatestDialog();
        if (index >= 0) {
            dialog.getRecyclerView().getChildAt(index).performClick();
            Settle();
        }
        dialog.getActionButton(button).performClick();
        Settle();
    }

    /** A finger's tap at a point of a view, given as fractions of its width and height. */
    public void Tap(View view, float x, float y) {
        long time = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * x, view.getHeight() * y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, view.getWidth() * x, view.getHeight() * y, 0));
        Settle();
    }

    /** The first view of a type below a view, itself included. */
    public static <T> T Find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = Find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static com.afollestad.materialdialogs.MaterialDialog LatestDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (com.afollestad.materialdialogs.MaterialDialog) dialog : null;
    }

    /** The texts a user sees on the screen on top and in its open dialog. */
    public List<String> VisibleTexts() {
        List<String> texts = new ArrayList<>();
        CollectTexts(Top().getWindow().getDecorView(), texts);
        if (LatestDialog() != null) {
            CollectTexts(LatestDialog().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void CollectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CollectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public String Title() {
        Activity top = Top();
        if (top instanceof AppCompatActivity && ((AppCompatActivity) top).getSupportActionBar() != null) {
            return String.valueOf(((AppCompatActivity) top).getSupportActionBar().getTitle());
        }
        return String.valueOf(top.getTitle());
    }

    /** Draws the screen on top into target/screens/NAME.png (needs the native graphics mode). */
    public File Screenshot(String name) throws IOException {
        View decor = Top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
