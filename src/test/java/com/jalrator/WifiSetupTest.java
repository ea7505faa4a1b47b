/*
 * Drives the Wi-Fi setup screen under Robolectric. A faked scan goes in through the shadow
 * WifiManager, and SetupActivity opens from the intent of drawer row 1. A picked network plus a
 * typed password must then come out as a "#S:ssid|password" line on the recording UDP client. The
 * setup helper types the password, taps the setup button, idles and returns the message of the
 * newest dialog, so each call reads the dialog that its own tap raised. A password that is too
 * short must raise the length dialog and send nothing, and the platform settings row is checked
 * only by its intent action.
 */
package com.jalrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrator.activity.MainActivity;
import com.jalrator.activity.SetupActivity;
import com.jalrator.karaoke.App;
import com.jalrator.karaoke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Wi-Fi setup (drawer row 1) and the platform's Wi-Fi settings (drawer row 2). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiSetupTest {

    static ScanResult ap(String ssid, int mhz) {
        ScanResult ap = new ScanResult();
        ap.SSID = ssid;
        // The BSSID ends in the SSID's length so the two access points differ, e.g. Kitchen gets
        // 02:00:00:00:00:07.
        ap.BSSID = "02:00:00:00:00:0" + ssid.length();
        ap.capabilities = "[WPA2-PSK-CCMP]";
        ap.frequency = mhz;
        ap.level = -60;
        return ap;
    }

    /** Taps Setup; returns the message of the dialog it shows. */
    static String setup(SetupActivity setup, String pwd) {
        ((EditText) setup.findViewById(R.id.edit_password)).setText(pwd);
        setup.findViewById(R.id.button_setup).performClick();
        TestApp.idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aPickedNetworkAndItsPasswordGoToTheBox() throws Exception {
        MainActivity main = TestApp.startMain();
        WifiManager wifi = (WifiManager) App.mThis.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(ap("Kitchen", 5180), ap("Karaoke-Room", 2437)));
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, RemotePickerTest.nav(main, 1)).setup().get();
        ListView networks = setup.findViewById(R.id.list_wifi);
        // Only Karaoke-Room at 2437 MHz is listed; Kitchen at 5180 MHz is left out, as the tap on
        // item 0 below confirms.
        assertEquals(1, networks.getCount());
        setup.findViewById(R.id.button_cancel).performClick();
        assertEquals(View.GONE, setup.findViewById(R.id.view_input_pass).getVisibility());

        networks.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.view_input_pass).getVisibility());
        assertEquals("Karaoke-Room", ((EditText) setup.findViewById(R.id.edit_ssid)).getText().toString());
        StartTest.screenshot(setup, "wifi-setup.png");
        // Three characters are under the minimum, so the dialog shows the length message and no
        // "#S:" line is sent.
        assertEquals(setup.getString(R.string.str_dialog_msg_ssid_and_pwd_min_len_4), setup(setup, "123"));
        assertFalse(TestApp.udp.lines().toString().contains("#S:"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(setup(setup, "12345678").contains("Karaoke-Room"));
        assertTrue(TestApp.udp.lines().contains("#S:Karaoke-Room|12345678\n"));
        StartTest.screenshot(setup, "wifi-setup-sent.png");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestApp.idle();
        assertTrue(setup.isFinishing());

        // Built without an intent, the screen must still finish from the title's return image.
        setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        setup.findViewById(R.id.image_title_return).performClick();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void theWifiRowOpensThePlatformWifiSettings() {
        assertEquals("android.settings.WIFI_SETTINGS", RemotePickerTest.nav(TestApp.startMain(), 2).getAction());
    }
}
