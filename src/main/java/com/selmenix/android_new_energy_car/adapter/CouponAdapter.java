/*
 * Renders coupons as cards whose text colour, background and status stamp follow the use status.
 * The amount area follows the coupon type: a cash layout with an optional minimum-spend line, or a
 * discount layout. setList swaps the list in both this class and the base adapter and then
 * refreshes the view, so replacing data should go through it. Each bind hides both amount layouts
 * and sets colours, stamp and background in every branch, so a recycled row carries none of these
 * over from its previous coupon.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Coupon;

import java.util.List;

public class CouponAdapter extends BaseListAdapter<Coupon> {

    private List<Coupon> list;
    private Context context;

    public CouponAdapter(Context context, List<Coupon> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    public List<Coupon> getList() {
        return list;
    }

    /**
     * Both references must change, because getView reads this class's field while the base adapter
     * keeps its own. notifyDataSetChanged then makes the list rebind its rows.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
        super.list = list;
        notifyDataSetChanged();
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
            holder.bg = (RelativeLayout) convertView.findViewById(R.id.bg);
            holder.imvIcon = (ImageView) convertView.findViewById(R.id.imv_icon);
            holder.txtUnit = (TextView) convertView.findViewById(R.id.txt_unit);
            holder.txtUnitRmb = (TextView) convertView.findViewById(R.id.txt_unit_rmb);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both amount layouts start hidden, and only the one matching the coupon type is shown
        // below; any other type shows neither.
        holder.llZheKou.setVisibility(View.GONE);
        holder.llXianJin.setVisibility(View.GONE);

        Coupon coupon = list.get(position);
        String useStatus = coupon.getUseStatus();

        // Status 03 and 04 grey the text and stamp the card with the coupon_used or coupon_over
        // image, each on its own background. A null or any other status gives white text, no stamp
        // and the default card.
        if (useStatus != null && useStatus.equals("03")) {
            holder.imvIcon.setVisibility(View.GONE);
            holder.txtUnit.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtZAmt.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtUnitRmb.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtCpnAmt.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtUseCondVal.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.imvIcon.setVisibility(View.VISIBLE);
            holder.imvIcon.setImageResource(R.drawable.coupon_used);
            holder.bg.setBackgroundResource(R.drawable.coupon1);
        } else if (useStatus != null && useStatus.equals("04")) {
            holder.imvIcon.setVisibility(View.GONE);
            holder.txtUnit.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtZAmt.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtUnitRmb.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtCpnAmt.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.txtUseCondVal.setTextColor(context.getResources().getColor(R.color.ding_dan_hui));
            holder.imvIcon.setVisibility(View.VISIBLE);
            holder.imvIcon.setImageResource(R.drawable.coupon_over);
            holder.bg.setBackgroundResource(R.drawable.coupon2);
        } else {
            holder.imvIcon.setVisibility(View.GONE);
            holder.txtUnit.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtZAmt.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtUnitRmb.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtCpnAmt.setTextColor(context.getResources().getColor(R.color.white));
            holder.txtUseCondVal.setTextColor(context.getResources().getColor(R.color.white));
            holder.bg.setBackgroundResource(R.drawable.coupon);
        }

        String cpnType = coupon.getCpnType();
        holder.txtPbe.setText("" + coupon.getpBeName());
        // The validity line is built as the effective date, a tilde, then the invalid date.
        holder.txtEffectTime.setText(coupon.getEftDate()
                + "~" + coupon.getInvDate());
        holder.txtCpnName.setText("" + coupon.getCpnName());
        holder.txtUseCondValName.setText("" + coupon.getUseCondValName());

        // cpnType must be non-null, since equals is called on it. Type 010101 selects the cash
        // layout and 010111 the discount layout.
        if (cpnType.equals("010101")) {
            holder.llXianJin.setVisibility(View.VISIBLE);
            holder.txtCpnAmt.setText("" + coupon.getCpnAmt());

            holder.txtUseCondVal.setVisibility(View.GONE);
            // A condition value of 全部 or 0 hides the minimum-spend line. Any other value must
            // parse as an int; for example, 100 shows 满100元减.
            if (coupon.getUseCondVal().equals("全部") || Integer.parseInt(coupon.getUseCondVal()) == 0) {
                holder.txtUseCondVal.setVisibility(View.GONE);
            } else {
                holder.txtUseCondVal.setVisibility(View.VISIBLE);
                holder.txtUseCondVal.setText("满" + coupon.getUseCondVal() + "元减");
            }
        } else if (cpnType.equals("010111")) {
            holder.llZheKou.setVisibility(View.VISIBLE);
            holder.txtZAmt.setText("" + coupon.getCpnAmt());
        }
        return convertView;
    }

    private class Holder {
        public TextView txtEffectTime;
        public TextView txtCpnName;
        public TextView txtCpnAmt;
        public TextView txtUseCondVal;
        public TextView txtUseCondValName;
        public TextView txtPbe;
        public LinearLayout llZheKou;
        public LinearLayout llXianJin;
        public TextView txtZAmt;
        public RelativeLayout bg;
        public ImageView imvIcon;
        public TextView txtUnit;
        public TextView txtUnitRmb;
    }
}
