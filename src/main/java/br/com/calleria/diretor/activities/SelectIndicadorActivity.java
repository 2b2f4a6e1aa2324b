/*
 * Lets the user pick a chart type, a comparison type and one indicator from a list passed in the
 * intent, then returns the three choices to the caller. The list arrives Parceler-wrapped under
 * "indicadores_comparacao" and is sorted by Legenda, and all three rows start at index 0. Tapping
 * a row opens a single-choice dialog that edits an index field live and commits it through the
 * matching Update method only on OK. The is_dialog_showing flag keeps more than one dialog from
 * opening at a time. OK returns RESULT_OK with three wrapped extras, while Cancel and back ask for
 * confirmation before finishing.
 */
package br.com.calleria.diretor.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.enums.TipoComparacao;
import br.com.calleria.diretor.enums.TipoTabela;
import br.com.calleria.diretor.models.Indicador;
import br.com.calleria.diretor.utilities.Font;
import br.com.calleria.diretor.widgets.MaterialRippleLayoutUtility;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

public class SelectIndicadorActivity extends BaseActivity {
    /**
     * The views written by the three Update methods are assigned in onCreate, so those methods can
     * only run after the findViewById calls there.
     */
    private TextView tvw_tipo_grafico_selecionado;
    private ImageView ivw_tipo_grafico_selecionado_icon;

    private TextView tvw_tipo_comparacao_selecionado;
    private ImageView ivw_tipo_comparacao_selecionado_icon;

    private TextView tvw_indicador_selecionado;
    private ImageView ivw_indicador_selected_icon;

    /**
     * This list is sorted in place. Every dialog position, indicador_selected_index and
     * UpdateIndicadorSelected index refers to the sorted order.
     */
    private List<Indicador> indicadores_comparacao;

    /**
     * These hold the highlighted position in each dialog. They change on every tap while a dialog
     * is open and are restored on negative or cancel. Their default of 0 matches the Update calls
     * with 0 in onCreate.
     */
    private int tipo_grafico_selected_index;
    private int tipo_comparacao_selected_index;
    private int indicador_selected_index;

    /**
     * These are the committed values that OK returns, and only the Update methods set them.
     */
    private Indicador indicador_selected;
    private TipoComparacao tipo_comparacao;
    private TipoTabela tipo_tabela;

