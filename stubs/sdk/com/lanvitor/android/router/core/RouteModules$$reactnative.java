package com.lanvitor.android.router.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's React Native pages (route reactnative, method open), whose modules and JS bundle
 * the tree does not hold; not rebuilt. Of them it plays only the brand picker, module RNCarBrandSelect: the user
 * picks a brand on the tree's own native brand list (route carBrandNative, CarBrandActivity), answered as the
 * picker answers (RNBrandSignalFormat: items of {code, name, items = series}), with no series; 不限品牌 answers no
 * brand. The props (routes, preselected brands, history key) are not read; other modules open nothing.
 */
class RouteModules$$reactnative extends BaseModule {
    @Override
    protected void onAddMethods(List<MethodInfo> methods) {
        methods.add(new MethodInfo(this, RouteModules$$reactnative.class, false, void.class, "open",
                new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),
                        new MethodInfo.ParamInfo("module", String.class, false),
                        new MethodInfo.ParamInfo("props", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> paramsMap) {
                final int requestCode = (Integer) paramsMap.get("__RouterId__");
                if ("RNCarBrandSelect".equals(paramsMap.get("module"))) {
                    Router.parse("dfc://open/carBrandNative").call((Context) paramsMap.get(null), new Callback() {
                        @Override
                        public void onResult(Map<String, Object> picked) {
                            Map<?, ?> brand = new Gson().fromJson((String) picked.get("car_brand_json"), Map.class);
                            List<Map<String, Object>> items = new ArrayList<>();
                            if (!TextUtils.isEmpty((String) brand.get("code"))) {
                                Map<String, Object> item = new HashMap<>();
                                item.put("code", brand.get("code"));
                                item.put("name", brand.get("name"));
                                item.put("items", new ArrayList<>());
                                items.add(item);
                            }
                            Router.invokeCallback(requestCode, Collections.singletonMap("items", items));
                        }
                    });
                }
                return void.class;
            }
        });
    }
}
