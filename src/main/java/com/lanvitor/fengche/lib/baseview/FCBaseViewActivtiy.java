/*
 * Wraps every screen in a shared toolbar layout and appends the subclass content below it in a
 * root LinearLayout. onCreate installs that layout through super.setContentView, looks up the bar
 * widgets, makes the Toolbar the action bar and wires clicks. The overridden setContentView
 * methods then add into mRootLayout instead of replacing the window content, so subclasses must
 * call them after super.onCreate. Every enable*Title method except enableNoTitle first calls
 * resetTitle, directly or through enableCustomTitle, and then either styles the built-in back,
 * title and submit widgets or inflates a custom layout into the Toolbar. Clicks from the bar all
 * land in onClick, which maps view ids to overridable hooks.
 */
package com.lanvitor.fengche.lib.baseview;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.fengche.lib.baseview.utils.FCBaseDisplayUtils;

@SuppressLint("Registered")
public abstract class FCBaseViewActivtiy extends AppCompatActivity implements View.OnClickListener {

    /**
     * Receives subclass content in setContentView; it stays null until assignViews runs inside
     * onCreate.
     */
    protected LinearLayout mRootLayout;

    /**
     * Hidden whenever a custom title layout is inflated, and made visible again by resetTitle.
     */
    protected RelativeLayout mSimpleLayout;
    /**
     * Besides explicit setText calls, onTitleChanged fills it from the activity title while it is
     * empty.
     */
    public TextView mTitle;
    protected TextView mTitleBack;
    protected ImageView mTitleClose;
    protected TextView mTitleSubmit;
    protected TextView mTitleOption;

    protected Toolbar mToolbar;
    protected AppBarLayout mAppBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass directly, because this class's own setContentView overrides add
        // into mRootLayout, which does not exist yet at this point.
        super.setContentView(R.layout.baselib_activity_base);
        setScreenOrientation();

