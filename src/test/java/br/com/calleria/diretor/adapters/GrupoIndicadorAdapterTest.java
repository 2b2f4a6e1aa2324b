/*
 * Checks how GrupoIndicadorAdapter orders groups by type. Each group holds one Indicador whose
 * TipoIndicador_2 sets the group's type. The tests compare the adapter's model list with its
 * static monthly and daily lists.
 */
package br.com.calleria.diretor.adapters;

import static org.junit.Assert.assertEquals;

import br.com.calleria.diretor.enums.TipoIndicador;
import br.com.calleria.diretor.host.Host;
import br.com.calleria.diretor.models.GrupoIndicador;
import br.com.calleria.diretor.models.Indicador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The monthly/daily split of the groups and their order on the Indicadores page. */
@RunWith(RobolectricTestRunner.class)
public class GrupoIndicadorAdapterTest {
    /**
     * Three distinct groups, two monthly and one daily, created fresh for each test instance.
     */
    private final GrupoIndicador m1 = Grupo(TipoIndicador.Mensal), m2 = Grupo(TipoIndicador.Mensal), d1 = Grupo(TipoIndicador.Diario);
    private GrupoIndicadorAdapter adapter;

    private static GrupoIndicador Grupo(TipoIndicador tipo) {
        Indicador indicador = new Indicador();
        indicador.TipoIndicador_2 = tipo;
        GrupoIndicador grupo = new GrupoIndicador();
        grupo.Indicadores.add(indicador);
        return grupo;
    }

    /**
     * Copies into an ArrayList, so the adapter gets a resizable list rather than the fixed-size
     * view that Arrays.asList returns.
     */
    private static List<GrupoIndicador> List(GrupoIndicador... grupos) {
        return new ArrayList<>(Arrays.asList(grupos));
    }

    @Before
    public void CreateAdapter() {
        adapter = new GrupoIndicadorAdapter(Host.GetContext(), null, null);
    }

    @Test
    public void dailyGroupsComeFirstUnlessMonthlyOnesAreAskedFirst() {
        // With false, the daily group moves ahead of both monthly ones, which keep their input
        // order, m1 then m2. Each static getter holds only its own type.
        adapter.SwapData(List(m1, d1, m2), false);
        assertEquals(Arrays.asList(d1, m1, m2), adapter.GetModels());
        assertEquals(Arrays.asList(m1, m2), GrupoIndicadorAdapter.GetMensais());
        assertEquals(Arrays.asList(d1), GrupoIndicadorAdapter.GetDiarios());

        // With true the monthly groups come first: m1, m2, then d1.
        adapter.SwapData(List(m1, d1, m2), true);
        assertEquals(Arrays.asList(m1, m2, d1), adapter.GetModels());
    }

    @Test
    public void reloadingOneTypeKeepsTheGroupsOfTheOther() {
        adapter.SwapData(List(m1, d1), false);
        GrupoIndicador m3 = Grupo(TipoIndicador.Mensal);

        // Replacing only the monthly groups drops m1 and keeps d1. Under false the daily group
        // still comes first.
        adapter.SwapDataMensaisOnly(List(m3), false);

        assertEquals(Arrays.asList(d1, m3), adapter.GetModels());
    }

    @Test
    public void theFirstGroupOfEachTypeGetsTheDateView() {
        adapter.SwapData(List(m1, d1, m2), true);

        // The order is m1, m2, d1. Positions 0 and 2 are the first of their type and get the date
        // view types, while position 1 gets type 2.
        assertEquals(GrupoIndicadorAdapter.TYPE_MENSAL_FIRST_ITEM, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(GrupoIndicadorAdapter.TYPE_DIARIO_FIRST_ITEM, adapter.getItemViewType(2));
    }
}
