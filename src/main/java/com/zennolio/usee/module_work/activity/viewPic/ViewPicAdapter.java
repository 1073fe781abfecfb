/*
 * Pager adapter that shows one zoomable PhotoDraweeView per URL from a fixed pool of four reused
 * views. The constructor fills the pool. instantiateItem takes the first pooled view, loads the
 * URL into it and attaches listeners, and destroyItem clears the view and puts it back. A photo
 * tap goes to the listener set with setOnClickListener, which ViewPicActivity uses to close. A
 * plain click reports the page index and URL to OnItemClickListener.
 */
package com.zennolio.usee.module_work.activity.viewPic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ixderen.module.lib.view.photodraweeview.OnPhotoTapListener;
import com.ixderen.module.lib.view.photodraweeview.PhotoDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPicAdapter  extends PagerAdapter {

    List<String> mImgList;
    View.OnClickListener onClickListener;

    private Context mContext;
    /**
     * Pool of idle page views. Views are taken from the front and returned to the back.
     */
    private List<PhotoDraweeView> viewList = new ArrayList<>(4);

    public ViewPicAdapter(Context context,  List<String> imgs) {
        this.mContext = context;
        // mContext is set first because createImageViews builds views with it.
        createImageViews();
        this.mImgList =imgs;


    }


    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int pos, String url);
    }


    private void createImageViews() {
        for (int i = 0; i < 4; i++) {

            PhotoDraweeView img = new PhotoDraweeView(mContext);
            img.getHierarchy().setPlaceholderImage(R.drawable.video_call_background);
            img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

            viewList.add(img);
        }
    }



    @Override
    public int getCount() {
        // A null list is treated as empty, so no pages are created.
        return mImgList == null ? 0 : mImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is the view itself, as returned by instantiateItem.
        return view == obj;
    }

    @Override
    public int getItemPosition(Object object) {
        // 需要位置每次都重新排列
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (object instanceof PhotoDraweeView) {
            PhotoDraweeView v = (PhotoDraweeView) object;

            // The drawable is cleared before pooling so an idle view holds no image while it waits
            // for reuse.
            v.setImageDrawable(null);
            viewList.add(v);
            container.removeView(v);
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Takes the longest-idle view from the pool; it is returned in destroyItem.
        final PhotoDraweeView v = viewList.remove(0);
        final String photoUrl = mImgList.get(position);

        container.addView(v);
        v.setPhotoUri(photoUrl, photoUrl, true, mContext);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // position and photoUrl are captured when the page is built, so the callback
                    // reports the page this view was bound to.
                    mListener.onItemClick(position, photoUrl);
                }
            }
        });
        v.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onClickListener!=null){
                    onClickListener.onClick(view);
                }
            }
        });
        return v;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }




}
