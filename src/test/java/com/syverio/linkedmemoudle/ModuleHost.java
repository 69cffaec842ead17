/*
 * Manual driver rather than an assertion test: it builds the Activity, config and module as the
 * tests do, then replays a script of calls, printing each line before running it. Each answer is
 * printed by the callback context, so the output shows calls and answers interleaved.
 */
package com.syverio.linkedmemoudle;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the module as the engine does: app start with the config, then each line `NAME {json}` of the
 * calls file as the JavaScript call module.NAME({json}, callback).
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both paths can be overridden with -Dconfig and -Dcalls; Files.readString needs Java 11
        // or later.
        String config = Files.readString(Paths.get(System.getProperty("config", "example/config.json")));
        AppInfo info = new AppInfo(new JSONObject(config));
        new LinkedMeApplication().onApplicationCreate(activity.getApplication(), info);
        LinkedMeMoudle module = new LinkedMeMoudle(new UZWebView(activity, info));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // A limit of 2 keeps all of the JSON after the first space, spaces included; a line
            // holding only a name gives one element, and {} is used as its arguments.
            String[] call = line.trim().split(" ", 2);
            // Blank or all-space lines trim to an empty name and are skipped without printing.
            if (call[0].isEmpty()) {
                continue;
            }
            System.out.println(line);
            // Reflection needs a public method named jsmethod_ plus the name that takes a single
            // UZModuleContext; an unknown name throws NoSuchMethodException and ends the run, and
            // an exception inside the method arrives wrapped in InvocationTargetException.
            LinkedMeMoudle.class.getMethod("jsmethod_" + call[0], UZModuleContext.class)
                    .invoke(module, new UZModuleContext(new JSONObject(call.length > 1 ? call[1] : "{}")));
        }
    }
}
