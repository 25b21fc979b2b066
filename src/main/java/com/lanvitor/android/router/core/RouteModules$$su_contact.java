/*
 * Binds "get" and "save" onto the same-named static ContactRouter methods. Each forwards the
 * Context from the null key and __RouterId__, and save adds contacts.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.morty.contact.ContactRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$su_contact extends BaseModule {

  @Override
  protected void onAddMethods(List<MethodInfo> methodList) {
    MethodInfo methodInfo = new MethodInfo(this, ContactRouter.class, false, void.class, "get", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        ContactRouter.get((Context)params.get(null), (Integer)params.get("__RouterId__"));
        return void.class;
      }
    };
    methodList.add(methodInfo);
    MethodInfo methodInfo0 = new MethodInfo(this, ContactRouter.class, false, void.class, "save", new MethodInfo.ParamInfo[]{new MethodInfo.ParamInfo("__RouterId__", int.class, false),new MethodInfo.ParamInfo("contacts", String.class, true),}) {
    @Override
      public Object invoke(Map<String, Object> params) {
        // contacts is cast to a single String, not a list, so a List stored under that key throws
        // ClassCastException; an absent key passes null.
        ContactRouter.save((Context)params.get(null), (Integer)params.get("__RouterId__"), (String)params.get("contacts"));
        return void.class;
      }
    };
    methodList.add(methodInfo0);
  }

}
