/*
 * Shows one system-message list per message sub-type in a ViewPager, with the sub-types fetched
 * from the message service after the views are bound. onCreate reads the launch extras, binds the
 * top bar, tab strip and pager, then requests the type list. The response callback fills typeList,
 * builds the pager adapter from it, and then shows either visible tabs, a tag-based filter behind
 * the top bar's right button, or a single page without tabs. The adapter and the filter window
 * both read typeList, so a page is found by its index in that list.
 */
package com.lanvitor.sysmsglib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvitor.android.jarvis.webview.navigation.util.StatusBarUtil;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.adapter.NewMsgFragmentAdapter;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.ServiceAccessor;
import com.lanvitor.sysmsglib.ui.SlidingTabLayout;
import com.lanvitor.sysmsglib.ui.TagSelectDropdownWindow;
import com.lanvitor.sysmsglib.ui.TopBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.bean.StdResponse;

public class TabMsgListActivity extends FragmentActivity {
    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;

    private NewMsgFragmentAdapter adapter;

    private TopBarView topBarView;

    /**
     * Holds the key_type extra; pages and the type request are built from oriType instead.
     */
    private String type = "";

    /**
     * Label of the extra first page that lists every message of oriType when the filter is used.
     */
    public static final String TYPE_ALL = "全部";

    /**
     * Type code sent with the type-list request and given to the fallback page and the all page;
     * parseIntent sets it.
     */
    private String oriType = "";

    private String title = "";

    /** Whether the sub-types are chosen by tag instead of tabs ("key_filter", SysMsgSdk.openMsgList). */
    private boolean filter;

    private TagSelectDropdownWindow filterWindow;

    /**
     * Set in onDestroy so that a type-list response arriving after the activity is gone is dropped
     * instead of touching its views.
     */
    private boolean destroyed = false;

    /**
     * Pages in pager order: an optional fallback or all entry first, then the server's sub-types;
     * it is filled in the response callback and never cleared.
     */
    private List<TypeEntity> typeList = new ArrayList<>();


