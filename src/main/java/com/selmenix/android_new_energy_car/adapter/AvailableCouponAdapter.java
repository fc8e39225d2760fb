/*
 * Lists the coupons a user can apply, showing name, issuer text, effective time and a condition
 * label, and reveals a cash-off or a discount panel depending on coupon type. Each row caches its
 * views in a Holder on its tag and hides both panels before choosing one, so a recycled row shows
 * only the panel for its new coupon.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Coupon;

import java.util.List;

public class AvailableCouponAdapter extends BaseListAdapter<Coupon> {
    private Context context;
    private List<Coupon> list;

    public AvailableCouponAdapter(Context context, List<Coupon> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public List<Coupon> getList() {
        return list;
    }

    /**
     * Points both this class's field and the base class's field at the new list, then redraws the
     * rows.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }

    private class Holder {

        public TextView txtEffectTime;
        public TextView txtCpnAmt;
        public TextView txtUseCondVal;
        public TextView txtPbe;
        public TextView txtCpnName;
        public TextView txtUseCondValName;
        public LinearLayout llZheKou;
        public LinearLayout llXianJin;
        public TextView txtZAmt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_coupon_list_item, null);

            holder = new Holder();
            holder.txtEffectTime = (TextView) convertView.findViewById(R.id.txt_effect_time);
            holder.txtCpnName = (TextView) convertView.findViewById(R.id.txt_cpn_name);
            holder.txtCpnAmt = (TextView) convertView.findViewById(R.id.txt_cpn_amt);
            holder.txtUseCondVal = (TextView) convertView.findViewById(R.id.txt_use_cond_val);
            holder.txtUseCondValName = (TextView) convertView.findViewById(R.id.txt_use_cond_val_name);
            holder.txtPbe = (TextView) convertView.findViewById(R.id.txt_p_be);
            holder.llZheKou = (LinearLayout) convertView.findViewById(R.id.ll_zhekou);
            holder.llXianJin = (LinearLayout) convertView.findViewById(R.id.ll_xianjin);
            holder.txtZAmt = (TextView) convertView.findViewById(R.id.txt_z_amt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.llZheKou.setVisibility(View.GONE);
        holder.llXianJin.setVisibility(View.GONE);



        // getCpnType must not be null, because equals is called on it below.
        Coupon coupon = list.get(position);
        String cpnType = coupon.getCpnType();

        // The issuer name is followed by a vertical bar; a null name shows as null|.
        holder.txtPbe.setText(coupon.getpBeName() + "|");
        holder.txtEffectTime.setText("" + coupon.getEffectTime());
        holder.txtCpnName.setText("" + coupon.getCpnName());
        holder.txtUseCondValName.setText("" + coupon.getUseCondValName());

        // Type 010101 shows the cash panel with the amount, 010111 shows the discount panel, and
        // any other type leaves both panels hidden.
        if (cpnType.equals("010101")) {//固定减免
            holder.llXianJin.setVisibility(View.VISIBLE);
            holder.txtCpnAmt.setText("" + coupon.getCpnAmt());
            holder.txtUseCondVal.setVisibility(View.GONE);
            // A condition value of 全部 or one that parses to 0 hides the threshold. Any other value
            // must be an integer string, or parseInt throws NumberFormatException. For example,
            // 100 shows 满100元减.
            if (coupon.getUseCondVal().equals("全部") || Integer.parseInt(coupon.getUseCondVal()) == 0) {
                holder.txtUseCondVal.setVisibility(View.GONE);
            } else {
                holder.txtUseCondVal.setVisibility(View.VISIBLE);
                holder.txtUseCondVal.setText("满" + coupon.getUseCondVal() +"元减");
            }
        } else if (cpnType.equals("010111")) {//折扣
            holder.llZheKou.setVisibility(View.VISIBLE);

            // The discount panel shows the same getCpnAmt value that the cash panel uses.
            holder.txtZAmt.setText("" + coupon.getCpnAmt());
        }

        return convertView;
    }

}
