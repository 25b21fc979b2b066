/*
 * Three-level drill-down list that handles only the animations, while a ProcessControlListener
 * supplies the data for each level. setProcessControlListener asks for level one at once, and that
 * level fills the full-width list and an alphabet index bar. A click there asks for level two,
 * which slides in from the right at four fifths of the screen width, and a click in level two asks
 * for the narrower level three. Each load returns whether its level is the last; the mIsFinished
 * flags store that, and the click handlers read them. Scrolling level one slides the upper levels
 * away and clears every adapter's selection.
 */
package com.lanvitor.android.sdk.library.carbrandselect.widget;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.android.sdk.fcadapter.FCAdapter;
import com.lanvitor.android.sdk.fcadapter.decoration.HorizontalItemDecoration;
import com.lanvitor.android.sdk.fcadapter.listener.FCItemChildClickListener;
import com.lanvitor.android.sdk.fcadapter.sticky.StickyLayoutManager;
import com.lanvitor.android.sdk.library.carbrandselect.R;
import com.lanvitor.android.sdk.library.carbrandselect.model.BaseIndex;
import com.lanvitor.android.sdk.library.carbrandselect.model.Brand;
import com.lanvitor.fengche.lib.base.widget.BaseIndexBar;
import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

import java.util.List;
import java.util.Map;

/**
 * 描述：封装的三级联动的RecyclerView，该类仅包含动画部分的内容，
 * 数据的加载交由ProcessControlListener处理<br>
 */

public class CascadeRecyclerView extends RelativeLayout {

    RecyclerView mRvOne;
    RecyclerView mRvTwo;
    RecyclerView mRvThree;
    BaseIndexBar  mIndexBar;
    TextView  mTvLetterTip;

    /**
     * Return value of loadOne: true makes a level-one click call selectFinished with the clicked
     * item instead of loading level two; false until loadOne returns.
     */
    private boolean                           mIsFinishedOne;
    /**
     * Return value of the latest loadTwo, read by level-two clicks the same way.
     */
    private boolean                           mIsFinishedTwo;
    /**
     * Return value of the latest loadThree; while it is false, level-three clicks do nothing.
     */
    private boolean                           mIsFinishedThree;
    /**
     * Maps each index letter to the position of its first brand in level one; it backs both the
     * index bar sections and the jump made when a letter is touched.
     */
    private Map<Character, Integer>           mIndex = new ArrayMap<>(27);
    private CascadeRecyclerView.ProcessControlListener mProcessControlListener;
    /**
     * Duration in milliseconds of every slide animation.
     */
    private long                              mAnimDuration = 200;

    public CascadeRecyclerView(Context context) {
        this(context, null);
    }

    public CascadeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CascadeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Starts the cascade: loadOne is called at once and from nowhere else, so nothing loads until
     * a listener is set.
     */
    public void setProcessControlListener(CascadeRecyclerView.ProcessControlListener processControlListener) {
        mProcessControlListener = processControlListener;
        // The flag is set when loadOne returns, which may be before or after the listener calls
        // execute.
        mIsFinishedOne = mProcessControlListener.loadOne(new CallBackLoadFinished<Brand>() {
            @Override
            public void execute(FCAdapter<Brand> adapter) {
                // Only logs; execute still makes its view calls on whatever thread the listener
                // used.
                if (!isMainThread()) {
                    Log.e("CascadeRecyclerView", "请在主线程中执行一级列表的execute()方法");
                }
                mRvOne.setAdapter(adapter);
                List<Brand> list = adapter.getData();
                // Brands with indexes A, A, B give A→0 and B→2; a letter met again later keeps its
                // first position.
                for (int i = 0; i < list.size(); i++) {
                    char c = list.get(i).getIndex();
                    if (!mIndex.containsKey(c)) {
                        mIndex.put(c, i);
                    }
                }
                mIndexBar.setSections(mIndex);
                mIndexBar.setVisibility(VISIBLE);

                mIndexBar.setIndexBarFilter(new BaseIndexBar.IIndexBarFilter() {
                    @Override
                    public void filterList(float currentY, int index, char selectedIndex) {
                        // A touched letter with no brand hides the tip bubble; otherwise the
                        // bubble shows the letter and level one scrolls to that letter's first
                        // brand.
                        Integer firstPos = mIndex.get(selectedIndex);
                        if (firstPos == null) {
                            mTvLetterTip.setVisibility(View.GONE);
                        } else {
                            mTvLetterTip.setVisibility(View.VISIBLE);
                            mTvLetterTip.setText(String.valueOf(selectedIndex));
                            mRvOne.getLayoutManager().scrollToPosition(firstPos);
                        }
                    }
                });
            }
        });
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.carbrand_select_view_cascade_recyclerview, this);
        mRvOne = (RecyclerView) view.findViewById(R.id.rv_one);
        mRvTwo = (RecyclerView) view.findViewById(R.id.rv_two);
        mRvThree = (RecyclerView) view.findViewById(R.id.rv_three);
        mIndexBar = (BaseIndexBar) view.findViewById(R.id.ib_siderBar);
        mTvLetterTip = (TextView) view.findViewById(R.id.tv_letter_tip);

