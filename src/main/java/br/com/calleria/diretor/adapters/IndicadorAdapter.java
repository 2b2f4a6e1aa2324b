/*
 * Shows each Indicador model as a card row in a RecyclerView. onCreateViewHolder inflates the row
 * layout, and the ViewHolder looks up the card's child views once per inflated row.
 * onBindViewHolder then fills those views from the model: it formats the first data value with the
 * model's own number pattern and applies the model's color strings. A click on the row or on its
 * ripple layer is reported to the shared ItemClickListener, together with the holder's current
 * adapter position. The model list lives in BaseAdapter and is read through GetModels.
 */
package br.com.calleria.diretor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.ItemClickListener;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.widgets.MaterialRippleLayoutUtility;

import com.balysv.materialripple.MaterialRippleLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class IndicadorAdapter extends BaseAdapter<Indicador, IndicadorAdapter.ViewHolder>
{
    /**
     * Used only while binding, to load the icon drawable and the period label string.
     */
    private Context context;
    private ItemClickListener item_click_listener;

    public IndicadorAdapter(Context context, List<Indicador> models, ItemClickListener item_click_listener)
    {
        super(models);
        this.context = context;
        this.item_click_listener = item_click_listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.indicador_item, parent, false);

        return new ViewHolder(view, item_click_listener);
    }

    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position)
    {
        Indicador current = GetModels().get(position);
        // The pattern comes from the model and is parsed again on every bind; a pattern that
        // DecimalFormat cannot parse makes the constructor throw IllegalArgumentException.
        NumberFormat formatter = new DecimalFormat(current.Formato);

        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse, so every color field used here must hold a parseable value.
        viewHolder.cvw_indicador.setCardBackgroundColor(Color.parseColor(current.CorCard));

        // Indicators that are not monetary get the integer icon, and monetary ones get the money
        // icon.
        int icon_drawable = (!current.IsMonetario()) ? R.drawable.ic_integer_light_gray
                                                     : R.drawable.ic_monetary_light_gray;

        viewHolder.ivw_indicador_icon.setImageDrawable( ContextCompat.getDrawable(context, icon_drawable));

        viewHolder.tvw_indicador_legenda.setTextColor(Color.parseColor(current.CorLegenda));
        viewHolder.tvw_indicador_legenda.setText(current.Legenda);

        // Only the first entry of DadosIndicador is shown. An empty list shows 0.0 in the model's
        // pattern, so with "#,##0.00" under a locale that uses a dot for decimals the card reads
        // "0.00".
        Double valor = (!current.DadosIndicador.isEmpty()) ? current.DadosIndicador.get(0).Valor.doubleValue()
                                                           : 0.0;

        // Strips any CRLF pair from the formatted text so the value stays on one line.
        viewHolder.tvw_indicador_valor.setText(formatter.format(valor).replace("\r\n", ""));
        viewHolder.tvw_indicador_valor.setTextColor(Color.parseColor(current.CorValor));

        // Mensal indicators are labelled with R.string.mensal, and all others with
        // R.string.diario.
        int tipo_indicador = (current.IsMensal()) ? R.string.mensal
                                                  : R.string.diario;

        viewHolder.tvw_indicador_tipo.setText(context.getString(tipo_indicador));
        viewHolder.tvw_indicador_tipo.setTextColor(Color.parseColor(current.CorTipoIndicador));
    }

    @Override
    public int getItemCount()
    {
        return GetModels().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private MaterialRippleLayout mrl_card_ripple;
        private CardView cvw_indicador;
        private ImageView ivw_indicador_icon;
        private TextView tvw_indicador_legenda;
        private TextView tvw_indicador_tipo;
        private TextView tvw_indicador_valor;

        private ItemClickListener item_click_listener;

        /**
         * Child views are looked up here, once per inflated row, so that binding does not search
         * the view tree again.
         */
        public ViewHolder(View view, final ItemClickListener item_click_listener)
        {
            super(view);

            this.item_click_listener = item_click_listener;

            mrl_card_ripple = (MaterialRippleLayout) itemView.findViewById(R.id.mrl_card_ripple);
            cvw_indicador = (CardView) itemView.findViewById(R.id.cvw_indicador);
            ivw_indicador_icon = (ImageView) itemView.findViewById(R.id.ivw_indicador_icon);
            tvw_indicador_legenda = (TextView) itemView.findViewById(R.id.tvw_indicador_legenda);
            tvw_indicador_valor = (TextView) itemView.findViewById(R.id.tvw_indicador_valor);
            tvw_indicador_tipo = (TextView) itemView.findViewById(R.id.tvw_indicador_tipo);

            MaterialRippleLayoutUtility.SetRippleEffect(mrl_card_ripple);

            // Both the row and the ripple layer report clicks the same way. A click taken by the
            // ripple layer goes through the anonymous handler, and other row clicks go through
            // onClick below. getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
            // holder is being removed.
            itemView.setOnClickListener(this);
            mrl_card_ripple.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    item_click_listener.OnItemClick(v, getAdapterPosition());
                }
            });
        }

        /* OnClickListener */
        @Override
        public void onClick(View v)
        {
            item_click_listener.OnItemClick(v, getAdapterPosition());
        }
    }
}
