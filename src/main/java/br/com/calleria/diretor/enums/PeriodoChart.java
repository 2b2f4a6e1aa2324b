/*
 * Lists seven chart period choices, from Ultimos12Meses to PorPeriodoDiario.
 */
package br.com.calleria.diretor.enums;

public enum PeriodoChart {
    Ultimos12Meses,
    AnoAtual,
    AnoPassado,
    Ultimos30Dias,
    MesAtual,
    MesPassado,
    PorPeriodoDiario
}
