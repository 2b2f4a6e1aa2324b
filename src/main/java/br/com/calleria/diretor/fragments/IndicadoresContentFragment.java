/*
 * Shows the indicator groups in a vertical RecyclerView and opens a chart for the indicator the
 * user taps. The adapter is built here and stored on the hosting MainActivity. The click handler
 * and onActivityResult both read it back from there. A tap collects comparable indicators and
 * starts ChartActivity for a result. When it returns OK, the returned TipoTabela is copied onto
 * the item with the same NomeCampo. The host context is cast to MainActivity everywhere, so the
 * fragment depends on that activity.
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
import android.view.animation.Animation;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.ChartActivity;
import br.com.calleria.diretor.activities.MainActivity;
import br.com.calleria.diretor.adapters.GrupoIndicadorAdapter;
import br.com.calleria.diretor.interfaces.AnimationListener;
import br.com.calleria.diretor.interfaces.GroupItemClickListener;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class IndicadoresContentFragment extends AnimationFragment {
    /**
     * Request code shared by startActivityForResult and the check in onActivityResult; only
     * results carrying it are applied.
     */
    private static final int INDICADOR_RESULT_CODE = 1;

    private AnimationListener animation_listener;

    public void SetAnimationListener(AnimationListener animation_listener) {
        this.animation_listener = animation_listener;
    }

    @Override
    protected void OnAnimationEnded(Animation animation, int animation_id) {
        // The listener is optional; if SetAnimationListener was never called, animation-end events
        // are silently dropped.
        if ( animation_listener != null ) {
            animation_listener.OnAnimationEnded(animation, animation_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        View view = inflater.inflate(R.layout.fragment_indicadores_content, container, false);

        InitializeIndicadoresToRecyclerView(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and other request codes fall through with no change; an OK result must
        // carry the "indicador" extra under the same key used when starting the chart.
        if ( requestCode == INDICADOR_RESULT_CODE && resultCode == Activity.RESULT_OK ) {
            MainActivity activity = (MainActivity)GetContext();

            Indicador indicador = Parcels.unwrap(data.getParcelableExtra("indicador"));

            // The adapter's models are changed in place, and no refresh of the list is requested
            // here.
            UpdateIndicadorFromChartActivity(indicador, activity.GetGrupoIndicadorAdapter());
        }
    }

    private void StartChartActivity(Indicador indicador, List<Indicador> indicadores_comparacao) {
        Intent intent = new Intent(GetContext(), ChartActivity.class);

        // REORDER_TO_FRONT brings an existing ChartActivity in the task forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("indicador", Parcels.wrap(indicador));
        intent.putExtra("indicadores_comparacao", Parcels.wrap(indicadores_comparacao));

        startActivityForResult(intent, INDICADOR_RESULT_CODE);
    }

    private boolean AnyItemSelected(int group_position, int item_position) {
        // Both positions must be non-negative; a -1 in either one means the tap did not land on an
        // indicator, so no chart opens.
        return ( group_position >= 0 && item_position >= 0 );
    }

    private GroupItemClickListener GetGroupItemClickListener() {
        return new GroupItemClickListener() {
            @Override
            public void OnGroupItemClick(View view, int group_position, int item_position) {
                if ( AnyItemSelected(group_position, item_position) ) {
                    MainActivity activity = (MainActivity)GetContext();
                    // Indexes the stored adapter's models directly, so the positions must be
                    // within the current group and indicator lists.
                    Indicador selected_indicador = activity.GetGrupoIndicadorAdapter().GetModels().get(group_position).Indicadores.get(item_position);

                    StartChartActivity(selected_indicador, GetIndicadoresComparacao(selected_indicador));
                }
            }
        };
    }

    private List<Indicador> GetIndicadoresComparacao(Indicador selected_indicador) {
        List<Indicador> indicadores_comparacao = new ArrayList<>();
        // Monthly indicators are compared only with monthly groups and daily ones only with daily
        // groups, both taken from the adapter's static lists.
        List<GrupoIndicador> grupos_indicador = selected_indicador.IsMensal() ? GrupoIndicadorAdapter.GetMensais() : GrupoIndicadorAdapter.GetDiarios();

        for ( GrupoIndicador grupo_indicador : grupos_indicador ) {
            // Keeps indicators with the same TipoIndicador_2 (compared with ==) and excludes the
            // selected one by NomeCampo; e.g. selected A with type 2 among A(2), B(2), C(3) yields
            // only B.
            for ( Indicador indicador_item : grupo_indicador.Indicadores )
                if ( indicador_item.TipoIndicador_2 == selected_indicador.TipoIndicador_2 && ! indicador_item.NomeCampo.equals(selected_indicador.NomeCampo) )
                    indicadores_comparacao.add(indicador_item);
        } //for

        return indicadores_comparacao;
    }

    private void InitializeIndicadoresToRecyclerView(View view) {
        MainActivity activity = (MainActivity)GetContext();

        GrupoIndicadorAdapter grupo_indicador_adapter = new GrupoIndicadorAdapter(
                activity,
                GetGroupItemClickListener(),
                activity.GetGrupoIndicadorFirstItemClickListener());

        // The view holder create/bind callbacks come from the activity, so item layout and binding
        // are defined there.
        grupo_indicador_adapter.SetOnCreateViewHolder(activity.GetOnCreateViewHolder());
        grupo_indicador_adapter.SetOnBindViewHolder(activity.GetOnBindViewHolder());

        // Storing the adapter on the activity lets the click listener and onActivityResult reach
        // it later.
        activity.SetGrupoIndicadorAdapter(grupo_indicador_adapter);

        ConfigRecyclerView(view, R.id.rvw_grupo_indicadores, grupo_indicador_adapter);
    }

    private void ConfigRecyclerView(View view, int recycler_view_id, GrupoIndicadorAdapter grupo_indicador_adapter) {
        RecyclerView rvw_grupo_indicadores = (RecyclerView)view.findViewById(recycler_view_id);

        rvw_grupo_indicadores.setLayoutManager(new LinearLayoutManager(GetContext()));
        rvw_grupo_indicadores.setItemAnimator(new DefaultItemAnimator());
        rvw_grupo_indicadores.setAdapter(grupo_indicador_adapter);
    }

    /**
     * Stops at the first indicator whose NomeCampo matches, so a duplicate in a later group is
     * left untouched; a null adapter or no match returns false.
     */
    private boolean UpdateIndicadorFromChartActivity(Indicador indicador, GrupoIndicadorAdapter grupo_indicador_adapter) {
        if ( grupo_indicador_adapter != null ) {
            for ( GrupoIndicador grupo_indicador_item : grupo_indicador_adapter.GetModels() ) {
                for ( Indicador indicador_item : grupo_indicador_item.Indicadores )
                    if ( indicador.NomeCampo.equals(indicador_item.NomeCampo) ) {
                        indicador_item.TipoTabela = indicador.TipoTabela;
                        return true;
                    } //if
            } //for
        } //if

        return false;
    }
} //IndicadoresContentFragment
