/*
 * Shows a list of category pictures in a pager built in code, one page per picture, with the
 * description hidden when it is empty. The list arrives as parcelable arguments from newInstance
 * and is read in onCreateView. Page changes, and the current page when the fragment becomes
 * visible, are reported to the host activity, which must implement OnPhotoSlideListener.
 */
package com.lanvitor.android.sdk.media.ui.picker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvitor.android.sdk.media.R;
import com.lanvitor.android.sdk.media.model.CategoryPicture;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one category, one a page with their description; tells the activity which page
 * shows.
 */
public class PictureCategoryBrowserFragment extends Fragment {

    private static final String ARG_PHOTOS = "photos";
    private List<CategoryPicture> photos;
    private OnPhotoSlideListener listener;

    public interface OnPhotoSlideListener {
        void onPhotoSlide(List<CategoryPicture> list, int position);
    }

    public static PictureCategoryBrowserFragment newInstance(ArrayList<CategoryPicture> photos) {
        PictureCategoryBrowserFragment fragment = new PictureCategoryBrowserFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_PHOTOS, photos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException unless the host activity implements
        // OnPhotoSlideListener.
        listener = (OnPhotoSlideListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must come from newInstance; without them getArguments() is null.
        photos = getArguments().getParcelableArrayList(ARG_PHOTOS);
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so comparing identity
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_category_picture, container, false);
                CategoryPicture photo = photos.get(position);
                Glide.with(PictureCategoryBrowserFragment.this).load(photo.getPhotoUrl()).into((ImageView) page.findViewById(R.id.iv_category_photo));
                TextView description = page.findViewById(R.id.tv_category_description);
                description.setText(photo.getPhotoDescripe());
                description.setVisibility(TextUtils.isEmpty(photo.getPhotoDescripe()) ? View.GONE : View.VISIBLE);
                // The page must be added to the container here, because the pager does not add it
                // itself.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The whole list goes with the position, so the listener can read the shown
                // picture without keeping its own copy.
                listener.onPhotoSlide(photos, position);
            }
        });
        return pager;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onPageSelected does not fire for the page shown first, so becoming visible reports the
        // current page; the checks skip calls made before attach or before the pager view exists.
        if (isVisibleToUser && listener != null && photos != null && getView() != null) {
            listener.onPhotoSlide(photos, ((ViewPager) getView()).getCurrentItem());
        }
    }
}
