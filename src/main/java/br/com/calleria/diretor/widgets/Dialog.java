/*
 * Shows MaterialDialog alerts behind a static flag that allows only one request at a time. Each
 * public overload hands a builder callback to the private ShowMaterialDialog, which sets the flag
 * and runs the callback 100 ms later. The button, cancel and dismiss callbacks clear the flag
 * again. Calls made while the flag is set are dropped, not queued.
 */
package br.com.calleria.diretor.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import br.com.calleria.diretor.R;
import br.com.calleria.diretor.interfaces.GenericListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class Dialog {

    // region Atributos

    private static boolean is_dialog_showing = false;

    // endregion

    // region Métodos Privados

    private static void ShowMaterialDialog(final GenericListener show_material_dialog) {

        // The flag is set before the delay, so a second call during the 100 ms before the dialog
        // appears is also ignored. It is static and shared by every context and overload.
        if (!is_dialog_showing) {

            is_dialog_showing = true;

            // new Handler() binds to the calling thread's Looper, so the callback runs on that
            // thread, and the caller must be on a thread that has one, such as the main thread.
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    show_material_dialog.OnEvent(null);

                }
            }, 100);

        }

    }

    // endregion

    // region Métodos Públicos

    public static void ShowMaterialDialog(final Context context, final String title, final boolean center_title) {

        // Title-only dialog with a single OK button; only its dismiss listener clears the flag.
        Dialog.ShowMaterialDialog(new GenericListener() {
            @Override
            public void OnEvent(Object object) {

                new MaterialDialog.Builder(context)
                        .title(title)
                        .titleGravity((center_title) ? GravityEnum.CENTER : GravityEnum.START)
                        .positiveColor(ContextCompat.getColor(context, R.color.color_primary))
                        .positiveText(R.string.ok)
                        .show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                is_dialog_showing = false;
                            }
                        });

            }
        });

    }

    /**
     * Like the title-only form, but with black text on white and a callback for OK. The flag is
     * cleared before that callback runs, so the callback can itself open another dialog.
     */
    public static void ShowMaterialDialog(final Context context, final String title, final boolean center_title, final GenericListener on_positive_click_listener) {

        Dialog.ShowMaterialDialog(new GenericListener() {
            @Override
            public void OnEvent(Object object) {

                new MaterialDialog.Builder(context)
                        .title(title)
                        .titleGravity((center_title) ? GravityEnum.CENTER : GravityEnum.START)
                        .titleColor(ContextCompat.getColor(context, R.color.black))
                        .contentColor(ContextCompat.getColor(context, R.color.black))
                        .positiveColor(ContextCompat.getColor(context, R.color.color_primary))
                        .positiveText(R.string.ok)
                        .backgroundColor(ContextCompat.getColor(context, R.color.white))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                is_dialog_showing = false;

                                on_positive_click_listener.OnEvent(null);

                            }
                        })
                        .show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                is_dialog_showing = false;
                            }
                        });
            }
        });

    }

    /**
     * Confirmation dialog with OK and Cancel. on_negative_click_listener runs both for the Cancel
     * button and for a cancel such as the back key or an outside tap.
     */
    public static void ShowMaterialDialog(final Context context, final String title, final String content, final boolean center_title, final GenericListener on_positive_click_listener, final GenericListener on_negative_click_listener) {

        Dialog.ShowMaterialDialog(new GenericListener() {
            @Override
            public void OnEvent(Object object) {

                new MaterialDialog.Builder(context)
                        .title(title)
                        .titleGravity((center_title) ? GravityEnum.CENTER : GravityEnum.START)
                        .content(content)
                        .titleColor(ContextCompat.getColor(context, R.color.black))
                        .contentColor(ContextCompat.getColor(context, R.color.black))
                        .positiveColor(ContextCompat.getColor(context, R.color.color_primary))
                        .positiveText(R.string.ok)
                        .negativeColor(ContextCompat.getColor(context, R.color.color_primary))
                        .negativeText(R.string.cancelar)
                        .backgroundColor(ContextCompat.getColor(context, R.color.white))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                is_dialog_showing = false;

                                on_positive_click_listener.OnEvent(null);

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                is_dialog_showing = false;

                                on_negative_click_listener.OnEvent(null);

                            }
                        })
                        .cancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                is_dialog_showing = false;

                                on_negative_click_listener.OnEvent(null);

                            }
                        })
                        .show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Dismiss also follows a button press or a cancel, so the flag is
                                // cleared however the dialog closes.
                                is_dialog_showing = false;
                            }
                        });
            }
        });

    }

    // endregion

}
