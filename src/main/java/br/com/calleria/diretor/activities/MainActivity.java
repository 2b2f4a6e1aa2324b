/*
 * Runs a two-page dashboard: page 0 lists grouped indicators for a chosen month and day, and page
 * 1 ranks one chosen indicator across segmentadas with a summary card, a chart and a table. Every
 * data load follows the same chain: a Call...WebService method checks the network and swaps a
 * progress-bar fragment into the page's container, and the fade-in end of that fragment enqueues
 * the Retrofit request. A successful response then swaps in a content fragment, whose own fade-in
 * end fills the adapter or builds the ranking. The segmentada and indicador lists are fetched by
 * CallPendingsWebServices until each succeeds once, and the selection dialogs refuse to open
 * before then. Calendars, selection indices, the ranking list and its sort direction are fields
 * shared by the menu, dialogs, listeners and callbacks.
 */
package br.com.calleria.diretor.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.adapters.GrupoIndicadorAdapter;
import br.com.calleria.diretor.adapters.SectionsPagerAdapter;
import br.com.calleria.diretor.charts.ranking.BaseChartRanking;
import br.com.calleria.diretor.charts.ranking.HorizontalBarChartRanking;
import br.com.calleria.diretor.charts.ranking.LineChartRanking;
import br.com.calleria.diretor.charts.ranking.PieChartRanking;
import br.com.calleria.diretor.enums.GrupoIndicadorFilterAction;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.fragments.IndicadoresContentFragment;
import br.com.calleria.diretor.fragments.RankingContentFragment;
import br.com.calleria.diretor.fragments.manager.FragmentManagement;
import br.com.calleria.diretor.interfaces.AnimationListener;
import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.models.DadosIndicador;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Segmentada;
import br.com.calleria.diretor.pojos.RankingItem;
import br.com.calleria.diretor.utilities.Date;
import br.com.calleria.diretor.utilities.Device;
import br.com.calleria.diretor.utilities.Font;
import br.com.calleria.diretor.webservices.ErrorMessage;
import br.com.calleria.diretor.webservices.rests.AppRestClient;
import br.com.calleria.diretor.webservices.rests.JComLogClient;
import br.com.calleria.diretor.widgets.Dialog;
import br.com.calleria.diretor.widgets.MonthYearPickerDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Toolbar, drawer, tab and title helpers called here are inherited through BaseActivity. The
 * anonymous listeners and callbacks below read and write this activity's fields directly, so they
 * all see the same selection and date state.
 */
public class MainActivity extends BaseActivity
{
    /**
     * Date sent as the monthly period to the grupo indicador service and shown in the monthly
     * header item. It is kept on day 1, both at start and whenever a month is picked.
     */
    private Calendar calendar_mensal;
    /**
     * Date sent as the daily period to the grupo indicador service and shown, with day precision,
     * in the daily header item.
     */
    private Calendar calendar_diario;
    /**
     * Single date used as both start and end of the dados indicador request. For a monthly
     * indicator, CallDadosIndicadorWebService moves it to day 1 before each request.
     */
    private Calendar calendar_ranking;

    private ViewPager view_pager;
    /**
     * Assigned only through SetGrupoIndicadorAdapter. The header text updaters and the grupo
     * response listener use it without a null check, so it has to be set before group data is
     * shown.
     */
    private GrupoIndicadorAdapter grupo_indicador_adapter;

    /**
     * All three stay null until onCreateOptionsMenu runs, which is why most uses outside it check
     * for null first.
     */
    private MenuItem filter_selection_menu_item;
    private MenuItem info_segmentada_menu_item;
    private MenuItem ordenar_ranking_menu_item;

    // Variável de suporte que determina se o diálogo está sendo mostrado no momento.
    private boolean is_dialog_showing;
    // Variáveis de controle que determinam se os WebServices foram chamados com sucesso.
    private boolean was_segmentada_web_service_called_successfully;
    /**
     * Both flags turn true only when a response carries a body, and nothing sets them back to
     * false. After one success the list is not fetched again, even by Atualizar.
     */
    private boolean was_indicador_web_service_called_successfully;

    // Variáveis de controle do ranking.
    private boolean can_show_ordenar_ranking_menu_item;
    /**
     * Starts true, but the first ranking response sorts with false. A freshly loaded ranking is
     * therefore descending, and the sort item then switches it to ascending.
     */
    private boolean is_ranking_crescente = true;
    /**
     * Chart type drawn last, reused by the reorder handlers so a sort change redraws the same kind
     * of chart that is on screen.
     */
    private TipoTabela last_tipo_tabela_ranking;
    /**
     * Value of the first segmentada (the Geral total) in the last ranking response, or null when
     * the response had no entry for it. Null leaves the summary card untouched and removes the
     * percentage column from the table.
     */
    private Double geral_ranking_value;

    /**
     * Index 0 is treated as the Geral total throughout: it is left out of the ranking rows, its id
     * is matched for the total, and its Descricao labels the summary card.
     */
    private List<Segmentada> segmentadas;
    /**
     * Filled by GetListIndicadorCallback. Its Legenda values feed the selection dialog, and the
     * chosen entry drives every ranking request.
     */
    private List<Indicador> indicadores;
    /**
     * Rebuilt on each ranking response, then sorted in place by SortRankingList. The chart and the
     * table both read it in its current order.
     */
    private List<RankingItem> ranking_list;

    /**
     * Both start at 0, so the first segmentada becomes selected as soon as its list arrives. The
     * dialogs move them on every tap and restore the previous value on cancel.
     */
    private int segmentada_selected_index;
    private int indicador_selected_index;

    /**
     * segmentada_selected supplies the SegmentadaId that filters the grupo indicador request.
     * indicador_selected being null means no ranking can be requested.
     */
    private Segmentada segmentada_selected;
    private Indicador indicador_selected;

    /**
     * Written by CallGrupoIndicadorWebService and read later, when the request starts and when its
     * response is shown. The most recent call therefore decides which dates are sent and which
     * swap method runs.
     */
    private GrupoIndicadorFilterAction grupo_indicador_filter_action;

    /**
     * The only place the adapter field is assigned.
     */
    public void SetGrupoIndicadorAdapter(GrupoIndicadorAdapter adapter) { grupo_indicador_adapter = adapter; }

    public GrupoIndicadorAdapter GetGrupoIndicadorAdapter(){ return grupo_indicador_adapter; }

    /**
     * Reads the indicator at indicador_selected_index, which is 0 until a dialog choice. Before
     * any selection it reports the first loaded indicator's type; with no list loaded it falls
     * back to Line.
     */
    public TipoTabela GetIndicadorSelectedTipoTabela()
    {
        return indicadores != null ? indicadores.get(indicador_selected_index).TipoTabela : TipoTabela.Line;
    }

    //region Métodos de criação/inicialização da MainActivity.

    public GenericListener GetOnCreateViewHolder()
    {
        // Refreshes the date text of a header item when its holder is created. The event object is
        // cast to int, so it must be an Integer view type; values other than the two first-item
        // types do nothing.
        return new GenericListener()
        {
            @Override
            public void OnEvent(Object object)
            {
                // The object is the view type of the daily or the monthly first item.
                if((int)object == GrupoIndicadorAdapter.TYPE_DIARIO_FIRST_ITEM)
                    UpdateDiarioFirstItemText();
                else if ((int)object == GrupoIndicadorAdapter.TYPE_MENSAL_FIRST_ITEM)
                    UpdateMensalFirstItemText();
            }
        };
    }