        // Level two is four fifths of the screen wide and level three is three fifths of that,
        // using integer math from the left: on a 1080 px screen they are 864 and 518.
        ViewGroup.LayoutParams rvTwoLayoutParams = mRvTwo.getLayoutParams();
        rvTwoLayoutParams.width = FCBaseDisplayUtils.getScreenWidth(context) * 4 / 5;
        mRvTwo.setLayoutParams(rvTwoLayoutParams);

        ViewGroup.LayoutParams rvThreeLayoutParams = mRvThree.getLayoutParams();
        rvThreeLayoutParams.width = FCBaseDisplayUtils.getScreenWidth(context) * 4 / 5 * 3 / 5;
        mRvThree.setLayoutParams(rvThreeLayoutParams);

        // The lists promise RecyclerView that adapter content changes never resize them.
        mRvOne.setHasFixedSize(true);
        mRvTwo.setHasFixedSize(true);
        mRvThree.setHasFixedSize(true);

        // Each level gets its own layout manager, because one cannot be shared between
        // RecyclerViews.
        mRvOne.setLayoutManager(new StickyLayoutManager(getContext()));
        mRvTwo.setLayoutManager(new StickyLayoutManager(getContext()));
        mRvThree.setLayoutManager(new StickyLayoutManager(getContext()));

