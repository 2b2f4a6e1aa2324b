/*
 * Wraps an Indicador for transfer through an Android Parcel, and returns it through Parceler's
 * ParcelWrapper getParcel. writeToParcel writes a presence flag, then writeIndicador writes the
 * scalar fields, the DadosIndicador list, the two enums and the remaining strings. readIndicador
 * rebuilds them in the same order when Android calls CREATOR. List elements are encoded by a
 * private copy of the DadosIndicador layout inside this class. Any field added to Indicador must
 * be added to both the read and the write sequence in the same position.
 */
package br.com.calleria.diretor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.calleria.diretor.enums.TipoIndicador;
import br.com.calleria.diretor.enums.TipoTabela;

import java.util.ArrayList;
import java.util.Date;

import org.parceler.ParcelWrapper;

public class Indicador$$Parcelable implements Parcelable, ParcelWrapper<br.com.calleria.diretor.models.Indicador> {

    private br.com.calleria.diretor.models.Indicador indicador$$0;

    public Indicador$$Parcelable(br.com.calleria.diretor.models.Indicador indicador$$2) {
        indicador$$0 = indicador$$2;
    }

    @SuppressWarnings("unused")
    public static final Creator$$3 CREATOR = new Creator$$3();

    public Indicador$$Parcelable(Parcel parcel) {
        br.com.calleria.diretor.models.Indicador indicador$$1;
        // A leading -1 means the wrapped Indicador was null, and no fields follow.
        if (parcel.readInt() == -1) {
                indicador$$1 = null;
        } else {
            indicador$$1 = readIndicador(parcel);
        }
        indicador$$0 = indicador$$1;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (indicador$$0 == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeIndicador(indicador$$0, parcel, flags);
        }
    }

    /**
     * The read order must mirror writeIndicador exactly. CorLegenda comes after SegmentadasId
     * here, unlike the order the fields are declared in Indicador.
     */
    private br.com.calleria.diretor.models.Indicador readIndicador(Parcel parcel) {
        br.com.calleria.diretor.models.Indicador indicador$$3 = new br.com.calleria.diretor.models.Indicador();
        indicador$$3.Formato = parcel.readString();
        indicador$$3.CorTipoIndicador = parcel.readString();
        indicador$$3.CorCard = parcel.readString();
        indicador$$3.NomeCampo = parcel.readString();
        indicador$$3.SegmentadasId = parcel.readInt();
        indicador$$3.CorLegenda = parcel.readString();
        // The list is prefixed by its size: negative means a null list and 0 an empty one. For
        // example, [a, null] is written as 2, then 1 plus a's fields, then -1.
        int int1 = parcel.readInt();
        java.util.ArrayList<br.com.calleria.diretor.models.DadosIndicador> arrayList1;
        if (int1 < 0) {
            arrayList1 = null;
        } else {
            arrayList1 = new java.util.ArrayList<br.com.calleria.diretor.models.DadosIndicador>();
            for (int int0 = 0; int0 < int1; int0++) {
                br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$4;
                // Each element has its own presence flag, so null entries survive the round trip
                // as nulls in the list.
                if (parcel.readInt() == -1) {
                        dadosIndicador$$4 = null;
                } else {
                    dadosIndicador$$4 = readDadosIndicador(parcel);
                }
                arrayList1.add(dadosIndicador$$4);
            }
        }
        indicador$$3.DadosIndicador = arrayList1;
        indicador$$3.Segmentadas = parcel.readString();
        String string0 = parcel.readString();
        // Enums are stored by name(), and a null string restores a null enum. A name that
        // TipoTabela no longer has makes Enum.valueOf throw IllegalArgumentException.
        indicador$$3.TipoTabela = (br.com.calleria.diretor.enums.TipoTabela)(string0 == null ? null : (TipoTabela)Enum.valueOf(br.com.calleria.diretor.enums.TipoTabela.class, string0));
        String string1 = parcel.readString();
        indicador$$3.TipoIndicador_2 = (br.com.calleria.diretor.enums.TipoIndicador)(string1 == null ? null : (TipoIndicador)Enum.valueOf(br.com.calleria.diretor.enums.TipoIndicador.class, string1));
        indicador$$3.CorValor = parcel.readString();
        indicador$$3.Legenda = parcel.readString();
        return indicador$$3;
    }

