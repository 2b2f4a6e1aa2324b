/*
 * Hosts the ranking chart inside a NestedScrollView, with a floating action menu for switching
 * between line, bar and pie charts. Each scroll event becomes top-reached and bottom-reached flags
 * plus whether the chart container is visible. Those values decide whether the main button fades
 * in or out. last_is_visible and is_fab_showing remember the previous state, so each transition
 * animates once. Picking a type collapses the menu, hides every chart's parent, asks MainActivity
 * to build that ranking chart, scrolls to the top and swaps the main icon. The buttons start
 * hidden when the view is created.
 */
package br.com.calleria.diretor.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.activities.MainActivity;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.interfaces.AnimationListener;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class RankingContentFragment extends AnimationFragment {
    /**
     * The root view is kept because the button lookups and GetChartView search it after
     * onCreateView returns.
     */
    private View view;
    private View chart_container_view;

    private NestedScrollView nsv_chart_ranking;

    private FloatingActionsMenu fab_chart_menu;

    private FloatingActionButton fab_main_button;

    private AnimationListener animation_listener;

    //Estas duas variáveis controlam os estados do FAB (mostrando x escondido).
    private boolean last_is_visible = true, is_fab_showing = true;

    public void SetAnimationListener(AnimationListener animation_listener) {
        this.animation_listener = animation_listener;
    }

    @Override
    protected void OnAnimationEnded(Animation animation, int animation_id) {
        if ( animation_listener != null ) {
            animation_listener.OnAnimationEnded(animation, animation_id);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ranking_content, container, false);

        // A missing container leaves this null, and then every scroll event just hides the
        // buttons.
        chart_container_view = view.findViewById(R.id.llt_ranking_chart_container);

        nsv_chart_ranking = (NestedScrollView)view.findViewById(R.id.nsv_chart_ranking);

        nsv_chart_ranking.setOnScrollChangeListener(GetOnScrollChangedListener());
        nsv_chart_ranking.setSmoothScrollingEnabled(true);

        InitializeFloatingActionButtons();

        return view;
    }

    /**
     * Public, unlike HideFABs, so code outside the fragment can reveal the buttons hidden during
     * initialization.
     */
    public void ShowFABs() {
        fab_chart_menu.setVisibility(View.VISIBLE);
        fab_main_button.setVisibility(View.VISIBLE);
    }

    private void HideFABs() {
        fab_chart_menu.setVisibility(View.GONE);
        fab_main_button.setVisibility(View.GONE);
    }

    private void InitializeFloatingActionButtons() {
        final MainActivity activity = (MainActivity)GetContext();

        fab_chart_menu = (FloatingActionsMenu)view.findViewById(R.id.fab_chart_menu);
        fab_main_button = (FloatingActionButton)view.findViewById(R.id.fab_main_button);

        FloatingActionButton fab_line_chart = (FloatingActionButton)view.findViewById(R.id.fab_line_chart);
        FloatingActionButton fab_bar_chart = (FloatingActionButton) view.findViewById(R.id.fab_bar_chart);
        FloatingActionButton fab_pie_chart = (FloatingActionButton) view.findViewById(R.id.fab_pie_chart);

        // The bar button's icon is set in code to the horizontal bar drawable, matching
        // GetIconByTipoTabela for TipoTabela.Bar.
        fab_bar_chart.setIcon(R.drawable.ic_horizontal_bar_chart_white);

        // Only the views are hidden here; is_fab_showing keeps its true value, so the scroll logic
        // counts the buttons as shown until its first hide.
        HideFABs();

        // The starting icon reflects the type the activity already has selected; an unrecognised
        // type maps to resource id 0.
        fab_main_button.setIconDrawable(ContextCompat.getDrawable(GetContext(), GetIconByTipoTabela(activity.GetIndicadorSelectedTipoTabela())));

        fab_main_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main button only toggles the menu; the chart is switched by the three
                // sub-buttons.
                if (fab_chart_menu.isExpanded())
                    fab_chart_menu.collapse();
                else
                    fab_chart_menu.expand();
            }
        });

        // A local class capturing the chart type lets the three sub-buttons share one handler.
        class FABOnClickListener implements View.OnClickListener {
            private TipoTabela tipo_tabela;

            public FABOnClickListener(TipoTabela tipo_tabela) {
                this.tipo_tabela = tipo_tabela;
            }

            @Override
            public void onClick(View view) {
                fab_chart_menu.collapse();

                // Every chart wrapper is hidden before the activity builds the requested chart.
                HideAllChartViews();

                activity.CreateRankingChart(tipo_tabela);

                // Returns to the top so the newly built chart is in view.
                nsv_chart_ranking.smoothScrollTo(0, 0);

                fab_main_button.setIconDrawable(ContextCompat.getDrawable(GetContext(), GetIconByTipoTabela(tipo_tabela)));
            }
        }

        fab_line_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Line));
        fab_bar_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Bar));
        fab_pie_chart.setOnClickListener(new FABOnClickListener(TipoTabela.Pie));
    }

    private void OnScrollChanged(boolean was_top_reached, boolean was_bottom_reached) {
        // Without a chart container there is nothing to track, so the buttons are hidden without
        // animation.
        if ( chart_container_view != null ) {
            Rect scroll_rect = new Rect();
            //Usa a área do nsv como referência para saber se o container do Chart está visível.
            nsv_chart_ranking.getHitRect(scroll_rect);

            // scroll_rect is overwritten with the container's visible part; only the returned
            // boolean is used below.
            boolean is_visible = chart_container_view.getLocalVisibleRect(scroll_rect);

            boolean was_visible_state_changed = ( last_is_visible != is_visible );
            // Example: buttons showing and the container scrolls out of view (last true, now
            // false). Visibility changed, so hide_fab is true and show_fab false. Scrolling back
            // to the top later, with buttons hidden, sets show_fab. The two flags need opposite
            // is_fab_showing values, so they are never both true.
            boolean show_fab = ( ( was_top_reached || was_visible_state_changed ) && ! is_fab_showing );
            boolean hide_fab = ( ( was_bottom_reached || was_visible_state_changed ) && is_fab_showing );

            Animation animation = null;

            if ( show_fab ) {
                is_fab_showing = true;
                animation = new AlphaAnimation(0, 1.0f);
            } //if
            else {
                if ( hide_fab ) {
                    is_fab_showing = false;
                    animation = new AlphaAnimation(1.0f, 0);
                } //if
            } //else

            if ( animation != null ) {
                // setFillAfter keeps the final alpha after the 250 ms fade, so a faded-out button
                // stays transparent.
                animation.setFillAfter(true);
                animation.setDuration(250);

                // startAnimation only schedules the animation for the next frame, so the listener
                // attached just below still gets onAnimationStart.
                fab_main_button.startAnimation(animation);

                // Final copies for the listener, which reads only final locals.
                final boolean fshow_fab = show_fab, fhide_fab = hide_fab;

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // On show, the main button is enabled and made visible at the start so the
                        // fade-in is seen; the menu appears only when the fade ends.
                        if ( fshow_fab ) {
                            fab_chart_menu.setEnabled(true);
                            fab_main_button.setEnabled(true);

                            fab_main_button.setVisibility(View.VISIBLE);
                        }

                        // On hide, the menu is collapsed and removed at once while the main button
                        // fades; the button is disabled and removed at the end.
                        if ( fhide_fab ) {
                            fab_chart_menu.collapse();
                            fab_chart_menu.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if ( fshow_fab )
                            fab_chart_menu.setVisibility(View.VISIBLE);

                        if ( fhide_fab ) {
                            fab_chart_menu.setEnabled(false);
                            fab_main_button.setEnabled(false);
                            fab_main_button.setVisibility(View.GONE);
                        }
                    }
                });
            } //if

            // The stored visibility changes only after both flags are computed, so the next scroll
            // compares against this event's state.
            if ( was_visible_state_changed )
                last_is_visible = is_visible;
        } //if
        else
            HideFABs();
    }

    private NestedScrollView.OnScrollChangeListener GetOnScrollChangedListener() {
        return new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Distance from the last child's bottom to the viewport bottom; e.g. child bottom
                // 2000, height 800, scrollY 1200 gives 0.
                View view = v.getChildAt(v.getChildCount() - 1);
                int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));

                // Compares the scroll view's top offset in its parent with scrollY; with a top of
                // 0 this is true only at scrollY 0.
                boolean was_top_reached =  ( v.getTop() == scrollY );
                // Only an exact 0 counts as the bottom, so a scroll that stops a pixel short does
                // not trigger the hide.
                boolean was_bottom_reached = ( diff == 0 );

                OnScrollChanged(was_top_reached, was_bottom_reached);
            }
        };
    }

    /**
     * Types other than Line, Bar and Pie map to 0, which is not a valid drawable id.
     */
    private int GetIconByTipoTabela(TipoTabela tipo_tabela) {
        return ( tipo_tabela == TipoTabela.Line ? R.drawable.ic_line_chart_white : ( tipo_tabela == TipoTabela.Bar ? R.drawable.ic_horizontal_bar_chart_white :
                ( tipo_tabela == TipoTabela.Pie ? R.drawable.ic_pie_chart_white : 0 ) ) );
    }

    /**
     * Returns null for any other type, which SetChartViewVisibility then skips.
     */
    private View GetChartView(TipoTabela tipo_tabela) {
        return ( tipo_tabela == TipoTabela.Line ? view.findViewById(R.id.line_chart_ranking) : ( tipo_tabela == TipoTabela.Bar ? view.findViewById(R.id.horizontal_bar_chart_ranking) :
                ( tipo_tabela == TipoTabela.Pie ? view.findViewById(R.id.pie_chart_ranking) : null) ) );
    }

    private void SetChartViewVisibility(TipoTabela tipo_tabela, int visibility) {
        View chart_view = GetChartView(tipo_tabela);

        if ( chart_view != null ) {
            View parent = (View)chart_view.getParent();

            // Visibility is applied to the chart's parent, so the wrapper layout is hidden along
            // with the chart.
            parent.setVisibility(visibility);
        } //if
    }

    private void HideAllChartViews() {
        SetChartViewVisibility(TipoTabela.Line, View.GONE);
        SetChartViewVisibility(TipoTabela.Bar, View.GONE);
        SetChartViewVisibility(TipoTabela.Pie, View.GONE);
    }
} //RankingContentFragment