    /**
     * All four dialogs share this guard. It is set when a dialog opens and cleared by that
     * dialog's dismiss listener, so taps on other rows or on back while a dialog is up do nothing.
     */
    private boolean is_dialog_showing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_indicador);

        InitializeToolbar();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The caller must supply this extra. The list is sorted right away, before
        // UpdateIndicadorSelected reads it by index.
        indicadores_comparacao = Parcels.unwrap((Parcelable) extras.get("indicadores_comparacao"));
        SortIndicadoresComparacao();

        Typeface roboto_medium = Font.GetRobotoMedium(this);
        Typeface roboto_regular = Font.GetRobotoRegular(this);

        TextView tvw_tipo_grafico = (TextView) findViewById(R.id.tvw_tipo_grafico);
        tvw_tipo_grafico_selecionado = (TextView) findViewById(R.id.tvw_tipo_grafico_selecionado);
        ivw_tipo_grafico_selecionado_icon = (ImageView) findViewById(R.id.ivw_tipo_grafico_selecionado_icon);

        TextView tvw_tipo_comparacao = (TextView) findViewById(R.id.tvw_tipo_comparacao);
        tvw_tipo_comparacao_selecionado = (TextView) findViewById(R.id.tvw_tipo_comparacao_selecionado);
        ivw_tipo_comparacao_selecionado_icon = (ImageView) findViewById(R.id.ivw_tipo_comparacao_selecionado_icon);

        TextView tvw_indicador = (TextView) findViewById(R.id.tvw_indicador);
        tvw_indicador_selecionado = (TextView) findViewById(R.id.tvw_indicador_selecionado);
        ivw_indicador_selected_icon = (ImageView) findViewById(R.id.ivw_indicador_selecionado_icon);

        tvw_tipo_grafico.setTypeface(roboto_regular);
        tvw_tipo_grafico_selecionado.setTypeface(roboto_regular);
        tvw_tipo_comparacao.setTypeface(roboto_regular);
        tvw_tipo_comparacao_selecionado.setTypeface(roboto_regular);
        tvw_indicador.setTypeface(roboto_regular);
        tvw_indicador_selecionado.setTypeface(roboto_regular);

        // The initial state is Line, absolute (Valor), and the first indicator after sorting.
        // UpdateIndicadorSelected(0) needs a non-empty list, because List.get(0) throws
        // IndexOutOfBoundsException on an empty one.
        UpdateTipoGraficoSelected(0);
        UpdateTipoComparacaoSelected(0);
        UpdateIndicadorSelected(0);

        ((View) tvw_tipo_grafico.getParent()).setOnClickListener(GetTipoGraficoOnClickListener());
        ((View) tvw_tipo_comparacao.getParent()).setOnClickListener(GetTipoComparacaoOnClickListener());
        ((View) tvw_indicador.getParent()).setOnClickListener(GetIndicadorOnClickListener());

        // Each label's parent is the clickable row that received a listener above, and its
        // grandparent must be a MaterialRippleLayout or the cast throws.
        MaterialRippleLayoutUtility.SetRippleEffect((MaterialRippleLayout) tvw_tipo_grafico.getParent().getParent());
        MaterialRippleLayoutUtility.SetRippleEffect((MaterialRippleLayout) tvw_tipo_comparacao.getParent().getParent());
        MaterialRippleLayoutUtility.SetRippleEffect((MaterialRippleLayout) tvw_indicador.getParent().getParent());

        Button btn_ok_select_indicador = (Button) findViewById(R.id.btn_ok_select_indicador);
        btn_ok_select_indicador.setTypeface(roboto_medium);
        btn_ok_select_indicador.setOnClickListener(GetOnOKClickListener());

        Button btn_cancelar_select_indicador = (Button) findViewById(R.id.btn_cancelar_select_indicador);
        btn_cancelar_select_indicador.setTypeface(roboto_medium);
        btn_cancelar_select_indicador.setOnClickListener(GetOnCancelClickListener());

        // As with the rows, each button's direct parent must be a MaterialRippleLayout.
        MaterialRippleLayoutUtility.InitializeMaterialRippleLayout((MaterialRippleLayout) btn_ok_select_indicador.getParent());
        MaterialRippleLayoutUtility.InitializeMaterialRippleLayout((MaterialRippleLayout) btn_cancelar_select_indicador.getParent());
    }

    @Override
    public void onBackPressed() {
        // Back never calls super. The activity closes only when the user chooses Descartar, and
        // that path sets no result, so the caller gets Activity's default RESULT_CANCELED.
        ShowCancelMaterialDialog();
    }

    /**
     * String.compareTo orders by UTF-16 code units. Uppercase sorts before lowercase and accented
     * letters after plain ones, so "Zeta" comes before "alfa". A null Legenda throws
     * NullPointerException.
     */
    private void SortIndicadoresComparacao() {
        Collections.sort(indicadores_comparacao, new Comparator<Indicador>() {
            public int compare(Indicador lhs, Indicador rhs) {
                return lhs.Legenda.compareTo(rhs.Legenda);
            }
        });
    }

    private void UpdateTipoGraficoSelected(int index) {
        int icon_drawable, string_id;
        TipoTabela tipo_tabela;

        // Index 0 is Line and 1 is Bar; any other value falls through to Pie. This matches the
        // item order in SelectTipoGraficoDialog.
        if (index == 0) {
            icon_drawable = R.drawable.ic_line_chart_white;
            string_id = R.string.linha;
            tipo_tabela = TipoTabela.Line;
        } else if (index == 1) {
            icon_drawable = R.drawable.ic_bar_chart_white;
            string_id = R.string.barra;
            tipo_tabela = TipoTabela.Bar;
        } else {
            icon_drawable = R.drawable.ic_pie_chart_white;
            string_id = R.string.pizza;
            tipo_tabela = TipoTabela.Pie;
        }

        ivw_tipo_grafico_selecionado_icon.setImageDrawable(ContextCompat.getDrawable(this, icon_drawable));
        tvw_tipo_grafico_selecionado.setText(getString(string_id));
        // The local tipo_tabela shadows the field, so this. is needed to store the committed
        // value.
        this.tipo_tabela = tipo_tabela;
    }

    private void UpdateTipoComparacaoSelected(int index) {
        int icon_drawable, string_id;
        TipoComparacao tipo_comparacao;

        // Index 0 is Valor and any other value is Porcentagem, matching the two dialog items in
        // SelectTipoComparacaoDialog.
        if (index == 0) {
            icon_drawable = R.drawable.ic_numeric_gray;
            string_id = R.string.absoluto;
            tipo_comparacao = TipoComparacao.Valor;
        } else {
            icon_drawable = R.drawable.ic_percent_gray;
            string_id = R.string.relativo;
            tipo_comparacao = TipoComparacao.Porcentagem;
        }

        ivw_tipo_comparacao_selecionado_icon.setImageDrawable(ContextCompat.getDrawable(this, icon_drawable));
        tvw_tipo_comparacao_selecionado.setText(getString(string_id));
        this.tipo_comparacao = tipo_comparacao;
    }

    private void UpdateIndicadorSelected(int index) {
        // The index refers to the sorted list; an out-of-range index throws
        // IndexOutOfBoundsException.
        indicador_selected = indicadores_comparacao.get(index);
        tvw_indicador_selecionado.setText(indicador_selected.Legenda);

        int icon_drawable;

        // The icon shows only whether IsMonetario holds; every non-monetary indicator gets the
        // integer icon.
        if (!indicador_selected.IsMonetario()) {
            icon_drawable = R.drawable.ic_integer_gray;
        } else {
            icon_drawable = R.drawable.ic_monetary_gray;
        }

        ivw_indicador_selected_icon.setImageDrawable(ContextCompat.getDrawable(this, icon_drawable));
    }

    private View.OnClickListener GetTipoGraficoOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTipoGraficoDialog();
            }
        };
    }

    private View.OnClickListener GetTipoComparacaoOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTipoComparacaoDialog();
            }
        };
    }

    private View.OnClickListener GetIndicadorOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectIndicadorDialog();
            }
        };
    }

    private View.OnClickListener GetOnOKClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indicador_selected is set in onCreate from the first list element, so this check
                // fails only if that element was null.
                if (indicador_selected != null) {
                    Intent intent = new Intent();
                    // All three values are wrapped with Parceler, so the caller must unwrap them
                    // with Parcels.unwrap under these same keys.
                    intent.putExtra("tipo_tabela", Parcels.wrap(tipo_tabela));
                    intent.putExtra("tipo_comparacao", Parcels.wrap(tipo_comparacao));
                    intent.putExtra("indicador_selected", Parcels.wrap(indicador_selected));

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
    }

    private View.OnClickListener GetOnCancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel uses the same discard confirmation as back; it does not finish directly.
                ShowCancelMaterialDialog();
            }
        };
    }

    private void SelectTipoGraficoDialog() {
        // If another dialog is already open, the tap is ignored.
        if (!is_dialog_showing) {
            is_dialog_showing = true;

            int color = ContextCompat.getColor(this, R.color.color_primary);
            String[] items = {getString(R.string.linha), getString(R.string.barra), getString(R.string.pizza)};
            // The index as it was before the dialog opened is captured final so the negative and
            // cancel callbacks can restore it.
            final int last_tipo_grafico_selected_index = tipo_grafico_selected_index;

            // With alwaysCallSingleChoiceCallback, onSelection runs on each tap, so the index
            // field changes live, and returning true accepts the tap. OK commits through
            // UpdateTipoGraficoSelected, while negative and cancel (back or outside touch) restore
            // the snapshot. The dismiss listener runs when the dialog closes by any route.
            // Example: the committed choice is Bar (1), the user taps Pizza (2), then Cancel: the
            // field goes to 2 and back to 1, and tipo_tabela stays Bar.
            new MaterialDialog.Builder(this)
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(tipo_grafico_selected_index, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            tipo_grafico_selected_index = which;
                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            UpdateTipoGraficoSelected(tipo_grafico_selected_index);
                        }
                    }).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_dialog_showing = false;
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            tipo_grafico_selected_index = last_tipo_grafico_selected_index;
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            tipo_grafico_selected_index = last_tipo_grafico_selected_index;
                        }
                    })
                    .title(R.string.tipo_grafico)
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

    /**
     * This follows the same pattern as SelectTipoGraficoDialog for the two comparison items: live
     * index, commit on OK, restore on negative or cancel, and clear the flag on dismiss.
     */
    private void SelectTipoComparacaoDialog() {
        if (!is_dialog_showing) {
            is_dialog_showing = true;

            int color = ContextCompat.getColor(this, R.color.color_primary);
            String[] items = {getString(R.string.absoluto), getString(R.string.relativo)};
            final int last_tipo_comparacao_selected_index = tipo_comparacao_selected_index;

            new MaterialDialog.Builder(this)
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(tipo_comparacao_selected_index, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            tipo_comparacao_selected_index = which;
                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            // Only this path changes tipo_comparacao; negative and cancel only
                            // roll back the index.
                            UpdateTipoComparacaoSelected(tipo_comparacao_selected_index);
                        }
                    }).dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            is_dialog_showing = false;
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            tipo_comparacao_selected_index = last_tipo_comparacao_selected_index;
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            tipo_comparacao_selected_index = last_tipo_comparacao_selected_index;
                        }
                    })
                    .title(R.string.tipo_comparacao)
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

    private void SelectIndicadorDialog() {
        if (!is_dialog_showing) {
            is_dialog_showing = true;

            int color = ContextCompat.getColor(this, R.color.color_primary);

            // The items are built from the sorted list in the same order, so the dialog's which
            // value is directly an index into indicadores_comparacao.
            String[] items = new String[indicadores_comparacao.size()];

            for (int i = 0; i < indicadores_comparacao.size(); i++) {
                items[i] = indicadores_comparacao.get(i).Legenda;
            }

            // The snapshot is restored by onNegative and cancelListener below, so a cancelled
            // dialog reopens at the last committed indicator.
            final int last_indicador_selected_index = indicador_selected_index;

            new MaterialDialog.Builder(this)
                    .alwaysCallSingleChoiceCallback()
                    .itemsCallbackSingleChoice(indicador_selected_index, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            indicador_selected_index = which;
                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction dialogAction) {
                            // Committing re-reads the list at the chosen index and replaces
                            // indicador_selected, its label and its icon.
                            UpdateIndicadorSelected(indicador_selected_index);
                        }
                    }).dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    is_dialog_showing = false;
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    indicador_selected_index = last_indicador_selected_index;
                }
            }).cancelListener(new DialogInterface.OnCancelListener() {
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

    /**
     * This confirmation is shared by back and the Cancel button. Descartar finishes the activity,
     * and Cancelar only closes the dialog. Here the dismiss listener is attached to the dialog
     * returned by show(), and it clears the shared flag just like the builder dismiss listeners
     * above.
     */
    private void ShowCancelMaterialDialog() {
        if (!is_dialog_showing) {
            is_dialog_showing = true;

            new MaterialDialog.Builder(this)
                    .title("Descartar seleção de indicador?")
                    .positiveColor(ContextCompat.getColor(this, R.color.color_primary))
                    .positiveText(R.string.descartar)
                    .negativeColor(ContextCompat.getColor(this, R.color.color_primary))
                    .negativeText(R.string.cancelar)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // No result is set before finish, so the caller receives
                            // RESULT_CANCELED with no extras.
                            finish();
                        }
                    })
                    .show().setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    is_dialog_showing = false;
                }
            });
        }
    }
}
