/*
 * View holder that looks up an item row's icon, label and checkbox once by id, so bindItem can
 * fill them without searching again.
 */
package com.ralbelio.lux;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public final class LuxItemViews {

    ImageView icon = null;
    TextView label = null;
    CheckBox checkBox = null;

    LuxItemViews(View convertView) {
        this.icon = (ImageView) convertView.findViewById(IdRes.x);
        this.label = (TextView) convertView.findViewById(IdRes.y);
        this.checkBox = (CheckBox) convertView.findViewById(IdRes.w);
    }
}
