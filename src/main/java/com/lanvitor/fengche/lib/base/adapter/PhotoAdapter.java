/*
 * Backs an image grid for picking photos from one folder, in the manner of a phone gallery.
 * addDatasAndSet stores the folder and file names, sorts them by file modification time and clears
 * any earlier selection. getView then builds each cell's full path, loads its thumbnail and wires
 * a tap that toggles that path in selectedPaths. An optional SelectedChangedCallback can refuse
 * each select or deselect, and a newly picked image must also pass a height check against the GPU
 * texture limit. getSelectedPath hands out the live selection list.
 */
package com.lanvitor.fengche.lib.base.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvitor.fengche.lib.base.R;
import com.lanvitor.fengche.lib.base.util.DisplayUtils;
import com.lanvitor.fengche.lib.base.util.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能描述：类似手机系统相册选择图片
 */

public class PhotoAdapter extends BaseAdapter{

    private SelectedChangedCallback callback;
    private List<String> fileNames = new ArrayList<>();
    /**
     * Holds full paths (folder + "/" + name), not bare names. Tap handling and getSelectedPath
     * both work on this list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private ModifiedTimeComparator comparator = new ModifiedTimeComparator();
    private Context context;
    private String folder;

    public PhotoAdapter(Context context){
        this.context = context;
    }

    public void addDatasAndSet(List<String> fileNames, String folderPath) {
        selectedPaths.clear();
        // The folder must be set before sorting, because the comparator builds its File objects
        // from it.
        this.folder = folderPath;
        this.fileNames.clear();
        this.fileNames.addAll(fileNames);
        if(this.fileNames.size() > 0) {
            Collections.sort(this.fileNames, comparator);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fileNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baselib_item_image_grid, null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final String fileName = fileNames.get(position);
        final String path = folder + "/" + fileName;
        // Thumbnails load through a shared loader with a LIFO queue, so the most recently
        // requested cells tend to load first while scrolling.
        ImageLoaderUtils.getInstance(3,
                ImageLoaderUtils.Type.LIFO).loadThumbnail(path, holder.imageView, context);

        // Every bind sets the icon explicitly, so a recycled cell shows the state of its new path.
        holder.selectedView.setVisibility(View.VISIBLE);
        if (selectedPaths.contains(path)) {
            holder.selectedView.setImageResource(R.drawable.baselib_photo_selected_icon);
        } else {
            holder.selectedView.setImageResource(R.drawable.baselib_photo_unselected_icon);
        }


        final Holder clickHolder = holder;
        // A new listener is made on each bind and captures this cell's path and holder, so a
        // recycled view always toggles the path it currently shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedPaths.contains(path)){
                    // With no callback, every deselect goes through. Otherwise the callback sees
                    // the list before the removal and may refuse it.
                    if (callback == null || callback.beforeDeselect(selectedPaths, path)) {
                        selectedPaths.remove(path);
                        clickHolder.selectedView.setImageResource(R.drawable.baselib_photo_unselected_icon);
                    }
                } else{
                    // The callback runs before the size check. It may approve a path that is then
                    // rejected with a toast and never added.
                    if (callback == null || callback.beforeSelect(selectedPaths, path)) {
                        if (isImageSizeValid(path) ) {
                            clickHolder.selectedView.setImageResource(R.drawable.baselib_photo_selected_icon);
                            selectedPaths.add(path);
                        } else {
                            Toast.makeText(context, "图片过长，请重新选择", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        return convertView;
    }

    private boolean isImageSizeValid(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // This is the height the image would have if scaled to the screen width minus 40dp,
        // keeping the aspect ratio read by the bounds-only decode. For example, a 1080px-wide
        // screen at density 3 leaves 960px, and a 1000x5000 image then gets 960 * 5 = 4800px.
        int height = (int)((context.getResources().getDisplayMetrics().widthPixels
                - DisplayUtils
                .dpToPxInt(context, 40f)) * ((float) options.outHeight / (float) options
                .outWidth));

        //获取当前GPU的最大纹理数
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // The limit is the larger of the queried maximum texture size and 2048, so it is never
        // below 2048. If the query leaves the array at 0, the limit is 2048. With a 4096 limit,
        // the 4800px example above is refused.
        if (height > Math.max(maxSize[0], 2048)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 图片选中/取消选中的回调接口
     */
    public interface SelectedChangedCallback {
        /**
         * 选中之前
         * @param selectedImgs 当前已选中图片列表
         * @param newSelected  即将要选中的图片地址
         * @return true 可以选中，false不能被选中
         */
        boolean beforeSelect(List<String> selectedImgs, String newSelected);

        /**
         * 取消选中之前
         * @param selectedImgs 当前已选中图片列表
         * @param deSelected    即将要取消选中的图片地址
         * @return true 可以被取消选中，false不能被取消选中
         */
        boolean beforeDeselect(List<String> selectedImgs, String deSelected);

    }

    public void setSelectedChangedCallback(SelectedChangedCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made by the caller change the selection,
     * and the next addDatasAndSet clears it.
     */
    public ArrayList<String> getSelectedPath() {
        return selectedPaths;
    }

    /**
     * 根据文件的时间排序
     */
    class ModifiedTimeComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            String filename1 = (String) o1;
            String filename2 = (String) o2;
            return compareByModifiedTime(filename1,filename2);
        }

        public int compareByModifiedTime(String filename1, String filename2) {
            File file1 = new File(folder + File.separator + filename1);
            File file2 = new File(folder + File.separator + filename2);
            int result = 1;
            try{
                // Timestamps are compared as decimal text with file2 first, which reverses the
                // order. For numbers of equal length this puts newer files first.
                result = String.valueOf(file2.lastModified()).compareTo(String.valueOf(file1.lastModified()));
            }catch(NullPointerException exception){
                result = 1;
            }
            return result;
        }
    }

    public class Holder {

        ImageView imageView;
        ImageView selectedView;

        public Holder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            selectedView = (ImageView) view.findViewById(R.id.isselected);
        }

    }
}
