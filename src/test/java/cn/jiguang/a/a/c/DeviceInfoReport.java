/*
 * Manual run rather than an assertion test: it prints the bodies received after each b.c call,
 * once before and twice after the shared Context is set, so the reports can be read by eye.
 */
package cn.jiguang.a.a.c;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import report.ReportServer;

/**
 * Runs the device-info report against the report server's stand-in, as the core would.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoReport {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ReportServer server = new ReportServer();
        System.setProperty("jiguang.report.url", server.url());
        b.c(context);
        System.out.println("b.c before the core has its context; reports: " + server.bodies);
        cn.jiguang.b.a_2.e_2 = context;
        b.c(context);
        System.out.println("first b.c; reports: " + server.bodies);
        b.c(context);
        System.out.println("second b.c; reports: " + server.bodies);
        // Uses the one-argument b.a overload and prints whatever it returns.
        System.out.println("b.a(context) = " + b.a(context));
        server.stop();
    }
}
