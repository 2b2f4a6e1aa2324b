/*
 * Gson maps Valor and Porcentagem to the JSON strings "0" and "1".
 */
package br.com.calleria.diretor.enums;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public enum TipoComparacao {
    @SerializedName("0") Valor,
    @SerializedName("1") Porcentagem
}
