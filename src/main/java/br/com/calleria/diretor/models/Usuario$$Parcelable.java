/*
 * Wraps a Usuario so Android can carry it in a Parcel. writeToParcel writes -1 for a null user, or
 * 1 followed by every field in a fixed order. The Parcel constructor, which CREATOR calls, reads
 * that marker and then the fields back in the same order, and getParcel hands out the rebuilt
 * object.
 */
package br.com.calleria.diretor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Usuario$$Parcelable
    implements Parcelable, ParcelWrapper<Usuario>
{

    private Usuario usuario;

    /**
     * Android finds this static CREATOR field by name when unparceling. createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator$$5 CREATOR = new Creator$$5();

    public static final class Creator$$5
        implements Parcelable.Creator<Usuario$$Parcelable>
    {

        public Usuario$$Parcelable createFromParcel(Parcel parcel$$)
        {
            return new Usuario$$Parcelable(parcel$$);
        }

        public Usuario$$Parcelable[] newArray(int size)
        {
            return new Usuario$$Parcelable[size];
        }

    }

    public Usuario$$Parcelable(Parcel parcel$$)
    {
        Usuario usuario$$;
        // The leading int is the marker from writeToParcel: -1 means no user, and any other value
        // means the fields follow.
        if (parcel$$.readInt() == -1) {
            usuario$$ = null;
        } else {
            usuario$$ = readUsuario(parcel$$);
        }
        usuario = usuario$$;
    }

    public Usuario$$Parcelable(Usuario usuario$$)
    {
        usuario = usuario$$;
    }

    public void writeToParcel(Parcel parcel$$, int flags)
    {
        if (usuario == null) {
            parcel$$.writeInt(-1);
        } else {
            parcel$$.writeInt(1);
            writeUsuario(usuario, parcel$$, flags);
        }
    }

    /**
     * Reads fields in exactly the order writeUsuario writes them. A Parcel has no field names, so
     * changing the order on one side only shifts every later value into the wrong field.
     */
    private Usuario readUsuario(Parcel parcel$$)
    {
        Usuario usuario$$ = new Usuario();
        usuario$$.Senha = parcel$$.readString();
        usuario$$.IpLocalConexao = parcel$$.readString();
        usuario$$.Timeout = parcel$$.readInt();
        usuario$$.Port = parcel$$.readInt();
        usuario$$.CodEmpresa = parcel$$.readString();
        usuario$$.Nome = parcel$$.readString();
        // Booleans travel as ints, 1 for true and 0 for false.
        usuario$$.IsUsingIpLocal = (parcel$$.readInt() == 1);
        usuario$$.Diretor = parcel$$.readString();
        usuario$$.LogId = parcel$$.readInt();
        usuario$$.Bloco = parcel$$.readInt();
        return usuario$$;
    }

    private void writeUsuario(Usuario usuario$$, Parcel parcel$$, int flags)
    {
        parcel$$.writeString(usuario$$.Senha);
        parcel$$.writeString(usuario$$.IpLocalConexao);
        parcel$$.writeInt(usuario$$.Timeout);
        parcel$$.writeInt(usuario$$.Port);
        parcel$$.writeString(usuario$$.CodEmpresa);
        parcel$$.writeString(usuario$$.Nome);
        parcel$$.writeInt((usuario$$.IsUsingIpLocal ? 1 : 0));
        parcel$$.writeString(usuario$$.Diretor);
        parcel$$.writeInt(usuario$$.LogId);
        parcel$$.writeInt(usuario$$.Bloco);
    }

    public int describeContents()
    {
        return 0;
    }

    public Usuario getParcel()
    {
        return usuario;
    }
}
