/*
 * Drives the navigation drawer list. Position 0 is a header showing an avatar, the user's name and
 * email. Positions 1..n are menu items taken from the parallel titles and icons lists, shifted by
 * one for the header. Every row, the header included, reports clicks to the ItemClickListener with
 * its adapter position.
 */
package br.com.calleria.diretor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.ItemClickListener;
import br.com.calleria.diretor.utilities.Font;
import br.com.calleria.diretor.widgets.CircularImageView;

import java.util.List;

public class DrawerMenuItemAdapter extends RecyclerView.Adapter<DrawerMenuItemAdapter.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private Context context;
    private ItemClickListener item_click_listener;
    private List<String> titles;
    /**
     * Paired with titles by index, so it needs at least as many entries as titles.
     */
    private List<Integer> icons;
    private String nome;
    private String email;

    public DrawerMenuItemAdapter(Context context, ItemClickListener item_click_listener, List<String> titles, List<Integer> icons, String nome, String email) {
        this.context = context;
        this.nome = nome;
        this.email = email;
        this.titles = titles;
        this.icons = icons;
        this.item_click_listener = item_click_listener;
    }

    @Override
    public DrawerMenuItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other viewType. getItemViewType only ever returns the two handled
        // types.
        ViewHolder holder = null;

        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_menu_item, parent, false);
            holder = new ViewHolder(v, viewType, item_click_listener);
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_menu_header, parent, false);
            holder = new ViewHolder(v, viewType, item_click_listener);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(DrawerMenuItemAdapter.ViewHolder viewHolder, int position) {
        // The medium font is used for item text and email, the regular font for the name.
        Typeface roboto_medium = Font.GetRobotoMedium(context);

        if (viewHolder.type_id == TYPE_ITEM) {
            viewHolder.tvw_drawer_menu_item_text.setTypeface(roboto_medium);
            // Subtracts one for the header: the row at position 3 shows titles[2] and icons[2].
            viewHolder.tvw_drawer_menu_item_text.setText(titles.get(position - 1));
            viewHolder.ivw_drawer_menu_item_icon.setImageResource(icons.get(position - 1));
        } else if (viewHolder.type_id == TYPE_HEADER) {
            // Null-checked in case the header layout has no avatar view.
            if (viewHolder.civ_user_icon != null)
                viewHolder.civ_user_icon.setImageResource(R.drawable.default_avatar);

            // A null name or email leaves that text view as the layout defines it.
            if (nome != null) {
                Typeface roboto_regular = Font.GetRobotoRegular(context);
                viewHolder.tvw_usuario_nome.setTypeface(roboto_regular);
                viewHolder.tvw_usuario_nome.setText(nome);
            }

            if (email != null) {
                viewHolder.tvw_usuario_email.setTypeface(roboto_medium);
                viewHolder.tvw_usuario_email.setText(email);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header, so an empty titles list still shows one row.
        return titles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        /**
         * Records which set of views this holder looked up; the views of the other type stay null.
         */
        private int type_id;
        private ItemClickListener item_click_listener;

        private TextView tvw_drawer_menu_item_text;
        private ImageView ivw_drawer_menu_item_icon;

        private CircularImageView civ_user_icon;
        private TextView tvw_usuario_nome;
        private TextView tvw_usuario_email;

        public ViewHolder(View view, int view_type, ItemClickListener item_click_listener) {
            super(view);

            this.item_click_listener = item_click_listener;
            // The listener is set on the whole row view, so a tap anywhere on it counts.
            itemView.setOnClickListener(this);

            if (view_type == TYPE_ITEM) {
                tvw_drawer_menu_item_text = (TextView) itemView.findViewById(R.id.tvw_drawer_menu_item_text);
                ivw_drawer_menu_item_icon = (ImageView) itemView.findViewById(R.id.ivw_drawer_menu_item_icon);
            } else {
                civ_user_icon = (CircularImageView) itemView.findViewById(R.id.civ_user_icon);
                tvw_usuario_nome = (TextView) itemView.findViewById(R.id.tvw_usuario_nome);
                tvw_usuario_email = (TextView) itemView.findViewById(R.id.tvw_usuario_email);
            }

            type_id = view_type;
        }

        @Override
        public void onClick(View v) {
            // Positions count the header, so the header reports 0 and the first menu item 1.
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the list is being
            // updated.
            item_click_listener.OnItemClick(v, getAdapterPosition());
        }
    }
}
