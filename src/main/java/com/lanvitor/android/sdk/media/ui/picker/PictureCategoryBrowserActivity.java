/*
 * Shows a list of pictures in tabs, one tab and ViewPager page per type name, with a toolbar
 * counter for the current position. setupData reads the list and a starting tab index from the
 * intent. It builds a map from type name to pictures plus an ordered key list, derives the tab
 * titles, and hands all three to PhotoAdapter. Pages then report swipes through onPhotoSlide,
 * which rewrites the counter.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.adapter.PhotoAdapter;
import com.lanvitor.android.sdk.media.model.CategoryPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureCategoryBrowserActivity extends AppCompatActivity implements PictureCategoryBrowserFragment.OnPhotoSlideListener{

    public static final String SC_PHOTO_LIST = "SC_PHOTO_LIST";
    public static final String SC_PHOTO_CURRENT_ITEM = "SC_PHOTO_CURRENT_ITEM";
    private static final String RC_CAMERA_AND_LOCATION = "RC_CAMERA_AND_LOCATION";

    private ImageView mIvBack;

    private TextView mTvTitle;

    private TabLayout mTlPhoto;

    private ViewPager mVpPhoto;

    /**
     * Pictures passed in under SC_PHOTO_LIST. They are grouped into mPhotoMap, and mKeyList keeps
     * the type names in first-seen order, so tab order follows the input.
     */
    private List<CategoryPicture> mPhotoList;

    private Map<String, List<CategoryPicture>> mPhotoMap = new HashMap<>();
    private List<String> mKeyList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    /**
     * Starting tab index from SC_PHOTO_CURRENT_ITEM, default 0. It indexes mKeyList, so when any
     * category exists it must be below the number of categories.
     */
    private int mCurrentItem;

    private PhotoAdapter mPhotoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_category_broswer);
        setupView();
        setupData();
    }

    /**
     * setup view
     */
    private void setupView() {
        mIvBack = (ImageView) findViewById(R.id.photo_browser_iv_toolbar_back);
        mTvTitle = (TextView) findViewById(R.id.photo_browser_tv_toolbar_title);
        mTlPhoto = (TabLayout) findViewById(R.id.photo_browser_tl_photo);
        mVpPhoto = (ViewPager) findViewById(R.id.photo_browser_vp_photo);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    /**
     * setup data
     */
    private void setupData() {

        //receive photo list and position
        mPhotoList = getIntent().getExtras().getParcelableArrayList(SC_PHOTO_LIST);
        mCurrentItem = getIntent().getIntExtra(SC_PHOTO_CURRENT_ITEM, 0);

        //judge list
        if(mPhotoList == null) {
            mTlPhoto.setupWithViewPager(mVpPhoto);
            return;
        }

        //set up photo map and key list
        for(CategoryPicture photo : mPhotoList) {
            //prevent type name from being null or empty
            if(TextUtils.isEmpty(photo.getTypeName())) {
                continue;
            }

            //set key list
            if(!mPhotoMap.containsKey(photo.getTypeName())) {
                mKeyList.add(photo.getTypeName());
                List<CategoryPicture> photoList = new ArrayList<>();
                mPhotoMap.put(photo.getTypeName(), photoList);
            }

            mPhotoMap.get(photo.getTypeName()).add(photo);
        }

        //setup title list
        for(String key : mKeyList) {
            String title = key + "(" + getPhotoListSize(mPhotoMap.get(key)) + ")";
            mTitleList.add(title);
        }

        mPhotoAdapter = new PhotoAdapter(getSupportFragmentManager(), mPhotoMap, mKeyList, mTitleList);
        mVpPhoto.setAdapter(mPhotoAdapter);
        mVpPhoto.setCurrentItem(mCurrentItem);

        // The counter starts at 1 over the full size of the current category's list, or over 0
        // when there are no categories.
        mTvTitle.setText("1/" + (mKeyList.size() > 0 && !TextUtils.isEmpty(mKeyList.get(mCurrentItem)) ? mPhotoMap.get(mKeyList.get(mCurrentItem)).size() : 0));
        mTlPhoto.setupWithViewPager(mVpPhoto);
    }

    @Override
    public void onPhotoSlide(List<CategoryPicture> list, int position) {
        // The position is zero-based, and position + 1 is summed before the string join, so
        // position 2 in a list of five shows 3/5.
        mTvTitle.setText(position + 1 + "/" + list.size());
    }

    /**
     * @param photoUrlList photo url list
     * @return the count of photos which's url is not empty
     */
    private int getPhotoListSize(List<CategoryPicture> photoUrlList) {

        if(photoUrlList == null) {
            return 0;
        }

        int size = 0;

        for(CategoryPicture photo : photoUrlList) {
            if(!TextUtils.isEmpty(photo.getPhotoUrl())) {
                size++;
            }
        }

        return size;

    }

    /**
     * back operation
     */
    private void back() {
        finish();
    }

}
