/*
 * Checks that Date writes query dates as day-month-two-digit-year and takes month names,
 * capitalised, from the default locale.
 */
package br.com.calleria.diretor.utilities;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/** The date texts of the groups and the ranking, and the dates sent in queries. */
public class DateTest {

    @Test
    public void queryDatesAreDayMonthAndTwoDigitYear() {
        // Calendar months count from zero, so 2 is March: 5 March 2026 gives "05-03-26".
        assertEquals("05-03-26", Date.DateToString(new GregorianCalendar(2026, 2, 5).getTime()));
    }

    @Test
    public void monthNamesComeFromTheDeviceLocaleCapitalised() {
        // The default locale is saved here and restored in finally, so later tests keep it.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("Janeiro", Date.GetLongMonth(0));
            assertEquals("Mar", Date.GetShortMonth(2));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
