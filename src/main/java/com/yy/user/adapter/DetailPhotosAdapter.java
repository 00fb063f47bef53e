/*
 * Shows homework album thumbnails in a RecyclerView. Each image is loaded by Picasso from a fixed
 * file host joined with the item's thumbnail path. One shared Transformation, built in the
 * constructor, scales every bitmap to the width from AppUtil.getPhoneHW and keeps its aspect
 * ratio, so each thumbnail fills that width.
 */
package com.yy.user.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.yy.user.R;
import com.yy.user.model.Homework_album;
import com.yy.user.utils.AppUtil;

import java.util.List;

public class DetailPhotosAdapter extends RecyclerView.Adapter<DetailPhotosAdapter.AlbumHolder> {

    private Transformation transformation;
    private Context mContext;
    private List<Homework_album> mDatas;

    public DetailPhotosAdapter(Context mContext, List<Homework_album> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        // Read once here, so every image uses the width known at construction.
        final int targetWidth = AppUtil.getPhoneHW(mContext);
        transformation = new Transformation() {
            @Override public Bitmap transform(Bitmap source) {
                // Without this guard the ratio would be infinite. Example: a 400x300 source with
                // width 1080 gives ratio 0.75 and height 810.
                if (source.getWidth() != 0) {
                    double aspectRatio = source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    // createScaledBitmap rejects zero sizes, so in that case the source is
                    // returned unscaled.
                    if (targetHeight != 0 && targetWidth != 0) {
                        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                        if (result != source) {
                            // Same bitmap is returned if sizes are the same
                            source.recycle();
                        }
                        return result;
                    }
                }
                return source;
            }
            // 高速缓存上绘制的图像的键是重要的。所以设置一个唯一的
            @Override public String key() {
                // Picasso adds this key to its cache key, keeping transformed bitmaps apart from
                // untransformed ones.
                return "transformation desiredWidth";
            }
        };
    }

    @Override public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item's root layout params from XML are not applied.
        View view = View.inflate(mContext, R.layout.item_detail_photo, null);
        return new AlbumHolder(view);
    }
    @Override public void onBindViewHolder(AlbumHolder holder, int position){

        Homework_album homework_album = mDatas.get(position);
        holder.setData(homework_album);
    }

    @Override public int getItemCount() {
        // A null list counts as zero items instead of throwing.
        return mDatas != null ? mDatas.size() : 0;
    }


    public class AlbumHolder extends RecyclerView.ViewHolder{

        private ImageView ivPhoto;
        public AlbumHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.item_detail_iv_photo);
        }
        /**
         * Called on each bind; the placeholder covers the load, and the error image replaces a
         * failed one.
         */
        public void setData(Homework_album homework_album){
            Picasso.with(mContext).load("http://files.school-portal.example/" + homework_album.getThumb_path()).
                    placeholder(R.drawable.ico_default_m).transform(transformation).error(R.drawable.ico_default_m).into(ivPhoto);
        }
    }
}
