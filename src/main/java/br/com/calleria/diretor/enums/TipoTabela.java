/*
 * Four chart kinds that Gson maps, in order, to the JSON strings "0" through "3".
 */
package br.com.calleria.diretor.enums;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public enum TipoTabela {
    @SerializedName("0") Line,
    @SerializedName("1") Bar,
    @SerializedName("2") Pie,
    @SerializedName("3") Combined
}
