/*
 * Callback that receives a chosen start and end Calendar for a date range.
 */
package br.com.calleria.diretor.interfaces;

import java.util.Calendar;

public interface DateRangeListener
{
	void OnDateRangeSetListener(Calendar startDate, Calendar endDate);
}
