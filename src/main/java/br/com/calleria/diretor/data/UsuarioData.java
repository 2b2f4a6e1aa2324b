/*
 * Keeps the Usuario flag IsUsingIpLocal in a private SharedPreferences file. Load copies the
 * stored value into a given object and Save writes it back, so both must use the same file name
 * and key.
 */
package br.com.calleria.diretor.data;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.calleria.diretor.models.Usuario;

public class UsuarioData {

    private static final String USUARIO_PREFS_NAME = "JCom Diretor Usuario";

    public static void Load(Context context, Usuario usuario){
        SharedPreferences shared_preferences = context.getSharedPreferences(USUARIO_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when nothing has been saved yet, such as on first launch.
        usuario.IsUsingIpLocal = shared_preferences.getBoolean("IsUsingIpLocal", false);
    }

    public static void Save(Context context, Usuario usuario){
        SharedPreferences shared_preferences = context.getSharedPreferences(USUARIO_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor shared_preferences_editor = shared_preferences.edit();
        shared_preferences_editor.putBoolean("IsUsingIpLocal", usuario.IsUsingIpLocal);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later Load sees the new value.
        shared_preferences_editor.apply();
    }

}
