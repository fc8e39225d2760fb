/*
 * Lists delivery addresses as rows that slide sideways, each with the contact name, phone and
 * address plus delete and edit buttons. All rows share one listener instance per action, and each
 * listener reads the row's Holder from the clicked view's tag to find the list position. Delete
 * sends a maintenance request through QryService with this adapter's Handler. The row is animated
 * out and removed only when the Handler receives the delete code. Edit opens the map screen for a
 * result and remembers the row so setEdit can replace it later, while tapping the row body returns
 * the address to the calling Activity and closes it.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.BaseFinalActivity;
import com.selmenix.android_new_energy_car.activity.SelectMapActivity;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.service.QryService;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseListAdapter<DeliverAddressMaint> {
    /**
     * Backing list for getView and all click listeners; the constructor stores the caller's list
     * object here, so adds and removals change that same object.
     */
    private List<DeliverAddressMaint> list = new ArrayList<DeliverAddressMaint>();
    private Context context;
    private LinearLayout.LayoutParams mParams;
    /**
     * When non-null, the next touch-down on any row scrolls this view back to its left edge and
     * clears it, instead of starting a drag.
     */
    public HorizontalScrollView mScrollView;
    public boolean mLockOnTouch = false;
    private int mScreenWidth;
    private DeleteButtonOnclickImpl mDelOnclickImpl;
    private EditButtonOnclickImpl mEditButtonOnclickImpl;
    private OnClickItem mClickItem;
    private ScrollViewScrollImpl mScrollImpl;

    public List<DeliverAddressMaint> getList() {
        return list;
    }

    public void setList(List<DeliverAddressMaint> list) {
        this.list = list;
    }

    /**
     * The context must be an Activity, because it is cast here to read the screen width and later
     * to start and finish activities.
     */
    public AddressAdapter(Context context, List<DeliverAddressMaint> list) {
        super(context, list);

        this.context = context;
        this.list = list;

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        // Sizing the item content to one full screen width makes it fill the visible row, so
        // anything after it in the horizontal scroll view appears only when the row is scrolled.
        mParams = new LinearLayout.LayoutParams(mScreenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mDelOnclickImpl = new DeleteButtonOnclickImpl();
        mEditButtonOnclickImpl = new EditButtonOnclickImpl();
        mClickItem = new OnClickItem();
        mScrollImpl = new ScrollViewScrollImpl();
    }

    /**
     * Inflates and wires a row once and caches its views in a Holder on the row's tag; a recycled
     * row reuses that Holder and is only rebound to the item at position.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_horizontal_slide_address_item, null);

            holder = new Holder();
            holder.scrollView = (HorizontalScrollView) convertView;
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtTel = (TextView) convertView.findViewById(R.id.txt_tel);
            holder.txtAddress = (TextView) convertView.findViewById(R.id.txt_address);
            holder.item = (LinearLayout) convertView.findViewById(R.id.ll_item);

            //滑动事件
            holder.scrollView.setOnTouchListener(mScrollImpl);

            holder.deleteButton = (Button) convertView.findViewById(R.id.item_delete);
            holder.editButton = (Button) convertView.findViewById(R.id.item_edit);

            // One listener object serves every row, which is why each clickable view gets the
            // Holder as its tag below.
            holder.deleteButton.setOnClickListener(mDelOnclickImpl);
            holder.editButton.setOnClickListener(mEditButtonOnclickImpl);
            holder.item.setOnClickListener(mClickItem);

            holder.item.setLayoutParams(mParams);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Concatenating with an empty string turns each field into text, so a null field shows as
        // the word null.
        holder.txtName.setText("" + list.get(position).getContactName());
        holder.txtTel.setText("" + list.get(position).getContactTel());
        holder.txtAddress.setText("" + list.get(position).getAddressName());
        // The position stored in the Holder lets the shared listeners map a click back to the
        // current item, even after the row is recycled for another position.
        holder.position = position;
        holder.deleteButton.setTag(holder);
        holder.editButton.setTag(holder);
        holder.item.setTag(holder);
        // A recycled row may have been left scrolled open, so it is reset to show the item content
        // from the left.
        holder.scrollView.scrollTo(0, 0);
        return convertView;
    }

    /**
     * Passed to QryService together with a request code; handling is chosen by msg.what.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_CODE_DELETE_CONTACT_ADRDESS:
                    if (deleteHolder != null) {
                        // Copied to a final local so the animation end removes this item even if
                        // another delete click replaces deleteData in the meantime.
                        final DeliverAddressMaint deleteTarget = deleteData;
                        Animation deleteAnim = AnimationUtils.loadAnimation(context, R.anim.anim_item_delete);
                        deleteHolder.scrollView.startAnimation(deleteAnim);
                        deleteAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Removal is by equality rather than index, so the item is still
                                // found if positions shifted during the animation.
                                list.remove(deleteTarget);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                // Code 1 shows msg.obj, which must be a String, as the text of an alert with a
                // fixed title; the context must be a BaseFinalActivity.
                case 1:
                    String errormsg = (String) msg.obj;
                    ((BaseFinalActivity) context).showAlerDialog("提示", errormsg, null);
                    break;
                default:
                    break;
            }
        }
    };

    private final int HANDLER_CODE_DELETE_CONTACT_ADRDESS = 1000;
    private final int HANDLER_CODE_EDIT_CONTACT_ADRDESS = 1001;

    /**
     * 滚动方法封装
     */
    public void scrollView(final HorizontalScrollView view, final int parameter) {
        // Posting runs pageScroll later on the UI thread rather than during this call; parameter
        // is a focus direction such as View.FOCUS_LEFT.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.pageScroll(parameter);
            }
        });
    }

    private class Holder {
        public TextView txtName;
        public TextView txtTel;
        public TextView txtAddress;
        public int position;
        public HorizontalScrollView scrollView;
        public Button deleteButton;
        public LinearLayout item;
        public Button editButton;
    }

    /**
     * Rows recorded by the last click of each kind, read later by the Handler and by setEdit.
     */
    private Holder deleteHolder = null;
    private DeliverAddressMaint deleteData = null;
    private Holder editHolder = null;
    private Holder onClickHoder = null;

    /**
     * Replaces the item at the position recorded by the last edit click, then refreshes; does
     * nothing if no edit button has been clicked yet.
     */
    public void setEdit(DeliverAddressMaint data) {
        if (editHolder != null) {
            list.set(editHolder.position, data);
            notifyDataSetChanged();
        }
    }

    public void setAdd(DeliverAddressMaint data) {
        list.add(data);
        notifyDataSetChanged();
    }

    private class DeleteButtonOnclickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            deleteHolder = (Holder) v.getTag();
            DeliverAddressMaint data = list.get(deleteHolder.position);
            deleteData = data;
            // The mobile number comes from the private Auto preferences, or is an empty string if
            // absent.
            SharedPreferences pref = context.getSharedPreferences("Auto", Context.MODE_PRIVATE);
            String mobile = pref.getString("mobile", "");
            data.setMobile("" + mobile);
            Log.e("Long", "mobile:" + mobile);
            // The flag is written onto the list item itself before sending; the row stays in the
            // list until the Handler receives the delete code.
            data.setMaintFlag("03");
            QryService.deliverAddressMaint((Activity) context, handler, data, HANDLER_CODE_DELETE_CONTACT_ADRDESS);
        }
    }

    private class EditButtonOnclickImpl implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            editHolder = (Holder) v.getTag();
            DeliverAddressMaint data = list.get(editHolder.position);
            // Starts SelectMapActivity with TYPE 1002 and the item; the result comes back to the
            // hosting Activity with request code 0.
            Intent intent = new Intent();
            intent.putExtra("TYPE", "1002");
            intent.putExtra("data", data);
            intent.setClass((Activity) context, SelectMapActivity.class);
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }

    private class OnClickItem implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onClickHoder = (Holder) v.getTag();
            DeliverAddressMaint data = list.get(onClickHoder.position);
            // The tapped address goes back to the calling screen with result code 1004, and the
            // hosting Activity closes.
            Intent intent = new Intent();
            intent.putExtra("TYPE", "1004");
            intent.putExtra("data", data);
            ((Activity) context).setResult(1004, intent);
            ((Activity) context).finish();
        }
    }

    private class ScrollViewScrollImpl implements View.OnTouchListener {
        private float startX = 0;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // If a row was marked open, this touch-down closes it and is consumed, so the
                    // scroll view's own handling of it does not run.
                    if (mScrollView != null) {
                        scrollView(mScrollView, View.FOCUS_LEFT);
                        mScrollView = null;
                        mLockOnTouch = true;
                        return true;
                    } else {
                        startX = event.getX();
                    }
            }
            // Returning false lets the scroll view handle the touch normally, so the row can be
            // dragged sideways.
            return false;
        }
    }
}
