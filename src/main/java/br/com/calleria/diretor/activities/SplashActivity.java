/*
 * Runs the app's startup sequence. It first asks for the phone-state and fine-location
 * permissions, and any denial closes the activity. Next it checks the network and validates the
 * connection through the shared JComConexaoClient. After that it downloads the parameter list and
 * opens either the password screen or the main screen. Each web step runs only after the one
 * before it succeeds. A failed validation shows a retry dialog. A failed parameter download opens
 * ParameterErrorActivity, whose result either retries the download (optionally after switching
 * connection) or closes this activity.
 */
package br.com.calleria.diretor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.ErrorMessage;
import br.com.calleria.diretor.webservices.rests.AppRestClient;
import br.com.calleria.diretor.webservices.rests.JComConexaoClient;
import br.com.calleria.diretor.webservices.rests.JComLogClient;
import br.com.calleria.diretor.widgets.Dialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class SplashActivity extends BaseActivity {
    /**
     * Request code passed to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * Used as the request code for startActivityForResult on ParameterErrorActivity and matched in
     * onActivityResult.
     */
    private static final int PARAMETER_ERROR_RESULT_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The permission step starts the whole chain; the web calls are reached only from
        // RequestPermission or its result callback.
        RequestPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                boolean are_all_permissions_granted = true;

                // A single denied permission is enough to stop. If grantResults is empty, the loop
                // does nothing and the flag stays true.
                for (int grant : grantResults)
                    if (grant != PERMISSION_GRANTED) {
                        are_all_permissions_granted = false;
                        break;
                    }

                // Without every permission, the activity closes and no web service is called.
                if (are_all_permissions_granted)
                    StartJComWebServices();
                else
                    finish();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PARAMETER_ERROR_RESULT_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        boolean trocar_conexao = data.getBooleanExtra("trocar_conexao", false);

                        // The connection is switched before the parameter download is retried, so
                        // the retry follows the switch.
                        if (trocar_conexao)
                            AppRestClient.SwitchConnection(this);

                        CallParametrosWebService();

                        break;
                    case RESULT_CANCELED:
                        finish();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks only for the permissions not yet granted. When both are already granted, no dialog
     * appears and the flow continues at once.
     */
    private void RequestPermission() {
        List<String> requested_permissions = new ArrayList<>();
        requested_permissions.add(READ_PHONE_STATE);
        requested_permissions.add(ACCESS_FINE_LOCATION);

        List<String> required_permissions = new ArrayList<>();
        for (String permission : requested_permissions)
            if (ContextCompat.checkSelfPermission(this, permission) != PERMISSION_GRANTED)
                required_permissions.add(permission);

        if (!required_permissions.isEmpty()) {
            String[] permissions = new String[required_permissions.size()];
            // toArray fills the pre-sized array and returns it.
            permissions = required_permissions.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        } else
            StartJComWebServices();
    }

    /**
     * Retry listener for dialogs: restarts from the network check and connection validation, not
     * from the parameter call.
     */
    private GenericListener OnClickStartJComWebServices() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
                StartJComWebServices();
            }
        };
    }

    private GenericListener OnClickFinish() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
                finish();
            }
        };

    }

    /**
     * A successful validation is the only path from the connection check to the parameter
     * download.
     */
    private GenericListener GetValidarConexaoOnSuccessListener() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
                CallParametrosWebService();
            }
        };
    }

    private GenericListener GetValidarConexaoOnErrorListener() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
                // friendly_error_message is expected to be "flag|message". For example, "1|text"
                // shows "text" plus the IMEI/MAC block, and "0|text" shows only "text". A missing
                // "|" throws NoSuchElementException, and a non-numeric flag throws
                // NumberFormatException.
                ErrorMessage error_message = (ErrorMessage) object;
                StringTokenizer tokens = new StringTokenizer(error_message.friendly_error_message,"|");
                boolean show_imei_mac_info = Integer.parseInt(tokens.nextToken()) == 1;
                String message = tokens.nextToken();

                JComLogClient.GetInstance().CallIncluirLogErro("SplashActivity::GetValidarConexaoOnErrorListener", error_message.GetException());
                // Logs the failure, then appends a retry question to the message. The last two
                // listeners either rerun validation or close the activity.
                Dialog.ShowMaterialDialog(SplashActivity.this, String.format("%s\nTentar novamente?", message),
                        (show_imei_mac_info) ? GetImeiMacInfo() : null, false, OnClickStartJComWebServices(), OnClickFinish());
            }

        };
    }

    /**
     * A successful confirmation needs no action. Its error listener below only logs, so the
     * startup flow never waits on confirmation.
     */
    private GenericListener GetConfirmarConexaoOnSuccess() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
            }
        };
    }

    private GenericListener GetConfirmarConexaoOnError() {
        return new GenericListener() {
            @Override
            public void OnEvent(Object object) {
                ErrorMessage error_message = (ErrorMessage) object;

                JComLogClient.GetInstance().CallIncluirLogErro("SplashActivity::GetConfirmarConexaoOnError", error_message.GetException());
            }
        };
    }

    /**
     * With no network, only a retry dialog is shown. Otherwise all four listeners are set on the
     * shared client before CallValidarConexao, because its outcome arrives through them; each call
     * overwrites listeners set earlier.
     */
    private void StartJComWebServices() {
        if (!Device.IsNetworkAvailable(this)) {
            Dialog.ShowMaterialDialog(this, "Não há conexão com a internet. Tentar novamente?", null,
                    false, OnClickStartJComWebServices(), OnClickFinish());
        } else {
            JComConexaoClient client = JComConexaoClient.GetInstance();
            client.SetValidarConexaoOnSuccess(GetValidarConexaoOnSuccessListener());
            client.SetValidarConexaoOnError(GetValidarConexaoOnErrorListener());
            client.SetConfirmarConexaoOnSuccess(GetConfirmarConexaoOnSuccess());
            client.SetConfirmarConexaoOnError(GetConfirmarConexaoOnError());
            client.CallValidarConexao(this);
        }
    }

    /**
     * Asynchronous Retrofit call. On Android, Retrofit delivers enqueue callbacks on the main
     * thread, so they can start activities directly.
     */
    private void CallParametrosWebService() {
        Call<List<Parametros>> call = AppRestClient.GetInstance(this).GetParametrosWebService().GetList();

        call.enqueue(new Callback<List<Parametros>>() {
            @Override
            public void onResponse(Call<List<Parametros>> call, Response<List<Parametros>> response) {
                if (response != null && response.body() != null) {
                    // Parameters are stored statically before the next screen starts, so that
                    // screen can read them.
                    Parametros.SetParametros(response.body());

                    Usuario usuario = Usuario.GetInstance();
                    // A null or empty stored password skips the password screen.
                    if (usuario.Senha == null || usuario.Senha.isEmpty())
                        StartMainActivity();
                    else
                        StartPasswordActivity();
                } else {
                    // A response with no body is logged with the server error text. An IOException
                    // while reading that error is only printed, and the error screen opens in both
                    // cases.
                    try {
                        assert response != null;
                        JComLogClient.GetInstance().CallIncluirLogErro("SplashActivity::CallParametrosWebService", new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    StartParameterErrorActivity();
                }
            }

            @Override
            public void onFailure(Call<List<Parametros>> call, Throwable error) {
                // Transport failures take the same path as an empty response: log, then the error
                // screen.
                JComLogClient.GetInstance().CallIncluirLogErro("SplashActivity::CallParametrosWebService", error);
                StartParameterErrorActivity();
            }
        });
    }

    private String GetImeiMacInfo() {
        String imei = Device.GetImeiDotted(this);
        String mac = Device.GetMacAddress(this);

        return String.format("IMEI: %s\nMAC: %s", imei, mac);
    }

    private void StartParameterErrorActivity() {
        Intent intent = new Intent(this, ParameterErrorActivity.class);
        // REORDER_TO_FRONT brings an existing ParameterErrorActivity forward instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, PARAMETER_ERROR_RESULT_CODE);
    }

    private void StartPasswordActivity() {
        startActivity(new Intent(this, PasswordActivity.class));
        // Finishing removes the splash screen from the back stack; the same is done for the main
        // screen.
        finish();
    }

    private void StartMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
