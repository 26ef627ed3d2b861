package com.elrora.ui;

import android.app.Application;

import com.elrora.host.BackendServer;
import com.elrora.host.Host;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The screens' tests run with the stand-in server up and the device set up by the host. */
public abstract class Hosted {

    protected BackendServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() throws Exception {
        Host.stop(server);
    }
}
