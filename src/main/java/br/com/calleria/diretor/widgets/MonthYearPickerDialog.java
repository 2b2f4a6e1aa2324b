/*
 * Turns the library's date picker dialog into a month-and-year picker. Show sets a static guard,
 * seeds the chosen month from the calendar and opens the dialog; onCreateView then uses reflection
 * on the library's private fields to hide the day headers, enlarge the month and year text, and
 * swap the day picker for a 3x4 grid of month names. Clicks in the grid update the shared month
 * field and the header text, and the date-set callback reports that month in place of the
 * library's. Cancel or dismiss clears the guard so Show can open a dialog again.
 */
package br.com.calleria.diretor.widgets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calleria.diretor.utilities.Date;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.TextViewWithCircularIndicator;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class MonthYearPickerDialog extends DatePickerDialog {
    /**
     * Static, so it blocks a second dialog from any instance until the current one is cancelled or
     * dismissed; a Show call while it is true does nothing.
     */
    private static boolean is_showing = false;

    /**
     * Zero-based month as from Calendar.MONTH, which is also the child index of its cell in the
     * grid, so January is 0 and December is 11.
     */
    private int month;
    /**
     * Header month label, assigned only in ChangeDefaultViews; UpdateTextViewMonth needs it
     * assigned first.
     */
    private TextView tvw_month;

    public void Show(AppCompatActivity context, Calendar calendar, int color, OnDateSetListener date_set_listener) {
        if(!is_showing) {
            is_showing = true;

            month = calendar.get(Calendar.MONTH);

            // Reports the month picked in the custom grid instead of the library's month
            initialize((view, year, month, day) -> date_set_listener.onDateSet(view, year, MonthYearPickerDialog.this.month, day),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            // Both listeners reset is_showing, so either way of closing the dialog frees the
            // guard.
            setOnCancelListener(GetOnCancelListener());
            setOnDismissListener(GetOnDismissListener());

            vibrate(false);
            setThemeDark(false);
            // color is a color resource id resolved against the activity; BuildMonthGrid reads the
            // result back through getAccentColor for its cells.
            setAccentColor(ContextCompat.getColor(context, color));

            show(context.getFragmentManager(), "MonthYearPickerDialog");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The library must build its views first, since the steps below read its private view
        // fields.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Order matters: ChangeDefaultViews assigns tvw_month, which the grid's click listener
        // updates, and the grid replaces the day picker before the view switch.
        ChangeDefaultViews();
        BuildMonthGrid();
        CallMonthMenu();

        return view;
    }

    @Override
    public void onYearSelected(int year) {
        super.onYearSelected(year);

        // Refreshes the header from the grid's month after the library handles the year.
        UpdateTextViewMonth();
    }

    private DialogInterface.OnCancelListener GetOnCancelListener() {
        return new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                is_showing = false;
            }
        };
    }

    private DialogInterface.OnDismissListener GetOnDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                is_showing = false;
            }
        };
    }

    private void UpdateTextViewMonth() {
        tvw_month.setText(Date.GetShortMonth(month));
    }

    private View.OnClickListener GetMonthClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cell is a direct child of the grid, so the parent is the grid and every
                // child is a TextViewWithCircularIndicator.
                GridLayout grid_layout = (GridLayout) view.getParent();
                for (int i = 0; i < grid_layout.getChildCount(); i++) {
                    TextViewWithCircularIndicator item = (TextViewWithCircularIndicator) grid_layout.getChildAt(i);

                    item.drawIndicator(false);
                    item.invalidate();

                    // Child position is the month; clicking the third cell sets month to 2.
                    if(item == view) {
                        month = i;
                    }
                }

                // The indicator was cleared on every cell above, so only the clicked cell ends up
                // marked.
                TextViewWithCircularIndicator text_view = (TextViewWithCircularIndicator) view;
                text_view.drawIndicator(true);
                text_view.invalidate();

                UpdateTextViewMonth();
            }
        };
    }

    // Removes the library's day picker and returns its parent, storing its position in index[0]
    private ViewGroup RemoveDefaultDaysMonthView(int[] index) {
        ViewGroup parent = null;

        try {
            Field field = DatePickerDialog.class.getDeclaredField("mDayPickerView");
            field.setAccessible(true);

            View days_month = (View) field.get(this);

            parent = (ViewGroup) days_month.getParent();
            // Kept so the month grid can take the same slot among its siblings.
            index[0] = parent.indexOfChild(days_month);

            parent.removeView(days_month);
        } catch (NoSuchFieldException e) {
            // Errors are only printed; parent is then returned as null and index[0] keeps its -1.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return parent;
    }

    private void BuildMonthGrid() {
        int[] index = new int[] { -1 };
        ViewGroup parent = RemoveDefaultDaysMonthView(index);

        GridLayout grid_layout = new GridLayout(getActivity());
        grid_layout.setColumnCount(3);
        grid_layout.setRowCount(4);

        // 3 columns by 4 rows gives 12 cells, one per month, with i passed straight to
        // Date.GetShortMonth.
        int total = grid_layout.getColumnCount() * grid_layout.getRowCount();

        for (int i = 0; i < total; i++) {
            TextViewWithCircularIndicator item = new TextViewWithCircularIndicator(getActivity(), null);
            String month_name = Date.GetShortMonth(i);

            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            item.setGravity(Gravity.CENTER);
            item.setText(month_name);

            item.setAccentColor(getAccentColor(), false);
            item.setOnClickListener(GetMonthClickListener());

            // Weight 1 on both the row and column specs spreads the cells evenly over the grid's
            // width and height.
            grid_layout.addView(item, new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f)));

            // Marks the cell of the month set in Show as selected.
            if(i == month) {
                item.drawIndicator(true);
                item.invalidate();
            }
        }

        // Inserted at the removed picker's index, so the grid takes its place in the layout.
        parent.addView(grid_layout, index[0]);
    }

    // Adjusts the library's private header views through reflection to show only month and year
    private void ChangeDefaultViews() {
        try {
            Field field = DatePickerDialog.class.getDeclaredField("mDayOfWeekView");
            field.setAccessible(true);

            View day_of_week_view = (View) field.get(this);
            // Only this view is checked for null before use.
            if(day_of_week_view != null) {
                day_of_week_view.setVisibility(View.GONE);
            }

            field = DatePickerDialog.class.getDeclaredField("mSelectedDayTextView");
            field.setAccessible(true);

            View selected_day_text_view = (View) field.get(this);
            selected_day_text_view.setVisibility(View.GONE);

            field = DatePickerDialog.class.getDeclaredField("mMonthAndDayView");
            field.setAccessible(true);

            ViewGroup month_day_view = (ViewGroup) field.get(this);

            // The first child of the month-and-day container becomes the month label, enlarged to
            // match the year.
            tvw_month = (TextView) month_day_view.getChildAt(0);
            tvw_month.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);
            UpdateTextViewMonth();

            field = DatePickerDialog.class.getDeclaredField("mYearView");
            field.setAccessible(true);

            TextView year_view = (TextView) field.get(this);
            year_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 64);

            field = DatePickerDialog.class.getDeclaredField("mCurrentView");
            field.setAccessible(true);
            // Sets mCurrentView to -1, a value no view index uses, before CallMonthMenu asks for
            // view 0.
            field.set(this, -1);

            field = DatePickerDialog.class.getDeclaredField("mDelayAnimation");
            field.setAccessible(true);
            field.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void CallMonthMenu() {
        // Asks the library to switch to view 0 through CallMethodMenu.
        CallMethodMenu(0);
    }

    private void CallMethodMenu(int month_menu) {
        try {
            // setCurrentView is private in the library, so it is looked up on DatePickerDialog and
            // made accessible; any failure is only printed.
            Method method = DatePickerDialog.class.getDeclaredMethod("setCurrentView", int.class);
            method.setAccessible(true);
            method.invoke(this, month_menu);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
