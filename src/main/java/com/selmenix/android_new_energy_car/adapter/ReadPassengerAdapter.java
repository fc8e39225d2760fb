/*
 * Renders each passenger's certificate name and certificate number as a list row, and keeps a list
 * of row positions the user has toggled as selected. The adapter holds its own reference to the
 * data list beside the base class's field, and setList assigns both before refreshing, so getView
 * and the base class read the same list. Selected entries are indexes into the current list, and
 * setList leaves them unchanged.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取乘车人适配器
 */
public class ReadPassengerAdapter extends BaseListAdapter<PassengerMaint> {

    private List<PassengerMaint> list;
    /**
     * Row positions currently selected. It starts empty, is replaced wholesale by
     * setSelectPosList(List), and is toggled one position at a time by setSelectPosList(int).
     */
    private List<Integer> selectPosList = new ArrayList<Integer>();

    public ReadPassengerAdapter(Context context, List<PassengerMaint> list) {
        super(context, list);
        this.list = list;
        notifyDataSetChanged();
    }

    public List<Integer> getSelectPosList() {
        return selectPosList;
    }

    public void setSelectPosList(List<Integer> selectPosList) {
        this.selectPosList = selectPosList;
    }

    /**
     * Toggles one position. If the value is found, that first match is removed and the add is
     * skipped; otherwise it is appended. E.g. [1, 4] toggled with 4 gives [1], and then toggled
     * with 2 gives [1, 2]. A redraw follows either way.
     */
    public void setSelectPosList(int selectPos) {
        boolean isAdd = true;
        for (int i = 0; i < selectPosList.size(); i++) {
            Integer integer = selectPosList.get(i);
            if (integer == selectPos) {
                // remove(i) uses the int-index overload, so it drops the entry at slot i rather
                // than searching for an equal value.
                selectPosList.remove(i);
                isAdd = false;
                break;
            }
        }
        if (isAdd) {
            selectPosList.add(selectPos);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the selection without calling notifyDataSetChanged, so visible rows change only on
     * the next redraw.
     */
    public void clearSelectPosList() {
        selectPosList.clear();

    }

    public List<PassengerMaint> getList() {
        return list;
    }

    public void setList(List<PassengerMaint> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A row is inflated and its views are looked up only when no recycled row is supplied; a
        // recycled row already carries its Holder in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_read_passenger_item, null);
            holder = new Holder();
            holder.txtName = (TextView) convertView
                    .findViewById(R.id.txt_name);
            holder.txtId = (TextView) convertView
                    .findViewById(R.id.txt_id);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String certName = list.get(position).getCertName();
        String certNo = list.get(position).getCertNo();

        // Prefixing "" turns a null certName or certNo into the text "null" instead of passing
        // null to setText.
        holder.txtName.setText("" + certName);
        holder.txtId.setText("" + certNo);

        return convertView;
    }

    private class Holder {
        public ImageView selectIcon;
        public TextView txtName;
        public TextView txtId;

    }
}
