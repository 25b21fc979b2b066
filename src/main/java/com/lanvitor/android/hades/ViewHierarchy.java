/*
 * Records the path from a view up through its parents until a stop rule fires, together with a
 * container label chosen by that rule. The OnTraverse strategy decides where the walk ends and
 * what label to report. TraverseToActivityRoot stops at the activity's content view, at any other
 * content frame, which it labels dialog, or at popup window classes, which it labels popup.
 */
package com.lanvitor.android.hades;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ViewHierarchy {
    private final String container;
    private final List<View> viewStack;

    public static ViewHierarchy traverse(View target, OnTraverse onTraverse) {
        // A null target gives a null result instead of an empty hierarchy.
        if (target == null) return null;
        ArrayList<View> viewStack = new ArrayList<>();
        String container = collectViewStack(viewStack, target, onTraverse);
        return new ViewHierarchy(container, viewStack);
    }

    public static ViewHierarchy traverseToActivityRoot(View target, Activity activity) {
        // A null activity returns null without walking.
        if (activity == null) return null;
        return ViewHierarchy.traverse(target, new Internal.TraverseToActivityRoot(activity));
    }

    @NonNull
    private static String collectViewStack(@NonNull List<View> viewStack, View target, @NonNull OnTraverse onTraverse) {
        // The walk also stops at a parent that is not a ViewGroup, such as the view root. An end
        // view is added after the loop, so the list always ends with the stopping view.
        while (target != null && !onTraverse.isEndUp(target)) {
            viewStack.add(target);
            ViewParent parent = target.getParent();
            if (parent instanceof ViewGroup) {
                target = (ViewGroup) parent;
            } else {
                // When the walk ends this way, the label is whatever the rule has set so far,
                // which for TraverseToActivityRoot is the empty string.
                return onTraverse.getContainer();
            }
        }
        viewStack.add(target);
        return onTraverse.getContainer();
    }

    private ViewHierarchy(String container, List<View> viewStack) {
        this.container = container;
        this.viewStack = viewStack;
    }

    public String getContainer() {
        return this.container;
    }

    public List<View> getViewStack() {
        // A read-only view of the stored list, not a copy.
        return Collections.unmodifiableList(this.viewStack);
    }

    public static final class Internal {

        public static class TraverseToActivityRoot implements OnTraverse {
            private final View contentView;
            /**
             * Set once a stop rule fires and never reset, so each walk needs a new instance, as
             * traverseToActivityRoot creates.
             */
            private String container = "";

            public TraverseToActivityRoot(Activity activity) {
                this.contentView = activity.findViewById(android.R.id.content);
            }

            @Override
            public boolean isEndUp(View view) {
                // The activity's own content view is checked first, because it also has the
                // content id and would otherwise be labelled dialog.
                if (view == this.contentView) {
                    return true;
                } else if (view.getId() == android.R.id.content) {
                    container = "dialog";
                    return true;
                } else if (view.getClass().getName().startsWith("android.widget.PopupWindow")) {
                    container = "popup";
                    return true;
                }
                return false;
            }

            @Override
            public String getContainer() {
                return this.container;
            }
        }

    }

    public interface OnTraverse {
        boolean isEndUp(View view);

        String getContainer();
    }

}
