/*
 * Tests the main screen's two pages through Host. The Indicadores page is covered through its
 * groups, cards, date pickers, filter, drawer and error page. The Ranking page is covered after
 * paging the ViewPager to item 1 and choosing an indicator in the filter dialog. Helpers read
 * models from MainActivity's adapter, search only laid-out RecyclerView children, and wait for a
 * content fragment to be replaced before checking, since loads finish asynchronously. A ranking
 * row is read as cell texts: position, name, value and share of the Geral value.
 */
package br.com.calleria.diretor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.fragments.ErrorFragment;
import br.com.calleria.diretor.fragments.IndicadoresContentFragment;
import br.com.calleria.diretor.fragments.MainContentFragment;
import br.com.calleria.diretor.fragments.manager.FragmentManagement;
import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.DadosIndicador;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.models.Usuario;
import br.com.calleria.diretor.utilities.Date;
import br.com.calleria.diretor.webservices.rests.AppRestClient;

import com.afollestad.materialdialogs.DialogAction;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5-J17: the Indicadores and Ranking pages of the main screen, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Choice index given to the filter dialog on the Ranking page. The tests expect it to select
     * "Faturamento do mês".
     */
    private static final int FATURAMENTO_MES = 2;

    private Host host;
    private MainActivity main;

    @Before
    public void StartMain() throws Exception {
        host = Host.StartMain(Host.IMEI_SEM_SENHA);
        // Each test starts on a fresh main screen, except the one that starts Host itself to go
        // through the parameter error screen.
        main = (MainActivity) host.Top();
    }

    private List<GrupoIndicador> Groups() {
        return main.GetGrupoIndicadorAdapter().GetModels();
    }

    /**
     * Returns the first data point's date of the first group whose first indicator is monthly, or
     * daily when mensal is false. With no such group, the test fails with "No group".
     */
    private Calendar DataOf(boolean mensal) {
        for (GrupoIndicador grupo : Groups()) {
            Indicador indicador = grupo.Indicadores.get(0);
            if (indicador.IsMensal() == mensal) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(indicador.DadosIndicador.get(0).Data);
                return calendar;
            }
        }
        throw new AssertionError("No group");
    }

    /**
     * Polls because picking a date reloads the models asynchronously. field is a Calendar field
     * constant such as Calendar.MONTH.
     */
    private void WaitForDay(final boolean mensal, final int field, final int value) {
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataOf(mensal).get(field) == value;
            }
        });
    }

    private TextView GroupDate(boolean mensal) {
        RecyclerView groups = (RecyclerView) main.findViewById(R.id.rvw_grupo_indicadores);
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView date = (TextView) groups.getChildAt(i).findViewById(R.id.tvw_grupo_indicador_data);
            // A daily header starts with a digit, as DayText writes it, while a monthly one starts
            // with the month name. Rows without the date view are skipped.
            if (date != null && Character.isDigit(date.getText().charAt(0)) != mensal) {
                return date;
            }
        }
        throw new AssertionError("No date");
    }

    private static String DayText(Calendar calendar) {
        // Same pattern as the daily group header: day and month padded to two digits. The month
        // gets + 1 because Calendar counts months from 0.
        return String.format("%02d / %02d / %d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
    }

    private void PickMonth(String tag, int month) {
        DialogFragment picker = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag);
        // Clicks the grid cell at the month's index, so Calendar month constants work directly,
        // with 0 for January. OK then confirms.
        Host.Find(picker.getDialog().getWindow().getDecorView(), GridLayout.class).getChildAt(month).performClick();
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        host.Settle();
    }

    private void PickDay(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Sets the day through the picker's callback instead of tapping the calendar grid, then
        // confirms with OK.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        host.Settle();
    }

    private Fragment Content(int container) {
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private void WaitForCards(final Fragment before) {
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs a new IndicadoresContentFragment instance and a card value view, so the
                // old cards cannot end the wait.
                return Content(R.id.flt_indicadores_content) instanceof IndicadoresContentFragment
                        && Content(R.id.flt_indicadores_content) != before && main.findViewById(R.id.tvw_indicador_valor) != null;
            }
        });
    }

    /** The ranking table's rows below the header, as their cells' texts. */
    private List<List<String>> RankingRows() {
        TableLayout table = (TableLayout) main.findViewById(R.id.tlt_chart_data_ranking);
        List<List<String>> rows = new ArrayList<>();
        // Starts at 1 to skip the header. Only TableRow children become rows.
        for (int i = 1; i < table.getChildCount(); i++) {
            if (table.getChildAt(i) instanceof TableRow) {
                TableRow row = (TableRow) table.getChildAt(i);
                List<String> cells = new ArrayList<>();
                for (int j = 0; j < row.getChildCount(); j++) {
                    cells.add(((TextView) row.getChildAt(j)).getText().toString());
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    private void OpenRanking(int indicador) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        host.ClickMenu(R.id.action_filter_selection);
        host.ChooseInDialog(indicador, DialogAction.POSITIVE);
        WaitForRanking(null);
    }

    private void WaitForRanking(final Fragment before) {
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The visibility check is on the table's parent, the container the page shows or
                // hides.
                return Content(R.id.flt_ranking_content) != before && main.findViewById(R.id.tlt_chart_data_ranking) != null
                        && ((View) main.findViewById(R.id.tlt_chart_data_ranking).getParent()).getVisibility() == View.VISIBLE;
            }
        });
    }

    private static double Valor(String text, Indicador indicador) throws Exception {
        // Parses a shown value back with the indicator's own DecimalFormat pattern, so ranking
        // values can be compared as numbers.
        return new DecimalFormat(indicador.Formato).parse(text).doubleValue();
    }

    @Test
    public void showsTheGroupsOfTodayWithOneCardPerIndicator() {
        assertEquals("Vendas", Groups().get(0).Descricao);
        assertEquals("Resultados", Groups().get(1).Descricao);
        // The daily groups open on today.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), DataOf(false).get(Calendar.DAY_OF_YEAR));
        assertEquals(DayText(Calendar.getInstance()), GroupDate(false).getText().toString());

        Indicador venda = Groups().get(0).Indicadores.get(0);
        View card = ((RecyclerView) main.findViewById(R.id.rvw_indicadores)).getChildAt(0);
        assertEquals("Venda do dia", ((TextView) card.findViewById(R.id.tvw_indicador_legenda)).getText().toString());
        assertEquals(new DecimalFormat(venda.Formato).format(venda.DadosIndicador.get(0).Valor),
                ((TextView) card.findViewById(R.id.tvw_indicador_valor)).getText().toString());
        assertEquals("Diário", ((TextView) card.findViewById(R.id.tvw_indicador_tipo)).getText().toString());
        // The card colours come from the model's colour strings through Color.parseColor.
        assertEquals(Color.parseColor(venda.CorCard), ((CardView) card.findViewById(R.id.cvw_indicador)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor(venda.CorLegenda), ((TextView) card.findViewById(R.id.tvw_indicador_legenda)).getCurrentTextColor());
        // These texts show that the monthly group's cards were drawn as well.
        assertTrue(host.VisibleTexts().containsAll(Arrays.asList("Faturamento do mês", "Clientes do mês", "Mensal")));
    }

    @Test
    public void atualizarReloadsTheGroups() {
        Fragment before = Content(R.id.flt_indicadores_content);

        host.ClickMenu(R.id.action_atualizar);

        WaitForCards(before);
    }

    @Test
    public void theSegmentadaFilterReloadsTheGroupsForIt() {
        host.ClickMenu(R.id.action_filter_selection);
        // Picks filter choice 2, then waits until the reloaded models carry SegmentadasId 3.
        host.ChooseInDialog(2, DialogAction.POSITIVE);

        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Groups().get(0).Indicadores.get(0).SegmentadasId == 3;
            }
        });
        assertEquals("Loja Norte", host.Title());
        assertEquals("Loja Norte selecionado.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoShowsTheTitle() {
        host.ClickMenu(R.id.action_info_segmentada);

        assertEquals("Geral", Host.LatestDialog().getTitleView().getText().toString());
    }

    @Test
    public void theMonthOfTheMonthlyGroupsIsPicked() {
        Calendar diario = DataOf(false);
        // GroupDate(true) is the monthly header, and clicking it opens the month picker.
        GroupDate(true).performClick();
        host.Settle();

        PickMonth("MonthYearPickerDialog", Calendar.JUNE);

        WaitForDay(true, Calendar.MONTH, Calendar.JUNE);
        // A picked month sets the monthly date to the 1st of that month and leaves the daily date
        // untouched.
        assertEquals(1, DataOf(true).get(Calendar.DAY_OF_MONTH));
        assertEquals(diario.getTime(), DataOf(false).getTime());
        assertEquals(Date.GetLongMonth(Calendar.JUNE) + " / " + diario.get(Calendar.YEAR), GroupDate(true).getText().toString());
    }

    @Test
    public void theDayOfTheDailyGroupsIsPicked() {
        Calendar mensal = DataOf(true);
        Calendar day = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st, so the chosen day always differs from
        // the current one and the wait can see the change.
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        GroupDate(false).performClick();
        host.Settle();

        PickDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));

        WaitForDay(false, Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(mensal.getTime(), DataOf(true).getTime());
        assertEquals(DayText(day), GroupDate(false).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheErrorPageWhoseSwitchRowRetriesOnTheOtherConnection() {
        // The switched connection makes the reload fail. The error row then retries on the other
        // connection, which must leave IsUsingIpLocal true.
        AppRestClient.SwitchConnection(main);
        host.ClickMenu(R.id.action_atualizar);
        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Content(R.id.flt_indicadores_content) instanceof ErrorFragment;
            }
        });
        Fragment error = Content(R.id.flt_indicadores_content);
        assertTrue(host.VisibleTexts().contains("Trocar para conexão local"));

        host.Click(R.id.llt_conexao_fragment_error);

        WaitForCards(error);
        assertTrue(Usuario.GetInstance().IsUsingIpLocal);
    }

    @Test
    public void theMainContentFragmentListsTheGroupsOfTheActivitysAdapter() {
        // Swaps the fragment in directly instead of going through the menu.
        FragmentManagement.ChangeFragment(main, new MainContentFragment(), R.id.flt_indicadores_content, 0, 0);
        host.Settle();

        RecyclerView list = (RecyclerView) Content(R.id.flt_indicadores_content).getView();
        // The list must use the activity's adapter instance itself.
        assertSame(main.GetGrupoIndicadorAdapter(), list.getAdapter());
    }

    @Test
    public void theDrawerShowsTheUserAndOpensAbout() {
        // Child 0 of the drawer is the user header, and child 1 opens the About screen.
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.rvw_drawer_menu);
        assertEquals("Ana Souza", ((TextView) drawer.getChildAt(0).findViewById(R.id.tvw_usuario_nome)).getText().toString());
        assertEquals("ana.souza@empresa.example", ((TextView) drawer.getChildAt(0).findViewById(R.id.tvw_usuario_email)).getText().toString());

        drawer.getChildAt(1).performClick();
        host.Settle();

        assertTrue(host.Top() instanceof AboutActivity);
        assertEquals("Sobre o App", host.Title());
    }

    @Test
    public void theRankingComparesTheSegmentadasWithTheGeralValue() throws Exception {
        OpenRanking(FATURAMENTO_MES);

        Indicador indicador = main.GetGrupoIndicadorAdapter().GetModels().get(1).Indicadores.get(0);
        assertEquals("Faturamento do mês", host.Title());
        assertEquals("Geral: Faturamento do mês", ((TextView) main.findViewById(R.id.tvw_indicador_legenda_ranking)).getText().toString());
        // The Geral value, the total that each row's share is measured against.
        double geral = Valor(((TextView) main.findViewById(R.id.tvw_indicador_valor_ranking)).getText().toString(), indicador);

        List<List<String>> rows = RankingRows();
        assertEquals(3, rows.size());
        double sum = 0;
        // Each row has its position as "1º", "2º" and so on, the value, and a share equal to value
        // / geral * 100 to one decimal. Values never rise down the table, and together they add up
        // to Geral within 0.001.
        for (int i = 0; i < rows.size(); i++) {
            double valor = Valor(rows.get(i).get(2), indicador);
            assertEquals((i + 1) + "º", rows.get(i).get(0));
            assertEquals(new DecimalFormat("0.0").format(valor / geral * 100) + "%", rows.get(i).get(3));
            assertTrue(i == 0 || valor <= Valor(rows.get(i - 1).get(2), indicador));
            sum += valor;
        }
        assertEquals(geral, sum, 0.001);
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.horizontal_bar_chart_ranking).getParent()).getVisibility());
    }

    @Test
    public void withSegmentadasAnsweredWithNoContentTheRankingShowsTheErrorPage() throws Exception {
        // Starts Host without a main screen. The splash screen ends on ParameterErrorActivity, and
        // the data server is switched to one that answers Segmentadas/GetList with 204 before
        // retrying. Main then loads its cards, but the ranking's Segmentadas request gets 204.
        host = Host.Start(Host.IMEI_SEM_SENHA);
        host.Launch(SplashActivity.class, null);
        host.WaitForScreen(ParameterErrorActivity.class);
        Host.PointDataServerAt(Host.StartNoContentServer("Segmentadas/GetList"));
        host.Click(R.id.llt_conexao_parameter_error);
        main = host.WaitForScreen(MainActivity.class);
        WaitForCards(null);

        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        host.ClickMenu(R.id.action_filter_selection);
        host.ChooseInDialog(FATURAMENTO_MES, DialogAction.POSITIVE);

        host.WaitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Content(R.id.flt_ranking_content) instanceof ErrorFragment
                        && Host.Server().GetLogErros().toString().contains("Erro no servidor web: 204 No Content");
            }
        });
    }

    @Test
    public void theRankingMonthIsPicked() {
        OpenRanking(FATURAMENTO_MES);
        Fragment before = Content(R.id.flt_ranking_content);

        // The ranking date header opens the month picker. After the pick it shows the long month
        // name and the current year.
        main.findViewById(R.id.tvw_ranking_indicador_data).performClick();
        host.Settle();
        PickMonth("MonthYearPickerDialog", Calendar.MARCH);

        WaitForRanking(before);
        assertEquals(Date.GetLongMonth(Calendar.MARCH) + " / " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) main.findViewById(R.id.tvw_ranking_indicador_data)).getText().toString());
    }

    @Test
    public void sortingTogglesTheOrderOfTheTable() throws Exception {
        OpenRanking(FATURAMENTO_MES);
        List<List<String>> descending = RankingRows();

        host.ClickMenu(R.id.action_ordenar_ranking);

        // After one toggle the order is ascending, and the position labels follow the rows: the
        // former last row comes first, still labelled 3º. The menu icon becomes the descending
        // one.
        List<List<String>> ascending = RankingRows();
        assertEquals("3º", ascending.get(0).get(0));
        assertEquals(descending.get(2).get(1), ascending.get(0).get(1));
        assertEquals(descending.get(0).get(1), ascending.get(2).get(1));
        assertEquals(R.drawable.ic_sort_descending_white,
                shadowOf(((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_ordenar_ranking).getIcon()).getCreatedFromResId());

        host.ClickMenu(R.id.action_ordenar_ranking);

        // A second toggle restores the original descending table exactly.
        assertEquals(descending, RankingRows());
    }

    @Test
    public void theChartButtonsSwitchTheRankingChart() {
        OpenRanking(FATURAMENTO_MES);

        // The main button opens the chart buttons. Each chart button then shows its chart's
        // container and hides the one shown before.
        host.Click(R.id.fab_main_button);
        host.Click(R.id.fab_pie_chart);

        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.pie_chart_ranking).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) main.findViewById(R.id.horizontal_bar_chart_ranking).getParent()).getVisibility());

        host.Click(R.id.fab_main_button);
        host.Click(R.id.fab_line_chart);

        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.line_chart_ranking).getParent()).getVisibility());
        assertEquals(View.GONE, ((View) main.findViewById(R.id.pie_chart_ranking).getParent()).getVisibility());
    }

    @Test
    public void tappingAChartValueShowsItsSegmentadaAndValue() {
        OpenRanking(FATURAMENTO_MES);
        List<List<String>> rows = RankingRows();

        // The horizontal bars run from the last row at the bottom to the first at the top.
        host.Tap(main.findViewById(R.id.horizontal_bar_chart_ranking), 0.5f, 0.1f);

        // The tapped bar near the top belongs to the first row. The dialog title is that row's
        // name, and the content is its value.
        assertEquals(rows.get(0).get(1), Host.LatestDialog().getTitleView().getText().toString());
        assertEquals("Valor: " + rows.get(0).get(2), Host.LatestDialog().getContentView().getText().toString());
    }
}
