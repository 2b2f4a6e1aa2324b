/*
 * Shows the charts for one indicator received in the launching intent, lets the user pick a date
 * period from the options menu and add comparison indicators chosen in SelectIndicadorActivity. A
 * period choice sets calendar_inicio and calendar_fim and swaps in a progress fragment. When that
 * fragment's fade-in ends, the request is sent. A successful response swaps in a
 * ChartContentFragment, and when the fade-out ends, the stored listener fills the data and builds
 * line, bar and pie charts. indicadores_selected and tipos_tabela_selected are parallel lists
 * whose index 0 always holds the launching indicator. The menu must exist before any period
 * handler runs, because ChangeCalendars looks up menu items.
 */
package br.com.calleria.diretor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.PeriodoChart;
import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.fragments.ChartContentFragment;
import br.com.calleria.diretor.fragments.manager.FragmentManagement;
import br.com.calleria.diretor.interfaces.AnimationListener;
import br.com.calleria.diretor.interfaces.DateRangeListener;
import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.models.DadosIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.pojos.ChartsData;
import br.com.calleria.diretor.utilities.Date;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.webservices.ErrorMessage;
import br.com.calleria.diretor.webservices.rests.AppRestClient;
import br.com.calleria.diretor.webservices.rests.JComLogClient;
import br.com.calleria.diretor.widgets.DateRangePickerDialog;
import br.com.calleria.diretor.widgets.Dialog;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChartActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult to
     * recognise the indicator selection result.
     */
    private static final int INDICADOR_SELECTED_RESULT_CODE = 1;

    /**
     * Parallel to tipos_tabela_selected: entry i is charted with chart type i. Index 0 is the
     * launching indicator, and each comparison accepted in onActivityResult is appended to both
     * lists.
     */
    private List<Indicador> indicadores_selected = new ArrayList<>();
    private List<TipoTabela> tipos_tabela_selected = new ArrayList<>();

    /**
     * Comparison indicator that was just returned by SelectIndicadorActivity. While it is
     * non-null, and no period was clicked since, only its data is requested and filled. It is
     * reset to null after the charts are built.
     */
    private Indicador last_indicador_selected;

    private Menu menu;
    private Indicador indicador;
    private List<Indicador> indicadores_comparacao;

    private Calendar calendar_inicio;
    private Calendar calendar_fim;
    private Calendar calendar_ultimo;

    private MenuItem select_indicador_menu_item;
    private MenuItem last_menu_item_selected;

    /**
     * Updated from each non-pie selection result. Line and bar keep their own comparison types
     * below, which BuildAllChartData receives per chart type.
     */
    private TipoComparacao last_tipo_comparacao_selected;
    private TipoComparacao tipo_comparacao_line_selected;
    private TipoComparacao tipo_comparacao_bar_selected;

    private PeriodoChart periodo_chart;
    private GenericListener wait_for_end_animation_listener;
    /**
     * Set after a period menu click so the next load fetches all selected indicators, not just the
     * last comparison. It is read only when the request is built and when the response is applied,
     * both of which happen from listener callbacks after the click handler returns.
     */
    private boolean was_periodo_chart_clicked;

    /**
     * True once at least one comparison indicator has been added next to the launching one at
     * index 0.
     */
    public boolean IsUsingMultiplesIndicadores() {
        return indicadores_selected.size() > 1;
    }

    public PeriodoChart GetPeriodoChart() {
        return periodo_chart;
    }

    public Indicador GetIndicador() {
        return indicador;
    }

    /**
     * Replaces the chart type of the launching indicator at index 0. PrepareInitialData guarantees
     * that slot exists, so set never hits an empty list here.
     */
    public void SetFirstTiposTabela(TipoTabela tipo_tabela) {
        tipos_tabela_selected.set(0, tipo_tabela);
    }

    /**
     * Decides between a partial load (only the newly added comparison) and a full reload of every
     * selected indicator. Both ExecuteDadosIndicadorWebService and the response listener call it,
     * so they agree on which data was requested.
     */
    private boolean ShouldUpdateLastIndicadorSelectedOnly() {
        return last_indicador_selected != null && !was_periodo_chart_clicked;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        // Reads the intent extras before the menu is created, because onCreateOptionsMenu needs
        // indicador to pick the menu layout.
        PrepareInitialData();
        InitializeToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results for other requests, cancelled selections, and results that arrive before
        // the menu item exists.
        if (requestCode == INDICADOR_SELECTED_RESULT_CODE && resultCode == RESULT_OK && select_indicador_menu_item != null) {

            // esconde o menu com imediatidade antes de qualquer alteracao
            select_indicador_menu_item.setVisible(false);

            TipoTabela tipo_tabela_selected = Parcels.unwrap(data.getParcelableExtra("tipo_tabela"));
            TipoComparacao tipo_comparacao_selected = Parcels.unwrap(data.getParcelableExtra("tipo_comparacao"));
            last_indicador_selected = Parcels.unwrap(data.getParcelableExtra("indicador_selected"));

            // A pie chart uses no comparison type, so a pie selection leaves the last comparison
            // type unchanged.
            if (tipo_tabela_selected != TipoTabela.Pie) {
                last_tipo_comparacao_selected = tipo_comparacao_selected;
            }

            if (tipo_tabela_selected == TipoTabela.Line) {
                tipo_comparacao_line_selected = tipo_comparacao_selected;
            } else if (tipo_tabela_selected == TipoTabela.Bar) {
                tipo_comparacao_bar_selected = tipo_comparacao_selected;
            }

            // Both appends happen together so the two lists stay index-aligned.
            tipos_tabela_selected.add(tipo_tabela_selected);
            indicadores_selected.add(last_indicador_selected);

            // Removing the chosen indicator keeps it from being offered again in the next
            // selection.
            RemoveFromIndicadoresComparacao(last_indicador_selected);
            // Reloads the current period. last_indicador_selected is set and
            // was_periodo_chart_clicked is false at this point, so only the new indicator's data
            // is requested.
            OnMenuItemAction();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menu_id;

        // Monthly indicators get the month-based period menu, the others get the day-based one.
        if (indicador.IsMensal()) {
            menu_id = R.menu.menu_chart_mensal;
        } else {
            menu_id = R.menu.menu_chart_diario;
        }

        getMenuInflater().inflate(menu_id, menu);
        // Stored before the default period handler runs below, since ChangeCalendars calls
        // menu.findItem.
        this.menu = menu;

        if (indicador.IsMensal()) {
            select_indicador_menu_item = menu.findItem(R.id.action_select_indicador_mensal);

            // carrega de inicio o periodo padrao Ultimos 12 meses
            OnMenuItemUltimos12MesesSelected();
        } else {
            select_indicador_menu_item = menu.findItem(R.id.action_select_indicador_diario);

            // carrega de inicio o periodo padrao Ultimos 30 dias
            OnMenuItemUltimos30DiasSelected();
        }

        // esconde o menu ate que o grafico seja exibido
        select_indicador_menu_item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Defaults to true, and only unknown ids fall back to the superclass result.
        boolean handled = true;

        int id = item.getItemId();

        // INDICADOR MENSAL
        if (id == R.id.action_select_indicador_mensal) {
            // The selection buttons leave was_periodo_chart_clicked untouched, so a later result
            // can trigger a partial load.
            OnMenuItemPorComparacaoMensal();
        } else if (id == R.id.action_ultimos_12_meses) {
            OnMenuItemUltimos12MesesSelected();
            was_periodo_chart_clicked = true;
        } else if (id == R.id.action_ano_atual) {
            OnMenuItemAnoAtualSelected();
            was_periodo_chart_clicked = true;
        } else if (id == R.id.action_ano_passado) {
            OnMenuItemAnoPassadoSelected();
            was_periodo_chart_clicked = true;
        } // INDICADOR DIARIO
        else if (id == R.id.action_select_indicador_diario) {
            OnMenuItemPorComparacaoDiario();
        } else if (id == R.id.action_ultimos_30_dias) {
            OnMenuItemUltimos30DiasSelected();
            was_periodo_chart_clicked = true;
        } else if (id == R.id.action_mes_atual) {
            OnMenuItemMesAtualSelected();
            was_periodo_chart_clicked = true;
        } else if (id == R.id.action_mes_passado) {
            OnMenuItemMesPassadoSelected();
            was_periodo_chart_clicked = true;
        } else if (id == R.id.action_por_periodo_diario) {
            OnMenuItemPorPeriodoDiarioSelected(false);
            was_periodo_chart_clicked = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Returns the indicador to the caller, including a TipoTabela possibly changed by
        // UpdateTipoTabela.
        Intent intent = new Intent();
        intent.putExtra("indicador", Parcels.wrap(indicador));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Removes the selected object by equals first. It then removes the first remaining entry whose
     * NomeCampo matches, so a copy unwrapped from the parcel also leaves the list. For example,
     * with entries A, B, C and a selection equal to B by NomeCampo only, the first removal finds
     * nothing and the loop removes B at index 1.
     */
    private void RemoveFromIndicadoresComparacao(Indicador indicador_selected) {
        // retira da lista o indicador selecionado (por igualdade de objeto)
        indicadores_comparacao.remove(indicador_selected);

        // retira da lista tambem o primeiro item com o mesmo NomeCampo
        for (int i = 0; i < indicadores_comparacao.size(); i++) {
            Indicador item = indicadores_comparacao.get(i);

            if (item.NomeCampo.equals(indicador_selected.NomeCampo)) {
                indicadores_comparacao.remove(i);
                // Stops after one match, so at most one entry is removed by NomeCampo.
                break;
            }
        }
    }

    /**
     * Both calendars start at now, or at the date of the indicator's first data point when
     * reset_to_calendar_ultimo is true. For monthly indicators the start is moved to day 1 of its
     * month. Callers then shift the start and end from this base.
     */
    private void ChangeCalendars(boolean reset_to_calendar_ultimo, int menu_id, PeriodoChart periodo_chart) {
        calendar_inicio = Calendar.getInstance();
        calendar_fim = Calendar.getInstance();

        if (reset_to_calendar_ultimo) {
            calendar_inicio.setTime(calendar_ultimo.getTime());
            calendar_fim.setTime(calendar_ultimo.getTime());
        }

        if (indicador.IsMensal()) {
            calendar_inicio.set(Calendar.DATE, 1);
        }

        // Kept so the fragment title can show the chosen period after the data loads.
        last_menu_item_selected = menu.findItem(menu_id);
        this.periodo_chart = periodo_chart;
    }

    private void OnMenuItemPorComparacaoMensal() {
        CallSelectIndicadorActivity();
    }

    /**
     * Start becomes one year before the first data point's date, and the end stays on that date.
     * For a monthly indicator whose base is day 17 of month M, the range runs from day 1 of month
     * M one year earlier to day 17 of month M.
     */
    private void OnMenuItemUltimos12MesesSelected() {
        ChangeCalendars(true, R.id.action_ultimos_12_meses, PeriodoChart.Ultimos12Meses);

        calendar_inicio.add(Calendar.YEAR, -1);
        CallDadosIndicadorWebService();
    }

    /**
     * Starts in January of the current year, on today's day number, or on day 1 for monthly
     * indicators. It ends today.
     */
    private void OnMenuItemAnoAtualSelected() {
        ChangeCalendars(false, R.id.action_ano_atual, PeriodoChart.AnoAtual);

        calendar_inicio.set(Calendar.MONTH, Calendar.JANUARY);

        CallDadosIndicadorWebService();
    }

    /**
     * Both ends move back one year. The start goes to January and the end to the calendar's
     * highest month, December, keeping today's day number, while monthly indicators start on day
     * 1.
     */
    private void OnMenuItemAnoPassadoSelected() {
        ChangeCalendars(false, R.id.action_ano_passado, PeriodoChart.AnoPassado);

        calendar_inicio.add(Calendar.YEAR, -1);
        calendar_inicio.set(Calendar.MONTH, Calendar.JANUARY);

        calendar_fim.add(Calendar.YEAR, -1);
        calendar_fim.set(Calendar.MONTH, calendar_fim.getActualMaximum(Calendar.MONTH));

        CallDadosIndicadorWebService();
    }

    private void OnMenuItemPorComparacaoDiario() {
        CallSelectIndicadorActivity();
    }

    /**
     * Moves the start back one calendar month from the first data point's date, so the span is 28
     * to 31 days depending on the month.
     */
    private void OnMenuItemUltimos30DiasSelected() {
        ChangeCalendars(true, R.id.action_ultimos_30_dias, PeriodoChart.Ultimos30Dias);

        calendar_inicio.add(Calendar.MONTH, -1);

        CallDadosIndicadorWebService();
    }

    /**
     * Runs from day 1 of the current month to today.
     */
    private void OnMenuItemMesAtualSelected() {
        ChangeCalendars(false, R.id.action_mes_atual, PeriodoChart.MesAtual);

        calendar_inicio.set(Calendar.DATE, 1);

        CallDadosIndicadorWebService();
    }

    /**
     * Both ends move to the previous month: the start to its day 1 and the end to its last day.
     * For example, from the 31st of a month that follows a 30-day month, add clamps the end to the
     * 30th, and the maximum stays 30.
     */
    private void OnMenuItemMesPassadoSelected() {
        ChangeCalendars(false, R.id.action_mes_passado, PeriodoChart.MesPassado);

        calendar_inicio.add(Calendar.MONTH, -1);
        calendar_inicio.set(Calendar.DATE, 1);

        calendar_fim.add(Calendar.MONTH, -1);
        calendar_fim.set(Calendar.DATE, calendar_fim.getActualMaximum(Calendar.DATE));

        CallDadosIndicadorWebService();
    }

    /**
     * true reuses the calendars from the last picker selection, as retry and comparison reloads
     * do. false opens the picker so the user chooses new dates.
     */
    private void OnMenuItemPorPeriodoDiarioSelected(boolean call_web_service_immediately) {
        last_menu_item_selected = menu.findItem(R.id.action_por_periodo_diario);
        periodo_chart = PeriodoChart.PorPeriodoDiario;

        if (!call_web_service_immediately) {
            ShowDateRangePicker();
        } else {
            CallDadosIndicadorWebService();
        }
    }

    private void PrepareInitialData() {
        Bundle bundle = getIntent().getExtras();
        // Expects both extras to be present. The list of comparison candidates is mutated locally
        // as comparisons are chosen.
        indicador = Parcels.unwrap((Parcelable) bundle.get("indicador"));
        indicadores_comparacao = Parcels.unwrap((Parcelable) bundle.get("indicadores_comparacao"));

        calendar_ultimo = Calendar.getInstance();
        // Uses the first element of the indicator's data as the anchor for the Ultimos12Meses and
        // Ultimos30Dias ranges, so that list must not be empty.
        calendar_ultimo.setTime(indicador.DadosIndicador.get(0).Data);

        indicadores_selected.clear();
        tipos_tabela_selected.clear();

        // indexOf == 0
        indicadores_selected.add(indicador);
        tipos_tabela_selected.add(indicador.TipoTabela);

        // All comparison types start as Valor until a selection result changes them.
        last_tipo_comparacao_selected = TipoComparacao.Valor;
        tipo_comparacao_line_selected = TipoComparacao.Valor;
        tipo_comparacao_bar_selected = TipoComparacao.Valor;
    }

    private void CallSelectIndicadorActivity() {
        // Opens the selection screen only while candidates remain and fewer than five indicators
        // are charted. The launching indicator counts, so at most four comparisons can be added.
        if (!indicadores_comparacao.isEmpty()) {
            if (indicadores_selected.size() < 5) {
                Intent intent = new Intent(ChartActivity.this, SelectIndicadorActivity.class);
                // REORDER_TO_FRONT brings an existing SelectIndicadorActivity instance forward
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("indicadores_comparacao", Parcels.wrap(indicadores_comparacao));
                startActivityForResult(intent, INDICADOR_SELECTED_RESULT_CODE);
            } else {
                Dialog.ShowMaterialDialog(ChartActivity.this, "Limite máximo para comparação de indicadores!", false);
            }
        } else {
            Dialog.ShowMaterialDialog(ChartActivity.this, "Não há indicadores disponíveis!", false);
        }
    }

    /**
     * Retry handler for the error fragment: repeats the load for the current period.
     */
    private View.OnClickListener GetErrorClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartActivity.this.OnMenuItemAction();
            }
        };
    }

    /**
     * Replays the handler that matches periodo_chart. If periodo_chart is still null, nothing is
     * loaded.
     */
    private void OnMenuItemAction() {
        if (periodo_chart == PeriodoChart.Ultimos12Meses) {
            OnMenuItemUltimos12MesesSelected();
        } else if (periodo_chart == PeriodoChart.AnoAtual) {
            OnMenuItemAnoAtualSelected();
        } else if (periodo_chart == PeriodoChart.AnoPassado) {
            OnMenuItemAnoPassadoSelected();
        } else if (periodo_chart == PeriodoChart.Ultimos30Dias) {
            OnMenuItemUltimos30DiasSelected();
        } else if (periodo_chart == PeriodoChart.MesAtual) {
            OnMenuItemMesAtualSelected();
        } else if (periodo_chart == PeriodoChart.MesPassado) {
            OnMenuItemMesPassadoSelected();
        } else if (periodo_chart == PeriodoChart.PorPeriodoDiario) {
            // Passes true so a retry or comparison reload keeps the picked dates instead of
            // reopening the picker.
            OnMenuItemPorPeriodoDiarioSelected(true);
        }
    }

    /**
     * Chains the loading steps to animations. The end of the progress fragment's fade-in sends the
     * request. The end of a fade-out runs whatever wait_for_end_animation_listener holds at that
     * moment.
     */
    private AnimationListener GetProgressBarAnimationListener() {
        return new AnimationListener() {
            @Override
            public void OnAnimationEnded(Animation animation, int animation_id) {
                if (animation_id == R.anim.fade_in) {
                    ExecuteDadosIndicadorWebService();
                } else if (animation_id == R.anim.fade_out) {
                    // onResponse assigns this listener right after starting the fragment change,
                    // so the charts are filled once the outgoing view has faded.
                    wait_for_end_animation_listener.OnEvent(null);
                }
            }
        };
    }

    private Callback<List<DadosIndicador>> GetListDadosIndicadorCallback() {
        return new Callback<List<DadosIndicador>>() {
            @Override
            public void onResponse(Call<List<DadosIndicador>> call, Response<List<DadosIndicador>> response) {
                // sucesso
                if (response != null && response.body() != null) {
                    // A new fragment per successful load. The listener below captures it together
                    // with response so it can fill them in later.
                    final ChartContentFragment fragment = new ChartContentFragment();
                    FragmentManagement.ChangeFragment(ChartActivity.this, fragment, R.id.flt_chart_content, R.anim.fade_in, R.anim.fade_out);

                    wait_for_end_animation_listener = new GenericListener() {
                        @Override
                        public void OnEvent(Object object) {
                            // ATUALIZA DADOS E MOSTRA CHART APOS A TROCA DE
                            // FRAGMENTOS
                            if (ShouldUpdateLastIndicadorSelectedOnly()) {
                                fragment.BuildAndFillEmptyDadosIndicador(last_indicador_selected, response.body(), calendar_inicio, calendar_fim);
                            }
                            // ATUALIZA TODOS OS INDICADORES SELECIONADOS
                            // INCLUSIVE O PRIMEIRO
                            else {
                                UpdateIndicadoresSelectedDadosIndicador(fragment, response.body());
                            }

                            // a variavel last_indicador_selected nao eh mais
                            // necessaria
                            last_indicador_selected = null;
                            was_periodo_chart_clicked = false;

                            ChartsData charts_data = new ChartsData();

                            List<TipoTabela> tipos_tabela_combined_chart_selected = new ArrayList<>();
                            List<Indicador> indicadores_line_chart = new ArrayList<>();
                            List<Indicador> indicadores_bar_chart = new ArrayList<>();
                            List<Indicador> indicadores_pie_chart = new ArrayList<>();

                            List<Indicador> indicadores_combined_chart = new ArrayList<>();

                            // Walks the parallel lists and sorts each indicator into the list for
                            // its chart type.
                            for (int i = 0; i < indicadores_selected.size(); i++) {
                                Indicador indicador_item = indicadores_selected.get(i);
                                TipoTabela tipo_tabela = tipos_tabela_selected.get(i);

                                if (tipo_tabela == TipoTabela.Line) {
                                    indicadores_line_chart.add(indicador_item);

                                    // atualiza cada variavel chart
                                    indicadores_combined_chart.add(indicador_item);
                                    tipos_tabela_combined_chart_selected.add(tipo_tabela);
                                } else if (tipo_tabela == TipoTabela.Bar) {
                                    indicadores_bar_chart.add(indicador_item);

                                    // atualiza cada variavel chart
                                    indicadores_combined_chart.add(indicador_item);
                                    tipos_tabela_combined_chart_selected.add(tipo_tabela);
                                } else if (tipo_tabela == TipoTabela.Pie) {
                                    indicadores_pie_chart.add(indicador_item);
                                }
                            }

                            boolean contains_line_chart = !indicadores_line_chart.isEmpty();
                            boolean contains_bar_chart = !indicadores_bar_chart.isEmpty();
                            boolean contains_pie_chart = !indicadores_pie_chart.isEmpty();

                            fragment.HideAllChartViews();

                            // Entries are added in the order line, bar, pie, and each type has its
                            // own comparison type; pie gets none.
                            if (contains_line_chart) {
                                charts_data.chart_type_data_list.add(fragment.BuildAllChartData(indicadores_line_chart, TipoTabela.Line,
                                        tipo_comparacao_line_selected, null));
                            }

                            if (contains_bar_chart) {
                                charts_data.chart_type_data_list.add(fragment.BuildAllChartData(indicadores_bar_chart, TipoTabela.Bar,
                                        tipo_comparacao_bar_selected, null));
                            }

                            if (contains_pie_chart) {
                                charts_data.chart_type_data_list.add(fragment.BuildAllChartData(indicadores_pie_chart, TipoTabela.Pie, null, null));
                            }

                            // The second argument tells the fragment whether a pie chart is among
                            // the built data.
                            fragment.BuildTable(charts_data, contains_pie_chart);
                            fragment.TitleUpdate(last_menu_item_selected);

                            // The comparison button reappears only after a chart is on screen.
                            select_indicador_menu_item.setVisible(true);
                        }
                    };
                }
                // erro
                else {
                    try {
                        assert response != null;
                        // Logs the server error described by ErrorMessage, formatted into the
                        // servidor_web_erro string, before showing the error fragment with a retry
                        // action.
                        JComLogClient.GetInstance().CallIncluirLogErro("ChartActivity::GetListDadosIndicadorCallback",
                                new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    FragmentManagement.ChangeToErrorFragment(ChartActivity.this, R.id.flt_chart_content, GetErrorClickListener());
                }
            }

            @Override
            public void onFailure(Call<List<DadosIndicador>> call, Throwable error) {
                // Network or conversion failures take the same route: log, then show the retry
                // fragment.
                JComLogClient.GetInstance().CallIncluirLogErro("ChartActivity::GetListDadosIndicadorCallback", error);
                FragmentManagement.ChangeToErrorFragment(ChartActivity.this, R.id.flt_chart_content, GetErrorClickListener());
            }
        };
    }

    /**
     * Groups the response rows by NomeCampo, keeping their order within each group. For example,
     * rows A1, B1, A2 give A→[A1, A2] and B→[B1]. Each selected indicator is then filled with its
     * group and the current range.
     */
    private void UpdateIndicadoresSelectedDadosIndicador(ChartContentFragment fragment, List<DadosIndicador> dados_indicador) {

        // agrupa os dados recebidos pelo NomeCampo de cada indicador
        ImmutableListMultimap<String, DadosIndicador> dados_indicador_map = Multimaps.index(dados_indicador,
                new Function<DadosIndicador, String>() {
                    @Override
                    public String apply(DadosIndicador dados_indicador) {
                        return dados_indicador.NomeCampo;
                    }
                });

        for (Indicador indicador_selected_item : indicadores_selected) {
            // ImmutableListMultimap.get returns an empty list for an absent key, so indicators
            // with no rows are still passed to the fragment with an empty list.
            ImmutableList<DadosIndicador> dados_indicador_list = dados_indicador_map.get(indicador_selected_item.NomeCampo);
            if (dados_indicador_list != null) {
                fragment.BuildAndFillEmptyDadosIndicador(indicador_selected_item, dados_indicador_list, calendar_inicio, calendar_fim);
            }
        }
    }

    /**
     * Sends the new chart type for the launching indicator only when it differs from the current
     * one.
     */
    public void UpdateTipoTabela(final TipoTabela tipo_tabela) {
        if (indicador.TipoTabela != tipo_tabela) {
            AppRestClient.GetInstance(this).GetIndicadorWebService().UpdateTipoTabela(indicador.NomeCampo, tipo_tabela.ordinal())
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            // The local field changes in onResponse, which Retrofit calls for any
                            // HTTP response, error status codes included. A network failure leaves
                            // it unchanged and is only logged.
                            indicador.TipoTabela = tipo_tabela;
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable error) {
                            JComLogClient.GetInstance().CallIncluirLogErro("ChartActivity::UpdateTipoTabela", error);
                        }
                    });
        }
    }

    /**
     * Without a network, the error fragment with a retry action is shown instead of the progress
     * fragment. The request itself is sent later, from the progress fragment's fade-in listener.
     */
    private void CallDadosIndicadorWebService() {
        // se estiver conectado a rede
        if (Device.IsNetworkAvailable(this)) {
            FragmentManagement.ChangeToProgressBarFragment(this, R.id.flt_chart_content, GetProgressBarAnimationListener());
        }
        // se nao estiver conectado a rede
        else {
            FragmentManagement.ChangeToErrorFragment(this, R.id.flt_chart_content, GetErrorClickListener());
        }
    }

    private void ExecuteDadosIndicadorWebService() {
        // Reads the calendars when the animation ends, so the range set by the most recent period
        // handler or picker is used.
        String calendar_inicio_converted = Date.DateToString(calendar_inicio.getTime());
        String calendar_fim_converted = Date.DateToString(calendar_fim.getTime());

        // quando um novo indicador de comparacao acaba de ser selecionado,
        // solicita apenas os dados dele; caso contrario, solicita os dados de
        // todos os indicadores selecionados
        String nome_campo_param = "";
        if (ShouldUpdateLastIndicadorSelectedOnly()) {
            nome_campo_param = last_indicador_selected.NomeCampo;
        } else {
            for (Indicador item : indicadores_selected) {
                // Builds a comma-separated list such as "A,B," for indicators A and B; the
                // substring below trims it to "A,B". indicadores_selected always holds the
                // launching indicator at index 0, so the string is never empty here.
                nome_campo_param += (item.NomeCampo + ",");
            }

            // remove a ultima virgula separadora
            nome_campo_param = nome_campo_param.substring(0, nome_campo_param.length() - 1);
        }

        // The segment id always comes from the launching indicator, also for comparison requests.
        String segmentadas_id_converted = String.valueOf(indicador.SegmentadasId);

        AppRestClient.GetInstance(this).GetDadosIndicadorWebService().GetList(null, null, calendar_inicio_converted, calendar_fim_converted, nome_campo_param, segmentadas_id_converted).enqueue(GetListDadosIndicadorCallback());
    }

    /**
     * The picker opens on today's date. The chosen range replaces both calendars as given, without
     * the day-1 adjustment ChangeCalendars applies to monthly indicators, and then the load
     * starts.
     */
    private void ShowDateRangePicker() {
        DateRangeListener date_range_listener = new DateRangeListener() {
            @Override
            public void OnDateRangeSetListener(Calendar start_calendar, Calendar end_calendar) {
                calendar_inicio = start_calendar;
                calendar_fim = end_calendar;

                CallDadosIndicadorWebService();
            }
        };

        DateRangePickerDialog date_range_picker_dialog = new DateRangePickerDialog();
        date_range_picker_dialog.Show(this, Calendar.getInstance(), R.color.color_primary, date_range_listener);
    }
}
