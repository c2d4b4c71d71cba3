/*
 * Puts itself in front of the default uncaught-exception handler, which attach, called from each
 * screen's onCreate, installs. Each crash writes one file named by the time in milliseconds, and
 * then the exception is passed to the earlier handler.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a report file in the app's files folder,
 * then hands the exception on to the handler that was installed before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final File reportFolder;

    private CrashReportHandler(Thread.UncaughtExceptionHandler previousHandler, File reportFolder) {
        this.previousHandler = previousHandler;
        this.reportFolder = reportFolder;
    }

    /**
     * Installs the handler once; later calls, from any activity, keep the one installed.
     */
    public static synchronized void attach(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReportHandler(current, activity.getApplicationContext().getFilesDir()));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File report = new File(reportFolder, "crash-" + System.currentTimeMillis() + ".txt");
        // A report file that cannot be opened is only logged, so the exception still reaches the
        // previous handler.
        try (PrintWriter writer = new PrintWriter(report)) {
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no previous handler, handling ends here once the report is written.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
