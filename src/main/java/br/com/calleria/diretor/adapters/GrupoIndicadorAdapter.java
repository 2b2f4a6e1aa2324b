/*
 * Shows groups of indicators, each row holding a description and a nested RecyclerView of its
 * indicators. Swapping data splits the groups into monthly and daily by the TipoIndicador_2 of
 * each group's first indicator. It keeps the two lists in static fields and rebuilds the shown
 * list with either kind first. The first group of each kind gets its own view type, which keeps a
 * clickable date view. Its holder is remembered so SetMensalFirstItemText and
 * SetDiarioFirstItemText can change that text later. Taps inside a nested list are reported with
 * both the group position and the indicator position.
 */
package br.com.calleria.diretor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.TipoIndicador;
import br.com.calleria.diretor.interfaces.GenericListener;
import br.com.calleria.diretor.interfaces.GroupItemClickListener;
import br.com.calleria.diretor.interfaces.ItemClickListener;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.utilities.Font;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.Multimaps;

import java.util.ArrayList;
import java.util.List;

public class GrupoIndicadorAdapter
        extends BaseAdapter<GrupoIndicador, GrupoIndicadorAdapter.ViewHolder> {

    /**
     * View types. The two first-item types are public because they are the values passed to
     * on_create_view_holder.
     */
    public static final int TYPE_DIARIO_FIRST_ITEM = 0;
    public static final int TYPE_MENSAL_FIRST_ITEM = 1;
    private static final int TYPE_OTHER = 2;

    /**
     * Static, so shared by every adapter instance. Each swap replaces it with the Guava immutable
     * list for that kind, and it is read by getItemViewType and AddModels.
     */
    private static List<GrupoIndicador> mensais = new ArrayList<>();

    public static List<GrupoIndicador> GetMensais() {
        return mensais;
    }

    private static List<GrupoIndicador> diarios = new ArrayList<>();

    public static List<GrupoIndicador> GetDiarios() {
        return diarios;
    }

    /**
     * Most recently created holder of each first-item type; null until RecyclerView creates one.
     */
    private ViewHolder mensal_first_item;
    private ViewHolder diario_first_item;

    public void SetMensalFirstItemText(final String text) {
        // Posts to the calling thread's Looper, which must exist for new Handler(). The null check
        // therefore runs later; if no holder exists by then, the text is dropped.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mensal_first_item != null)
                    mensal_first_item.tvw_grupo_indicador_data.setText(text);
            }
        });
    }

    public void SetDiarioFirstItemText(final String text) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (diario_first_item != null)
                    diario_first_item.tvw_grupo_indicador_data.setText(text);
            }
        });
    }

    private GenericListener on_create_view_holder;

    public void SetOnCreateViewHolder(GenericListener on_create_view_holder) {
        this.on_create_view_holder = on_create_view_holder;
    }

    private GenericListener on_bind_view_holder;

    public void SetOnBindViewHolder(GenericListener on_bind_view_holder) {
        this.on_bind_view_holder = on_bind_view_holder;
    }

    private Context context;
    private GroupItemClickListener group_item_click_listener;
    private View.OnClickListener first_item_click_listener;

    public GrupoIndicadorAdapter(Context context, GroupItemClickListener group_item_click_listener,
                                 View.OnClickListener first_item_click_listener) {
        // Starts empty; rows arrive only through the swap methods.
        super(new ArrayList<GrupoIndicador>());

        this.context = context;
        this.group_item_click_listener = group_item_click_listener;
        this.first_item_click_listener = first_item_click_listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grupo_indicador_item, parent, false);
        ViewHolder view_holder = new ViewHolder(v, group_item_click_listener, first_item_click_listener, itemType);

        // Only first-item holders are remembered and announced. on_create_view_holder is called
        // without a null check, so it must be set before the first such row is created.
        if (view_holder.type_id == TYPE_DIARIO_FIRST_ITEM) {
            diario_first_item = view_holder;
            on_create_view_holder.OnEvent(view_holder.type_id);
        } else if (view_holder.type_id == TYPE_MENSAL_FIRST_ITEM) {
            mensal_first_item = view_holder;
            on_create_view_holder.OnEvent(view_holder.type_id);
        }

        return view_holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        GrupoIndicador current = GetModels().get(position);

        Typeface roboto_regular = Font.GetRobotoRegular(context);
        viewHolder.tvw_grupo_indicador_descricao.setTypeface(roboto_regular);
        viewHolder.tvw_grupo_indicador_descricao.setText(current.Descricao);

        // A new nested adapter and click listener are built on every bind, including for recycled
        // holders.
        viewHolder.InitializeGruposIndicadorToRecyclerView(context, current.Indicadores);

        // executar após adicionar ao recycler
        viewHolder.LoadGruposIndicadorToRecyclerView((ArrayList<Indicador>) current.Indicadores);

        // Optional hook; unlike on_create_view_holder, it is checked for null.
        if (on_bind_view_holder != null)
            on_bind_view_holder.OnEvent(null);
    }

    @Override
    public int getItemCount() {
        return GetModels().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compares by identity with the head of each static list, checking monthly first. Example:
        // mensais [M1,M2] and diarios [D1] shown monthly-first as [M1,M2,D1] give types 1, 2, 0.
        return (IsFirstItemByTipoIndicador(mensais, position)) ? GrupoIndicadorAdapter.TYPE_MENSAL_FIRST_ITEM
                : (IsFirstItemByTipoIndicador(diarios, position)) ? GrupoIndicadorAdapter.TYPE_DIARIO_FIRST_ITEM
                : GrupoIndicadorAdapter.TYPE_OTHER;
    }

    /**
     * models is both input and output. It is split, then cleared and refilled in the chosen order,
     * and the base diff then animates toward it. The caller's list must be mutable and ends up
     * reordered.
     */
    public void SwapData(List<GrupoIndicador> models, boolean are_mensais_first) {
        ImmutableListMultimap<TipoIndicador, GrupoIndicador> grupos_indicador_map = SplitListByTipoIndicador(models);
        mensais = grupos_indicador_map.get(TipoIndicador.Mensal);
        diarios = grupos_indicador_map.get(TipoIndicador.Diario);

        AddModels(models, are_mensais_first);
        super.SwapData(models);
    }

    /**
     * Only the monthly list is replaced. The refill uses the previous static daily list, so any
     * daily groups in models are replaced by the old ones.
     */
    public void SwapDataMensaisOnly(List<GrupoIndicador> models, boolean are_mensais_first) {
        ImmutableListMultimap<TipoIndicador, GrupoIndicador> grupos_indicador_map = SplitListByTipoIndicador(models);
        mensais = grupos_indicador_map.get(TipoIndicador.Mensal);

        AddModels(models, are_mensais_first);
        super.SwapData(models);
    }

    /**
     * Mirror of SwapDataMensaisOnly: only the daily list is replaced, and the old monthly list is
     * reused in the refill.
     */
    public void SwapDataDiariosOnly(List<GrupoIndicador> models, boolean are_mensais_first) {
        ImmutableListMultimap<TipoIndicador, GrupoIndicador> grupos_indicador_map = SplitListByTipoIndicador(models);
        diarios = grupos_indicador_map.get(TipoIndicador.Diario);

        AddModels(models, are_mensais_first);
        super.SwapData(models);
    }

    private void AddModels(List<GrupoIndicador> models, boolean are_mensais_first) {
        // Clearing is possible because the multimap already holds its own copies of the groups.
        models.clear();

        if (are_mensais_first) {
            models.addAll(mensais);
            models.addAll(diarios);
        } else {
            models.addAll(diarios);
            models.addAll(mensais);
        }
    }

    private boolean IsFirstItemByTipoIndicador(List<GrupoIndicador> grupos_indicador, int position) {
        // Uses == so that only that exact group object counts as the first item, not an equal one.
        return !grupos_indicador.isEmpty() && GetModels().get(position) == grupos_indicador.get(0);
    }

    private ImmutableListMultimap<TipoIndicador, GrupoIndicador> SplitListByTipoIndicador(List<GrupoIndicador> models) {
        return Multimaps.index(models, new Function<GrupoIndicador, TipoIndicador>() {
            @Override
            public TipoIndicador apply(GrupoIndicador grupo_indicador) {
                // The key comes from the first indicator, so a group with no indicators throws.
                // Guava's Multimaps.index also rejects a null key. A kind with no groups yields an
                // empty list from get.
                return grupo_indicador.Indicadores.get(0).TipoIndicador_2;
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int type_id;
        private GroupItemClickListener group_item_click_listener;
        private ItemClickListener item_click_listener;

        private TextView tvw_grupo_indicador_descricao;
        private TextView tvw_grupo_indicador_data;
        private RecyclerView rvw_indicadores;

        private IndicadorAdapter indicador_adapter;

        public ViewHolder(View view, GroupItemClickListener group_item_click_listener,
                          View.OnClickListener first_item_click_listener,
                          int itemType) {
            super(view);

            type_id = itemType;
            this.group_item_click_listener = group_item_click_listener;

            tvw_grupo_indicador_descricao = (TextView) itemView.findViewById(R.id.tvw_grupo_indicador_descricao);
            tvw_grupo_indicador_data = (TextView) itemView.findViewById(R.id.tvw_grupo_indicador_data);
            rvw_indicadores = (RecyclerView) itemView.findViewById(R.id.rvw_indicadores);

            // Non-first rows remove the date view from their layout for good. Holders keep their
            // type when recycled, so the view is never needed again.
            if (itemType == GrupoIndicadorAdapter.TYPE_OTHER)
                ((ViewGroup)tvw_grupo_indicador_data.getParent()).removeView(tvw_grupo_indicador_data);
            else if (itemType == GrupoIndicadorAdapter.TYPE_DIARIO_FIRST_ITEM
                    || itemType == GrupoIndicadorAdapter.TYPE_MENSAL_FIRST_ITEM)
                tvw_grupo_indicador_data.setOnClickListener(first_item_click_listener);
        }

        private void InitializeGruposIndicadorToRecyclerView(Context context, List<Indicador> indicadores) {
            item_click_listener = new ItemClickListener() {
                @Override
                public void OnItemClick(View view, int position) {
                    // Pairs the outer group's adapter position with the tapped indicator's
                    // position inside the nested list.
                    group_item_click_listener.OnGroupItemClick(view, getAdapterPosition(), position);
                }
            };

            indicador_adapter = new IndicadorAdapter(context, indicadores, item_click_listener);
            rvw_indicadores.setLayoutManager(new LinearLayoutManager(context));
            rvw_indicadores.setHasFixedSize(true);
            rvw_indicadores.setItemAnimator(new DefaultItemAnimator());
            rvw_indicadores.setAdapter(indicador_adapter);
        }

        private void LoadGruposIndicadorToRecyclerView(ArrayList<Indicador> indicadores) {
            // Called after the nested adapter is attached; the caller's cast means Indicadores
            // must be an ArrayList.
            indicador_adapter.SwapData(indicadores);
        }
    }

}
