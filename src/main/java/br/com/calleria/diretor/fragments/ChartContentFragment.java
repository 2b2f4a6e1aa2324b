/*
 * Shows indicator charts inside a scrolling view, together with a data table and a floating button
 * menu for picking the chart type. The hosting ChartActivity supplies the indicator, the period
 * and the selected type. Whoever drives the fragment calls HideAllChartViews, then
 * BuildAllChartData for each type to draw, and passes the returned ChartTypeData in a ChartsData
 * to BuildTable. The floating buttons run that same sequence for the single current indicator.
 * Scrolling fades the buttons in and out, tracked in last_is_visible and is_fab_showing, except
 * when the activity uses several indicators, in which case the buttons stay hidden.
 */
package br.com.calleria.diretor.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.ChartActivity;
import br.com.calleria.diretor.charts.BarChartData;
import br.com.calleria.diretor.charts.BaseChartData;
import br.com.calleria.diretor.charts.CombinedChartData;
import br.com.calleria.diretor.charts.LineChartData;
import br.com.calleria.diretor.charts.PieChartData;
import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.DadosIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.ChartIndicador;
import br.com.calleria.diretor.pojos.ChartTexts;
import br.com.calleria.diretor.pojos.ChartTypeData;
import br.com.calleria.diretor.pojos.ChartsData;
import br.com.calleria.diretor.utilities.Font;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTimeFieldType;
import org.joda.time.LocalDate;

public class ChartContentFragment extends BaseFragment {

    /**
     * Root of the inflated layout. It is hidden until BuildAllChartData first draws a chart, and
     * every findViewById in this class searches under it.
     */
    private View view;
    private View chart_container_view;
    private NestedScrollView nsv_chart;

    private FloatingActionsMenu fab_chart_menu;
    private FloatingActionButton fab_main_button;

