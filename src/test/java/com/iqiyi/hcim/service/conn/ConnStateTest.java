package com.iqiyi.hcim.service.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 10 (IM socket of the chat): the connection state is INIT until login, VALID once logged in;
 * a lost network, a failed ping or a closed socket turn only a VALID session INVALID, a login
 * timeout turns INIT, VALID or READY INVALID, and a logout goes back to INIT.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnStateTest {

    @Test
    public void onlyAValidSessionBreaksAndATimeoutInvalidatesFromInitValidOrReady() {
        ConnState.initConnState(RuntimeEnvironment.getApplication());
        ConnState state = ConnState.getInstance();

        state.onLogout();
        assertTrue(state.isInitState());
        state.onNetworkDisconnected();
        state.onPingFailure();
        state.onSocketClosedOnError();
        state.setInvalid();
        assertTrue("nothing to break before login", state.isInitState());
        state.onLoginTimeout();
        assertTrue(state.isInvalidState());

        state.onAlreadyLoggedIn();
        assertTrue(state.isValidState());
        assertEquals(6001, state.getConnStateCache());
        state.onPingFailure();
        assertTrue(state.isInvalidState());
        state.onLoginTimeout();
        assertTrue(state.isInvalidState());

        state.onAlreadyLoggedIn();
        state.onSocketClosedOnError();
        assertTrue(state.isInvalidState());
        state.onAlreadyLoggedIn();
        state.onNetworkDisconnected();
        assertTrue(state.isInvalidState());

        state.setConnState(6003);
        assertTrue(state.isOtherState());
        state.onLoginTimeout();
        assertTrue(state.isInvalidState());

        state.onLogout();
        assertTrue(state.isInitState());
        assertEquals("READY", ConnState.getStateContent(6003));
        assertEquals("42", ConnState.getStateContent(42));
    }
}
