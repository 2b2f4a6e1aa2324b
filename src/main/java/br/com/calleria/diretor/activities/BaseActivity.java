/*
 * Base for the app's screens. It keeps the user and parameter singletons across activity
 * recreation by writing them into the saved-state bundle and reading them back in onCreate. It
 * also offers setup helpers for the toolbar, tabs and navigation drawer. Subclasses call
 * setContentView first, then InitializeToolbar, because the title helpers and the drawer toggle
 * use the toolbar field it sets.
 */
package br.com.calleria.diretor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.adapters.DrawerMenuItemAdapter;
import br.com.calleria.diretor.interfaces.ItemClickListener;
import br.com.calleria.diretor.models.Parametros;
import br.com.calleria.diretor.models.Usuario;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Null until InitializeToolbar runs; SetToolbarTitle, GetToolbarTitle and InitializeDrawer all
     * use it.
     */
    private Toolbar toolbar;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate; Parceler wraps the singletons so they
        // can be stored in the bundle.
        outState.putParcelable("usuario", Parcels.wrap(Usuario.GetInstance()));
        outState.putParcelable("parametros", Parcels.wrap(Parametros.GetParametros()));
    }

    /**
     * Restores them here rather than in onRestoreInstanceState, which Android calls only after
     * onStart: the screens build their views and start their calls from these singletons first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start has no bundle, so the singletons keep whatever they already hold.
        if (savedInstanceState == null) {
            return;
        }

        Usuario usuario = Parcels.unwrap(savedInstanceState.getParcelable("usuario"));
        // A missing entry leaves the current singleton as it is instead of clearing it.
        if (usuario != null) {
            Usuario.SetInstance(usuario);
        }

        List<Parametros> parametros = Parcels.unwrap(savedInstanceState.getParcelable("parametros"));
        if (parametros != null) {
            Parametros.SetParametros(parametros);
        }
    }

    protected void SetToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    protected String GetToolbarTitle() {
        // Depends on InitializeToolbar having set a title first, so getTitle has a value to
        // convert.
        return toolbar.getTitle().toString();
    }

    protected void InitializeToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));

        // Installing the toolbar as the support action bar is what lets subclasses reach it
        // through getSupportActionBar.
        setSupportActionBar(toolbar);
    }

    protected void InitializeTabLayout(ViewPager view_pager, boolean using_multiple_pages) {
        // With a single page, or with a layout that has no tab_layout, the tabs keep the
        // visibility the layout gives them.
        if (using_multiple_pages) {
            final TabLayout tab_layout = (TabLayout) findViewById(R.id.tab_layout);
            if (tab_layout != null) {
                tab_layout.setupWithViewPager(view_pager);
                tab_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * <p>Método que deve ser chamado pelas classes que estendem esta para configurar o recyclerview com a listagem das menu do drawer.</p>
     */
    protected void InitializeDrawer() {
        final RecyclerView rvw_drawer_menu = (RecyclerView) findViewById(R.id.rvw_drawer_menu);
        rvw_drawer_menu.setLayoutManager(new LinearLayoutManager(this));
        rvw_drawer_menu.setHasFixedSize(true);
        rvw_drawer_menu.setItemAnimator(new DefaultItemAnimator());

        // Kept parallel: each title is added together with its icon at the same index.
        List<String> titles = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();

        titles.add("Sobre o App");
        icons.add(R.drawable.ic_info_outline_gray);

        final DrawerLayout drawer_layout = (DrawerLayout) findViewById(R.id.dlt_main);
        ActionBarDrawerToggle action_bar_drawer_toggle = new ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.open_drawer, R.string.close_drawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        ItemClickListener item_click_listener = new ItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Only position 1 opens AboutActivity; any other position just closes the drawer
                // below.
                switch (position) {
                    case 1:
                        startActivity(new Intent(BaseActivity.this, AboutActivity.class));
                        break;
                }
                drawer_layout.closeDrawer(rvw_drawer_menu);
            }
        };

        // The user's name and email are read from Parametros once here and passed in as values, so
        // this should run after any restore in onCreate.
        DrawerMenuItemAdapter drawer_menu_item_adapter = new DrawerMenuItemAdapter(this, item_click_listener, titles, icons, Parametros.GetNomeUsuario(), Parametros.GetEmailUsuario());
        rvw_drawer_menu.setAdapter(drawer_menu_item_adapter);

        // Registering the toggle lets it follow drawer slides; syncState then sets the toolbar
        // indicator to match whether the drawer is open or closed.
        drawer_layout.setDrawerListener(action_bar_drawer_toggle);
        action_bar_drawer_toggle.syncState();
    }
}