        mRvOne.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).colorResId(R.color.base_fc_c19).size(1).build());
        mRvTwo.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).colorResId(R.color.base_fc_c19).size(1).build());
        mRvThree.addItemDecoration(new HorizontalItemDecoration.Builder(getContext()).colorResId(R.color.base_fc_c19).size(1).build());

        // Any scroll of level one while level two is showing closes the drill-down: both upper
        // levels slide right by level two's width and turn invisible, and the selection is cleared
        // in all three adapters.
        mRvOne.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mRvTwo.getVisibility() == VISIBLE) {
                    TranslateAnimation animation = new TranslateAnimation(0, mRvTwo.getWidth(), 0, 0);
                    animation.setDuration(mAnimDuration);
                    mRvTwo.startAnimation(animation);
                    mRvTwo.setVisibility(View.INVISIBLE);

                    // The same animation object also drives level three, which is animated even if
                    // it was already hidden.
                    mRvThree.startAnimation(animation);
                    mRvThree.setVisibility(View.INVISIBLE);

                    // Adapters that do not implement ICascadeAdapter are left alone here and in
                    // the click handlers below.
                    if (mRvOne.getAdapter() != null && mRvOne.getAdapter() instanceof ICascadeAdapter) {
                        ((ICascadeAdapter) mRvOne.getAdapter()).clearSelected();
                    }
                    if (mRvTwo.getAdapter() != null && mRvTwo.getAdapter() instanceof ICascadeAdapter) {
                        ((ICascadeAdapter) mRvTwo.getAdapter()).clearSelected();
                    }
                    if (mRvThree.getAdapter() != null && mRvThree.getAdapter() instanceof ICascadeAdapter) {
                        ((ICascadeAdapter) mRvThree.getAdapter()).clearSelected();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // A level-one click calls selectFinished with the clicked item when level one is last;
        // otherwise it asks for level two, and loadTwo receives only the callback, not the clicked
        // position.
        mRvOne.addOnItemTouchListener(new FCItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(FCAdapter adapter, View view, int position) {
                if (mProcessControlListener != null) {
                    if (mIsFinishedOne) {
                        mProcessControlListener.selectFinished((BaseIndex) adapter.getData().get(position));
                    } else {
                        // Each level-one click replaces mIsFinishedTwo with the newest loadTwo
                        // result.
                        mIsFinishedTwo = mProcessControlListener.loadTwo(new CallBackLoadFinished() {
                            @Override
                            public void execute(FCAdapter adapter) {
                                if (!isMainThread()) {
                                    Log.e("CascadeRecyclerView", "请在主线程中执行二级列表的execute()方法");
                                }
                                mRvTwo.setAdapter(adapter);
                                // Level two slides in from its right edge by its own width each
                                // time a new adapter arrives.
                                mRvTwo.setVisibility(View.VISIBLE);
                                TranslateAnimation animation = new TranslateAnimation(mRvTwo.getWidth(), 0, 0, 0);
                                animation.setDuration(mAnimDuration);
                                mRvTwo.startAnimation(animation);

                                // An open level three belongs to the previous level-two choice, so
                                // it slides out and hides.
                                if (mRvThree.getVisibility() == VISIBLE) {
                                    TranslateAnimation animation1 = new TranslateAnimation(0, mRvThree.getWidth(), 0, 0);
                                    animation1.setDuration(mAnimDuration);
                                    mRvThree.startAnimation(animation1);
                                    mRvThree.setVisibility(View.INVISIBLE);
                                }
                                // The fresh level-two adapter and the old level-three adapter both
                                // start with nothing selected.
                                if (mRvTwo.getAdapter() != null && mRvTwo.getAdapter() instanceof ICascadeAdapter) {
                                    ((ICascadeAdapter) mRvTwo.getAdapter()).clearSelected();
                                }
                                if (mRvThree.getAdapter() != null && mRvThree.getAdapter() instanceof ICascadeAdapter) {
                                    ((ICascadeAdapter) mRvThree.getAdapter()).clearSelected();
                                }
                            }
                        });
                    }
                }
            }
        });

        mRvTwo.addOnItemTouchListener(new FCItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(FCAdapter adapter, View view, int position) {
                if (mProcessControlListener != null) {
                    // Mirrors level one: finish if level two is last, otherwise ask for level
                    // three.
                    if (mIsFinishedTwo) {
                        mProcessControlListener.selectFinished((BaseIndex) adapter.getData().get(position));
                    } else {
                        mIsFinishedThree = mProcessControlListener.loadThree(new CallBackLoadFinished() {
                            @Override
                            public void execute(FCAdapter adapter) {
                                if (!isMainThread()) {
                                    Log.e("CascadeRecyclerView", "请在主线程中执行三级列表的execute()方法");
                                }
                                mRvThree.setAdapter(adapter);
                                mRvThree.setVisibility(View.VISIBLE);
                                TranslateAnimation animation = new TranslateAnimation(mRvThree.getWidth(), 0, 0, 0);
                                animation.setDuration(mAnimDuration);
                                mRvThree.startAnimation(animation);

                                // Only level three's selection is cleared, so level two keeps its
                                // state while level three is open.
                                if (mRvThree.getAdapter() != null && mRvThree.getAdapter() instanceof ICascadeAdapter) {
                                    ((ICascadeAdapter) mRvThree.getAdapter()).clearSelected();
                                }
                            }
                        });
                    }
                }
            }
        });

        mRvThree.addOnItemTouchListener(new FCItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(FCAdapter adapter, View view, int position) {
                // With mIsFinishedThree false, or with no listener set, a level-three click does
                // nothing.
                if (mProcessControlListener != null && mIsFinishedThree) {
                    mProcessControlListener.selectFinished((BaseIndex) adapter.getData().get(position));
                }
            }
        });
    }

    private boolean isMainThread() {
        // True only when called on the thread of the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Supplies each level's data; every load must end with a call to the given callback's execute
     * on the main thread, or that level never appears.
     */
    public interface ProcessControlListener {

        /**
         * 加载完毕后，需要回调该接口的execute()方法
         *
         * @param callBack 回调接口
         * @return true，该级为最后一级，点击即完成选择；false，点击后继续加载下一级
         */
        boolean loadOne(CascadeRecyclerView.CallBackLoadFinished callBack);

        /**
         * 在ItemView的点击监听中触发，加载完毕后，需要回调该接口的execute()方法
         *
         * @param callBack 回调接口
         * @return true，该级为最后一级，点击即完成选择；false，点击后继续加载下一级
         */
        boolean loadTwo(CascadeRecyclerView.CallBackLoadFinished callBack);

        /**
         * 在ItemView的点击监听中触发，加载完毕后，需要回调该接口的execute()方法
         *
         * @param callBack 回调接口
         * @return true，点击即完成选择；false，点击无响应
         */
        boolean loadThree(CascadeRecyclerView.CallBackLoadFinished callBack);

        /**
         * 选择完毕后的回调
         *
         * @param baseIndex 选中的项
         */
        void selectFinished(BaseIndex baseIndex);
    }

    /**
     * 当获取到数据后，需回调该接口的execute()方法，并将数据源adapter传递给自组件
     */
    public interface CallBackLoadFinished<T> {
        /**
         * The adapter's data list is read for index letters at level one and for the clicked item
         * passed to selectFinished, so its elements must be BaseIndex instances.
         */
        void execute(FCAdapter<T> adapter);
    }
}
