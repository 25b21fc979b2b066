/*
 * Walks a view and all of its descendants, depth-first, visiting each parent before its children.
 * Each iterator keeps its own pending list, starting with the root. Children are read when their
 * parent is returned, so a root R with children A (holding A1) and B yields R, A, A1, B.
 */
package com.lanvitor.android.sdk.library.poster.util;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ViewIterable implements Iterable<View> {
    @NonNull
    public static ViewIterable create(@NonNull View root) {
        return new ViewIterable(root);
    }

    private final View mRoot;
    private ViewIterable(View root) {
        mRoot = root;
    }

    @NonNull
    @Override
    public Iterator<View> iterator() {
        final List<View> list = new LinkedList<>();
        list.add(mRoot);
        return new Iterator<View>() {
            @Override
            public boolean hasNext() {
                return list.size() > 0;
            }

            @Override
            public View next() {
                View curr = list.remove(0);
                if (curr instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) curr;
                    // Children are inserted at the front in reverse, so the first child ends up at
                    // the head and is visited next.
                    for (int i = group.getChildCount() - 1; i >= 0; --i) {
                        list.add(0, group.getChildAt(i));
                    }
                }
                return curr;
            }
        };
    }
}
