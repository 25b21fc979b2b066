/*
 * Hooks called with a page entity on start and stop; StackPlugin's implementation returns the same
 * entity it receives.
 */
package com.lanvitor.android.sdk.cuckoo.interfaces;

import com.lanvitor.android.sdk.cuckoo.entity.PageEntity;

public interface PageRecordInterceptor {

    PageEntity onPageStart(PageEntity pageEntity);

    PageEntity onPageStop(PageEntity pageEntity);
}
