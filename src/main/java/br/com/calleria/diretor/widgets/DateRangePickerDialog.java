/*
 * Extends the library date picker into a range picker that holds a start day and an end day. Two
 * tab buttons are inserted above the picker once its view exists, and they decide which calendar a
 * day or year selection writes to. The end day is kept between the start day and three months
 * after it, and the days in between are highlighted. Private library fields and a private method
 * are reached by reflection to hide the weekday header, replace the year list contents and switch
 * views. Show must run first, since it creates both calendars that every later callback reads.
 */
package br.com.calleria.diretor.widgets;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.DateRangeListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;
import com.wdullaer.materialdatetimepicker.date.YearPickerView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class DateRangePickerDialog extends DatePickerDialog {

    // region Atributos

    private Calendar start_calendar;
    /**
     * Start and end of the range. Both are created in Show and handed to the listener as these
     * same objects.
     */
    private Calendar end_calendar;

    /**
     * True while the start tab is active. It begins false so that the simulated start-button click
     * in CreateComponents passes its guard and runs the tab setup.
     */
    private boolean is_start_calendar;

    /**
     * Library internals captured by ChangeDefaultViews through reflection; they stay null until
     * onCreateView has run.
     */
    private ArrayAdapter<String> year_array_adapter;
    private DayPickerView day_picker_view;
    private YearPickerView year_picker_view;

    // endregion

    // region Métodos Públicos

    public void Show(final AppCompatActivity context, final Calendar default_start_calendar, int color, final DateRangeListener date_range_listener) {

        // Both calendars start on the given default day. set(year, month, day) keeps the
        // time-of-day fields from getInstance, and HighlightEndCalendar's rounding absorbs the
        // small difference between the two calendars.
        start_calendar = Calendar.getInstance();
        end_calendar = Calendar.getInstance();

        int year = default_start_calendar.get(Calendar.YEAR);
        int month = default_start_calendar.get(Calendar.MONTH);
        int day = default_start_calendar.get(Calendar.DAY_OF_MONTH);

        start_calendar.set(year, month, day);
        end_calendar.set(year, month, day);

        // The year, month and day passed back by the library are ignored; the listener always gets
        // the two range calendars as they currently stand.
        initialize(new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                date_range_listener.OnDateRangeSetListener(start_calendar, end_calendar);
            }
        }, year, month, day);

        vibrate(false);

        setThemeDark(false);

        // color is a color resource id and is resolved against the activity.
        setAccentColor(ContextCompat.getColor(context, color));

        show(context.getFragmentManager(), "DateRangePickerDialog");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The library must build its views first, because CreateComponents reads them by
        // reflection and inserts the tab row into them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        CreateComponents();

        return view;
        
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

        super.onDayOfMonthSelected(year, month, day);

        // In start mode the end is re-clamped to the new start and highlights are cleared. In end
        // mode only the end moves, relying on the min and max dates set by ButtonClickBase to
        // bound the choice, and the days from start to end are highlighted.
        if (is_start_calendar) {

            start_calendar.set(year, month, day);

            FixEndCalendarByStartCalendar();

            setHighlightedDays(new Calendar[] {});

        } else {

            end_calendar.set(year, month, day);

            HighlightEndCalendar();

        }

    }

    @Override
    public void onPause() {

        super.onPause();

        // Dismisses on every pause, so the dialog does not stay open once its host is paused.
        dismiss();

    }

    @Override
    public void onYearSelected(int year) {

        super.onYearSelected(year);

        if (is_start_calendar) {

            start_calendar.set(Calendar.YEAR, year);

            FixEndCalendarByStartCalendar();

            setHighlightedDays(new Calendar[] {});

        } else {

            // Changing only the year can push the end outside the range from the start to three
            // months later, so it is clamped before highlighting.
            end_calendar.set(Calendar.YEAR, year);

            FixEndCalendarByStartCalendar();

            HighlightEndCalendar();

        }

    }

    @Override
    public void onClick(View v) {

        super.onClick(v);

        // Only a tap on the year header while the end tab is active narrows the year list. Any
        // other click, including a year tap in start mode, resets the list to 1970 through 2030.
        boolean is_year_click = (v.getId() == R.id.date_picker_year) && !is_start_calendar;

        int minimum_year = 1970;
        // selected_year is a position in the list, not a year: a start year of 1985 sits at index
        // 15 of a list that begins at 1970.
        int selected_year = start_calendar.get(Calendar.YEAR) - minimum_year;
        int maximum_year = 2030;

        if (is_year_click) {

            // End mode lists the years from the start year to the year of the three-month limit.
            // For example, a start in November lists that year and the next, and the end year's
            // position is selected.
            minimum_year = start_calendar.get(Calendar.YEAR);
            selected_year = end_calendar.get(Calendar.YEAR) - minimum_year;
            maximum_year = GetMaxDateFromCalendar(start_calendar).get(Calendar.YEAR);

        }

        UpdateYearArrayAdapter(minimum_year, maximum_year, selected_year);

    }

    // endregion

    // region Métodos Privados

    private Calendar GetMaxDateFromCalendar(Calendar start_calendar) {

        // Copies the start into a new calendar before adding three months, so the start itself is
        // unchanged. Calendar.add clamps the day, so day 30 three months before February lands on
        // February's last day.
        Calendar max_date = Calendar.getInstance();
        max_date.setTime(start_calendar.getTime());
        max_date.add(Calendar.MONTH, 3);

        return max_date;

    }

    private void FixEndCalendarByStartCalendar() {

        // Copies only year, month and day, so the end keeps its own time of day. An end before the
        // start collapses onto the start, and an end past the three-month limit is pulled back to
        // that limit.
        if (end_calendar.before(start_calendar)) {

            end_calendar.set(Calendar.YEAR, start_calendar.get(Calendar.YEAR));
            end_calendar.set(Calendar.MONTH, start_calendar.get(Calendar.MONTH));
            end_calendar.set(Calendar.DAY_OF_MONTH, start_calendar.get(Calendar.DAY_OF_MONTH));

        } else {

            Calendar max_date = GetMaxDateFromCalendar(start_calendar);

            if (end_calendar.after(max_date)) {

                end_calendar.set(Calendar.YEAR, max_date.get(Calendar.YEAR));
                end_calendar.set(Calendar.MONTH, max_date.get(Calendar.MONTH));
                end_calendar.set(Calendar.DAY_OF_MONTH, max_date.get(Calendar.DAY_OF_MONTH));

            }

        }

    }

    private void HighlightEndCalendar() {

        long setted_date_time = end_calendar.getTimeInMillis();
        long start_date_time = start_calendar.getTimeInMillis();
        long date_difference = setted_date_time - start_date_time;
        // Counts days inclusively: equal start and end give 1 highlighted day, and an end three
        // days later gives 4. Math.round absorbs differences that are not whole days, such as a
        // 23-hour day at a daylight-saving change.
        int max_calendars_to_show_on_date_picker = (int) Math.round(Math.abs(date_difference) / (double) TimeUnit.DAYS.toMillis(1)) + 1;

        Calendar calendar_iterator = Calendar.getInstance();
        calendar_iterator.setTime(start_calendar.getTime());

        Calendar[] calendars = new Calendar[max_calendars_to_show_on_date_picker];

        // Each day gets its own Calendar copy because the iterator is changed after every step.
        for (int i = 0; i < max_calendars_to_show_on_date_picker; i++) {

            calendars[i] = Calendar.getInstance();
            calendars[i].setTime(calendar_iterator.getTime());

            calendar_iterator.add(Calendar.DATE, 1);

        }

        setHighlightedDays(calendars);

    }

    private void UpdateYearArrayAdapter(int start_year, int end_year, int selected_year) {

        ArrayList<String> years = new ArrayList<>();

        // The bounds are inclusive, so 1970 to 2030 gives 61 entries.
        for (int i = start_year; i <= end_year; i++) {
            years.add(String.format("%d", i));
        }

        // The adapter's list is replaced in place so the library's year view shows the new range,
        // and then the given position is centered.
        year_array_adapter.clear();
        year_array_adapter.addAll(years);
        year_array_adapter.notifyDataSetChanged();

        year_picker_view.postSetSelectionCentered(selected_year);

    }

    private MaterialRippleLayout CreateButton(String text) {

        // Each button gets weight 0.5, so the two tabs split the row's width evenly.
        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);

        MaterialRippleLayout material_ripple_layout = new MaterialRippleLayout(getActivity());
        material_ripple_layout.setRippleDelayClick(true);
        material_ripple_layout.setRippleDiameter(1);
        material_ripple_layout.setRippleDuration(200);
        material_ripple_layout.setRippleHover(true);
        material_ripple_layout.setRippleOverlay(false);
        material_ripple_layout.setLayoutParams(layout_params);

        Button button = new Button(getActivity());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTypeface(null, Typeface.BOLD);

        // Removes the default pressed-state elevation animation on API 21 and later, where this
        // method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setStateListAnimator(null);
        }

        material_ripple_layout.addView(button);

        return material_ripple_layout;

    }

    private LinearLayout CreateButtonsContainer() {

        LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout linear_layout = new LinearLayout(getActivity());
        linear_layout.setLayoutParams(layout_params);
        linear_layout.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_primary));

        return linear_layout;

    }

    private ViewGroup ChangeDefaultViews() {

        ViewGroup parent = null;

        try {

            try {

                // Looks up private library fields by name. If a name is missing, the
                // NoSuchFieldException is printed and parent is returned as null.
                Field field = DatePickerDialog.class.getDeclaredField("mDayPickerView");
                field.setAccessible(true);
                day_picker_view = (DayPickerView) field.get(this);

                field = DatePickerDialog.class.getDeclaredField("mYearPickerView");
                field.setAccessible(true);
                year_picker_view = (YearPickerView) field.get(this);

                field = YearPickerView.class.getDeclaredField("mAdapter");
                field.setAccessible(true);
                year_array_adapter = (ArrayAdapter<String>) field.get(year_picker_view);

                field = DatePickerDialog.class.getDeclaredField("mDayOfWeekView");
                field.setAccessible(true);
                View view = (View) field.get(this);

                if (view != null){
                    view.setVisibility(View.GONE);
                }

                field = DatePickerDialog.class.getDeclaredField("mAnimator");
                field.setAccessible(true);

                View frame_layout_view = (View) field.get(this);
                // The parent of the view animator is where CreateComponents later inserts the tab
                // row, at position 0.
                parent = (ViewGroup) frame_layout_view.getParent();

                int screen_height = getActivity().getResources().getDisplayMetrics().heightPixels;

                // On displays under 1000 pixels tall, the first child of that parent is shrunk to
                // 200 pixels.
                if (screen_height < 1000) {
                    parent.getChildAt(0).getLayoutParams().height = 200;
                }

            } catch (IllegalAccessException e) {

                e.printStackTrace();

            }

        } catch (NoSuchFieldException e) {

            e.printStackTrace();

        }

        return parent;

    }

    private View.OnClickListener GetButtonInicioOnClickListener(final Button btn_inicio, final Button btn_fim) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click on the tab that is already active does nothing.
                if (!is_start_calendar) {

                    is_start_calendar = true;

                    ButtonClickBase(start_calendar, null, btn_inicio, btn_fim);

                }

            }
        };

    }

    private View.OnClickListener GetButtonFimOnClickListener(final Button btn_inicio, final Button btn_fim) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (is_start_calendar) {

                    is_start_calendar = false;

                    // End mode bounds the picker from the start to three months after it. Start
                    // mode passes null, which ButtonClickBase uses for both min and max date.
                    ButtonClickBase(end_calendar, start_calendar, btn_fim, btn_inicio);

                }

            }
        };

    }

    private void ButtonClickBase(Calendar calendar, Calendar min_date, Button selected, Button unselected) {

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        setMinDate(min_date);
        setMaxDate((min_date != null) ? GetMaxDateFromCalendar(min_date) : null);

        // Re-selecting the tab's current day updates the library's selection and runs
        // onDayOfMonthSelected's clamp and highlight logic for the new mode.
        onDayOfMonthSelected(year, month, day);

        CallMonthMenu();

        // Scrolls the day list to the tab's current day.
        day_picker_view.goTo(new MonthAdapter.CalendarDay(year, month, day), true, true, false);

        selected.setBackgroundResource(R.drawable.tab_selected_holo);
        unselected.setBackgroundResource(R.drawable.tab_unselected_holo);

    }

    private void CreateComponents() {

        LinearLayout linear_layout = CreateButtonsContainer();

        ViewGroup parent = ChangeDefaultViews();

        MaterialRippleLayout mrl_button_inicio = CreateButton("INÍCIO");
        MaterialRippleLayout mrl_button_fim = CreateButton("FIM");

        Button btn_inicio = (Button) mrl_button_inicio.getChildAt(0);
        Button btn_fim = (Button) mrl_button_fim.getChildAt(0);

        btn_inicio.setOnClickListener(GetButtonInicioOnClickListener(btn_inicio, btn_fim));
        btn_fim.setOnClickListener(GetButtonFimOnClickListener(btn_inicio, btn_fim));

        linear_layout.addView(mrl_button_inicio);
        linear_layout.addView(mrl_button_fim);

        // The tab row goes above all existing children, and the simulated click that follows
        // activates the start tab.
        parent.addView(linear_layout, 0);

        btn_inicio.callOnClick();

    }

    private void CallMonthMenu() {
        // View index 0 is the month/day view
        CallMethodMenu(0);
    }

    private void CallMethodMenu(int month_and_day_view) {

        try {

            // Invokes the library's private setCurrentView by reflection; any failure is only
            // printed, and the view stays as it was.
            Method method = DatePickerDialog.class.getDeclaredMethod("setCurrentView", int.class);
            method.setAccessible(true);

            method.invoke(this, month_and_day_view);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    // endregion

}