    /**
     * Same field layout as writeDadosIndicador below, without an outer presence flag, because the
     * list loop reads that flag.
     */
    private br.com.calleria.diretor.models.DadosIndicador readDadosIndicador(Parcel parcel) {
        br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$5 = new br.com.calleria.diretor.models.DadosIndicador();
        dadosIndicador$$5.Data = (Date)parcel.readSerializable();
        dadosIndicador$$5.NomeCampo = parcel.readString();
        dadosIndicador$$5.SegmentadasId = parcel.readInt();
        dadosIndicador$$5.Valor = ((Double)(parcel.readInt() < 0 ? null : parcel.readDouble()));
        return dadosIndicador$$5;
    }

    /**
     * Writes the fields in the exact order readIndicador consumes them; both methods must change
     * together.
     */
    private void writeIndicador(br.com.calleria.diretor.models.Indicador indicador$$4, Parcel parcel, int flags) {
        parcel.writeString(indicador$$4.Formato);
        parcel.writeString(indicador$$4.CorTipoIndicador);
        parcel.writeString(indicador$$4.CorCard);
        parcel.writeString(indicador$$4.NomeCampo);
        parcel.writeInt(indicador$$4.SegmentadasId);
        parcel.writeString(indicador$$4.CorLegenda);
        // A null list is written as -1; otherwise its size is written, followed by each element.
        if (indicador$$4.DadosIndicador == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(indicador$$4.DadosIndicador.size());
            for (br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$6 : indicador$$4.DadosIndicador) {
                if (dadosIndicador$$6 == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writeDadosIndicador(dadosIndicador$$6, parcel, flags);
                }
            }
        }
        parcel.writeString(indicador$$4.Segmentadas);
        br.com.calleria.diretor.enums.TipoTabela tipoTabela$$1 = indicador$$4.TipoTabela;
        // Only the constant name is written, so renaming a TipoTabela constant changes what
        // readIndicador expects.
        parcel.writeString(tipoTabela$$1 == null ? null : tipoTabela$$1.name());
        br.com.calleria.diretor.enums.TipoIndicador tipoIndicador$$1 = indicador$$4.TipoIndicador_2;
        parcel.writeString(tipoIndicador$$1 != null ? tipoIndicador$$1.name() : null);
        parcel.writeString(indicador$$4.CorValor);
        parcel.writeString(indicador$$4.Legenda);
    }

    /**
     * Valor is preceded by 1, or replaced by -1 when null, matching the check in
     * readDadosIndicador.
     */
    private void writeDadosIndicador(br.com.calleria.diretor.models.DadosIndicador dadosIndicador$$7, Parcel parcel, int flags) {
        parcel.writeSerializable(dadosIndicador$$7.Data);
        parcel.writeString(dadosIndicador$$7.NomeCampo);
        parcel.writeInt(dadosIndicador$$7.SegmentadasId);
        if (dadosIndicador$$7.Valor == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeDouble(dadosIndicador$$7.Valor);
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public br.com.calleria.diretor.models.Indicador getParcel() {
        return indicador$$0;
    }

    /**
     * Android uses CREATOR to rebuild wrappers and to size typed arrays.
     */
    public static final class Creator$$3 implements Parcelable.Creator<Indicador$$Parcelable> {
        public Indicador$$Parcelable createFromParcel(Parcel parcel) {
            return new Indicador$$Parcelable(parcel);
        }

        public Indicador$$Parcelable[] newArray(int size) {
            return new Indicador$$Parcelable[size];
        }
    }

}
