/*
 * Binds each appointment post into a card through BaseQuickAdapter's convert. The card holds the
 * poster's avatar and sex icon, the text fields, a location image, an optional photo, a count
 * line, and a nested horizontal row of participant avatars. convert also writes a state into the
 * item: 1 when already booked, 3 when expired, 2 when it is the viewer's own post. The state is
 * written in that order, so a later rule overrides an earlier one. The action button's click
 * handler reads that state and calls one of the listener methods. All taps go through a single
 * onListener set with setListener.
 */
package com.zennolio.usee.module_work.adapter;

import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.SpannableStringUtils;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.AppointmentModule;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends BaseQuickAdapter<AppointmentModule, BaseViewHolder> {

    /**
     * Single receiver for every tap in the card. Each handler checks it for null, so with no
     * listener, taps do nothing.
     */
    private onListener listener;

    public AppointmentAdapter(@Nullable List<AppointmentModule> data) {
        super(R.layout.item_appointment_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppointmentModule item) {
        final SimpleDraweeView imgHead = helper.getView(R.id.img_head);

        FrescoUtil.loadUrl(item.getSmallImage(), imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHeadClick(item.getUserId());
            }
        });
        // A sex value of 1 selects the nan icon. Any other value, including 0 or unknown, selects
        // the nv icon.
        if (item.getSex() == 1) {
            helper.setImageResource(R.id.img_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_sex, R.drawable.ic_dynamic_nv);
        }
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_location, item.getDistance());


        SpannableStringBuilder builder = SpannableStringUtils.getBuilder("111")
                .setResourceId(R.drawable.ic_appointment_content)
                .append(item.getContent())
                .create();
        helper.setText(R.id.tv_content, builder);
        helper.setText(R.id.tv_type, item.getType());
        helper.setText(R.id.tv_time, item.getTimePoint());
        helper.setText(R.id.tv_address, item.getAddress());
        final SimpleDraweeView imgLocation = helper.getView(R.id.img_location);
        FrescoUtil.loadUrl(item.getLocationPhoto(), imgLocation);
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocationClick(item);
                }
            }
        });
        final SimpleDraweeView imgPhoto = helper.getView(R.id.img_photo);
        // An empty or null photo clears the image with a null Uri, so a recycled view does not
        // keep another card's picture. A tap then opens the item instead of the photo.
        if (item.getPhoto() != null && item.getPhoto().length() > 0) {
            FrescoUtil.loadUrl(item.getPhoto(), imgPhoto);
        } else {
            imgPhoto.setImageURI((Uri) null);
        }
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (item.getPhoto() != null && item.getPhoto().length() > 0) {
                        listener.onPhotoClick(item.getPhoto());
                    } else {
                        listener.onItemClick(item);
                    }
                }
            }
        });
        helper.setText(R.id.tv_number, helper.itemView.getContext().getString(R.string.txt_appointment_num, item.getNum() + ""));

        // Counts 1 to 4 hide the "more" icon, and 5 or more show it, in line with the nested
        // avatar row capping at five. Zero or a negative count also hides it and replaces the
        // count text with the zero-count string.
        if (item.getNum() > 0 && item.getNum() < 5) {
            helper.getView(R.id.img_appointment_more).setVisibility(View.GONE);
        } else if (item.getNum() >= 5) {
            helper.getView(R.id.img_appointment_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_appointment_more).setVisibility(View.GONE);
            helper.setText(R.id.tv_number, helper.itemView.getContext().getString(R.string.txt_appointment_0_num));
        }


        // The nested adapter and layout manager are rebuilt on every bind, because the card view
        // may be recycled from another appointment.
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.appointment_recyclerView);
        if (item.getUserPhotos() != null && item.getUserPhotos().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            AppointmentPeopleAdapter appointmentPeopleAdapter = new AppointmentPeopleAdapter(item.getUserPhotos());
            recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(appointmentPeopleAdapter);
            // Removes any decoration left from an earlier bind of this recycled view. Without this
            // step each bind would add another offset and the avatars would drift further left.
            // Only index 0 is removed, so this relies on at most one decoration being present.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
            }
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition(); //获取当前Item的位置
                    if (itemPosition > 0) {
                        // Every avatar after the first gets a left offset of minus 7 dp, so it
                        // overlaps the one before it. The first avatar has no offset.
                        outRect.set(Utility.dip2px(helper.itemView.getContext(), -7), 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }


        final TextView tvAppointment = helper.getView(R.id.tv_appointment);
        // Resets the button to the enabled "book" look first, because a recycled view may carry
        // the disabled or other styling from a previous item.
        tvAppointment.setEnabled(true);
        tvAppointment.setText(helper.itemView.getContext().getString(R.string.txt_appointment_type_1));
        tvAppointment.setBackgroundResource(R.drawable.shape_release_button_press);
        if (item.isArrange()) {//我已预约
            // The checks run in a fixed order: booked, then expired, then own post. For example,
            // the viewer's own expired post ends in state 2, enabled, with the own-post text.
            item.setState(1);
            tvAppointment.setBackgroundResource(R.drawable.shape_release_button_normal);
            tvAppointment.setText(helper.itemView.getContext().getString(R.string.txt_appointment_type_2));
        }
        if (hasExpired(item.getTimePoint())) {//已过期
            item.setState(3);
            tvAppointment.setBackgroundResource(R.drawable.shape_release_button_normal);
            tvAppointment.setText(helper.itemView.getContext().getString(R.string.txt_appointment_type_4));
            tvAppointment.setEnabled(false);
        }
        if (item.getUserId() == AppStatus.ownUserInfo.getUserId()) {//我的预约
            item.setState(2);
            tvAppointment.setBackgroundResource(R.drawable.shape_release_button_normal);
            tvAppointment.setText(helper.itemView.getContext().getString(R.string.txt_appointment_type_3));
            tvAppointment.setEnabled(true);
        }
        tvAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The own-post check comes before the expiry check, so the owner can still delete
                // an expired post. Other users get a toast once the time has passed, even if the
                // card was bound before it expired.
                if (item.getState() == 2) {// 我的预约
                    if (listener != null) {
                        listener.delAppointment(item.getId());
                    }
                    return;
                }
                if (hasExpired(item.getTimePoint())) {
                    ToastUtil.showToast(R.string.txt_appointment_has_expired);
                    return;
                }
                // Only states 0 and 1 trigger a call here. State 0, which is never set in this
                // method and so comes from the data, books the appointment. State 1 cancels the
                // booking.
                if (item.getState() == 0) {
                    if (listener != null) {
                        listener.onAppointment(item.getId());
                    }
                } else if (item.getState() == 1) {
                    if (listener != null) {
                        listener.cancelAppointment(item.getId());
                    }
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void onHeadClick(int userId);

        void onAppointment(int appointmentId);

        void cancelAppointment(int appointmentId);

        void delAppointment(int appointmentId);

        void onItemClick(AppointmentModule appointment);

        void onPhotoClick(String photo);

        void onLocationClick(AppointmentModule appointment);

    }

    /**
     * Compares the time string, in yyyy-MM-dd HH:mm:ss form, with the current device time. A
     * string that fails to parse falls through to the final return, so it counts as expired.
     */
    private boolean hasExpired(String comTime) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date comDate = simpleDateFormat.parse(comTime);
            Date nowDate = new Date();
            if (nowDate.after(comDate)) {
                return true;
            }
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }
}
