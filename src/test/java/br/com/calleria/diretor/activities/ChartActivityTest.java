/*
 * Drives ChartActivity through Host. Each test starts MainActivity and taps an indicator card to
 * open its chart. It then uses the period menu, the range picker, the indicator selection screen
 * or the floating buttons, and reads the outcome from the subtitle, the data table and the line
 * chart. Loads finish asynchronously, so the helpers wait with host.WaitFor for a new, visible
 * ChartContentFragment and a non-empty subtitle before reading. The table helpers expect the date
 * in the first cell of each row, followed by one cell per charted indicator value.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.fragments.ChartContentFragment;
import br.com.calleria.diretor.fragments.ErrorFragment;
import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.webservices.rests.AppRestClient;

import com.afollestad.materialdialogs.DialogAction;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J18-J24: the chart screen, opened by tapping an indicator card, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {
    /**
     * Writes dates the way the table's date cells show them, so the expected first and last rows
     * can be compared as text.
     */
    private static final SimpleDateFormat DIA = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));

    private Host host;
    private MainActivity main;
    /**
     * Set by OpenChart and null until it runs, so every helper that reads the chart needs
     * OpenChart first.
     */
    private ChartActivity chart;

    @Before
    public void StartMain() throws Exception {
        // Every test starts from a fresh main screen opened with Host.IMEI_SEM_SENHA.
        host = Host.StartMain(Host.IMEI_SEM_SENHA);
        main = (MainActivity) host.Top();
    }

    /**
     * Looks up the indicator model by legend in the main screen's adapter. A missing legend fails
     * the test with the legend as the message.
     */
    private Indicador Model(String legenda) {
        for (GrupoIndicador grupo : main.GetGrupoIndicadorAdapter().GetModels()) {
            for (Indicador indicador : grupo.Indicadores) {
                if (indicador.Legenda.equals(legenda)) {
                    return indicador;
                }
            }
        }
        throw new AssertionError(legenda);
    }

    /** Taps the card of an indicator and waits for its chart. */
    private Calendar OpenChart(String legenda) {
        // Waits until main is on top and some card value is shown. Until then the RecyclerViews
        // may hold no card children to search.
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.Top() == main && main.findViewById(R.id.tvw_indicador_valor) != null;
            }
        });
        Calendar data = Calendar.getInstance();
        // The card's first data point date is returned. It is the end of the default chart range
        // that the first test checks.
        data.setTime(Model(legenda).DadosIndicador.get(0).Data);
        RecyclerView groups = (RecyclerView) main.findViewById(R.id.rvw_grupo_indicadores);
        // Only laid-out children are searched, so the card must be on screen. Every card whose
        // legend matches is tapped.
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView cards = (RecyclerView) groups.getChildAt(i).findViewById(R.id.rvw_indicadores);
            for (int j = 0; j < cards.getChildCount(); j++) {
                if (((TextView) cards.getChildAt(j).findViewById(R.id.tvw_indicador_legenda)).getText().toString().equals(legenda)) {
                    host.Tap(cards.getChildAt(j), 0.5f, 0.5f);
                }
            }
        }
        chart = host.WaitForScreen(ChartActivity.class);
        // null accepts any chart fragment, since no earlier one exists on a newly opened screen.
        WaitForChart(null);
        return data;
    }

    private Fragment Content() {
        return chart.getSupportFragmentManager().findFragmentById(R.id.flt_chart_content);
    }

    /**
     * The comparison with before is by reference, so the fragment of the previous period cannot
     * end the wait. The subtitle check waits for the header to be filled in too.
     */
    private void WaitForChart(final Fragment before) {
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Content() instanceof ChartContentFragment && Content() != before && Content().getView().getVisibility() == View.VISIBLE
                        && ((TextView) chart.findViewById(R.id.tvw_subtitulo)).getText().length() > 0;
            }
        });
    }

    private void ChoosePeriod(int menu_item) {
        // Keeps the current fragment before the click, so only a replacement counts as the new
        // period's chart.
        Fragment before = Content();
        host.ClickMenu(menu_item);
        WaitForChart(before);
    }

    /** The table's rows below the header: the date, then each indicator's value. */
    private List<List<String>> Rows() {
        TableLayout table = (TableLayout) chart.findViewById(R.id.tlt_chart_data);
        List<List<String>> rows = new ArrayList<>();
        // Starts at 1 to skip the header row. Children that are not TableRows are passed over.
        for (int i = 1; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(i);
                List<String> cells = new ArrayList<>();
                cells.add(((TextView) row.getChildAt(0)).getText().toString());
                for (int j = 1; j < row.getChildCount(); j++) {
                    // Every cell after the date is a LinearLayout whose TextViews are flattened in
                    // order. A chart with one indicator gives [date, value], and one with a
                    // comparison gives [date, value, value].
                    LinearLayout values = (LinearLayout) row.getChildAt(j);
                    for (int k = 0; k < values.getChildCount(); k++) {
                        cells.add(((TextView) values.getChildAt(k)).getText().toString());
                    }
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    private String Subtitle() {
        return ((TextView) chart.findViewById(R.id.tvw_subtitulo)).getText().toString();
    }

    private static Calendar Day(Calendar from, int field, int amount) {
        // The clone leaves from unchanged, so one base date can give several bounds.
        Calendar day = (Calendar) from.clone();
        day.add(field, amount);
        return day;
    }

    private static int Days(Calendar start, Calendar end) {
        // Counts days with both ends included. The millisecond gap is rounded to whole days, which
        // absorbs an hour gained or lost at a daylight-saving change. For example, 1 to 31 March
        // is a 30-day gap, so 31 days.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0) + 1;
    }

    /**
     * First row on the start date, last row on the end date and one row per day means no day in
     * between is missing.
     */
    private void AssertDays(Calendar start, Calendar end) {
        List<List<String>> rows = Rows();
        assertEquals(DIA.format(start.getTime()), rows.get(0).get(0));
        assertEquals(DIA.format(end.getTime()), rows.get(rows.size() - 1).get(0));
        assertEquals(Days(start, end), rows.size());
    }

    private DatePickerDialog OpenPorPeriodo() {
        host.ClickMenu(R.id.action_por_periodo_diario);
        // The range picker is a framework DialogFragment, so it is found by its tag in
        // getFragmentManager, not in the support manager.
        return (DatePickerDialog) chart.getFragmentManager().findFragmentByTag("DateRangePickerDialog");
    }

    /** The range picker's INÍCIO (0) or FIM (1) button. */
    private static Button RangeButton(DatePickerDialog picker, int index) {
        // The first Button in the dialog is INÍCIO. Two parents up is the row of range buttons,
        // and index picks the button holder inside it.
        Button inicio = Host.Find(picker.getDialog().getWindow().getDecorView(), Button.class);
        return (Button) ((ViewGroup) ((ViewGroup) inicio.getParent().getParent()).getChildAt(index)).getChildAt(0);
    }

    private void AddComparison(int tipo_comparacao) {
        host.ClickMenu(R.id.action_select_indicador_diario);
        host.WaitForScreen(SelectIndicadorActivity.class);
        // 0 keeps the default comparison type. A value above 0 picks that choice index in the type
        // dialog before confirming.
        if (tipo_comparacao > 0) {
            ((View) host.Top().findViewById(R.id.tvw_tipo_comparacao).getParent()).performClick();
            host.Settle();
            host.ChooseInDialog(tipo_comparacao, DialogAction.POSITIVE);
        }
        Fragment before = Content();
        host.Click(R.id.btn_ok_select_indicador);
        host.WaitForScreen(ChartActivity.class);
        WaitForChart(before);
    }

    @Test
    public void opensWithTheLast30DaysOfTheCardsDayWithMissingDaysAsZero() {
        Calendar data = OpenChart("Venda do dia");

        assertEquals("Venda do dia", ((TextView) chart.findViewById(R.id.tvw_titulo)).getText().toString());
        assertEquals("Últimos 30 dias", Subtitle());
        // The default range runs from one month before the card's date up to that date, one row
        // per day.
        AssertDays(Day(data, Calendar.MONTH, -1), data);
        // The stand-in's shops close on Sundays: those days have no row and show 0.
        int zeros = 0;
        for (List<String> row : Rows()) {
            zeros += row.get(1).equals("R$ 0.00") ? 1 : 0;
        }
        // A month plus one day always includes at least four Sundays.
        assertTrue(zeros >= 4);
        LineChart line_chart = (LineChart) chart.findViewById(R.id.line_chart);
        assertEquals(View.VISIBLE, ((View) line_chart.getParent()).getVisibility());
        // The line chart has one entry per table row, days with 0 included.
        assertEquals(Rows().size(), line_chart.getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void thePeriodMenuSetsTheRange() {
        // Taken before the chart opens, so it is the same day the app uses for the current month
        // and year.
        Calendar today = Calendar.getInstance();
        OpenChart("Venda do dia");

        ChoosePeriod(R.id.action_mes_atual);
        assertEquals("Mês atual", Subtitle());
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Mês atual runs from the first of this month up to today.
        AssertDays(first, today);

        ChoosePeriod(R.id.action_mes_passado);
        Calendar last_month = Day(first, Calendar.MONTH, -1);
        // Mês passado runs from the first of last month to the day before this month's first.
        // Opened on 10 April, it covers 1 to 31 March.
        AssertDays(last_month, Day(first, Calendar.DAY_OF_MONTH, -1));

        host.Back();
        OpenChart("Faturamento do mês");
        assertEquals("Últimos 12 meses", Subtitle());
        // A monthly indicator opens with the last 12 months plus the current one, 13 rows in all.
        assertEquals(13, Rows().size());

        ChoosePeriod(R.id.action_ano_passado);
        assertEquals("Ano passado", Subtitle());
        assertEquals(12, Rows().size());
        // Ano passado has one row per month, January first, labelled by month name.
        assertEquals("Janeiro", Rows().get(0).get(0));

        ChoosePeriod(R.id.action_ano_atual);
        // Ano atual has one row per month so far, for example 5 rows in May.
        assertEquals(today.get(Calendar.MONTH) + 1, Rows().size());
    }

    @Test
    public void porPeriodoKeepsTheEndWithinThreeMonthsOfTheStart() {
        OpenChart("Venda do dia");
        DatePickerDialog picker = OpenPorPeriodo();
        Button inicio = RangeButton(picker, 0);
        Button fim = RangeButton(picker, 1);
        assertEquals("INÍCIO", inicio.getText().toString());

        Calendar end = Calendar.getInstance();
        // Clicking FIM first makes the next day selection set the end. Clicking INÍCIO afterwards
        // makes the following one set the start.
        fim.performClick();
        picker.onDayOfMonthSelected(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        // Five months before the end is farther back than the picker allows.
        Calendar start = Day(end, Calendar.MONTH, -5);
        inicio.performClick();
        picker.onDayOfMonthSelected(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        Fragment before = Content();
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        WaitForChart(before);

        assertEquals("Por período", Subtitle());
        // The chart covers start to start plus three months, so the end was pulled back from today
        // to keep within the limit.
        AssertDays(start, Day(start, Calendar.MONTH, 3));
    }

    @Test
    public void aYearPickedForTheEndKeepsItWithinThreeMonthsOfTheStart() {
        OpenChart("Venda do dia");
        DatePickerDialog picker = OpenPorPeriodo();
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR) - 1, Calendar.NOVEMBER, 15);
        // No range button is clicked first, so this selection is taken as the start, 15 November
        // of last year.
        picker.onDayOfMonthSelected(start.get(Calendar.YEAR), Calendar.NOVEMBER, 15);
        RangeButton(picker, 1).performClick();
        picker.onDayOfMonthSelected(start.get(Calendar.YEAR), Calendar.DECEMBER, 1);

        // Choosing next year for an end of 1 December would put the end over a year after the
        // start. The highlighted days show it was held to 15 November to 15 February, a 92-day gap
        // plus one, so 93 days.
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.date_picker_year).performClick();
        picker.onYearSelected(start.get(Calendar.YEAR) + 1);

        assertEquals(Days(start, Day(start, Calendar.MONTH, 3)), picker.getHighlightedDays().length);
    }

    @Test
    public void aComparisonIndicatorIsChartedBesideTheFirstAsItsShareOfThePeriod() {
        OpenChart("Venda do dia");

        // Adds a second indicator with comparison type choice 1 and waits for the redrawn chart.
        AddComparison(1);

        ILineDataSet pedidos = ((LineChart) chart.findViewById(R.id.line_chart)).getData().getDataSetByIndex(1);
        float total = 0;
        for (int i = 0; i < pedidos.getEntryCount(); i++) {
            // Data set 1 is the comparison, drawn as each day's share of the period. Its entries
            // sum to 100, with 0.5 allowed for rounding.
            total += pedidos.getEntryForIndex(i).getVal();
        }
        assertEquals(100, total, 0.5);
        // The date plus one value per indicator gives 3 cells.
        assertEquals(3, Rows().get(0).size());

        host.ClickMenu(R.id.action_select_indicador_diario);
        // Once a comparison is charted, the selection menu shows this dialog instead of the
        // selection screen.
        assertEquals("Não há indicadores disponíveis!", Host.LatestDialog().getTitleView().getText().toString());
    }

    @Test
    public void cancelarAsksBeforeDiscardingTheSelection() {
        OpenChart("Venda do dia");
        host.ClickMenu(R.id.action_select_indicador_diario);
        host.WaitForScreen(SelectIndicadorActivity.class);

        host.Click(R.id.btn_cancelar_select_indicador);
        // Cancelar asks before discarding. Confirming goes back to the chart without adding
        // anything.
        assertEquals("Descartar seleção de indicador?", Host.LatestDialog().getTitleView().getText().toString());
        host.ChooseInDialog(-1, DialogAction.POSITIVE);

        assertTrue(host.Top() instanceof ChartActivity);
        // Still the date and a single value.
        assertEquals(2, Rows().get(0).size());
    }

    @Test
    public void theChartButtonsChangeTheChartTypeAndHandItBackToTheCard() {
        OpenChart("Venda do dia");

        host.Click(R.id.fab_main_button);
        host.Click(R.id.fab_pie_chart);

        assertEquals(View.VISIBLE, chart.findViewById(R.id.rvw_pie_charts).getVisibility());
        assertEquals(View.GONE, ((View) chart.findViewById(R.id.line_chart).getParent()).getVisibility());
        assertEquals(3, Rows().get(0).size());
        // The indicator's chart type changes after the click, so the test polls for it.
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chart.GetIndicador().TipoTabela == TipoTabela.Pie;
            }
        });

        // Going back must hand the pie type to the card's model on the main screen as well.
        host.Back();
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.Top() == main && Model("Venda do dia").TipoTabela == TipoTabela.Pie;
            }
        });
    }

    @Test
    public void tappingAChartValueShowsItsDayAndValue() {
        OpenChart("Venda do dia");
        List<List<String>> rows = Rows();

        // A tap near the left edge at mid height picks the first point, whose day and value must
        // match the first table row.
        host.Tap(chart.findViewById(R.id.line_chart), 0.01f, 0.5f);

        assertEquals("Venda do dia", Host.LatestDialog().getTitleView().getText().toString());
        assertEquals("Dia: " + rows.get(0).get(0) + "\nValor: " + rows.get(0).get(1), Host.LatestDialog().getContentView().getText().toString());
    }

    @Test
    public void dataAnsweredWithNoContentIsLoggedAndShowsTheErrorPage() throws Exception {
        OpenChart("Venda do dia");
        // From here, data requests go to a server that answers DadosIndicador/GetList with 204.
        // The app is expected to log that text to the main server's error log and show
        // ErrorFragment.
        Host.PointDataServerAt(Host.StartNoContentServer("DadosIndicador/GetList"));

        host.ClickMenu(R.id.action_mes_atual);

        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Content() instanceof ErrorFragment
                        && Host.Server().GetLogErros().toString().contains("Erro no servidor web: 204 No Content");
            }
        });
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseSwitchRowRetries() {
        OpenChart("Venda do dia");
        // Switching the connection makes the next load fail. Clicking the error page's switch row
        // retries the same period, so the subtitle stays Mês atual.
        AppRestClient.SwitchConnection(chart);

        host.ClickMenu(R.id.action_mes_atual);
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Content() instanceof ErrorFragment;
            }
        });
        host.Click(R.id.llt_conexao_fragment_error);

        WaitForChart(null);
        assertEquals("Mês atual", Subtitle());
    }
}
