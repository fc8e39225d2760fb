/*
 * Shows rentable car types as list rows with type, available count, model, passenger and weight
 * load, specification, up to three rental prices and one car photo. Each row caches its views in a
 * Holder on its tag. getView blanks the price texts and image before binding, so values from a
 * recycled row do not show on the next one. The photo loads asynchronously and gets rounded
 * corners once it arrives. Rent and description taps go to listeners the screen registers, and
 * they are wired only if the listener is already set at bind time.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.domain.AutoCarImgInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.Tariff2;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.util.BitmapFillet;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.List;

public class AutoCarAdapter extends BaseListAdapter<AutoCarInfo> {

    /**
     * Optional; when null at bind time, the description view gets no click listener from this
     * adapter.
     */
    private OnDescriptionListener onDescriptionListener;

    public OnDescriptionListener getOnDescriptionListener() {
        return onDescriptionListener;
    }

    public void setOnDescriptionListener(OnDescriptionListener onDescriptionListener) {
        this.onDescriptionListener = onDescriptionListener;
    }

    public AutoCarAdapter(Context context, List<AutoCarInfo> list) {
        super(context, list);
    }

    /**
     * Binds the item at position; each label joins a fixed caption with an item value.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_autocar_item, null);

            holder = new Holder();
            holder.description = (TextView) convertView.findViewById(R.id.item_description);
            holder.typeNameTxt = (TextView) convertView.findViewById(R.id.item_autocar_car_type_name_txt);
            holder.rentNumTxt = (TextView) convertView.findViewById(R.id.item_autocar_car_rent_num_txt);
            holder.carTypeTxt = (TextView) convertView.findViewById(R.id.item_autocar_car_type_txt);
            holder.personNumTxt = (TextView) convertView.findViewById(R.id.item_autocar_person_num_txt);
            holder.weightTxt = (TextView) convertView.findViewById(R.id.item_autocar_weight_num_txt);
            holder.carSpecTxt = (TextView) convertView.findViewById(R.id.item_autocar_car_spec_txt);
            holder.moneyTxt= (TextView) convertView.findViewById(R.id.item_autocar_money_txt);
            holder.modeTxt= (TextView) convertView.findViewById(R.id.item_autocar_mode_txt);

            holder.money2Txt= (TextView) convertView.findViewById(R.id.item_autocar_money_2_txt);
            holder.mode2Txt= (TextView) convertView.findViewById(R.id.item_autocar_mode_2_txt);
            holder.money3Txt= (TextView) convertView.findViewById(R.id.item_autocar_money_3_txt);
            holder.mode3Txt= (TextView) convertView.findViewById(R.id.item_autocar_mode_3_txt);

            holder.rentCar= (Button)convertView.findViewById(R.id.item_autocar_rent_btn);
            holder.iconImgv = (ImageView) convertView.findViewById(R.id.item_autocar_car_icon_imgv);

            holder.unit3= (TextView) convertView.findViewById(R.id.unit3);
            holder.unit2= (TextView) convertView.findViewById(R.id.unit2);
            holder.unit1= (TextView) convertView.findViewById(R.id.unit);
            holder.llTimeOrDay= (LinearLayout) convertView.findViewById(R.id.ll_time_or_day);
            holder.llMile= (LinearLayout) convertView.findViewById(R.id.ll_mile);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.typeNameTxt.setText(list.get(position).getAutoTypeName());
        // For example, if getAutoNum returns 3 the text reads 可租数量 3 台.
        holder.rentNumTxt.setText("可租数量 " + list.get(position).getAutoNum() + " 台");
        holder.carTypeTxt.setText("汽车型号：" + list.get(position).getAutoModelName());
        holder.personNumTxt.setText("荷载人数：" + list.get(position).getLoadNum());
        holder.weightTxt.setText("荷载重量：" + list.get(position).getLoadWeight());
        holder.carSpecTxt.setText("汽车规格：" + list.get(position).getAutoSpecName());

        // Set again on every bind, replacing a recycled row's listener; the callback receives
        // neither the item nor the position.
        if (onDescriptionListener!=null){
            holder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDescriptionListener.onDescription();
                }
            });
        }

        //<editor-fold desc="计费">
        holder.moneyTxt.setText("");
        // All nine price views are blanked first, because a recycled row may still show another
        // car's prices and this item may not fill every slot.
        holder.unit1.setText("");
        holder.modeTxt.setText("");
        holder.money2Txt.setText("");
        holder.unit2.setText("");
        holder.mode2Txt.setText("");
        holder.money3Txt.setText("");
        holder.unit3.setText("");
        holder.mode3Txt.setText("");
        // A null or empty tariff list leaves all three slots blank.
        if(list.get(position).getTariffList()!=null && !list.get(position).getTariffList().isEmpty()){
            List<Tariff2> tariffList = list.get(position).getTariffList();
            for (int i=0;i<tariffList.size();i++){
                String billingMode = tariffList.get(i).getBillingMode();
                String chargeItemCode = tariffList.get(i).getChargeItemCode();
                // Only entries with charge item 0102 are shown, and the billing mode picks the
                // slot: 01 the first, 02 the second, 07 the third; any other mode is skipped.
                if (chargeItemCode != null && chargeItemCode.equals("0102")) {//租车费用
                    String billingModeName = tariffList.get(i).getBillingModeName();
                    String unit = tariffList.get(i).getUnitName();
                    String scaledRateValue = tariffList.get(i).getScaledRateValue();
                    // A later entry with the same mode overwrites an earlier one. For example, two
                    // 0102 entries with modes 01 and 07 fill slots one and three and leave slot
                    // two blank.
                    if(billingMode != null && billingMode.equals("01")){
                        // Prefixing with an empty string converts the value to text, so a null
                        // rate, unit or mode name shows as null.
                        holder.moneyTxt.setText(""+scaledRateValue);
                        holder.unit1.setText(""+unit);
                        holder.modeTxt.setText(""+billingModeName);
                    }
                    else if(billingMode != null && billingMode.equals("02")){
                        holder.money2Txt.setText(""+scaledRateValue);
                        holder.unit2.setText(""+unit);
                        holder.mode2Txt.setText(""+billingModeName);
                    }
                    else if(billingMode != null && billingMode.equals("07")){
                        holder.money3Txt.setText(""+scaledRateValue);
                        holder.unit3.setText(""+unit);
                        holder.mode3Txt.setText(""+billingModeName);
                    }
                }
            }
        }
        //</editor-fold>

        //<editor-fold desc="显示车辆图片列表">
        holder.iconImgv.setImageDrawable(null);
        // Only the first image of the list is shown, and only when both its id and its file name
        // pass Utils.isNotNull; otherwise the view stays empty.
        if (list.get(position).getCarImgList() != null && !list.get(position).getCarImgList().isEmpty()) {
            final AutoCarImgInfo info = list.get(position).getCarImgList().get(0);
            if (Utils.isNotNull(info.getCarImgUrl()) && Utils.isNotNull(info.getFileName())) {
                // The URL joins Content.URL, the attachment query path, the image id and then,
                // after an ampersand, the file name.
                String url = Content.URL + "iface/attach/qryAttachInfo?id=" + info.getCarImgUrl() + "&" + info.getFileName();
                LogUtil.e("url:" + url);
                Log.e("Long", "url:" + url);
                final ImageView imagView = holder.iconImgv;
                // ImageUtil loads into the view with Content.SDCARDIMAGE and calls back on
                // success; the callback works on the view captured just above.
                ImageUtil.asyncImageLoad(holder.iconImgv, url, Content.SDCARDIMAGE, new ImageLoadSuccessListener() {
                    @Override
                    public void onLoadSuccess(Uri uri) {
                        if (imagView.getDrawable() != null) {
                            // The drawable is cast to BitmapDrawable to get its bitmap, which
                            // BitmapFillet returns with rounded corners before it is set back on
                            // the same view.
                            Bitmap bmp = ((BitmapDrawable) (imagView.getDrawable())).getBitmap();
                            bmp = BitmapFillet.fillet(347120, bmp, 15);//圆角
                            imagView.setImageBitmap(bmp);
                        }
                    }
                });
            }
        }
        //</editor-fold>

        if(onRentListener != null){
            // The click reads list.get(position) when it happens and reports that item together
            // with the row's index.
            holder.rentCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRentListener.onRent(list.get(position),position);
                }
            });
        }
        return convertView;
    }

    /**
     * Setting this after rows are bound affects only rows bound afterwards.
     */
    private OnRentListener onRentListener;

    /**
     * Receives the tapped row's car item and its list position.
     */
    public interface OnRentListener {
        public void onRent(AutoCarInfo autoCarInfoInfo, int position);
    }

    public void setOnRentListener(OnRentListener onRentListener) {
        this.onRentListener = onRentListener;
    }

    /**
     * Called with no arguments when a row's description view is tapped.
     */
    public interface OnDescriptionListener {
        public void onDescription();
    }

    /**
     * Cached views of one row, stored as the row view's tag.
     */
    private class Holder {
        public TextView description;
        public TextView typeNameTxt;//车辆型号
        public TextView rentNumTxt;//可租数量
        public TextView carTypeTxt;//1.5T 自动挡
        public TextView personNumTxt;//载人数
        public TextView weightTxt;//载货量
        public TextView carSpecTxt;//车规格
        public TextView moneyTxt;// 钱
        public TextView modeTxt;// 模式
        public TextView money2Txt;// 钱
        public TextView mode2Txt;// 模式
        public TextView money3Txt;// 钱
        public TextView mode3Txt;// 模式
        public ImageView iconImgv;
        public Button rentCar;
        public TextView unit3;
        public TextView unit2;
        public TextView unit1;
        public LinearLayout llTimeOrDay;
        public LinearLayout llMile;
    }
}
