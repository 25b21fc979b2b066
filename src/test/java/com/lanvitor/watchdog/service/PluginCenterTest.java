package com.lanvitor.watchdog.service;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** A-PluginCenter: a bound client gets the running service back through its binder. */
@RunWith(RobolectricTestRunner.class)
public class PluginCenterTest {

    @Test
    public void bindingHandsBackTheService() {
        ServiceController<PluginCenter> controller = Robolectric.buildService(PluginCenter.class).create();
        PluginCenter.HttpLoggingBinder binder =
                (PluginCenter.HttpLoggingBinder) controller.get().onBind(new Intent().setClassName("com.lanvitor.apps.rhino", PluginCenter.class.getName()));
        assertSame(controller.get(), binder.getService());
    }
}
