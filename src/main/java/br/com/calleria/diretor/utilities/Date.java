package br.com.calleria.diretor.utilities;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Date
{
    //region STATIC PUBLIC METHODS

    /**
     *
     * Método usado para retornar as 3 primeiras letras de um mês
     *
     */
    public static String GetShortMonth (int month_number)
    {
        String long_month = GetLongMonth (month_number);

        // Takes the first three characters, so "março" gives "Mar".
        return long_month.substring (0, 3);
    }

    /**
     *
     * Método usado para retornar um mês inteiro
     *
     */
    public static String GetLongMonth (int month_number)
    {
        // month_number is zero-based, with 0 as the first month. The index 12 returns an empty
        // name, and the substring below then throws. Names come from the device's default locale,
        // unlike DateToString.
        String month = DateFormatSymbols.getInstance ().getMonths ()[month_number];

        // First letter upper case, the rest lower case.
        return month.substring(0, 1).toUpperCase() + month.substring (1).toLowerCase();
    }

    /**
     *
     * Método usado para converter um DATE para STRING no formato do local brasileiro
     *
     */
    public static String DateToString (java.util.Date date, String pattern)
    {
        Locale          local_brasil;
        SimpleDateFormat simple_date_format;

        local_brasil        = new Locale ("pt", "BR");
        // The locale is fixed to pt-BR, so names come out in Portuguese whatever the device
        // setting. A new formatter is built per call, so the non-thread-safe SimpleDateFormat is
        // never shared.
        simple_date_format  = new SimpleDateFormat (pattern, local_brasil);

        return simple_date_format.format (date);
    }

    public static String DateToString (java.util.Date date)
    {
        // Two-digit day, month and year joined by dashes.
        return Date.DateToString (date, "dd-MM-yy");
    }

    //endregion
}
