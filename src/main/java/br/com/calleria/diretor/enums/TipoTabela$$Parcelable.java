/*
 * Lets a TipoTabela travel through a Parcel as one string holding its constant name, or null. The
 * string is read back in the Parcel constructor, which CREATOR calls when Android rebuilds the
 * wrapper. getParcel returns the value inside.
 */
package br.com.calleria.diretor.enums;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TipoTabela$$Parcelable implements Parcelable, ParcelWrapper<TipoTabela> {
    private TipoTabela tipo;

    public TipoTabela$$Parcelable(Parcel input) {
        String nome = input.readString();
        tipo = nome == null ? null : Enum.valueOf(TipoTabela.class, nome);
    }

    public TipoTabela$$Parcelable(TipoTabela input) {
        this.tipo = input;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing name() rather than the ordinal keeps parcels valid if the constants are
        // reordered; Pie still reads back as Pie if it is moved before Bar.
        parcel.writeString(tipo == null ? null : tipo.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TipoTabela getParcel() {
        return tipo;
    }

    public static final Creator$$1 CREATOR = new Creator$$1();
    public static final class Creator$$1 implements Parcelable.Creator<TipoTabela$$Parcelable> {
        @Override
        public TipoTabela$$Parcelable createFromParcel(Parcel parcel) {
            return new TipoTabela$$Parcelable(parcel);
        }

        @Override
        public TipoTabela$$Parcelable[] newArray(int size) {
            return new TipoTabela$$Parcelable[size];
        }
    }
}
