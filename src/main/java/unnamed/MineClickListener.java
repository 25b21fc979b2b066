/*
 * Forwards each click, along with its view, to the static item-click handler of the fragment it
 * was built with.
 */
package unnamed;

import android.view.View;

import com.lanvitor.apps.rhino.main.MineFragment;

public class MineClickListener implements View.OnClickListener {

    private final MineFragment fragment;

    public MineClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MineFragment.callOnItemClick(fragment, view);
    }
}
