/*
 * Lists indicator legends, each with a radio button, and tracks which row is selected. check_list
 * holds one checked flag per model, and last_position holds the selected row. Before anything is
 * selected, binding row 0 clicks its button, so the first indicator starts selected and is
 * reported to the listener. Choosing a different row clears the old flag, rebinds the old row and
 * reports the new position. The click handler, the checked-change listener and the bind step all
 * read and write these two fields.
 */
package br.com.calleria.diretor.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.ItemClickListener;
import br.com.calleria.diretor.models.Indicador;

import com.rey.material.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class SelectIndicadorAdapter extends BaseAdapter<Indicador, SelectIndicadorAdapter.ViewHolder>
{
    private ItemClickListener item_click_listener;
    /**
     * -1 means no row has been selected yet.
     */
    private int last_position = -1;
    /**
     * Filled with one false per model in the constructor and indexed by adapter position, so it
     * has the size of the initial model list.
     */
    private List<Boolean> check_list = new ArrayList<>();

    public SelectIndicadorAdapter(List<Indicador> models, ItemClickListener item_click_listener)
    {
        super(models);
        this.item_click_listener = item_click_listener;

        for (Indicador indicador : models)
        {
            check_list.add(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.select_indicador_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        viewHolder.rbt_indicador.setTag(position);

        viewHolder.tvw_indicador.setText(GetModels().get(position).Legenda);
        // A tap on the label performs a click on the first child of the label's parent, so that
        // child's click handler runs as if it had been tapped.
        viewHolder.tvw_indicador.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                ((ViewGroup) view.getParent()).getChildAt(0).performClick();
            }
        });

        viewHolder.rbt_indicador.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked)
            {
                // Every checked change is copied into check_list, including those caused by
                // setChecked during binding.
                check_list.set(position, isChecked);
            }
        });

        viewHolder.rbt_indicador.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Trace: a first click on row 2 sets check_list[2] true and last_position to 2. A
                // later click on row 5 sets check_list[2] false, rebinds row 2 so its button
                // clears, and sets last_position to 5. Clicking the row that is already selected
                // does nothing.
                boolean is_first_clicked = (last_position == -1);
                boolean changing_radio_button_clicked = (last_position != position);

                if (is_first_clicked || changing_radio_button_clicked)
                {
                    if (is_first_clicked)
                    {
                        check_list.set(position, true);
                    }
                    else
                    {
                        check_list.set(last_position, false);
                        notifyItemChanged(last_position);
                    }

                    last_position = position;

                    item_click_listener.OnItemClick(view, position);
                    NotifyInvalidRadioButtonState(position);
                }
            }
        });

        // Before any selection, row 0 is clicked through code so the list opens with the first
        // indicator chosen and reported.
        if (last_position == -1 && position == 0)
        {
            viewHolder.rbt_indicador.performClick();
        }
        else
        {
            // Otherwise the stored flag is restored, because a recycled holder can still show
            // another row's check state.
            viewHolder.rbt_indicador.setChecked(check_list.get(position));
        }
    }

    /**
     * If no flag in check_list is true, this marks the given position checked and rebinds it, so a
     * selection change cannot leave every button cleared.
     */
    private void NotifyInvalidRadioButtonState(int position)
    {
        boolean notify = true;

        for (boolean was_item_checked : check_list)
        {
            if (was_item_checked)
            {
                notify = false;
                break;
            }
        }

        if (notify)
        {
            check_list.set(position, true);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount()
    {
        return GetModels().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        private RadioButton rbt_indicador;
        private TextView tvw_indicador;

        public ViewHolder(View view)
        {
            super(view);

            rbt_indicador = (RadioButton) view.findViewById(R.id.rbt_indicador);
            tvw_indicador = (TextView) view.findViewById(R.id.tvw_indicador);
        }
    }
}