    /**
     * Listener handed out for the bind event; it does nothing with the object it receives.
     */
    public GenericListener GetOnBindViewHolder()
    {
        return new GenericListener()
        {
            @Override
            public void OnEvent(Object object)
            {
            }
        };
    }

    /**
     * Public entry that triggers the first load of page 0 with both periods. Through
     * CallGrupoIndicadorWebService it also requests the segmentada and indicador lists if they
     * have not loaded yet.
     */
    public void GetOnStart()
    {
        // Chamada ao WebService dos Grupos de Indicadores para a inicialização da página.
        CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.Todos);
    }

    /**
     * The calendars must exist before anything formats or sends a date. The view pager comes last
     * because its page count depends on whether Parametros has a segmentada description; a null
     * description passes false for using_multiple_pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        InitializeCalendars();
        InitializeToolbar();
        InitializeDrawer();
        InitializeViewPager(Parametros.GetSegmentadasDescricao() != null);
    }

    /**
     * All three calendars start from the current moment, and only the monthly one is normalised
     * here. The ranking calendar is moved to day 1 later, and only for monthly indicators.
     */
    private void InitializeCalendars()
    {
        // Inicialização dos calendários que controlam as datas da chamada ao WebService.
        calendar_mensal = Calendar.getInstance();
        calendar_diario = Calendar.getInstance();
        calendar_ranking = Calendar.getInstance();

        // O calendário mensal sempre aponta para o primeiro dia do mês.
        calendar_mensal.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * The same using_multiple_pages flag goes to the pager adapter and to InitializeTabLayout, so
     * pages and tabs agree. The page listener keeps the title and the sort item in step with the
     * visible page.
     */
    private void InitializeViewPager(boolean using_multiple_pages)
    {
        view_pager = (ViewPager)findViewById(R.id.view_pager);

        // Declaração e atribuição do PagerAdapter ao ViewPager.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager(), using_multiple_pages);
        view_pager.setAdapter(adapter);
        view_pager.addOnPageChangeListener(GetOnPageChangeListener());

        InitializeTabLayout(view_pager, using_multiple_pages);
    }

    //endregion

    //region Métodos de criação do menu do ActionBar.

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Referência aos botões do menu para futura manipulação dos mesmos.
        filter_selection_menu_item = menu.findItem(R.id.action_filter_selection);
        info_segmentada_menu_item = menu.findItem(R.id.action_info_segmentada);
        // The items are kept for later visibility and icon changes made by the page listener, the
        // ranking callbacks and SortRankingList.
        ordenar_ranking_menu_item = menu.findItem(R.id.action_ordenar_ranking);

        // The menu can be created after data has already arrived, so visibility is reapplied here
        // from the configuration and the current ranking state.
        UpdateRankingMenuItems();

        return true;
    }

    /**
     * Page 0 shows the selected segmentada as title and hides the sort item. Page 1 shows the
     * selected indicator's Legenda and shows the sort item only once a ranking has loaded. With
     * nothing selected, or on any other position, the title is the app name.
     */
    private ViewPager.OnPageChangeListener GetOnPageChangeListener()
    {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position)
            {
                String title = getString(R.string.app_name);

                if(position == 0)
                {
                    if(ordenar_ranking_menu_item != null)
                        ordenar_ranking_menu_item.setVisible(false);

                    if(segmentada_selected != null)
                        title = segmentada_selected.Descricao;
                }
                else if(position == 1)
                {
                    if(ordenar_ranking_menu_item != null && can_show_ordenar_ranking_menu_item)
                        ordenar_ranking_menu_item.setVisible(true);

                    if(indicador_selected != null)
                        title = indicador_selected.Legenda;
                }

                // A selected item whose Descricao or Legenda is null leaves the previous title in
                // place.
                if(title != null)
                    SetToolbarTitle(title);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        };
    }

    /**
     * Every branch acts on the visible page. Atualizar retries the lists still missing and reloads
     * that page; the filter item opens the matching selection dialog; the info item shows the
     * current title in a dialog; the sort item flips the ranking order. Other ids go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // With no pager the page is taken as 0, the indicators page.
        int page = view_pager != null ? view_pager.getCurrentItem() : 0;

        boolean handled = true;
        if (id == R.id.action_atualizar)
        {
            // Requests any list still missing before the page reload, so Atualizar also recovers
            // from a failed segmentada or indicador request.
            CallPendingsWebServices();

            if(page == 0)
                CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.Todos);
            else if(page == 1)
            {
                // A ranking needs a chosen indicator; without one only a hint dialog is shown.
                if(indicador_selected != null)
                    CallDadosIndicadorWebService();
                else
                    Dialog.ShowMaterialDialog(this, "Selecione algum indicador no botão ao lado.", false);
            }
        }
        else if(id == R.id.action_filter_selection)
        {
            if(page == 0)
                SelectSegmentadaDialog();
            else if(page == 1)
                SelectIndicadorDialog();
        }
        else if (id == R.id.action_info_segmentada)
        {
            // On the ranking page with no indicator the title is still the app name, so a hint is
            // shown instead of the title.
            if(view_pager != null && view_pager.getCurrentItem() == 1 && indicador_selected == null)
                Dialog.ShowMaterialDialog(this, "Selecione algum indicador no botão ao lado.", false);
            else
                Dialog.ShowMaterialDialog(this, GetToolbarTitle(), true);
        }
        else if (id == R.id.action_ordenar_ranking)
        {
            if (indicador_selected != null)
            {
                // Toggles the order: a descending ranking becomes ascending and the reverse. Chart
                // and table are redrawn in the current chart type.
                if (is_ranking_crescente)
                    RankingListOrdemDecrescenteClick();
                else
                    RankingListOrdemCrescenteClick();
            }
            else
            {
                Dialog.ShowMaterialDialog(this, "Selecione algum indicador no botão ao lado.", false);
            }
        }
        else
            handled = super.onOptionsItemSelected(item);

        return handled;
    }

    /**
     * finish runs after the default handling, so back always ends this activity.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }
    //endregion

    //region Métodos de controle e atualização dos botões da página HOME.

    private void SelectSegmentadaDialog()
    {
        // Opens only after the segmentada list has loaded. is_dialog_showing blocks a second
        // dialog while one is open, and the dismiss listener clears it whenever the dialog closes.
        if(was_segmentada_web_service_called_successfully)
        {
            if(!is_dialog_showing)
            {
                is_dialog_showing = true;
                final int color = ContextCompat.getColor(this, R.color.color_primary);

                final String[] items = new String[segmentadas.size()];
                for (int i = 0; i < segmentadas.size(); i++)
                    items[i] = segmentadas.get(i).Descricao;

                // Snapshot of the index so Cancel or back can undo the live changes that
                // onSelection makes while the dialog is open.
                final int last_segmentada_selected_index = segmentada_selected_index;

                // alwaysCallSingleChoiceCallback makes onSelection run on every tap, so
                // segmentada_selected_index follows the highlighted row. Only OK turns that index
                // into segmentada_selected.
                new MaterialDialog.Builder(this)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(segmentada_selected_index, new MaterialDialog.ListCallbackSingleChoice()
                        {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                            {
                                segmentada_selected_index = which;
                                return true;
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                                // OK applies the choice, retitles the toolbar and reloads page 0
                                // with both periods for the new segmentada. The ranking page is
                                // not reloaded here.
                                segmentada_selected = segmentadas.get(segmentada_selected_index);

                                SetToolbarTitle(segmentada_selected.Descricao);

                                CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.Todos);
                                Toast.makeText(MainActivity.this, segmentada_selected.Descricao + " selecionado.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                is_dialog_showing = false;
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                segmentada_selected_index = last_segmentada_selected_index;
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                segmentada_selected_index = last_segmentada_selected_index;
                            }
                        })
                        .title(Parametros.GetSegmentadasDescricao())
                        .items(items)
                        .widgetColor(color)
                        .positiveText(getResources().getString(R.string.ok))
                        .positiveColor(color)
                        .negativeText(getResources().getString(R.string.cancelar))
                        .negativeColor(color)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }
        }
        else
            Dialog.ShowMaterialDialog(this, "Dados não carregados, selecione a opção Atualizar ao lado.", false);
    }

    /**
     * Calendar months run from 0 to 11. The index goes to Date.GetLongMonth unchanged, and the
     * year is appended after " / ".
     */
    private void UpdateMensalFirstItemText()
    {
        int month = calendar_mensal.get(Calendar.MONTH);
        int year = calendar_mensal.get(Calendar.YEAR);

        String text = Date.GetLongMonth(month) + " / " + year;
        grupo_indicador_adapter.SetMensalFirstItemText(text);
    }

    private void UpdateDiarioFirstItemText()
    {
        int day = calendar_diario.get(Calendar.DAY_OF_MONTH);
        int month = calendar_diario.get(Calendar.MONTH);
        int year = calendar_diario.get(Calendar.YEAR);

        // Adds 1 to the 0-based Calendar month and pads day and month to two digits, so day 5 of
        // Calendar month 2 gives text starting "05 / 03 / ". The header click listener relies on
        // this digit-first form to tell the daily item from the monthly one.
        String text = String.format("%02d", day) + " / " + String.format("%02d", month + 1) + " / " + year;
        grupo_indicador_adapter.SetDiarioFirstItemText(text);
    }

    /**
     * Shows the ranking date in the same daily or monthly form used by the page 0 headers. Tapping
     * it opens the matching picker in ranking mode, so the choice updates calendar_ranking and
     * reloads the ranking.
     */
    private void UpdateRankingDateButton()
    {
        int day = calendar_ranking.get(Calendar.DAY_OF_MONTH);
        int month = calendar_ranking.get(Calendar.MONTH);
        int year = calendar_ranking.get(Calendar.YEAR);

        // Daily indicators get the padded day form; all others get the month name and year.
        String text = indicador_selected.IsDiario() ?
                String.format("%02d", day) + " / " + String.format("%02d", month + 1) + " / " + year :
                Date.GetLongMonth(month) + " / " + year;

        TextView tvw_ranking_indicador_data = (TextView)findViewById(R.id.tvw_ranking_indicador_data);
        if(tvw_ranking_indicador_data != null)
        {
            tvw_ranking_indicador_data.setText(text);
            tvw_ranking_indicador_data.setVisibility(View.VISIBLE);
            tvw_ranking_indicador_data.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if(indicador_selected.IsMensal())
                        ShowDatePickerMensal(false);
                    else
                        ShowDatePickerDiario(false);
                }
            });
        }
    }

    /**
     * Fills the summary card only when the response had a Geral value. The number uses the
     * indicator's Formato as a DecimalFormat pattern. The colours come from the indicator's colour
     * strings through Color.parseColor, which throws IllegalArgumentException on a string it
     * cannot parse.
     */
    private void UpdateRankingIndicador()
    {
        if(geral_ranking_value != null)
        {
            NumberFormat formatter = new DecimalFormat(indicador_selected.Formato);

            CardView cvw_indicador_ranking = (CardView)findViewById(R.id.cvw_indicador_ranking);
            if(cvw_indicador_ranking != null)
            {
                cvw_indicador_ranking.setCardBackgroundColor(Color.parseColor(indicador_selected.CorCard));

                final int icon_drawable = !indicador_selected.IsMonetario() ?
                        R.drawable.ic_integer_light_gray : R.drawable.ic_monetary_light_gray;

                // Texto do Geral concatenado à descrição da Segmentada.
                final String segmentada_descricao = segmentadas.get(0).Descricao;

                ImageView ivw_indicador_icon_ranking = (ImageView)findViewById(R.id.ivw_indicador_icon_ranking);
                ivw_indicador_icon_ranking.setImageDrawable(ContextCompat.getDrawable(this, icon_drawable));

                TextView tvw_indicador_legenda_ranking = (TextView)findViewById(R.id.tvw_indicador_legenda_ranking);
                // The label reads "<Geral description>: <Legenda>", using the first segmentada's
                // Descricao.
                tvw_indicador_legenda_ranking.setText(String.format("%s: %s", segmentada_descricao, indicador_selected.Legenda));
                tvw_indicador_legenda_ranking.setTextColor(Color.parseColor(indicador_selected.CorLegenda));

                TextView tvw_indicador_valor_ranking = (TextView)findViewById(R.id.tvw_indicador_valor_ranking);
                // Any "\r\n" is stripped from the formatted number so the value stays on one line;
                // the table does the same for its values.
                tvw_indicador_valor_ranking.setText(formatter.format(geral_ranking_value).replace("\r\n", ""));
                tvw_indicador_valor_ranking.setTextColor(Color.parseColor(indicador_selected.CorValor));

                // The card says mensal for monthly indicators and diario for every other
                // indicator.
                final int resource_id = indicador_selected.IsMensal() ? R.string.mensal : R.string.diario;
                TextView tvw_indicador_tipo_ranking = (TextView)findViewById(R.id.tvw_indicador_tipo_ranking);
                tvw_indicador_tipo_ranking.setText(getString(resource_id));
                tvw_indicador_tipo_ranking.setTextColor(Color.parseColor(indicador_selected.CorTipoIndicador));

                cvw_indicador_ranking.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only ever shows items and never hides them. Filter and info appear only when Parametros has
     * a non-empty segmentada description; sort also needs page 1 and a loaded ranking.
     */
    private void UpdateRankingMenuItems()
    {
        String segmentadas_descricao = Parametros.GetSegmentadasDescricao();
        if (segmentadas_descricao != null && !segmentadas_descricao.isEmpty())
        {
            if(filter_selection_menu_item != null)
                filter_selection_menu_item.setVisible(true);

            if(info_segmentada_menu_item != null)
                info_segmentada_menu_item.setVisible(true);

            if(ordenar_ranking_menu_item != null && view_pager.getCurrentItem() == 1 && can_show_ordenar_ranking_menu_item)
                ordenar_ranking_menu_item.setVisible(true);
        }
    }

    //endregion

    //region Métodos de criação de listeners.

    private View.OnClickListener GetErrorClickListenerGrupoIndicador()
    {
        // Retry for page 0 always reloads both periods, whatever filter the failed call used.
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.Todos); }
        };
    }

    /**
     * Retry for the ranking page repeats the whole preparation in CallDadosIndicadorWebService,
     * not just the request.
     */
    private View.OnClickListener GetErrorClickListenerDadosIndicador()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { CallDadosIndicadorWebService(); }
        };
    }

    /**
     * The grupo request starts only when the progress-bar fragment's fade_in ends, so the spinner
     * is fully shown before network work begins. Other animation ids are ignored.
     */
    private AnimationListener GetProgressBarAnimationListenerGrupoIndicador()
    {
        return new AnimationListener()
        {
            @Override
            public void OnAnimationEnded(Animation animation, int animation_id)
            {
                if(animation_id == R.anim.fade_in)
                    StartExecutionGrupoIndicadorWebService();
            }
        };
    }

    /**
     * Same gating as for the grupo request: the ranking request is enqueued only at the end of the
     * progress fragment's fade_in.
     */
    private AnimationListener GetProgressBarAnimationListenerDadosIndicador()
    {
        return new AnimationListener()
        {
            @Override
            public void OnAnimationEnded(Animation animation, int animation_id)
            {
                if(animation_id == R.anim.fade_in)
                    ExecuteDadosIndicadorWebService();
            }
        };
    }

    /**
     * Fills page 0 only after the content fragment's fade_in has ended, using the response
     * captured when this listener was built. The filter stored by the latest
     * CallGrupoIndicadorWebService picks which swap method runs.
     */
    private AnimationListener GetAnimationListenerGrupoIndicadorResponse(final Response<List<GrupoIndicador>> response)
    {
        return new AnimationListener()
        {
            @Override
            public void OnAnimationEnded(Animation animation, int animation_id)
            {
                if(animation_id == R.anim.fade_in)
                {
                    // A GetOrdemTipoIndicador value of 1 puts the monthly groups first; any other
                    // value passes false.
                    boolean are_mensais_first = Parametros.GetOrdemTipoIndicador() == 1;

                    if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.Todos)
                        grupo_indicador_adapter.SwapData(response.body(), are_mensais_first);
                    else if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.MensaisOnly)
                        grupo_indicador_adapter.SwapDataMensaisOnly(response.body(), are_mensais_first);
                    else if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.DiariosOnly)
                        grupo_indicador_adapter.SwapDataDiariosOnly(response.body(), are_mensais_first);

                    // Both header texts are reapplied from the calendars after the swap, whichever
                    // filter ran.
                    UpdateMensalFirstItemText();
                    UpdateDiarioFirstItemText();

                    // An empty result shows the "no indicators" text that
                    // CallGrupoIndicadorWebService hid before the request.
                    if(grupo_indicador_adapter.getItemCount() == 0)
                        SetNoIndicadoresAvailableTextViewVisibility(View.VISIBLE);
                }
            }
        };
    }

    /**
     * Builds the ranking in a fixed order: rows from the response, a descending sort, the Geral
     * total, then the date label, summary card, chart and table. Each of those steps reads the
     * list and total computed just before it. Finally the floating buttons and the sort item are
     * enabled.
     */
    private AnimationListener GetAnimationListenerDadosIndicadorResponse(final Response<List<DadosIndicador>> response)
    {
        return new AnimationListener()
        {
            @Override
            public void OnAnimationEnded(Animation animation, int animation_id)
            {
                if (animation_id == R.anim.fade_in)
                {
                    final List<Segmentada> segmentadas_without_first = GetSegmentadasWithoutFirst();

                    ranking_list = BuildRankingList(response, segmentadas_without_first);
                    // The first display is always descending, so the largest value is ranked
                    // first.
                    SortRankingList(false);
                    geral_ranking_value = GetGeralRankingValue(response);

                    UpdateRankingDateButton();
                    UpdateRankingIndicador();
                    CreateRankingChart(indicador_selected.TipoTabela);
                    BuildRankingTable();

                    // The content fragment is looked up by its container id so its floating action
                    // buttons appear once the ranking is drawn.
                    RankingContentFragment ranking_content = (RankingContentFragment)getSupportFragmentManager().findFragmentById(R.id.flt_ranking_content);
                    ranking_content.ShowFABs();

                    // From here on, switching to page 1 also shows the sort item.
                    can_show_ordenar_ranking_menu_item = true;
                    if(ordenar_ranking_menu_item != null && view_pager.getCurrentItem() == 1)
                        ordenar_ranking_menu_item.setVisible(true);
                }
            }
        };
    }
    //endregion

    //region Métodos de controle e manipulação dos dados do ranking.

    private List<Segmentada> GetSegmentadasWithoutFirst()
    {
        // Essa lista recebe todas as segmentadas, menos a primeira.
        List<Segmentada> segmentadas_without_first = new ArrayList<>();
        // With 4 segmentadas this returns those at indices 1 to 3 in their original order; with a
        // single segmentada it returns an empty list.
        for (int i = 0; i < segmentadas.size(); i++)
        {
            // Essa condição ignora o primeiro valor da lista das segmentadas, que contém os dados do geral.
            if(i != 0)
            {
                final Segmentada segmentada = segmentadas.get(i);
                segmentadas_without_first.add(segmentada);
            }
        }

        return segmentadas_without_first;
    }

    /**
     * Produces one row per non-Geral segmentada, in segmentada order, whether or not the response
     * mentions it. The value comes from the first response entry whose SegmentadasId matches, and
     * later duplicates are ignored. A row with no match keeps whatever Valor a new RankingItem
     * starts with.
     */
    private List<RankingItem> BuildRankingList(Response<List<DadosIndicador>> response, List<Segmentada> segmentadas_without_first)
    {
        // Variável geral de controle do ranking.
        List<RankingItem> ranking_list = new ArrayList<>();

        // Preenchimento do ranking com todas as segmentadas recebidas.
        // Porém o WebService pode não retornar todas as segmentadas e seus valores acumulados.
        for (Segmentada segmentada_item : segmentadas_without_first)
        {
            boolean was_segmentada_found_in_dados_indicador = false;

            RankingItem item = new RankingItem();
            for (final DadosIndicador dados_indicador : response.body())
            {
                // Condição que se true, corrobora que o WebService retornou ao menos uma vez os dados da segmentada do item do loop.
                if (segmentada_item.SegmentadaId == dados_indicador.SegmentadasId)
                {
                    was_segmentada_found_in_dados_indicador = true;

                    item.Segmentada = segmentada_item.Descricao;
                    item.Valor = dados_indicador.Valor;
                    break;
                }
            }

            // Condição que se true, corrobora que o WebService não retornou nada dos registros da segmentada do item do loop.
            if (!was_segmentada_found_in_dados_indicador)
                item.Segmentada = segmentada_item.Descricao;

            // Each row carries a description on both paths, so the table and chart always have a
            // label.
            ranking_list.add(item);
        }

        return ranking_list;
    }

    /**
     * Scans the response for the first entry carrying the Geral segmentada's id. When none is
     * found it returns null, which later leaves the card untouched and removes the percentage
     * column.
     */
    private Double GetGeralRankingValue(Response<List<DadosIndicador>> response)
    {
        // Variável de controle que permite exibir o valor do ranking >Geral<.
        Double value = null;

        // Armazenamento do identificador da primeira segmentada, que é a opção >Geral<.
        final int first_segmentada_id = segmentadas.get(0).SegmentadaId;

        // Loop que itera o retorno do WebService para atribuir o valor >Geral< à variável de controle do Geral.
        for (final DadosIndicador dados_indicador : response.body())
        {
            // Condição que determinar o valor do acumulado >Geral< do indicador selecionado.
            if(dados_indicador.SegmentadasId == first_segmentada_id)
            {
                value = dados_indicador.Valor;
                break;
            }
        }

        return value;
    }

    /**
     * Public so other code can switch the chart type. Each call stores the type for later
     * reorders, builds the chart class matching it over the current list and sort direction, and
     * binds it to that type's view. An unknown type, or a layout without the view, draws nothing,
     * but the type is still stored.
     */
    public void CreateRankingChart(TipoTabela tipo_tabela)
    {
        BaseChartRanking ranking_chart = null;
        View view_chart = null;

        last_tipo_tabela_ranking = tipo_tabela;

        if(tipo_tabela == TipoTabela.Line)
        {
            ranking_chart = new LineChartRanking(this, ranking_list, indicador_selected, is_ranking_crescente);
            view_chart = findViewById(R.id.line_chart_ranking);
        }
        else if(tipo_tabela == TipoTabela.Bar)
        {
            ranking_chart = new HorizontalBarChartRanking(this, ranking_list, indicador_selected, is_ranking_crescente);
            view_chart = findViewById(R.id.horizontal_bar_chart_ranking);
        }
        else if(tipo_tabela == TipoTabela.Pie)
        {
            ranking_chart = new PieChartRanking(this, ranking_list, indicador_selected, is_ranking_crescente);
            view_chart = findViewById(R.id.pie_chart_ranking);
        }

        // The chart's parent container is made visible only after its data is bound.
        if(ranking_chart != null && view_chart != null)
        {
            ranking_chart.InitializeChartData(this, view_chart);
            ((View) view_chart.getParent()).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The parameter shadows the field, so it is copied to the field first; the comparator reads
     * the parameter, which holds the same value. Values 5, 9 and 2 become 2, 5, 9 for true and 9,
     * 5, 2 for false. Collections.sort is stable, so equal values keep segmentada order.
     */
    private void SortRankingList(final boolean is_ranking_crescente)
    {
        this.is_ranking_crescente = is_ranking_crescente;

        // The icon shows the opposite of the order in force. The item is used without a null check
        // here, so the menu must already exist.
        if (this.is_ranking_crescente)
            ordenar_ranking_menu_item.setIcon(R.drawable.ic_sort_descending_white);
        else
            ordenar_ranking_menu_item.setIcon(R.drawable.ic_sort_ascending_white);

        Collections.sort(ranking_list, new Comparator<RankingItem>()
        {
            @Override
            public int compare(RankingItem lhs, RankingItem rhs)
            {
                return is_ranking_crescente ?
                        lhs.Valor.compareTo(rhs.Valor) : rhs.Valor.compareTo(lhs.Valor);
            }
        });
    }

    /**
     * Each reorder re-sorts the list and then redraws both chart and table in the stored chart
     * type, since both reflect the list order.
     */
    private void RankingListOrdemCrescenteClick()
    {
        SortRankingList(true);
        CreateRankingChart(last_tipo_tabela_ranking);
        BuildRankingTable();
    }

    /**
     * Mirror of the ascending handler, used when the current order is ascending.
     */
    private void RankingListOrdemDecrescenteClick()
    {
        SortRankingList(false);
        CreateRankingChart(last_tipo_tabela_ranking);
        BuildRankingTable();
    }

    /**
     * Rebuilds the ranking table from scratch: a header, then a separator and one row per list
     * item. The percentage column exists only when a Geral total exists. The weights add up to 1
     * either way (0.1 + 0.55 + 0.35, or 0.1 + 0.35 + 0.35 + 0.2), matching the row weight sum of
     * 1.
     */
    private void BuildRankingTable()
    {
        final int side_margin = getResources().getDimensionPixelOffset(R.dimen.table_layout_item_side_margin);
        final int top_bottom_margin  = getResources().getDimensionPixelOffset(R.dimen.table_layout_item_top_bottom_margin);

        final boolean show_percentage_column = geral_ranking_value != null;

        // Values use the indicator's own pattern. Percentages use "0.0", one decimal digit with
        // the default locale's separator, so 12.5 shows as "12.5" or "12,5".
        final DecimalFormat decimal_formatter = new DecimalFormat(indicador_selected.Formato);
        final DecimalFormat percentage_formatter = new DecimalFormat("0.0");

        float column_one_weight = 0.1f;
        float column_two_weight = 0.55f;
        float column_three_weight = 0.35f;
        float column_fourth_weight = 0;

        // Com a coluna da porcentagem, é preciso alterar o peso padrão das colunas,
        // pois as três colunas originais não mais ocupam todo o espaço da TableLayout.
        if(show_percentage_column)
        {
            // Alterando os valores padrões das colunas para que ocupem todo o espaço da TableLayout.
            column_one_weight = 0.1f;
            column_two_weight = 0.35f;
            column_three_weight = 0.35f;

            column_fourth_weight = 0.2f;
        }

        TableLayout tlt_chart_data_ranking = (TableLayout) findViewById(R.id.tlt_chart_data_ranking);
        if(tlt_chart_data_ranking != null)
        {
            // Remoção dos itens antigos da TableLayout.
            tlt_chart_data_ranking.removeAllViews();

            // Criação e atribuição dos valores referentes ao Cabeçalho (Header) da tabela.
            TableRow table_row_header = new TableRow(this);
            // Header cells get no side padding plus the header colour and font; "#" heads the
            // position column.
            AddDataToTableRow(table_row_header, "#", Gravity.END, 0, top_bottom_margin, true, column_one_weight);
            AddDataToTableRow(table_row_header, "Descrição", Gravity.CENTER, 0, top_bottom_margin, true, column_two_weight);
            AddDataToTableRow(table_row_header, "Valor", Gravity.CENTER, 0, top_bottom_margin, true, column_three_weight);

            if(show_percentage_column)
                AddDataToTableRow(table_row_header, "%", Gravity.CENTER, 0, top_bottom_margin, true, column_fourth_weight);

            tlt_chart_data_ranking.addView(table_row_header);

            // Variável de controle da posição do Ranking.
            int position = !is_ranking_crescente ? 1 : ranking_list.size();
            for(int i = 0; i < ranking_list.size(); i++)
            {
                RankingItem ranking_item = ranking_list.get(i);

                // Adição da linha que separa as linhas da tabela.
                AddLineToTableLayout(tlt_chart_data_ranking);

                // A separator is added before every data row, including the first, so one also
                // sits under the header.
                TableRow table_row_data = new TableRow(this);

                // Obtenção da porcentagem, verificando se a coluna é exibida e
                // se o acumulado >Geral< é maior que 0 (zero).
                Double percentage = show_percentage_column && geral_ranking_value > 0 ? ranking_item.Valor / geral_ranking_value * 100 : 0d;

                // Definição dos valores convertidos para String para serem adicionados à linha.
                final String position_converted = position + "º";
                final String segmentada_converted = ranking_item.Segmentada;
                // The indicator's pattern formats the value, and any "\r\n" is removed as on the
                // summary card.
                final String value_converted = decimal_formatter.format(ranking_item.Valor).replace("\r\n", "");

                // Adiçăo dos dados da linha do Ranking.
                AddDataToTableRow(table_row_data, position_converted, Gravity.START, side_margin, top_bottom_margin, false, column_one_weight);
                AddDataToTableRow(table_row_data, segmentada_converted, Gravity.START, side_margin, top_bottom_margin, false, column_two_weight);
                AddDataToTableRow(table_row_data, value_converted, Gravity.END, side_margin, top_bottom_margin, false, column_three_weight);

                // Caso a porcentagem tenha que ser exibida, ela é configurada com a coluna.
                if(show_percentage_column)
                {
                    // The percentage is Valor divided by the Geral total times 100, so 25 of 200
                    // gives 12.5 and the cell "12.5%". The check on show_percentage_column keeps a
                    // null total from being unboxed, and a total of zero or less yields 0.
                    final String percentage_converted = percentage_formatter.format(percentage) + "%";
                    AddDataToTableRow(table_row_data, percentage_converted, Gravity.END, side_margin, top_bottom_margin, false, column_fourth_weight);
                }

                tlt_chart_data_ranking.addView(table_row_data);

                // Positions always count from the largest value. Descending starts at 1 and counts
                // up; ascending starts at the list size and counts down. Three rows read 1º, 2º,
                // 3º descending and 3º, 2º, 1º ascending, so the top value is 1º either way.
                position = !is_ranking_crescente ? ++position : --position;
            }

            ((View)tlt_chart_data_ranking.getParent()).setVisibility(View.VISIBLE);
        }
    }

    //endregion

    //region Métodos de configuração dos elementos da TableLayout (TableRow e TextView).

    private void SetTableRowProperties(TableRow table_row, int side_margin, int top_bottom_margin)
    {
        // Called once per cell, so each row's padding is set repeatedly to the same values, and
        // header rows pass a side margin of 0. The weight sum of 1 is what the column weights
        // divide.
        table_row.setPadding(side_margin, top_bottom_margin, side_margin, top_bottom_margin);
        table_row.setWeightSum(1);
    }

    /**
     * Every cell gets weighted layout params and the default colour, passed as -1.
     */
    private void AddDataToTableRow(TableRow table_row, String text_data, int gravity, int side_margin, int top_bottom_margin, boolean is_header, float weight)
    {
        // Configuração da TableRow.
        SetTableRowProperties(table_row, side_margin, top_bottom_margin);

        TextView tvw_data = CreateTextViewData(text_data, gravity, is_header, weight, true, -1);
        table_row.addView(tvw_data);
    }

    /**
     * A text_color of -1 means the default, so opaque white, whose int is also -1, cannot be
     * requested. The default is black at alpha 118 of 255 for headers and 223 for data. With
     * using_params the width is 0, so the weight alone decides how much of the row the cell takes.
     */
    private TextView CreateTextViewData(String text_data, int gravity, boolean is_header, float weight, boolean using_params, int text_color)
    {
        TextView tvw_data = new TextView(this);

        // Cor padrão para os dados da TableLayout.
        int color = text_color != -1 ? text_color : Color.argb(is_header ? 118 : 223, 0, 0, 0);

        // Definição do texto e cor do texto.
        tvw_data.setText(text_data);
        tvw_data.setTextSize(16);
        tvw_data.setTextColor(color);

        // Definição da gravidade do texto.
        tvw_data.setGravity(gravity);

        // Definição da fonte do cabeçalho da TableLayout.
        if(is_header)
            tvw_data.setTypeface(Font.GetRobotoMedium(this));

        // Atribuição dos parâmetros para que as colunas se esticam.
        if(using_params)
            tvw_data.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));

        return tvw_data;
    }

    /**
     * Builds a 1-pixel-tall gray view that separates table rows.
     */
    private void AddLineToTableLayout(TableLayout table_layout)
    {
        View line = new View(this);

        line.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        line.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_300));

        table_layout.addView(line);
    }

    //endregion

    //region Métodos de controle da chamada dos WebServices.

    private void StartExecutionGrupoIndicadorWebService()
    {
        // Converts both calendars with Date.DateToString. Null is sent for the period the filter
        // leaves out, so MensaisOnly sends only the monthly date and DiariosOnly only the daily
        // date.
        final String data_mensal_converted = Date.DateToString(calendar_mensal.getTime());
        final String data_diario_converted = Date.DateToString(calendar_diario.getTime());

        if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.Todos)
            ExecuteGrupoIndicadorWebService(data_mensal_converted, data_diario_converted);
        else if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.MensaisOnly)
            ExecuteGrupoIndicadorWebService(data_mensal_converted, null);
        else if(grupo_indicador_filter_action == GrupoIndicadorFilterAction.DiariosOnly)
            ExecuteGrupoIndicadorWebService(null, data_diario_converted);
    }

    /**
     * The header items are told apart by their text alone: a leading digit means the daily "dd /
     * MM / yyyy" form, anything else the monthly month-name form. The picker then runs in page 0
     * mode. The text must not be empty, since charAt(0) would throw.
     */
    public View.OnClickListener GetGrupoIndicadorFirstItemClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                TextView tvw_grupo_indicador_data = (TextView)view;

                // O texto do item diário começa com o dia; o do mensal, com o nome do mês.
                char first_char = tvw_grupo_indicador_data.getText().charAt(0);
                if(!Character.isDigit(first_char))
                    ShowDatePickerMensal(true);
                else
                    ShowDatePickerDiario(true);
            }
        };
    }

    /**
     * Enqueues the segmentada list request; the result is handled by GetListSegmentadaCallback.
     */
    private void ExecuteSegmentadaWebService()
    {
        AppRestClient.GetInstance(this).GetSegmentadaWebService().
                GetList().
                enqueue(GetListSegmentadaCallback());
    }

    /**
     * Enqueues the indicador list request; the result is handled by GetListIndicadorCallback.
     */
    private void ExecuteIndicadorWebService()
    {
        AppRestClient.GetInstance(this).GetIndicadorWebService().
                GetList().
                enqueue(GetListIndicadorCallback());
    }

    private void ExecuteGrupoIndicadorWebService(String data_mensal_converted, String data_diario_converted)
    {
        // Identificador da segmentada é 0 (zero) quando nenhuma segmentada é selecionada pelo usuário.
        int segmentada_id = segmentada_selected != null ? segmentada_selected.SegmentadaId : 0;

        // Sends both periods, either of which may be null, together with the segmentada id. The
        // response is handled by GetListGrupoIndicadorCallback.
        AppRestClient.GetInstance(this).GetGrupoIndicadorWebService().
                GetList(data_mensal_converted, data_diario_converted, segmentada_id).
                enqueue(GetListGrupoIndicadorCallback());
    }

    private void ExecuteDadosIndicadorWebService()
    {
        final String data_converted = Date.DateToString(calendar_ranking.getTime());

        // Without the segmentada list (its request failed or is still pending) there is no ranking
        // to ask for; the error view's retry asks for the list again.
        if(segmentadas == null)
        {
            FragmentManagement.ChangeToErrorFragment(this, R.id.flt_ranking_content, GetErrorClickListenerDadosIndicador());
            return;
        }

        // Joins every segmentada id, Geral included, with commas, so ids 1, 4 and 7 give "1,4,7".
        // One response therefore carries both the total and the ranking rows.
        String segmentadas_ids = "";
        for (int i = 0; i < segmentadas.size(); i++)
        {
            final Segmentada segmentada = segmentadas.get(i);

            segmentadas_ids +=  segmentada.SegmentadaId;

            if(i < segmentadas.size() - 1)
                segmentadas_ids += ",";
        }

        // The same date is sent as start and end, with the first two arguments null.
        // indicador_selected must be set, since its NomeCampo is read here.
        AppRestClient.GetInstance(this).GetDadosIndicadorWebService().
                GetList(null, null,
                        data_converted,
                        data_converted,
                        indicador_selected.NomeCampo,
                        segmentadas_ids).enqueue(GetListDadosIndicadorCallback());
    }

    //endregion

    //region Métodos de chamada dos WebServices.

    private void CallSegmentadaWebService()
    {
        // Thin wrapper; it calls the request directly without the progress-fragment step, because
        // the list has no view of its own.
        ExecuteSegmentadaWebService();
    }

    private void CallIndicadorWebService()
    {
        ExecuteIndicadorWebService();
    }

    /**
     * Prepares page 1 for a new ranking before anything is requested: it hides the "no indicator
     * selected" text, hides the sort item until the new ranking is drawn, sets the title and, for
     * a monthly indicator, moves calendar_ranking to day 1. The request waits for the progress
     * fragment's fade-in; without network the error fragment with a retry is shown at once.
     */
    private void CallDadosIndicadorWebService()
    {
        // The list requests are asynchronous, so the ranking request can still find segmentadas
        // null; ExecuteDadosIndicadorWebService answers that with the error view.
        CallPendingsWebServices();

        HideNoIndicadorSelectedTextViewVisibility();

        // Cleared so that switching pages during the load does not show a sort item for an old
        // ranking.
        can_show_ordenar_ranking_menu_item = false;
        if(ordenar_ranking_menu_item != null)
            ordenar_ranking_menu_item.setVisible(false);

        if(indicador_selected != null)
        {
            SetToolbarTitle(indicador_selected.Legenda);

            if(indicador_selected.IsMensal())
                calendar_ranking.set(Calendar.DAY_OF_MONTH, 1);
        }

        if(Device.IsNetworkAvailable(this))
            FragmentManagement.ChangeToProgressBarFragment(this, R.id.flt_ranking_content, GetProgressBarAnimationListenerDadosIndicador());
        else
            FragmentManagement.ChangeToErrorFragment(this, R.id.flt_ranking_content, GetErrorClickListenerDadosIndicador());
    }

    public void CallGrupoIndicadorWebService(GrupoIndicadorFilterAction grupo_indicador_filter_action)
    {
        // Stored first because the fade-in and response listeners read it later to choose dates
        // and the swap method.
        this.grupo_indicador_filter_action = grupo_indicador_filter_action;

        CallPendingsWebServices();

        // Hides the "no indicators" text so a message from an earlier empty result does not remain
        // during the new load.
        SetNoIndicadoresAvailableTextViewVisibility(View.GONE);

        if(Device.IsNetworkAvailable(this))
            FragmentManagement.ChangeToProgressBarFragment(this, R.id.flt_indicadores_content, GetProgressBarAnimationListenerGrupoIndicador());
        else
            FragmentManagement.ChangeToErrorFragment(this, R.id.flt_indicadores_content, GetErrorClickListenerGrupoIndicador());
    }

    /**
     * A list is requested on every call while its flag is false, including when an earlier request
     * for it has not answered yet.
     */
    private void CallPendingsWebServices()
    {
        if(!was_segmentada_web_service_called_successfully)
            CallSegmentadaWebService();

        if(!was_indicador_web_service_called_successfully)
            CallIndicadorWebService();
    }

    //endregion

    //region Métodos de controle dos diálogos (MonthYearPickerDialog e DatePickerDialog).

    private void ShowDatePickerMensal(final boolean is_from_indicadores_page)
    {
        // Opens the month-year picker on the page's calendar, and the chosen month is stored on
        // day 1. On page 0 only the monthly groups are reloaded; on page 1 the whole ranking is
        // reloaded.
        DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
            {
                if(is_from_indicadores_page)
                {
                    calendar_mensal.set(year, monthOfYear, 1);
                    CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.MensaisOnly);
                }
                else
                {
                    calendar_ranking.set(year, monthOfYear, 1);
                    CallDadosIndicadorWebService();
                }
            }
        };

        // The dialog receives the calendar of the page it serves, so its starting month matches
        // what is on screen.
        final MonthYearPickerDialog dialog = new MonthYearPickerDialog();
        dialog.Show(this, is_from_indicadores_page ? calendar_mensal : calendar_ranking, R.color.color_primary, date_set_listener);
    }

    /**
     * Opens the day picker preset to the page's calendar. On page 0 only the daily groups are
     * reloaded; on page 1 the ranking is reloaded.
     */
    private void ShowDatePickerDiario(final boolean is_from_indicadores_page)
    {
        DatePickerDialog.OnDateSetListener date_set_listener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
            {
                if(is_from_indicadores_page)
                {
                    calendar_diario.set(year, monthOfYear, dayOfMonth);
                    CallGrupoIndicadorWebService(GrupoIndicadorFilterAction.DiariosOnly);
                }
                else
                {
                    calendar_ranking.set(year, monthOfYear, dayOfMonth);
                    CallDadosIndicadorWebService();
                }
            }
        };

        int year = is_from_indicadores_page ? calendar_diario.get(Calendar.YEAR) : calendar_ranking.get(Calendar.YEAR);
        int month = is_from_indicadores_page ? calendar_diario.get(Calendar.MONTH) : calendar_ranking.get(Calendar.MONTH);
        int day = is_from_indicadores_page ? calendar_diario.get(Calendar.DAY_OF_MONTH) : calendar_ranking.get(Calendar.DAY_OF_MONTH);

        // The Calendar month index is passed unchanged, and onDateSet's monthOfYear is stored back
        // unchanged through Calendar.set.
        DatePickerDialog dialog = DatePickerDialog.newInstance(date_set_listener, year, month, day);

        final int color = ContextCompat.getColor(this, R.color.color_primary);
        dialog.setAccentColor(color);
        dialog.vibrate(false);
        dialog.setThemeDark(false);

        // This library dialog is shown through getFragmentManager, the platform fragment manager,
        // not the support manager used for the page fragments.
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Does nothing when the text view is not in the current layout.
     */
    private void SetNoIndicadoresAvailableTextViewVisibility(final int visibility)
    {
        TextView text_view = (TextView)findViewById(R.id.tvw_nenhum_indicador_disponivel);
        if(text_view != null)
            text_view.setVisibility(visibility);
    }

    /**
     * Does nothing when the "no indicator selected" text view is not in the current layout.
     */
    private void HideNoIndicadorSelectedTextViewVisibility()
    {
        TextView text_view = (TextView)findViewById(R.id.tvw_nenhum_indicador_selecionado);
        if(text_view != null)
            text_view.setVisibility(View.GONE);
    }

    //endregion

    //region Métodos de criação dos WebService Callbacks.

    private retrofit2.Callback<List<Segmentada>> GetListSegmentadaCallback()
    {
        // Método de configuração do callback do WebService que retorna a lista de Segmentada.
        return new retrofit2.Callback<List<Segmentada>>()
        {
            // A response counts as success only when it has a body. The entry at the current
            // index, 0 on first load, then becomes the selected segmentada and the toolbar title.
            // Any other response is only logged, and the flag stays false so the next
            // CallPendingsWebServices asks again.
            @Override
            public void onResponse(Call<List<Segmentada>> call, Response<List<Segmentada>> response)
            {
                if(response != null && response.body() != null)
                {
                    was_segmentada_web_service_called_successfully = true;
                    segmentadas = response.body();

                    segmentada_selected = segmentadas.get(segmentada_selected_index);
                    SetToolbarTitle(segmentada_selected.Descricao);
                }
                else
                {
                    try
                    {
                        assert response != null;
                        // The error text is built from the servidor_web_erro format and
                        // ErrorMessage.GetResponseError. An IOException from this block is only
                        // printed.
                        JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListSegmentadaCallback",
                                new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Segmentada>> call, Throwable t)
            {
                // A transport failure is logged with nothing shown on screen. The segmentada
                // dialog then reports the data as not loaded.
                JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListSegmentadaCallback", t);
            }
        };
    }

    /**
     * Same success rule as the segmentada list, but nothing is selected on arrival; the user picks
     * an indicator through SelectIndicadorDialog.
     */
    private retrofit2.Callback<List<Indicador>> GetListIndicadorCallback()
    {
        return new retrofit2.Callback<List<Indicador>>()
        {
            @Override
            public void onResponse(Call<List<Indicador>> call, Response<List<Indicador>> response)
            {
                if(response != null && response.body() != null)
                {
                    was_indicador_web_service_called_successfully = true;
                    indicadores = response.body();
                }
                else
                {
                    try
                    {
                        assert response != null;
                        JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListIndicadorCallback",
                                new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Indicador>> call, Throwable t)
            {
                JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListIndicadorCallback", t);
            }
        };
    }

    /**
     * On success the page is not filled yet: a new content fragment receives a listener bound to
     * this response, and the adapter is filled when its fade_in ends.
     */
    private retrofit2.Callback<List<GrupoIndicador>> GetListGrupoIndicadorCallback()
    {
        return new retrofit2.Callback<List<GrupoIndicador>>()
        {
            @Override
            public void onResponse(Call<List<GrupoIndicador>> call, Response<List<GrupoIndicador>> response)
            {
                if(response != null && response.body() != null)
                {
                    IndicadoresContentFragment fragment = new IndicadoresContentFragment();
                    fragment.SetAnimationListener(GetAnimationListenerGrupoIndicadorResponse(response));

                    FragmentManagement.ChangeFragment(MainActivity.this, fragment, R.id.flt_indicadores_content, R.anim.fade_in, R.anim.fade_out);
                }
                else
                {
                    try
                    {
                        assert response != null;
                        JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListGrupoIndicadorCallback",
                                new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }

                    // A response without a body is logged and replaced by an error view whose
                    // retry reloads both periods.
                    FragmentManagement.ChangeToErrorFragment(MainActivity.this, R.id.flt_indicadores_content, GetErrorClickListenerGrupoIndicador());
                }
            }

            @Override
            public void onFailure(Call<List<GrupoIndicador>> call, Throwable t)
            {
                // Transport failures end the same way as a bad response: the failure is logged and
                // the error view is shown.
                JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListGrupoIndicadorCallback", t);
                FragmentManagement.ChangeToErrorFragment(MainActivity.this, R.id.flt_indicadores_content, GetErrorClickListenerGrupoIndicador());
            }
        };
    }

    /**
     * Same pattern for the ranking: success swaps in a ranking fragment whose fade_in end builds
     * the list, card, chart and table.
     */
    private retrofit2.Callback<List<DadosIndicador>> GetListDadosIndicadorCallback()
    {
        return new retrofit2.Callback<List<DadosIndicador>>()
        {
            @Override
            public void onResponse(Call<List<DadosIndicador>> call, Response<List<DadosIndicador>> response)
            {
                if(response != null && response.body() != null)
                {
                    RankingContentFragment fragment = new RankingContentFragment();
                    fragment.SetAnimationListener(GetAnimationListenerDadosIndicadorResponse(response));

                    FragmentManagement.ChangeFragment(MainActivity.this, fragment, R.id.flt_ranking_content, R.anim.fade_in, R.anim.fade_out);
                }
                else
                {
                    try
                    {
                        assert response != null;
                        JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListDadosIndicadorCallback",
                                new Exception(String.format(getString(R.string.servidor_web_erro), ErrorMessage.GetResponseError(response))));
                    }
                    catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }

                    // A failed ranking response shows the error view, whose retry repeats
                    // CallDadosIndicadorWebService.
                    FragmentManagement.ChangeToErrorFragment(MainActivity.this, R.id.flt_ranking_content, GetErrorClickListenerDadosIndicador());
                }
            }

            @Override
            public void onFailure(Call<List<DadosIndicador>> call, Throwable t)
            {
                JComLogClient.GetInstance().CallIncluirLogErro("MainActivity::GetListDadosIndicadorCallback", t);
                FragmentManagement.ChangeToErrorFragment(MainActivity.this, R.id.flt_ranking_content, GetErrorClickListenerDadosIndicador());
            }
        };
    }

    //endregion

    //region Métodos dos select do indicador e segmentadas.

    private void SelectIndicadorDialog()
    {
        // Same dialog pattern as for segmentadas: it opens only after the indicador list loaded,
        // allows only one dialog at a time, tracks the tapped row live and restores the old index
        // on cancel.
        if(was_indicador_web_service_called_successfully)
        {
            if(!is_dialog_showing)
            {
                is_dialog_showing = true;
                final int color = ContextCompat.getColor(this, R.color.color_primary);

                final String[] items = new String[indicadores.size()];
                for (int i = 0; i < indicadores.size(); i++)
                    items[i] = indicadores.get(i).Legenda;

                // Snapshot used by Cancel and back to undo the live index changes.
                final int last_indicador_selected_index = indicador_selected_index;

                new MaterialDialog.Builder(this)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(indicador_selected_index, new MaterialDialog.ListCallbackSingleChoice()
                        {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text)
                            {
                                indicador_selected_index = which;
                                return true;
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                                // OK applies the choice and requests its ranking at once; the
                                // earlier ranking stays on screen only until the progress fragment
                                // replaces it.
                                indicador_selected = indicadores.get(indicador_selected_index);

                                CallDadosIndicadorWebService();
                                Toast.makeText(MainActivity.this, indicador_selected.Legenda + " selecionado.", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener()
                        {
                            @Override
                            public void onDismiss(DialogInterface dialog)
                            {
                                is_dialog_showing = false;
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                indicador_selected_index = last_indicador_selected_index;
                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                indicador_selected_index = last_indicador_selected_index;
                            }
                        })
                        .title(R.string.indicadores)
                        .items(items)
                        .widgetColor(color)
                        .positiveText(getResources().getString(R.string.ok))
                        .positiveColor(color)
                        .negativeText(getResources().getString(R.string.cancelar))
                        .negativeColor(color)
                        .titleGravity(GravityEnum.CENTER)
                        .show();
            }
        }
        else
            Dialog.ShowMaterialDialog(this, "Dados não carregados, selecione a opção Atualizar ao lado.", false);
    }

    //endregion
}
