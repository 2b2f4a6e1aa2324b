/*
 * Gson maps Diario and Mensal to the JSON strings "0" and "1".
 */
package br.com.calleria.diretor.enums;

import com.google.gson.annotations.SerializedName;

public enum TipoIndicador {
    @SerializedName("0") Diario,
    @SerializedName("1") Mensal
}
