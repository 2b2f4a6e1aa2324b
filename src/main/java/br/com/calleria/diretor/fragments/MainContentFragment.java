/*
 * Shows the indicator groups in a RecyclerView through a GrupoIndicadorAdapter. The fragment
 * creates that adapter and stores it on the host MainActivity, which also supplies the first-item
 * click listener and the view-holder callback. Tapping an indicator opens ChartActivity with that
 * indicator and a list of comparable ones taken from the monthly or daily groups. When the chart
 * returns RESULT_OK, its TipoTabela is copied back onto the matching indicator in the adapter's
 * models. The host must be a MainActivity, because each use of GetContext() is cast to that type.
 */
package br.com.calleria.diretor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.ChartActivity;
import br.com.calleria.diretor.activities.MainActivity;
import br.com.calleria.diretor.adapters.GrupoIndicadorAdapter;
import br.com.calleria.diretor.interfaces.GroupItemClickListener;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class MainContentFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise
     * the chart's reply.
     */
    private static final int INDICADOR_RESULT_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_indicadores_content, container, false);

        InitializeIndicadoresToRecyclerView(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results for other requests, or ones that were cancelled, leave the list unchanged.
        if (requestCode == INDICADOR_RESULT_CODE && resultCode == Activity.RESULT_OK) {

            MainActivity activity = (MainActivity) GetContext();

            Indicador indicador = Parcels.unwrap(data.getParcelableExtra("indicador"));
            // Reads the adapter from the activity, not from a field, because the fragment keeps no
            // reference of its own.
            UpdateIndicadorFromChartActivity(indicador, activity.GetGrupoIndicadorAdapter());
        }
    }

    private void StartChartActivity(Indicador indicador, List<Indicador> indicadores_comparacao) {

        Intent intent = new Intent(GetContext(), ChartActivity.class);
        // REORDER_TO_FRONT brings a ChartActivity that is already in the task to the front instead
        // of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("indicador", Parcels.wrap(indicador));
        intent.putExtra("indicadores_comparacao", Parcels.wrap(indicadores_comparacao));
        startActivityForResult(intent, INDICADOR_RESULT_CODE);
    }

    private boolean AnyItemSelected(int group_position, int item_position) {

        // A negative position means nothing was hit. For example, (0, -1) is ignored, while (0, 2)
        // opens the third indicator of the first group.
        return group_position >= 0 && item_position >= 0;
    }

    private GroupItemClickListener GetGroupItemClickListener() {

        return new GroupItemClickListener() {

            @Override
            public void OnGroupItemClick(View view, int group_position, int item_position) {

                if (AnyItemSelected(group_position, item_position)) {

                    MainActivity activity = (MainActivity) GetContext();

                    // group_position picks a GrupoIndicador in the adapter's models, and
                    // item_position picks an entry in that group's Indicadores.
                    Indicador selected_indicador = activity
                            .GetGrupoIndicadorAdapter()
                            .GetModels()
                            .get(group_position)
                            .Indicadores
                            .get(item_position);

                    StartChartActivity(selected_indicador, GetIndicadoresComparacao(selected_indicador));
                }
            }
        };
    }

    private List<Indicador> GetIndicadoresComparacao(Indicador selected_indicador) {

        List<Indicador> indicadores_comparacao = new ArrayList<>();

        List<GrupoIndicador> grupos_indicador;

        // The comparison pool matches the selected indicator's period: the monthly groups for a
        // monthly indicator, otherwise the daily ones.
        if (selected_indicador.IsMensal()) {
            grupos_indicador = GrupoIndicadorAdapter.GetMensais();
        } else {
            grupos_indicador = GrupoIndicadorAdapter.GetDiarios();
        }

        for (GrupoIndicador grupo_indicador : grupos_indicador) {
            for (Indicador indicador_item : grupo_indicador.Indicadores) {
                // Keeps indicators of the same TipoIndicador_2 and skips the selected one by
                // NomeCampo. Example: with A (type 3), B (type 3) and C (type 5) and A selected,
                // only B is kept.
                if (indicador_item.TipoIndicador_2 == selected_indicador.TipoIndicador_2 &&
                    !indicador_item.NomeCampo.equals(selected_indicador.NomeCampo)) {
                    indicadores_comparacao.add(indicador_item);
                }
            }
        }

        return indicadores_comparacao;
    }

    private void InitializeIndicadoresToRecyclerView(View view) {

        MainActivity activity = (MainActivity) GetContext();

        GrupoIndicadorAdapter grupo_indicador_adapter = new GrupoIndicadorAdapter(
            activity,
            GetGroupItemClickListener(),
            activity.GetGrupoIndicadorFirstItemClickListener()
        );

        grupo_indicador_adapter.SetOnCreateViewHolder(activity.GetOnCreateViewHolder());
        // Stored on the activity so that the click listener and onActivityResult reach this same
        // adapter and its models.
        activity.SetGrupoIndicadorAdapter(grupo_indicador_adapter);

        ConfigRecyclerView(view, R.id.rvw_grupo_indicadores, grupo_indicador_adapter);
    }

    private void ConfigRecyclerView(View view, int recycler_view_id, GrupoIndicadorAdapter grupo_indicador_adapter) {

        RecyclerView rvw_grupo_indicadores = (RecyclerView) view.findViewById(recycler_view_id);
        rvw_grupo_indicadores.setLayoutManager(new LinearLayoutManager(GetContext()));
        // Lets the RecyclerView skip measuring itself again when the adapter's contents change.
        rvw_grupo_indicadores.setHasFixedSize(true);
        rvw_grupo_indicadores.setItemAnimator(new DefaultItemAnimator());
        rvw_grupo_indicadores.setAdapter(grupo_indicador_adapter);
    }

    private boolean UpdateIndicadorFromChartActivity(Indicador indicador, GrupoIndicadorAdapter grupo_indicador_adapter) {

        if (grupo_indicador_adapter != null) {

            for (GrupoIndicador grupo_indicador_item : grupo_indicador_adapter.GetModels()) {
                for (Indicador indicador_item : grupo_indicador_item.Indicadores) {
                    // Matching is by NomeCampo, and only the first match is updated. The method
                    // returns true once it updates one, and false when the adapter is null or
                    // nothing matches.
                    if (indicador.NomeCampo.equals(indicador_item.NomeCampo)) {

                        indicador_item.TipoTabela = indicador.TipoTabela;

                        return true;
                    }
                }
            }
        }

        return false;
    }

}
