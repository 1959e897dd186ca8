/*
 * Feeds raw SIP inputs straight into RTCSignalChannel's receive methods and checks what comes out
 * through its call listener and the login status listener. setUp registers a call listener that
 * keeps only group invitations. It also sets a listener on the RTCLoginStatusManager singleton
 * that records "success" or "failure <code>". tearDown logs out, unsets that listener and clears
 * the SipStatusManager singleton, because both singletons outlive each test. Each test sets the
 * SIP status first, since the status decides whether an invitation is passed on.
 */
package com.renvaza.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.renvaza.bean.GroupCallInfo;
import com.renvaza.bean.PeerCallGroupSipInfo;
import com.renvaza.bean.PeerCallInfo;
import com.renvaza.common.sip.SipAccount;
import com.renvaza.common.sip.SipChannelInterface.CommonEvent;
import com.renvaza.common.sip.SipStatusManager;
import com.renvaza.common.sip.SipStatusManager.SipStatus;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 35 (theatre, RTC signalling): SIP group-call invitations and registration results that
 * reach RTCSignalChannel become call invitations and login status callbacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RTCSignalChannelTest {
    /**
     * A group-chat invite for room r7, sent by creator u1. Its fields map onto the GroupCallInfo
     * that the first test checks, and extra.ptMessage becomes ptMessage.
     */
    private static final String INVITE = "{\"type\":\"groupChat\",\"status\":\"inviteMessage\",\"roomId\":\"r7\","
            + "\"groupId\":\"g1\",\"creator\":\"u1\",\"members\":\"u1,u2\",\"extra\":{\"ptMessage\":\"hi\"}}";

    private RTCSignalChannel channel;
    private final List<GroupCallInfo> invites = new ArrayList<>();
    private final List<String> loginEvents = new ArrayList<>();

    @Before
    public void setUp() {
        channel = new RTCSignalChannel(RuntimeEnvironment.getApplication());
        channel.registerListener(new RTCSignalChannel.RTCCallListener() {
            public void onGroupInvited(GroupCallInfo info) { invites.add(info); }
            public void onInCallGroupInvited(GroupCallInfo info) { }
            public void onInCallPeerInvited(PeerCallInfo info) { }
            public void onPeerInvited(PeerCallInfo info) { }
            public void onSelfPeerInvited(PeerCallGroupSipInfo info) { }
        });
        RTCLoginStatusManager.getInstance().setLoginStatusListener(new RTCLoginStatusManager$RTCLoginStatusListener() {
            public void onRTCLoginFailure(String code, String message) { loginEvents.add("failure " + code); }
            public void onRTCLoginSuccess() { loginEvents.add("success"); }
        });
    }

    @After
    public void tearDown() {
        channel.logout();
        RTCLoginStatusManager.getInstance().unsetLoginStatusListener();
        SipStatusManager.getInstance().clearSipStatus();
    }

    @Test
    public void groupInviteReachesListenerOnlyWhenNotInGroupCall() {
        // With the line IDLE, the invitation is expected to reach onGroupInvited exactly once.
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.IDLE);
        channel.onReceiveGroupCallMessage("u1", "asid", INVITE);
        assertEquals(1, invites.size());
        GroupCallInfo info = invites.get(0);
        assertEquals("r7", info.roomId);
        // Both the sender argument and the creator field are "u1", so this only shows that peerId
        // comes out as "u1".
        assertEquals("u1", info.peerId);
        assertEquals("g1", info.groupId);
        assertEquals("u1,u2", info.members);
        assertEquals("hi", info.ptMessage);
        // Only the prefix is fixed: the callId starts with the room id "r7" and an underscore, and
        // the rest is not checked.
        assertTrue(info.callId.startsWith("r7_"));

        // During a group call the same invitation is dropped, so the count stays at 1.
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.GROUPBUSY);
        channel.onReceiveGroupCallMessage("u1", "asid", INVITE);
        assertEquals(1, invites.size());
    }

    @Test
    public void registrationResultsBecomeLoginStatusOncePerChange() {
        SipAccount account = new SipAccount();
        account.setUid("u1");
        // The channel logs in first, so the registration events below arrive for a logged-in
        // account.
        channel.login(account);
        channel.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_FAILURE, "{\"arg1\":\"403\"}");
        channel.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_SUCCESS, "{}");
        channel.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_SUCCESS, "{}");
        channel.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_REG_FAILURE, "{\"arg1\":\"500\"}");
        channel.onReceiveCommonEvent(CommonEvent.COMMON_EVENT_SERVER_EVENT, "{\"arg2\":\"authcookie_expire\"}");
        // Traced in order: failure 403 gives "failure 201", the first success gives "success", the
        // repeated success adds nothing, failure 500 gives "failure 202", and the
        // authcookie_expire server event gives "failure 201". The reported codes are the channel's
        // own, not the SIP codes it received.
        assertEquals("[failure 201, success, failure 202, failure 201]", loginEvents.toString());
    }

    @Test
    public void networkLossDuringCallKeepsBusyStatusAndReportsNetworkError() {
        SipAccount account = new SipAccount();
        account.setUid("u1");
        channel.login(account);
        SipStatusManager.getInstance().setCurrentSipStatus(SipStatus.BUSY);
        // The line is BUSY when the network drops. Afterwards the status must still be BUSY, with
        // a single "failure 200" reported.
        channel.setNetworkReachable(false);
        // The failure report is checked only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SipStatus.BUSY, SipStatusManager.getInstance().getCurrentSipStatus());
        assertEquals("[failure 200]", loginEvents.toString());
    }
}
