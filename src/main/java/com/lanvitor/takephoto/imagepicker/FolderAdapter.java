/*
 * Supplies the rows of a folder list in which row 0 is an extra "all images" entry and rows 1 and
 * up map to the folders, shifted by one. Each row shows a center-cropped cover loaded with Glide
 * and a label built by getItemName that joins a name with an image count. Row views are reused
 * through a ViewHolder kept in the view tag, so the adapter looks up its views only when it
 * inflates a new row.
 */
package com.lanvitor.takephoto.imagepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.takephoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context mContext;
    private List<Folder> folders = new ArrayList<>();

    /**
     * The list is kept by reference and not copied, so the caller's later changes to it show up on
     * the next redraw.
     */
    public FolderAdapter(Context mContext, List<Folder> folders) {
        this.mContext = mContext;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // 多一个全部文件夹
        return folders.size() + 1;
    }

    @Override
    public Folder getItem(int position) {
        // 多一个全部文件夹
        if (position == 0) return null;
        // Undoes the one-row offset from the extra entry: position 1 reads folders.get(0), and
        // position 3 reads folders.get(2).
        return folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so a folder's id changes whenever folders ahead of it
        // are added or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the view, which the list does itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.popuplist_item, parent,false);
            holder = new ViewHolder();
            holder.tv_foldername = (TextView) convertView.findViewById(R.id.tv_folder_name);
            holder.iv_folderpic = (ImageView) convertView.findViewById(R.id.iv_folderiamge);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so the text and image views
            // are reused without a new lookup.
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.tv_foldername.setText(getItemName("全部图片", getTotalImageSize()));
            // The all-images row borrows the cover of the first folder; with no folders it loads
            // no image and shows only the label and total.
            if (folders.size() > 0) {
                Folder folder = folders.get(0);
                Glide.with(mContext)
                        .load(new File(folder.getCover().localPath))
                        .centerCrop()
                        .into(holder.iv_folderpic);
            }
        } else {
            // Never null here since position is at least 1; the folder is assumed to have a non-null
            // cover with a local path.
            Folder folder = getItem(position);
            Glide.with(mContext)
                    .load(new File(folder.getCover().localPath))
                    .centerCrop()
                    .into(holder.iv_folderpic);
            SpannableStringBuilder name = getItemName(folder.getName(), folder.getImageItems().size());
            holder.tv_foldername.setText(name);
        }

        return convertView;
    }

    /**
     * Adds up the image counts of all folders, so folders holding 3 and 5 images give 8; an empty
     * or null list gives 0.
     */
    private int getTotalImageSize() {
        int result = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder f : folders) {
                result += f.getImageItems().size();
            }
        }
        return result;
    }

    class ViewHolder {
        TextView tv_foldername;
        ImageView iv_folderpic;
    }

    /**
     * Builds "name (count)": the name keeps full size in baselib_black_1, and the rest, with its
     * leading space, is shrunk to 0.8 in baselib_black_3. For "Camera" and 12 the text is "Camera
     * (12)", the first spans cover 0 to 6 and the second spans cover 6 to 11.
     */
    private SpannableStringBuilder getItemName(String nameStr, int count) {
        String countStr = "(" + count + ")";
        SpannableStringBuilder itemName = new SpannableStringBuilder();
        itemName.append(nameStr).append(" ").append(countStr);
        itemName.setSpan(new RelativeSizeSpan(1f), 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.baselib_black_1)), 0, nameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemName.setSpan(new RelativeSizeSpan(0.8f), nameStr.length(), itemName.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.baselib_black_3)), nameStr.length(), itemName.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return itemName;
    }
}
