/*
 * Wraps a TipoComparacao so Android can pass it through a Parcel as the constant's name. The
 * Parcel constructor and writeToParcel must stay in step: exactly one string is written and read,
 * and null means no value. Android uses CREATOR to rebuild instances.
 */
package br.com.calleria.diretor.enums;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class TipoComparacao$$Parcelable implements Parcelable, ParcelWrapper<TipoComparacao> {
    private TipoComparacao tipo;

    public TipoComparacao$$Parcelable(Parcel input) {
        String nome = input.readString();
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant, so
        // renaming Valor or Porcentagem breaks parcels written with the old name.
        tipo = nome == null ? null : Enum.valueOf(TipoComparacao.class, nome);
    }

    public TipoComparacao$$Parcelable(TipoComparacao input) {
        this.tipo = input;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tipo == null ? null : tipo.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TipoComparacao getParcel() {
        return tipo;
    }

    public static final Creator$$0 CREATOR = new Creator$$0();
    public static final class Creator$$0 implements Parcelable.Creator<TipoComparacao$$Parcelable> {
        @Override
        public TipoComparacao$$Parcelable createFromParcel(Parcel parcel) {
            return new TipoComparacao$$Parcelable(parcel);
        }

        @Override
        public TipoComparacao$$Parcelable[] newArray(int size) {
            return new TipoComparacao$$Parcelable[size];
        }
    }
}