    /**
     * @param context   context
     * @param type      消息类型键
     * @param oriType   原始类型键
     * @param title     顶部TopBar的title
     */
    public static void start(Context context, String type, String oriType, String title) {
        // The extras key_type, key_title and key_ori_type carry type, title and oriType. Android
        // requires FLAG_ACTIVITY_NEW_TASK when the context starting the activity is not an
        // Activity, such as an Application or a Service.
        Intent intent = new Intent(context, TabMsgListActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_title", title);
        intent.putExtra("key_ori_type", oriType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 不指定oriType时打开消息列表
     *
     * @param context   context
     * @param type      type
     * @param title     title
     */
    public static void start(Context context, String type, String title) {
        // Passes an empty oriType; parseIntent takes oriType from key_type in either case.
        TabMsgListActivity.start(context, type, "", title);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msgsdk_activity_new_list);
        // parseIntent must run first because initViews shows title and loadTypes sends oriType and
        // reads filter; loadTypes comes last because its callback uses the bound views.
        parseIntent();
        initViews();
        initStatusBar();
        loadTypes();
    }

    private void initViews() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        // The left button acts as back and the right one opens the filter; loadTypes makes the
        // right button visible in filter mode when there is more than one sub-type.
        topBarView.setOnTopBarButtonClickListener(new TopBarView.TopBarButtonClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                showFilter();
            }
        });
        tabLayout = ((SlidingTabLayout) findViewById(R.id.tab_layout));
        viewPager = ((ViewPager) findViewById(R.id.vp));
        // If the key_title extra is missing, the bar's title is left as it is.
        if (title != null) {
            topBarView.setTitleText(title);
        }
    }

    private void loadTypes() {
        // The request is asynchronous and the callback does all page building; a failed request or
        // an empty body leaves the pager without an adapter.
        ServiceAccessor.getSysMsgService().typeList(
                SysMsgSdk.getMsgSDKListener().getUserId(),
                Sdk.getHostInfo().getAppName(), oriType, null,
                false,
                false,
                false,
                true
        ).enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
            @Override
            public void onResponse(Call<StdResponse<TypeWrapperEntity>> call, Response<StdResponse<TypeWrapperEntity>> response) {
                if (destroyed) return;
                // Without data no adapter is set, so the screen stays empty.
                if (response.body() == null || response.body().getData() == null) return;
                TypeEntity[] entities = response.body().getData().list;
                // 没有分类时用当前类型作为唯一的tab
                if (entities == null || entities.length == 0) {
                    // Example: oriType "x", title "Orders" and no entities give typeList one page
                    // with code "x" and name "Orders"; the tab strip is then hidden below.
                    TypeEntity entity = new TypeEntity();
                    entity.code = oriType;
                    entity.name = title;
                    typeList.add(entity);
                }
                // With the filter, the first page is all of the type's messages, then one a sub-type, chosen by tag.
                if (filter && entities != null && entities.length > 1) {
                    TypeEntity all = new TypeEntity();
                    all.code = oriType;
                    all.name = TYPE_ALL;
                    typeList.add(all);
                }
                if (entities != null) {
                    typeList.addAll(Arrays.asList(entities));
                }

                // The adapter keeps typeList by reference, so any later edit to the list changes
                // the pages it reports.
                adapter = new NewMsgFragmentAdapter(getSupportFragmentManager(), typeList);
                viewPager.setAdapter(adapter);
                // A limit equal to the page count keeps every created page's fragment attached, so
                // swiping away does not destroy any page.
                viewPager.setOffscreenPageLimit(typeList.size());
                tabLayout.setViewPager(viewPager);
                // Example: filter on with three sub-types a, b, c gives typeList [全部, a, b, c],
                // hides the tabs, and leaves page switching to the filter window.
                if (filter && entities != null && entities.length > 1) {
                    topBarView.setRightButtonTitle("筛选");
                    topBarView.setRightButtonVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                } else if (entities != null && entities.length > 1) {
                    tabLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < entities.length; i++) {
                        if (entities[i].unReadCount > 0) {
                            tabLayout.setCurrentTab(i);
                            break;
                        }
                    }
                } else {
                    // A single page (one sub-type or the fallback) needs no tab strip; this branch
                    // also covers a filter launch that returns only one sub-type.
                    tabLayout.setVisibility(View.GONE);
                }
            }

            // A failed request is ignored, so no pages are shown.
            @Override
            public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
            }
        });
    }


    /** The pages as tags under the top bar (all first, as the filter starts); the chosen one's page is shown. */
    private void showFilter() {
        // The window is built once, the first time it is needed, from whatever typeList holds at
        // that moment.
        if (filterWindow == null) {
            List<TagSelectDropdownWindow.Option> options = new ArrayList<>();
            for (TypeEntity type : typeList) {
                TagSelectDropdownWindow.Option option = new TagSelectDropdownWindow.Option();
                option.label = type.name;
                option.value = type.code;
                options.add(option);
            }
            filterWindow = new TagSelectDropdownWindow(this, options, 3);
            filterWindow.setOnSelectListener(new TagSelectDropdownWindow.OnSelectListener() {
                @Override
                public void onSeclect(String label, String value) {
                    // Every page is scanned and each match sets the current item, so with
                    // duplicate codes the last match wins. For example, if the all page and a
                    // sub-type both carry oriType's code, the sub-type is shown.
                    for (int i = 0; i < typeList.size(); i++) {
                        if (typeList.get(i).code.equals(value)) {
                            viewPager.setCurrentItem(i);
                        }
                    }
                }
            });
        }
        filterWindow.showAsDropDown(topBarView);
    }

    private void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.msgsdk_bg_normal), true);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Both branches leave oriType equal to the key_type extra, which is null when absent; the
        // key_ori_type extra put by start is not read here.
        type = intent.getStringExtra("key_type");
        if (intent.getStringExtra("key_type") == null) {
            oriType = type;
        } else {
            oriType = intent.getStringExtra("key_type");
        }
        title = intent.getStringExtra("key_title");
        // start never puts key_filter, so filter stays false unless the launching Intent sets it.
        filter = intent.getBooleanExtra("key_filter", false);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so that a type-list callback arriving later returns early.
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Opens the list through the three-argument start, so the Intent carries an empty oriType.
     */
    public static class NewMsgListRouter {
        public static void open(Context context, String type, String title) {
            TabMsgListActivity.start(context, type, title);
        }
    }
}
