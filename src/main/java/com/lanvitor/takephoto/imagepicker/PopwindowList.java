/*
 * Full-screen popup that lists media folders through a FolderAdapter under a title bar colored
 * from ConfigManager. Taps on a row go to the FolderSortSelectInf callback, and the cancel text
 * dismisses the popup. notifyList swaps in new folders without rebuilding the view.
 */
package com.lanvitor.takephoto.imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.takephoto.ConfigManager;
import com.lanvitor.takephoto.R;
import com.lanvitor.takephoto.imagepicker.imp.FolderSortSelectInf;

import java.util.ArrayList;
import java.util.List;

class PopwindowList extends PopupWindow implements View.OnClickListener {
    private final View rootView;
    private Context mContext;
    private FolderAdapter folderAdapter;
    /**
     * 文件夹列表
     */
    private List<Folder> folders = new ArrayList<>();
    private FolderSortSelectInf sortSelectInf;

    PopwindowList(Context context, List<Folder> folders, FolderSortSelectInf sortSelectInf) {
        mContext = context;

        // Inflated with no parent, so the root's layout params are not applied; the popup's size
        // is set explicitly to fill the screen instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.popuplist, null);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.sortSelectInf = sortSelectInf;
        // The caller's list is copied here, so later changes to it show only after notifyList.
        this.folders.addAll(folders);
        initView();
    }

    private void initView() {

        ListView folderList = (ListView) rootView.findViewById(R.id.listview);
        RelativeLayout rl_title_root = (RelativeLayout) rootView.findViewById(R.id.title_root_photolibary);
        folderAdapter = new FolderAdapter(mContext, this.folders);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null callback, taps are ignored. The position given is the row index into
                // folders.
                if (sortSelectInf != null) {
                    sortSelectInf.folderSelect(parent, view, position, id);
                }
            }
        });

        TextView tv_cancel = (TextView) rootView.findViewById(R.id.tv_cancel_photo_libary);
        TextView tv_right = (TextView) rootView.findViewById(R.id.tv_right_photo_libary); // 右侧
        TextView tv_title = (TextView) rootView.findViewById(R.id.title_photo_libary);
        // The right-hand title button is hidden but still takes its space in the layout.
        tv_right.setVisibility(View.INVISIBLE);
        tv_cancel.setText("取消");
        tv_title.setText("相册");
        tv_cancel.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException if the configured color string cannot
        // be parsed.
        tv_cancel.setTextColor(Color.parseColor(ConfigManager.getInstence().getColor()));
        rl_title_root.setBackgroundColor(Color.parseColor(ConfigManager.getInstence().getHeadBgColor()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel_photo_libary) {
            this.dismiss();
        }
    }

    public void notifyList(List<Folder> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        // The adapter redraws from the same list object that was just refilled.
        folderAdapter.notifyDataSetChanged();
    }
}
