/*
 * Robolectric tests that count the bodies a local ReportServer receives while b.c runs. They
 * expect no report before the shared Context is set, one report per change of device info, and a
 * resend after a refused report. setUp clears both static fields and points the report URL
 * property at a new server, so no test sees state left by another.
 */
package cn.jiguang.a.a.c;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class BTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        b.reportedDeviceInfo = null;
        cn.jiguang.b.a_2.e_2 = null;
        server = new ReportServer();
        System.setProperty("jiguang.report.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void setImei(String imei) {
        // Robolectric's TelephonyManager shadow changes the IMEI the service reports, which gives
        // the device info a new value.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei(imei);
    }

    @Test
    public void reportsOnlyChangedDeviceInfoOnceTheCoreHasItsContext() {
        // The shared Context is still null here, so the test expects no POST at all.
        b.c(context);
        assertEquals(0, server.bodies.size());

        cn.jiguang.b.a_2.e_2 = context;
        b.c(context);
        assertEquals(1, server.bodies.size());
        // A repeat call with unchanged info must not post again.
        b.c(context);
        assertEquals(1, server.bodies.size());

        // A new IMEI must bring exactly one more report, and the call after it none.
        setImei("356938035643809");
        b.c(context);
        assertEquals(2, server.bodies.size());
        b.c(context);
        assertEquals(2, server.bodies.size());
    }

    @Test
    public void aRefusedReportIsSentAgain() {
        cn.jiguang.b.a_2.e_2 = context;
        b.c(context);
        setImei("356938035643809");
        // ReportServer stores a body before answering, so the refused POST still counts in bodies.
        server.status = 500;
        b.c(context);
        server.status = 200;
        b.c(context);
        // 3 = first report + refused report + resend at status 200; the following call must add
        // none.
        assertEquals(3, server.bodies.size());
        b.c(context);
        assertEquals(3, server.bodies.size());
    }

    @Test
    public void keepsTheInfoString() {
        // Round trip: the string passed to b.a must come back from b.b for the same Context.
        b.a(context, "info");
        assertEquals("info", b.b(context));
    }
}
