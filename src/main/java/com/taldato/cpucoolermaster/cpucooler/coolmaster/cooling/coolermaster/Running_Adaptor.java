/*
 * Reads MainActivity's static runningList on every call and holds no copy of its own, so the rows
 * follow that list and the owner only has to notify the adapter after changing it. Rows are
 * inflated once and refilled each time they are drawn.
 */
package com.taldato.cpucoolermaster.cpucooler.coolmaster.cooling.coolermaster;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lists MainActivity.runningList: each row shows the app's icon, label, memory size and whether
 * it is checked for cooling. The check box takes no taps, so a tap on the row reaches
 * CoolingActivity.onItemClick.
 */
public class Running_Adaptor extends BaseAdapter {
    private final Context context;

    public Running_Adaptor(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return MainActivity.runningList.size();
    }

    @Override
    public Object getItem(int position) {
        return MainActivity.runningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and every view in it is set below, so nothing from its
        // previous item stays on screen.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.running_item, parent, false);
        }
        RunningItem item = MainActivity.runningList.get(position);
        ((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(item.getIcon());
        TextView name = (TextView) convertView.findViewById(R.id.appName);
        name.setText(item.getLabel());
        name.setTypeface(AppAnaylatics.RobotoRegular);
        TextView size = (TextView) convertView.findViewById(R.id.appSize);
        // size is the total PSS in kB.
        size.setText(Formatter.formatShortFileSize(context, item.getSize() * 1024L));
        size.setTypeface(AppAnaylatics.RobotoLight);
        ((CheckBox) convertView.findViewById(R.id.appChk)).setChecked(item.isChk());
        return convertView;
    }
}