        // assignViews must run before initToolbar and setListeners, which read the fields it
        // fills.
        assignViews();
        initToolbar();
        setListeners();
    }

    //设置屏幕为竖屏，用此方法可以切换横竖屏
    protected void setScreenOrientation() {
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Turns off the action bar's built-in title so that only the mTitle TextView shows text.
     */
    protected void initToolbar() {
        if (mToolbar != null) {
            this.setSupportActionBar(mToolbar);
        }
        if (mTitle != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The casts must match the widget types in baselib_activity_base, or a ClassCastException is
     * thrown here during onCreate.
     */
    private void assignViews() {
        mRootLayout = (LinearLayout) findViewById(R.id.baselib_root_layout);
        mSimpleLayout = (RelativeLayout) findViewById(R.id.baselib_toolbar_simple);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.base_app_bar_layout);
        mToolbar = (Toolbar) findViewById(R.id.base_toolbar);
        mTitle = (TextView) findViewById(R.id.base_toolbar_title);
        mTitleBack = (TextView) findViewById(R.id.base_toolbar_back);
        mTitleClose = (ImageView) findViewById(R.id.base_toolbar_close);
        mTitleSubmit = (TextView) findViewById(R.id.base_toolbar_submit);

        mTitleOption = (TextView) findViewById(R.id.base_toolbar_options);
    }


    /**
     * The value goes through FCBaseDisplayUtils.dpToPxInt and then to setMaxWidth, so it caps the
     * title's width in pixels, not its character count.
     */
    public void setTitleMaxLength(int maxLength) {
        mTitle.setMaxWidth(FCBaseDisplayUtils.dpToPxInt(getApplicationContext(), maxLength));
    }

    /**
     * Only the four built-in widgets are wired here; views in custom title layouts get their
     * listeners in the method that inflates them.
     */
    private void setListeners() {
        mTitleBack.setOnClickListener(this);
        mTitleClose.setOnClickListener(this);
        mTitleSubmit.setOnClickListener(this);
        mTitleOption.setOnClickListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Replays the activity title once the views exist; activities embedded as children skip
        // it. Because onTitleChanged only fills an empty mTitle, a title already set in the
        // subclass's onCreate is kept.
        if (!isChild()) {
            onTitleChanged(getTitle(), getTitleColor());
        }
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // For example, after enableDashboardTitle sets "工作台", a later setTitle("X") leaves the bar
        // text unchanged.
        if (TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setText(title);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent; the View overload then supplies MATCH_PARENT layout params.
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Appends instead of replacing, so two calls stack two layouts under the bar; calling this
        // before super.onCreate fails because mRootLayout is still null.
        mRootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        // Several ids share a hook: both back ids go to back, both submit ids and
        // base_toolbar_change go to submit, and both search ids go to search. A click on the title
        // calls selectShops, and any other id is ignored.
        int id = v.getId();
        if (R.id.base_toolbar_back == id || R.id.base_toolbar_back_custom == id) {
            back();
        } else if (R.id.base_toolbar_close == id) {
            close();
        } else if (R.id.base_toolbar_submit == id || R.id.base_toolbar_submit_custom == id) {
            submit();
        } else if (R.id.base_toolbar_options == id) {
            options();
        } else if (R.id.base_toolbar_search == id) {
            search();
        } else if (R.id.base_toolbar_title == id) {
            selectShops();
        } else if (R.id.base_toolbar_change == id) {
            submit();
        } else if (id == R.id.fl_base_toolbar_search) {
            search();
        }
    }

    /**
     * close, submit, options, search and selectShops do nothing unless a subclass overrides them;
     * back alone finishes the activity by default.
     */
    protected void close() {
    }

    protected void back() {
        finish();
    }

    protected void submit() {
    }

    protected void options(){

    }

    protected void search() {
    }

    protected void selectShops() {
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same hook as the toolbar back button, so overriding
        // back changes both.
        back();
    }

    /**
     * 清空titlebar
     */
    protected void resetTitle() {
        // Walks backwards from the last child down to index 1 so that removals do not shift
        // children not yet visited. The child at index 0 stays, and views appended later by the
        // custom-title methods are removed.
        for (int i = mToolbar.getChildCount() - 1; i > 0; i--) {
            mToolbar.removeViewAt(i);
        }
        mTitle.setText("");

        // The same TextViews are reused by every title style with different drawables, so leftover
        // icons are dropped here.
        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTitleBack.setVisibility(View.GONE);

        mTitleSubmit.setText("");
        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTitleSubmit.setVisibility(View.GONE);
        
        // Makes the bar visible again, undoing both enableNoTitle and the hiding done in
        // enableCustomTitle.
        mSimpleLayout.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        mAppBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 不显示标题栏
     */
    protected void enableNoTitle() {
        // Hides the whole app bar; the next method that calls resetTitle brings it back.
        mAppBarLayout.setVisibility(View.GONE);
    }

    /**
     * 首页标题
     */
    protected void enableDashboardTitle() {
        resetTitle();
        // Back shows text here rather than an icon, since resetTitle has just cleared its
        // drawable.
        mTitleBack.setText("战报");
        mTitle.setText("工作台");

        mTitleBack.setVisibility(View.VISIBLE);

        // The slots are left, top, right and bottom, so this icon sits before any text; the submit
        // button keeps routing its clicks to submit.
        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_add_orange_icon,0,0,0);
        mTitleSubmit.setVisibility(View.VISIBLE);
    }

    protected void enableDashboardGlobalSearchTitle() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_gloabal_search);
        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 车辆管理标题
     */
    protected void enableCarManagerTitle() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_car_manager);
        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 全网找车标题
     */
    protected void enableFindCarAllTitle() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_search_back);

        // Widgets are found inside the inflated layout. In onClick, back_custom maps to back,
        // base_toolbar_search to search and submit_custom to submit.
        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);
        back.setText("");
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        View search = view.findViewById(R.id.base_toolbar_search);
        TextView submit = (TextView) view.findViewById(R.id.base_toolbar_submit_custom);
        submit.setText("全国");
        // The arrow goes in the right slot so it follows the "全国" text.
        submit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baselib_title_arrow_down_orange_icon, 0);

        back.setOnClickListener(this);
        search.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Shown explicitly rather than relying on the inflated layout's own setting.
        submit.setVisibility(View.VISIBLE);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    /**
     * 出报告标题
     */
    protected void enableReportTitle() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_report);

        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);
        TextView submit = (TextView) view.findViewById(R.id.base_toolbar_submit_custom);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    protected void enableNormalTitle() {
        // A null submit text leads to the submit button being hidden.
        enableNormalTitle(null);
    }

    protected void enableNormalTitle(String submit) {
        resetTitle();

        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        mTitleBack.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides submit.
        if (TextUtils.isEmpty(submit)) {
            mTitleSubmit.setVisibility(View.GONE);
        } else {
            mTitleSubmit.setText(submit);
            mTitleSubmit.setVisibility(View.VISIBLE);
        }
    }

    protected void enableNormalTitle(String submit,int color) {
        resetTitle();

        // Uses baselib_title_back_icon rather than the orange variant, and pairs it with
        // base_fc_c11 for the title and submit text.
        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_icon, 0, 0, 0);
        mTitleBack.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(submit)) {
            mTitleSubmit.setVisibility(View.GONE);
        } else {
            mTitleSubmit.setText(submit);
            mTitleSubmit.setVisibility(View.VISIBLE);
            mTitleSubmit.setTextColor(ContextCompat.getColor(this,R.color.base_fc_c11));
        }
        mTitle.setTextColor(ContextCompat.getColor(this,R.color.base_fc_c11));
        // color is a packed ARGB value, not a resource id, since it goes straight to
        // setBackgroundColor. resetTitle leaves this background and the text colors as they are.
        mToolbar.setBackgroundColor(color);
    }

    protected void enableCancelTitle(String submit) {
        resetTitle();

        mTitleBack.setText("取消");
        mTitleBack.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(submit)) {
            mTitleSubmit.setVisibility(View.GONE);
        } else {
            mTitleSubmit.setText(submit);
            mTitleSubmit.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 搜索列表标题
     */
    protected void enableSearchTitle() {
        resetTitle();

        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        // The search icon sits on the submit button, so tapping it calls submit, not search.
        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_search_orange_icon, 0, 0, 0);

        mTitleBack.setVisibility(View.VISIBLE);
        mTitleSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * 带小助手的标题栏
     */
    protected void enableTipsTitle() {
        enableTipsTitle(true);
    }

    protected void enableTipsTitle(boolean enableBackIcon) {
        resetTitle();

        // When false, back is hidden; the icon is set either way, so making it visible later shows
        // it.
        mTitleBack.setVisibility(enableBackIcon ? View.VISIBLE : View.GONE);
        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        // The tips icon sits on the submit button, so tapping it calls submit.
        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_tips_orange_icon, 0, 0, 0);
        mTitleSubmit.setVisibility(View.VISIBLE);
    }

    /**
     * 更多
     */
    protected void enableMoreTitle() {
        resetTitle();

        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_more_orange_icon, 0, 0, 0);

        mTitleBack.setVisibility(View.VISIBLE);
        mTitleSubmit.setVisibility(View.VISIBLE);
    }

    protected void enableMoreOptionsTitle() {
        resetTitle();

        mTitleBack.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        mTitleBack.setVisibility(View.VISIBLE);

        mTitleSubmit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_lib_more_option_orange_icon, 0, 0, 0);
        mTitleSubmit.setVisibility(View.VISIBLE);

        // mTitleOption is mapped to options in onClick.
        mTitleOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_option_car_icon_share, 0, 0, 0);
        mTitleOption.setVisibility(View.VISIBLE);
    }

    /**
     * 搜索返回标题
     */
    protected void enableSearchBack() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_search_back);

        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);
        back.setText("");
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        View search = view.findViewById(R.id.base_toolbar_search);

        back.setOnClickListener(this);
        search.setOnClickListener(this);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    /**
     * 搜索取消标题
     */
    protected void enableSearchCancel() {
        // Built-in submit_custom maps to submit, and the clear button empties the EditText locally
        // instead of going through onClick.
        View view = enableCustomTitle(R.layout.baselib_toolbar_search_cancel);

        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);
        View search = view.findViewById(R.id.base_toolbar_search);
        TextView submit = (TextView) view.findViewById(R.id.base_toolbar_submit_custom);

        back.setOnClickListener(this);
        search.setOnClickListener(this);
        submit.setOnClickListener(this);
        submit.setVisibility(View.VISIBLE);

        final EditText editText = (EditText) view.findViewById(R.id.base_toolbar_search_edit);

        final View clean = view.findViewById(R.id.base_toolbar_close_custom);
        // Runs after every edit, including the setText("") from the clear button, which therefore
        // hides the button again. Before the first edit, the clear button keeps whatever
        // visibility the layout gives it.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clean.setVisibility(View.GONE);
                } else {
                    clean.setVisibility(View.VISIBLE);
                }
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }


    /**
     * 搜索编辑标题
     */
    protected void enableSearchEdit() {
        // Only back is routed to onClick here; the field and its clear button are handled locally.
        View view = enableCustomTitle(R.layout.baselib_toolbar_search_edit);

        final EditText editText = (EditText) view.findViewById(R.id.base_toolbar_search_edit);
        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);

        back.setOnClickListener(this);

        final View clean = view.findViewById(R.id.base_toolbar_close_custom);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clean.setVisibility(View.GONE);
                } else {
                    clean.setVisibility(View.VISIBLE);
                }
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        // Added with LinearLayout params, unlike the RelativeLayout params the other custom titles
        // use.
        mToolbar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Same wiring as enableSearchEdit, inflated from baselib_toolbar_global_search_edit.
     */
    protected void enableGlobalSearchEdit() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_global_search_edit);

        final EditText editText = (EditText) view.findViewById(R.id.base_toolbar_search_edit);

        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back_custom);

        back.setOnClickListener(this);

        final View clean = view.findViewById(R.id.base_toolbar_close_custom);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clean.setVisibility(View.GONE);
                } else {
                    clean.setVisibility(View.VISIBLE);
                }
            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });

        mToolbar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shared first step of every custom title. The returned view is not attached yet; each caller
     * adds it to mToolbar with its own params. Because it is appended after index 0, the next
     * resetTitle removes it.
     */
    private View enableCustomTitle(int resId) {
        resetTitle();
        mSimpleLayout.setVisibility(View.GONE);
        return LayoutInflater.from(this).inflate(resId,null);
    }

    /**
     * For layouts this class does not know: the view is already in the Toolbar when returned. Its
     * clicks reach onClick only if the caller registers this activity as their listener.
     */
    protected View enableCustomView(int resId) {
        View view = enableCustomTitle(resId);
        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    protected View enableCenterTxtBackAndSelect(String text) {
        View view = enableCustomTitle(R.layout.baselib_toolbar_center_txt_back);

        // This layout reuses the id base_toolbar_back, so onClick maps it to back just like the
        // built-in button.
        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back);
        back.setText("");
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        View search = view.findViewById(R.id.base_toolbar_search);

        // The text sits inside the search view, so tapping it calls search.
        TextView titleCustom = (TextView) search.findViewById(R.id.base_toolbar_title_custom);
        titleCustom.setText(text);

        TextView submit = (TextView) view.findViewById(R.id.base_toolbar_submit_custom);
        submit.setText("筛选");
        submit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baselib_title_arrow_down_orange_icon, 0);

        back.setOnClickListener(this);
        search.setOnClickListener(this);
        submit.setOnClickListener(this);
        submit.setVisibility(View.VISIBLE);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        return view;
    }

    /**
     * 新建联系人   编辑联系人
     */
    public void enableEditContact(String title ,String rightBtnTxt){
        resetTitle();

        mTitleBack.setText("取消");
        mTitleBack.setVisibility(View.VISIBLE);
        // 48 is in pixels, since TextView.setHeight takes pixels.
        mTitleBack.setHeight(48);

        // Shown first, then hidden again when rightBtnTxt is null or empty; with text, it stays
        // visible.
        mTitleSubmit.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(rightBtnTxt)) {
            mTitleSubmit.setVisibility(View.GONE);
        } else {
            mTitleSubmit.setText(rightBtnTxt);
        }
        mTitle.setText(title);
    }

    /**
     * 车源列表
     */
    protected void enableCarSourceTitle(String shops) {
        enableCarSourceTitle(shops,true);
    }
    protected void enableCarSourceTitle(String shops,boolean showArrow) {
        View view = enableCustomTitle(R.layout.baselib_toolbar_search_back_side);

        TextView back = (TextView) view.findViewById(R.id.base_toolbar_back);
        back.setText("");
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.baselib_title_back_orange_icon, 0, 0, 0);
        View search = view.findViewById(R.id.base_toolbar_search);
        TextView submit = (TextView) view.findViewById(R.id.base_toolbar_submit_custom);
        // A null or empty label falls back to "全国"; any other text is shown as given.
        if (TextUtils.isEmpty(shops)) {
            submit.setText("全国");
        } else {
            submit.setText(shops);
        }
        // True adds the down-arrow icon; false leaves the button with no icon.
        if (showArrow) {
            submit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baselib_title_arrow_down_orange_icon, 0);
        }
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        submit.setOnClickListener(this);
        submit.setVisibility(View.VISIBLE);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }

    protected void enableNewCarListTitle() {
        View view = enableCustomTitle(R.layout.baselib_toolbar_car_list);

        // This layout uses ImageViews. In onClick, back maps to back, change to submit and the
        // FrameLayout to search.
        ImageView back = (ImageView) view.findViewById(R.id.base_toolbar_back);
        ImageView change = (ImageView) view.findViewById(R.id.base_toolbar_change);
        FrameLayout searchFl = (FrameLayout) view.findViewById(R.id.fl_base_toolbar_search);

        back.setOnClickListener(this);
        searchFl.setOnClickListener(this);
        change.setOnClickListener(this);

        mToolbar.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
    }
}
