/*
 * Checks the handler that the app's screens install for uncaught exceptions. It must write one
 * file named "crash-…" into the files directory, holding the exception line and stack frames, and
 * then pass the same exception to the handler that was default before it. A recording handler is
 * made the default before any screen opens, so the app's handler chains to it. The original
 * default is restored in finally.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Lanvitix.walppapersheroescharge.pefe.activities.CategoryPathTest;
import com.Lanvitix.walppapersheroescharge.pefe.activities.GalleryActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {
    @Test
    public void crashIsReportedOnceThenHandedOn() throws Exception {
        Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Must be set before openCategory, so the handler the screens install picks up this
        // recorder as the one to hand crashes to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            // the launcher and then the gallery attach it
            GalleryActivity gallery = CategoryPathTest.openCategory(0);
            RuntimeException crash = new IllegalStateException("crash for the report");
            // The current default is now the app's handler. Calling it directly reports a crash on
            // the test thread without anything actually throwing.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(List.of(crash), handedOn);
            File[] reports = gallery.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
            // Exactly one report although both the launcher and the gallery attached the handler,
            // so attaching twice must not produce two reports.
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()));
            assertTrue(report, report.contains("IllegalStateException: crash for the report"));
            // A frame from this class, where the exception was created, proves the report holds
            // the stack trace and not only the message.
            assertTrue(report, report.contains("at " + getClass().getName()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(system);
        }
    }
}
