/*
 * Wraps a Parametros name and value pair for transfer through an Android Parcel. writeToParcel
 * writes a presence flag, then Valor and Nome. The Parcel constructor reached through CREATOR
 * reads the same flag and strings in the same order. The static parameter list in Parametros is
 * never written here, so only the pair travels.
 */
package br.com.calleria.diretor.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Parametros$$Parcelable implements Parcelable, ParcelWrapper<br.com.calleria.diretor.models.Parametros> {

    private br.com.calleria.diretor.models.Parametros parametros$$0;

    public Parametros$$Parcelable(br.com.calleria.diretor.models.Parametros parametros$$2) {
        parametros$$0 = parametros$$2;
    }

    @SuppressWarnings("unused")
    public static final Creator$$4 CREATOR = new Creator$$4();

    public Parametros$$Parcelable(Parcel parcel) {
        br.com.calleria.diretor.models.Parametros parametros$$1;
        // -1 marks a null wrapped object; any other value means the two strings follow.
        if (parcel.readInt() == -1) {
                parametros$$1 = null;
        } else {
            parametros$$1 = readParametros(parcel);
        }
        parametros$$0 = parametros$$1;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (parametros$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeParametros(parametros$$0, parcel, flags);
        }
    }

    /**
     * Reads Valor before Nome, mirroring writeParametros; swapping either side would exchange the
     * two values.
     */
    private br.com.calleria.diretor.models.Parametros readParametros(Parcel parcel) {
        br.com.calleria.diretor.models.Parametros parametros$$3 = new br.com.calleria.diretor.models.Parametros();
        parametros$$3.Valor = parcel.readString();
        parametros$$3.Nome = parcel.readString();
        return parametros$$3;
    }

    private void writeParametros(br.com.calleria.diretor.models.Parametros parametros$$4, Parcel parcel, int flags) {
        parcel.writeString(parametros$$4.Valor);
        parcel.writeString(parametros$$4.Nome);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public br.com.calleria.diretor.models.Parametros getParcel() {
        return parametros$$0;
    }

    /**
     * Android uses CREATOR to rebuild wrappers and to size typed arrays.
     */
    public static final class Creator$$4 implements Parcelable.Creator<Parametros$$Parcelable> {
        public Parametros$$Parcelable createFromParcel(Parcel parcel) {
            return new Parametros$$Parcelable(parcel);
        }

        public Parametros$$Parcelable[] newArray(int size) {
            return new Parametros$$Parcelable[size];
        }
    }

}
