/*
 * Exercises PluginDispatcher's routing of "prefix.method" names from HostActivity. Calls go to a
 * packaged plugin only when the host's FeatureFlags gate for that prefix is open. Other outcomes
 * are a not-enabled toast, a not-packaged toast, a method-not-supported toast, an error reply with
 * code 99, or silence for malformed names. Further tests cover the reply overloads, how getters
 * cache or create plugin instances, and stopLocation.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PluginDispatcherTest {
    private HostActivity host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Bit 51 opens the gate for "c." calls, which DocTest also sets. Bit 5, which
        // PDeviceOwnerAuthTest sets for "d." calls, stays clear here.
        host.features.flags = (1L << 51) | (1L << 40);
    }

    @Test
    public void routesToPackagedPluginAndReplies() throws Exception {
        host.call("c.canOpen", new JSONObject().put("url", "http://127.0.0.1/files/report.docx"));
        assertEquals(Arrays.asList("0:true"), host.replies);
    }

    @Test
    public void closedGateOrNoQueryShowsNotEnabled() {
        // The gate for "d." is closed, so the call shows plugin_m_n and never reaches the plugin.
        host.call("d.deviceOwnerAuthAvailable", new JSONObject());
        assertEquals(host.getString(Resources.Strings.plugin_m_n), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A null PermissionQuery is treated like a closed gate: it gives the same toast and no
        // reply.
        PluginDispatcher.dispatch("c.canOpen", new JSONObject(), host, host, null);
        assertEquals(host.getString(Resources.Strings.plugin_m_n), ShadowToast.getTextOfLatestToast());
        assertTrue(host.replies.isEmpty());
    }

    @Test
    public void unknownPrefixOrMissingPluginShowsNotPackaged() {
        // An unknown prefix and a prefix whose plugin class is not packaged both end in the
        // not-packaged toast.
        host.call("zz.open", new JSONObject());
        assertEquals(host.getString(Resources.Strings.plugin_not_packaged), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        host.call("b.openItem", new JSONObject());
        assertEquals(host.getString(Resources.Strings.plugin_not_packaged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingMethodIsReported() {
        // The plugin exists but has no such method. The toast names the method, and nothing is
        // replied.
        host.call("c.print", new JSONObject());
        assertEquals("print function not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(host.replies.isEmpty());
    }

    @Test
    public void nameWithoutExactlyOneDotIsIgnored() {
        // Names must hold exactly one dot. Two dots, no dot and an empty name are all dropped with
        // no toast and no reply.
        host.call("c.open.now", new JSONObject());
        host.call("canOpen", new JSONObject());
        host.call("", new JSONObject());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(host.replies.isEmpty());
    }

    @Test
    public void throwingMethodReplies99() {
        // A null argument makes canOpen throw. The dispatcher catches the failure and replies code
        // 99 with a fixed message.
        host.call("c.canOpen", null);
        assertEquals(Arrays.asList("99:Invoke js method failed"), host.replies);
    }

    @Test
    public void replyForms() {
        final StringBuilder got = new StringBuilder();
        JsCallback cb = new JsCallback() {
            @Override
            public void onResult(int ec, String msg, boolean keepAlive) {
                got.append(ec).append(':').append(msg).append(':').append(keepAlive).append(' ');
            }
        };
        // A boolean or a String reply becomes code 0 with its text and keepAlive false. The (code,
        // message) form keeps the given code. The four-argument form passes keepAlive through.
        PluginDispatcher.reply(false, cb);
        PluginDispatcher.reply("data", cb);
        PluginDispatcher.reply(3, "err", cb);
        PluginDispatcher.reply(0, "more", cb, true);
        // A null callback is skipped without an exception, so nothing is appended.
        PluginDispatcher.reply(true, null);
        assertEquals("0:false:false 0:data:false 3:err:false 0:more:true ", got.toString());
    }

    @Test
    public void gettersCacheOrCreate() {
        // getContact returns one cached instance, getAudioRecorder builds a new one on each call,
        // and getAlipay gives null when that plugin is not packaged.
        assertSame(PluginDispatcher.getContact(), PluginDispatcher.getContact());
        assertNotSame(PluginDispatcher.getAudioRecorder(), PluginDispatcher.getAudioRecorder());
        assertEquals(null, PluginDispatcher.getAlipay());
    }

    @Test
    public void stopLocationStopsPackagedPlugin() {
        // The counter is static and shared across tests, so it is reset before stopLocation is
        // counted.
        com.lt.plugin.bdmaploc.PBdMapLoc.stops = 0;
        PluginDispatcher.stopLocation();
        assertEquals(1, com.lt.plugin.bdmaploc.PBdMapLoc.stops);
    }
}
