/*
 * On OK, copies each model's checked flag into a boolean array indexed like the dialog's models,
 * returns it as a result extra and closes the dialog; the receiver must read positions in that
 * same order.
 */
package com.ralbelio.lux;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * OK Listener
 */
final class AddDialogOkListener implements View.OnClickListener {

    final CompatModeAddDialog dialog;

    AddDialogOkListener(CompatModeAddDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        boolean[] actives = new boolean[dialog.models.size()];
        for (int i = 0; i < actives.length; i++) {
            actives[i] = dialog.models.get(i).checked;
        }
        Intent data = new Intent();
        data.putExtra("com.ralbelio.lux.compat_installed_result", actives);
        dialog.setResult(Activity.RESULT_OK, data);
        dialog.finish();
    }
}
