package br.com.calleria.diretor.enums;

/**
 * Declaration order sets ordinal() and the order of values().
 */
public enum GrupoIndicadorFilterAction {
    Todos,
    MensaisOnly,
    DiariosOnly
}
