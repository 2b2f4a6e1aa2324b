/*
 * Wraps a DadosIndicador so it can travel through an Android Parcel, and returns it through
 * Parceler's ParcelWrapper getParcel. writeToParcel writes a presence flag (-1 for null, 1
 * otherwise), then the fields in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads the same flag and fields back. The read and write sequences must stay matched field for
 * field, or every later value decodes from the wrong bytes.
 */
package br.com.calleria.diretor.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelWrapper;

public class DadosIndicador$$Parcelable implements Parcelable, ParcelWrapper<br.com.calleria.diretor.models.DadosIndicador> {

    private br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$0;

    public DadosIndicador$$Parcelable(br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$2) {
        dadosIndicador$$0 = dadosIndicador$$2;
    }

    @SuppressWarnings("unused")
    public static final Creator$$2 CREATOR = new Creator$$2();

    public DadosIndicador$$Parcelable(Parcel parcel) {
        br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$1;
        // The -1 written for a null model is checked first, so a null wrapped object comes back as
        // null without reading any fields.
        if (parcel.readInt() == -1) {
                dadosIndicador$$1 = null;
        } else {
            dadosIndicador$$1 = readDadosIndicador(parcel);
        }
        dadosIndicador$$0 = dadosIndicador$$1;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (dadosIndicador$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeDadosIndicador(dadosIndicador$$0, parcel, flags);
        }
    }

    /**
     * Reads Data, NomeCampo, SegmentadasId and Valor in exactly the order writeDadosIndicador
     * writes them.
     */
    private br.com.calleria.diretor.models.DadosIndicador readDadosIndicador(Parcel parcel) {
        br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$3 = new br.com.calleria.diretor.models.DadosIndicador();
        dadosIndicador$$3.Data = (Date)parcel.readSerializable();
        dadosIndicador$$3.NomeCampo = parcel.readString();
        dadosIndicador$$3.SegmentadasId = parcel.readInt();
        // Valor carries its own flag: a negative int means null, and otherwise a double follows.
        // For example, 12.5 is written as 1 then 12.5, while null is written as -1 alone and read
        // back as null.
        dadosIndicador$$3.Valor = ((Double)(parcel.readInt() < 0 ? null : parcel.readDouble()));
        return dadosIndicador$$3;
    }

    private void writeDadosIndicador(br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$4, Parcel parcel, int flags) {
        // Data goes through writeSerializable, so the Date is carried as a serialized object
        // rather than as a primitive.
        parcel.writeSerializable(dadosIndicador$$4.Data);
        parcel.writeString(dadosIndicador$$4.NomeCampo);
        parcel.writeInt(dadosIndicador$$4.SegmentadasId);
        if (dadosIndicador$$4.Valor == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(dadosIndicador$$4.Valor);
        }
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public br.com.calleria.diretor.models.DadosIndicador getParcel() {
        return dadosIndicador$$0;
    }

    /**
     * Android looks up CREATOR by name to rebuild wrappers from a Parcel; newArray supports typed
     * array reads.
     */
    public static final class Creator$$2 implements Parcelable.Creator<DadosIndicador$$Parcelable> {
        public DadosIndicador$$Parcelable createFromParcel(Parcel parcel) {
            return new DadosIndicador$$Parcelable(parcel);
        }

        public DadosIndicador$$Parcelable[] newArray(int size) {
            return new DadosIndicador$$Parcelable[size];
        }
    }

}
