/*
 * Shows the picker's image folders as a list, each row with a thumbnail of the folder's first
 * image, its name and its image count. The adapter reads from the caller's list and reports a
 * thumbnail tap through the one listener stored by setOnItemclickListener. That listener must be
 * set before the user can tap a thumbnail, because the click handler calls it directly.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.ImageLoaderUtils;
import com.lanvitor.fengche.lib.base.view.photo.PickImageActivity;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumBucketViewHolder> {

    private LayoutInflater inflater;
    /**
     * The constructor stores the caller's list reference, so rows reflect whatever that list holds
     * when they are next bound.
     */
    private List<PickImageActivity.ImageFloder> buckets;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onclick(PickImageActivity.ImageFloder bucket);
    }

    public AlbumAdapter(Context context, List<PickImageActivity.ImageFloder> imageBuckets) {
        this.inflater = LayoutInflater.from(context);
        this.buckets = imageBuckets;
    }

    @Override
    public AlbumBucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.baselib_item_image_bucket, parent, false);
        AlbumBucketViewHolder holder = new AlbumBucketViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumBucketViewHolder holder, int position) {
        final PickImageActivity.ImageFloder bucket = buckets.get(position);

        // The loader instance is fetched again on every bind with the same arguments, and the
        // thumbnail shown is always the folder's first image.
        ImageLoaderUtils.getInstance(3, ImageLoaderUtils.Type.LIFO)
                .loadImage(bucket.getFirstImagePath(), holder.image);
        holder.name.setText(bucket.getName());
        holder.count.setText(Integer.toString(bucket.getCount()));
        // Only the thumbnail is clickable, not the whole row. The listener is created on each bind
        // and captures the folder now at this position, so a recycled holder never reports the
        // folder it held before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(bucket);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    public void setOnItemclickListener(OnItemClickListener l) {
        listener = l;
    }

    class AlbumBucketViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView count;
        TextView name;

        public AlbumBucketViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            count = (TextView) itemView.findViewById(R.id.count);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
