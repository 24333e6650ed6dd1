/*
 * Cursor adapter that shows each stored Playlist row as a plain TextView holding its title, and
 * reuses recycled views.
 */
package com.lannotra.android.ui.common;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotra.android.db.models.Playlist;
import com.lannotra.android.utils.AppUtils;
import com.yahoo.squidb.android.SquidCursorAdapter;

public class PlaylistDialogAdapter extends SquidCursorAdapter<Playlist> {

    public PlaylistDialogAdapter(Playlist model) {
        super(model);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Playlist item = getItem(position);
        if (convertView == null) {
            // A recycled view is cast to TextView below, so this adapter expects every convertView
            // to come from this method.
            convertView = new TextView(parent.getContext());
        }
        // Padding and text size are set again on every call, including on reused views.
        convertView.setPadding(AppUtils.dp(8), AppUtils.dp(8), AppUtils.dp(8), AppUtils.dp(8));
        ((TextView) convertView).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        ((TextView) convertView).setText(item.getTitle());
        return convertView;
    }
}
