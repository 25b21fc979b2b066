/*
 * Contract for a pluggable action bar of filters on a car list, registered and looked up as a
 * channel implementation.
 */
package com.lanvitor.android.sdk.library.poster.channelfactory;

import android.view.ViewGroup;

import com.lanvitor.android.sdk.channelfactory.ChannelInterface;
import com.lanvitor.android.sdk.library.poster.widget.ActionBarView;

public interface CarListFilterComponentInterface extends ChannelInterface {

    void initialized(boolean isEnterpriseStock);

    void addToContainer(ViewGroup viewGroup);

    void addOnActionClickListener(ActionBarView.OnActionClickListener listener);

    void changeActionStatus(int actionId, boolean status);
}