    /**
     * Whether the chart container was visible at the previous scroll event. It starts true,
     * matching the layout's initial state, so the first change seen is a move to not visible.
     */
    private boolean last_is_visible = true;
    /**
     * Whether the main button is currently faded in. OnScrollChanged flips it before starting an
     * animation, so a second event during the fade does not start the same animation again.
     */
    private boolean is_fab_showing = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved_instance_state) {
        view = inflater.inflate(R.layout.fragment_chart_content, container, false);

        chart_container_view = view.findViewById(R.id.charts);
        nsv_chart = (NestedScrollView) view.findViewById(R.id.nsv_chart);
        nsv_chart.setOnScrollChangeListener(GetOnScrollChangedListener());
        nsv_chart.setSmoothScrollingEnabled(true);

        // The whole fragment stays invisible until BuildAllChartData has data to show, so an empty
        // chart area is never displayed.
        view.setVisibility(View.GONE);
        InitializeFloatingActionButtons();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button menu only ever rebuilds the activity's single indicator, so it is hidden
        // whenever the activity is showing several indicators.
        if (ForceToHideFABs()) {
            HideFABs();
        }
    }

    private boolean ForceToHideFABs() {
        return ((ChartActivity) GetContext()).IsUsingMultiplesIndicadores();
    }

    private void HideFABs() {
        fab_chart_menu.setVisibility(View.GONE);
        fab_main_button.setVisibility(View.GONE);
    }

    private void InitializeFloatingActionButtons() {
        final ChartActivity activity = (ChartActivity) GetContext();
        fab_chart_menu = (FloatingActionsMenu) view.findViewById(R.id.fab_chart_menu);
        fab_main_button = (FloatingActionButton) view.findViewById(R.id.fab_main_button);
        FloatingActionButton fab_line_chart = (FloatingActionButton) view.findViewById(R.id.fab_line_chart);
        FloatingActionButton fab_bar_chart = (FloatingActionButton) view.findViewById(R.id.fab_bar_chart);
        FloatingActionButton fab_pie_chart = (FloatingActionButton) view.findViewById(R.id.fab_pie_chart);

        // The main button's icon mirrors the type the activity currently holds. A type with no
        // icon mapping yields resource id 0.
        fab_main_button.setIconDrawable(ContextCompat.getDrawable(GetContext(), GetIconByTipoTabela(activity.GetIndicador().TipoTabela)));
        fab_main_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fab_chart_menu.isExpanded()) {
                    fab_chart_menu.collapse();
                } else {
                    fab_chart_menu.expand();
                }
            }
        });

        // Each instance is bound to one chart type. A click replays the full redraw sequence for
        // the activity's current indicator alone, compared by value, and then tells the activity
        // the new type.
        class FABOnClickListener implements View.OnClickListener {
            private TipoTabela tipo_tabela;

            public FABOnClickListener(TipoTabela tipo_tabela) {
                this.tipo_tabela = tipo_tabela;
            }

            @Override
            public void onClick(View v) {
                fab_chart_menu.collapse();
                activity.SetFirstTiposTabela(this.tipo_tabela);
                List<Indicador> indicadores = new ArrayList<>();
                indicadores.add(activity.GetIndicador());
                // This must run before BuildAllChartData, which only makes its own chart visible.
                // It also resets the shared colour index, so the redrawn series start from the
                // first colour.
                HideAllChartViews();
                ChartTypeData chart_type_data = BuildAllChartData(indicadores, tipo_tabela, TipoComparacao.Valor, null);
                ChartsData charts_data = new ChartsData();
                charts_data.chart_type_data_list.add(chart_type_data);
                // Only the pie chart gets the percentage column, because only pie values carry a
                // percentage.
                BuildTable(charts_data, this.tipo_tabela == TipoTabela.Pie);
                nsv_chart.smoothScrollTo(0, 0);
                fab_main_button.setIconDrawable(ContextCompat.getDrawable(GetContext(), GetIconByTipoTabela(tipo_tabela)));
                activity.UpdateTipoTabela(this.tipo_tabela);
            }
        }

        fab_line_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Line));
        fab_bar_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Bar));
        fab_pie_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Pie));
    }

    /**
     * The title comes from the indicator's legend and the subtitle from the chosen menu item's
     * title. The view must already be created, since both text views are looked up under it.
     */
    public void TitleUpdate(MenuItem selected_item) {
        TextView tvw_titulo = (TextView) view.findViewById(R.id.tvw_titulo);
        TextView tvw_subtitulo = (TextView) view.findViewById(R.id.tvw_subtitulo);

        tvw_titulo.setText(((ChartActivity) GetContext()).GetIndicador().Legenda);
        tvw_subtitulo.setText(selected_item.getTitle());
    }

    /**
     * Fades the main button in when the top is reached and fades it out when the bottom is
     * reached. Any change in whether the chart container is visible toggles the button to the
     * opposite of its current state. For example, while the button is showing, the container
     * scrolling out of view sets should_hide. When the container comes back into view while the
     * button is hidden, should_show is set instead.
     */
    private void OnScrollChanged(boolean was_top_reached, boolean was_bottom_reached) {
        if (chart_container_view != null) {
            if (!ForceToHideFABs()) {
                Rect scroll_bounds = new Rect();
                nsv_chart.getHitRect(scroll_bounds);
                // getLocalVisibleRect fills the rectangle and returns whether any part of the
                // container is on screen.
                boolean is_visible = chart_container_view.getLocalVisibleRect(scroll_bounds);
                boolean was_visible_state_changed = last_is_visible != is_visible;
                boolean should_show = (was_top_reached || was_visible_state_changed) && !is_fab_showing;
                boolean should_hide = (was_bottom_reached || was_visible_state_changed) && is_fab_showing;

                Animation animation = null;
                if (should_show) {
                    is_fab_showing = true;
                    animation = new AlphaAnimation(0.0f, 1.0f);
                } else if (should_hide) {
                    is_fab_showing = false;
                    animation = new AlphaAnimation(1.0f, 0.0f);
                }

                if (animation != null) {
                    // setFillAfter keeps the final alpha after the 250 ms fade. Without it, the
                    // button would snap back to fully opaque.
                    animation.setFillAfter(true);
                    animation.setDuration(250);
                    fab_main_button.startAnimation(animation);
                    final boolean final_should_show = should_show;
                    final boolean final_should_hide = should_hide;

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (final_should_show) {
                                fab_chart_menu.setEnabled(true);
                                fab_main_button.setEnabled(true);
                                fab_main_button.setVisibility(View.VISIBLE);
                            }
                            if (final_should_hide) {
                                fab_chart_menu.collapse();
                                fab_chart_menu.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (final_should_show) {
                                fab_chart_menu.setVisibility(View.VISIBLE);
                            }
                            if (final_should_hide) {
                                fab_chart_menu.setEnabled(false);
                                fab_main_button.setEnabled(false);
                                fab_main_button.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                // The stored state is only updated on a change, so the next event compares against
                // the last real transition.
                if (was_visible_state_changed) {
                    last_is_visible = is_visible;
                }
            } else {
                HideFABs();
            }
        }
    }

    private NestedScrollView.OnScrollChangeListener GetOnScrollChangedListener() {
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child is taken as the scrolling content. diff is the distance between
                // its bottom and the visible bottom edge. For example, a bottom of 2000, a height
                // of 800 and a scrollY of 1200 give diff 0, which counts as the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);
                int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));
                boolean was_top_reached = v.getTop() == scrollY;
                boolean was_bottom_reached = diff == 0;

                OnScrollChanged(was_top_reached, was_bottom_reached);
            }
        };
    }

    /**
     * Maps Line, Bar and Pie to their white icons. Every other type, including Combined, gets 0.
     */
    private int GetIconByTipoTabela(TipoTabela tipo_tabela) {
        return tipo_tabela == TipoTabela.Line
                ? R.drawable.ic_line_chart_white
                : tipo_tabela == TipoTabela.Bar
                    ? R.drawable.ic_bar_chart_white
                    : tipo_tabela == TipoTabela.Pie
                        ? R.drawable.ic_pie_chart_white
                        : 0;
    }

    /**
     * Picks the BaseChartData subclass for the type, each built with the same comparison mode.
     * Types outside the four handled ones return null.
     */
    private BaseChartData CreateChart(Context context, TipoTabela tipo_tabela, TipoComparacao tipo_comparacao) {
        BaseChartData chart = null;
        if (tipo_tabela == TipoTabela.Line) {
            chart = new LineChartData(context, tipo_comparacao);
        } else if (tipo_tabela == TipoTabela.Bar) {
            chart = new BarChartData(context, tipo_comparacao);
        } else if (tipo_tabela == TipoTabela.Pie) {
            chart = new PieChartData(context, tipo_comparacao);
        } else if (tipo_tabela == TipoTabela.Combined) {
            chart = new CombinedChartData(context, tipo_comparacao);
        }

        return chart;
    }

    /**
     * Returns the view a chart binds to for the type, or null for any type not listed. Pie uses
     * its own container view rather than a single chart view.
     */
    public View GetChartView(TipoTabela tipo_tabela) {
        return tipo_tabela == TipoTabela.Line
                ? view.findViewById(R.id.line_chart)
                : tipo_tabela == TipoTabela.Bar
                    ? view.findViewById(R.id.bar_chart)
                    : tipo_tabela == TipoTabela.Pie
                        ? view.findViewById(R.id.rvw_pie_charts)
                        : tipo_tabela == TipoTabela.Combined
                            ? view.findViewById(R.id.combined_chart)
                            : null;
    }

    private void SetChartViewVisibility(TipoTabela tipo_tabela, int visibility) {
        View chart_view = GetChartView(tipo_tabela);

        // Line, Bar and Combined charts sit inside a wrapper, so the parent is toggled. The pie
        // container is toggled directly. Any other type changes nothing.
        if (tipo_tabela == TipoTabela.Line || tipo_tabela == TipoTabela.Bar || tipo_tabela == TipoTabela.Combined) {
            View parent = (View) chart_view.getParent();
            parent.setVisibility(visibility);
        } else if (tipo_tabela == TipoTabela.Pie) {
            chart_view.setVisibility(visibility);
        }
    }

    public void HideAllChartViews() {
        SetChartViewVisibility(TipoTabela.Line, View.GONE);
        SetChartViewVisibility(TipoTabela.Bar, View.GONE);
        SetChartViewVisibility(TipoTabela.Pie, View.GONE);
        SetChartViewVisibility(TipoTabela.Combined, View.GONE);

        // The colour index is shared by all chart data objects. Resetting it here lets each full
        // redraw assign colours from the start again.
        BaseChartData.ResetGlobalColorIndex();
    }

    /**
     * The chart data set is built from the indicators, the activity's period and the selected
     * types before it is bound to the view, since binding uses that data. Only the requested chart
     * is made visible, so the caller hides the others first. The returned ChartTypeData feeds
     * BuildTable.
     */
    public ChartTypeData BuildAllChartData(List<Indicador> indicadores, TipoTabela tipo_tabela, TipoComparacao tipo_comparacao, List<TipoTabela> tipos_tabela_selected) {
        ChartActivity activity = (ChartActivity) GetContext();
        View chart_view = GetChartView(tipo_tabela);
        BaseChartData chart = CreateChart(activity, tipo_tabela, tipo_comparacao);
        chart.BuildChartDataSet(indicadores, activity.GetPeriodoChart(), tipos_tabela_selected);
        chart.InitializeChartData(activity, chart_view);
        view.setVisibility(View.VISIBLE);
        SetChartViewVisibility(tipo_tabela, View.VISIBLE);

        return chart.GetChartTypeData();
    }

    // Fills the indicator with one entry per day (or month), using empty entries where data has no matching date
    public void BuildAndFillEmptyDadosIndicador(Indicador indicador, List<DadosIndicador> data, Calendar data_inicio, Calendar data_fim) {
        // The list is cleared before filling, so data must be a separate list from the indicator's
        // own list. It must also be sorted by ascending date, because data_index only advances
        // when the current entry matches the iterated date.
        indicador.DadosIndicador.clear();

        int data_index = 0;
        LocalDate local_date_start = LocalDate.fromCalendarFields(data_inicio);
        LocalDate local_date_end = LocalDate.fromCalendarFields(data_fim);
        for (LocalDate iterator = local_date_start;
             iterator.isBefore(local_date_end) || iterator.isEqual(local_date_end);
             iterator = indicador.IsMensal() ? iterator.plusMonths(1) : iterator.plusDays(1)) {
            DadosIndicador new_dados_indicador = new DadosIndicador();
            new_dados_indicador.Data = iterator.toDate();

            DadosIndicador dados_indicador = null;
            if (data_index < data.size()) {
                dados_indicador = data.get(data_index);
            }

            if (dados_indicador != null) {
                LocalDate local_date = LocalDate.fromDateFields(dados_indicador.Data);
                int dia = local_date.getDayOfMonth();
                int mes = local_date.getMonthOfYear();
                int ano = local_date.getYear();
                boolean is_same_month_year = iterator.getMonthOfYear() == mes && iterator.getYear() == ano;
                boolean go_to_next_dados_indicador = false;

                // Monthly entries match on month and year only. Daily entries must also match the
                // day. For example, a daily range from the 1st to the 3rd with data only on the
                // 2nd produces an empty entry, the data entry, then another empty entry.
                if (indicador.IsMensal()) {
                    go_to_next_dados_indicador = is_same_month_year;
                } else {
                    boolean is_same_day = iterator.get(DateTimeFieldType.dayOfMonth()) == dia;
                    go_to_next_dados_indicador = is_same_day && is_same_month_year;
                }

                if (go_to_next_dados_indicador) {
                    // The matching source object itself is stored in place of the empty entry, and
                    // the next source entry becomes the candidate.
                    new_dados_indicador = dados_indicador;
                    data_index++;
                }
            }

            indicador.DadosIndicador.add(new_dados_indicador);
        }
    }

    /**
     * Builds a header row, then one row per ChartTexts of the first ChartTypeData, with a divider
     * above each row. Each row holds the formatted date and a stacked cell with one coloured value
     * per indicator, across all chart types. Every indicator must have a value at each row's
     * index, and chart_type_data_list must contain at least one entry. The table is cleared first,
     * so repeated calls replace it.
     */
    public void BuildTable(ChartsData charts_data, boolean add_percentage_column) {
        int table_layout_item_side_margin = getResources().getDimensionPixelOffset(R.dimen.table_layout_item_side_margin);
        int table_layout_item_top_bottom_margin = getResources().getDimensionPixelOffset(R.dimen.table_layout_item_top_bottom_margin);
        Indicador indicador = ((ChartActivity) GetContext()).GetIndicador();
        TableLayout tlt_chart_data = (TableLayout) view.findViewById(R.id.tlt_chart_data);
        tlt_chart_data.removeAllViews();

        TableRow table_row_header = new TableRow(GetContext());

        // The weights are fractions of the row's weight sum of 1. With the percentage column,
        // 0.375 + 0.400 + 0.225 also total 1.
        float column_one_weight = 0.5f;
        float column_two_weight = 0.5f;
        float column_three_weight = 0;

        if (add_percentage_column) {
            column_one_weight = 0.375f;
            column_two_weight = 0.400f;
            column_three_weight = 0.225f;
        }

        AddDataToTableRow(table_row_header, indicador.IsMensal() ? "Mês" : "Dia", Gravity.CENTER, 0, table_layout_item_top_bottom_margin, true, column_one_weight);
        AddDataToTableRow(table_row_header, "Valor", Gravity.CENTER, 0, table_layout_item_top_bottom_margin, true, column_two_weight);

        if (add_percentage_column) {
            AddDataToTableRow(table_row_header, "Valor(%)", Gravity.CENTER, 0, table_layout_item_top_bottom_margin, true, column_three_weight);
        }

        tlt_chart_data.addView(table_row_header);

        int index = 0;
        // These lists are reused for every row and cleared at the end of each iteration, so each
        // row only shows its own indicators.
        List<String> values = new ArrayList<>();
        List<String> percentages = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        List<ChartIndicador> all_chart_indicadores = new ArrayList<>();
        List<ChartTexts> all_chart_texts = new ArrayList<>();

        for (ChartTypeData chart_type_data_item : charts_data.chart_type_data_list) {
            all_chart_indicadores.addAll(chart_type_data_item.chart_indicadores);
        }

        all_chart_texts.addAll(charts_data.chart_type_data_list.get(0).chart_texts);

        for (ChartTexts chart_texts : all_chart_texts) {
            AddLineToTableLayout(tlt_chart_data);

            TableRow table_row_data = new TableRow(GetContext());
            AddDataToTableRow(table_row_data, chart_texts.date_formatted, Gravity.START, table_layout_item_side_margin, table_layout_item_top_bottom_margin, false, column_one_weight);

            for (ChartIndicador chart_indicador : all_chart_indicadores) {
                NumberFormat number_format = chart_indicador.chart.GetFormatter(chart_indicador);
                values.add(number_format.format(chart_indicador.chart_values.get(index).value).replace("\r\n", ""));
                colors.add(chart_indicador.chart_values.get(index).color);

                if (add_percentage_column) {
                    if (chart_indicador.chart.GetTipoTabela() == TipoTabela.Pie) {
                        NumberFormat percentage_format = chart_indicador.chart.GetPercentageFormatter();
                        Float percentage = chart_indicador.chart_values.get(index).percentage;
                        percentages.add(percentage_format.format(percentage) + "%");
                    } else {
                        // Non-pie indicators get an empty percentage cell, which keeps the
                        // percentages aligned with the colours list that the percentage column
                        // also indexes.
                        percentages.add("");
                    }
                }
            }

            AddDataListToTableRow(table_row_data, values, colors, Gravity.END, table_layout_item_side_margin, table_layout_item_top_bottom_margin, false, column_two_weight);

            if (add_percentage_column) {
                AddDataListToTableRow(table_row_data, percentages, colors, Gravity.END, table_layout_item_side_margin, table_layout_item_top_bottom_margin, false, column_three_weight);
            }

            values.clear();
            percentages.clear();
            colors.clear();
            tlt_chart_data.addView(table_row_data);
            index++;
        }
    }

    /**
     * This runs once per cell added, re-applying the same padding each time. The weight sum of 1
     * is what makes the column weights act as fractions.
     */
    private void SetTableRowProperties(TableRow table_row, int table_layout_item_side_margin, int table_layout_item_top_bottom_margin) {
        table_row.setPadding(table_layout_item_side_margin, table_layout_item_top_bottom_margin, table_layout_item_side_margin, table_layout_item_top_bottom_margin);
        table_row.setWeightSum(1f);
    }

    private TextView CreateTextViewData(String data, int gravity, boolean header, float weight, boolean use_layout_params, int color) {
        TextView tvw_data = new TextView(GetContext());

        // White is treated as the default colour and replaced by translucent black: alpha 223 for
        // data cells and 118 for headers. AddDataToTableRow always passes white, so its cells
        // always get these defaults.
        color = color == Color.WHITE ? (!header ? Color.argb(223, 0, 0, 0) : Color.argb(118, 0, 0, 0)) : color;
        tvw_data.setText(data);
        tvw_data.setTextSize(16);
        tvw_data.setTextColor(color);
        tvw_data.setGravity(gravity);

        if (header) {
            tvw_data.setTypeface(Font.GetRobotoMedium(GetContext()));
        }

        if (use_layout_params) {
            // A width of 0 with a weight lets the row share its width by weight. Cells stacked in
            // a list skip this, because their LinearLayout carries the weight instead.
            tvw_data.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight));
        }
        return tvw_data;
    }

    private void AddDataToTableRow(TableRow table_row, String data, int gravity, int table_layout_item_side_margin, int table_layout_item_top_bottom_margin, boolean header, float weight) {
        SetTableRowProperties(table_row, table_layout_item_side_margin, table_layout_item_top_bottom_margin);
        TextView tvw_data = CreateTextViewData(data, gravity, header, weight, true, Color.WHITE);
        table_row.addView(tvw_data);
    }

    /**
     * Stacks one TextView per string vertically in a single weighted cell. colors is read by the
     * same index as data_list, so it must be at least as long.
     */
    private void AddDataListToTableRow(TableRow table_row, List<String> data_list, List<Integer> colors, int gravity, int table_layout_item_side_margin, int table_layout_item_top_bottom_margin, boolean header, float weight) {
        SetTableRowProperties(table_row, table_layout_item_side_margin, table_layout_item_top_bottom_margin);
        LinearLayout linear_layout = new LinearLayout(GetContext());

        int index = 0;
        for (String data : data_list) {
            TextView tvw_data = CreateTextViewData(data, gravity, header, weight, false, colors.get(index));
            linear_layout.addView(tvw_data);
            index++;
        }

        linear_layout.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, weight));
        linear_layout.setOrientation(LinearLayout.VERTICAL);
        linear_layout.setGravity(gravity);
        table_row.addView(linear_layout);
    }

    private void AddLineToTableLayout(TableLayout table_layout) {
        View line = new View(GetContext());
        // Adds a 1-pixel-high gray separator, which BuildTable places above each data row.
        line.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 1));
        line.setBackgroundColor(ContextCompat.getColor(GetContext(), R.color.gray_300));
        table_layout.addView(line);
    }
}
