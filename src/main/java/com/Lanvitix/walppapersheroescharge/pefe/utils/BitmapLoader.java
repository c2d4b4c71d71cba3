/*
 * Loads bitmaps from the app's assets and reshapes them: circular masking, centre cropping to a
 * width-to-height ratio followed by scaling to a target height, fitting within two bounds, and
 * copying into a mutable bitmap. The synchronized methods share the class lock with inQuery, whose
 * runner thread starts queued threads one at a time through the shared queue and curThread. Load
 * failures are printed and come back as null.
 */
package com.Lanvitix.walppapersheroescharge.pefe.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Vector;

public class BitmapLoader {
    /**
     * Threads waiting to run, in order; the head stays here while it runs and is removed only
     * after it ends, so the runner's empty check means nothing is running.
     */
    private static Vector<Thread> queue = new Vector<Thread>();

    private static Thread runner = null;

    /**
     * Set by the runner to the thread it has started and reset to null between threads, written
     * outside the class lock.
     */
    public static Thread curThread = null;

    private static int count = 0;

    private static int cur = 0;


    /**
     * The result is null when the asset can't be opened, can't be decoded, or memory runs out,
     * since each of these is only printed.
     */
    public synchronized static Bitmap getBitmap(String nameImage, Context context) {
        Bitmap bitmap = null;
        try {
            System.gc();
            try (InputStream is = context.getAssets().open(nameImage)) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (OutOfMemoryError ofm) {
            ofm.printStackTrace();
        }
        System.gc();
        return bitmap;
    }


    /**
     * Masks to a circle on a transparent ARGB_8888 bitmap of the same size; the radius is half the
     * width, so a 100x200 bitmap keeps a 100-pixel disc with transparent bands above and below.
     * The input is not recycled.
     */
    public synchronized static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        System.gc();
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(circleBitmap);

        final Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return circleBitmap;
    }

    public synchronized static Bitmap getBitmapWallpaper(Bitmap bitmap, float wallX, float wallY, float ratio, Context context) {
        if (bitmap == null)
            return null;

        System.gc();

        Bitmap bitmapWall = cutBitmap(bitmap, ratio);

        // Dividing both sides by height/wallY makes the height wallY and keeps the aspect: a
        // 900x1600 crop with wallY 800 gives 2 and becomes 450x800.
        float ratioNature = bitmapWall.getHeight() / wallY;
        bitmapWall = resizeBitmap(bitmapWall, ratioNature, ratioNature);

        return bitmapWall;
    }

    // Starts the queued threads one after another, each only after the previous one has finished
    public synchronized static void inQuery(Thread thr) {
        queue.add(thr);
        // A new runner is made only when none is alive. Otherwise the thread just waits in the
        // queue.
        if (runner == null || !runner.isAlive()) {
            runner = new Thread(new Runnable() {

                @Override
                public void run() {
                    // The runner ends under inQuery's lock, so a thread queued as it finds the
                    // queue empty gets a new runner.
                    while (true) {
                        synchronized (BitmapLoader.class) {
                            if (queue.size() == 0) {
                                runner = null;
                                return;
                            }
                        }
                        curThread = queue.elementAt(0);
                        // Each queued thread must not have been started yet, since Thread.start on
                        // a started thread throws IllegalThreadStateException.
                        curThread.start();

                        while (curThread.isAlive()) {
                            try {
                                // Polls every 50 ms until the thread ends; an interrupt is printed
                                // and polling goes on.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        curThread = null;
                        queue.remove(0);
                    }
                }
            });
            runner.start();
        }
    }

    public static synchronized int getCurrent() {
        return cur;
    }


    /**
     * Retries the load once after a garbage collection, then crops and scales as the Bitmap
     * overload does; returns null when both loads fail.
     */
    public synchronized static Bitmap getBitmapWallpaper(String file_name, float wallX, float wallY, float ratio, Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(file_name, context);

            if (bitmap == null) {
                System.gc();
                bitmap = getBitmap(file_name, context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap == null)
            return bitmap;

        bitmap = cutBitmap(bitmap, ratio);

        float ratioNature = bitmap.getHeight() / wallY;
        bitmap = resizeBitmap(bitmap, ratioNature, ratioNature);

        return bitmap;
    }

    private static Bitmap resizeBitmap(Bitmap thumb, float ratioX, float ratioY) {
        System.gc();
        return Bitmap.createScaledBitmap(thumb, (int) (thumb.getWidth() / ratioX), (int) (thumb.getHeight() / ratioY), false);
    }

    /**
     * Keeps the aspect, using the smaller bound as width unless the implied height exceeds the
     * larger bound. With bounds 300 and 400, 1000x500 becomes 300x150, while 500x1000 gives height
     * 600, clamped to 400 with width 200.
     */
    public static Bitmap scaleFor(Bitmap bitmap, double ratioWidth, double ratioHeight) {
        double ratioBitmap = (float) bitmap.getWidth() / bitmap.getHeight();
        double firstSide = Math.min(ratioWidth, ratioHeight);
        double secondSide = firstSide / ratioBitmap;
        if (secondSide > Math.max(ratioWidth, ratioHeight)) {
            secondSide = Math.max(ratioWidth, ratioHeight);
            // The height is then the larger bound and the width keeps the aspect.
            firstSide = secondSide * ratioBitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, (int) firstSide, (int) secondSide, false);
    }


    // Recreates the bitmap as a mutable one, passing its pixels through a memory-mapped temporary file
    public static Bitmap convertToMutable(Bitmap imgIn) {
        // A fixed file on external storage serves as scratch space; its directory is created first
        // if missing.
        File file = new File("/mnt/sdcard/sample/temp.txt");
        file.getParentFile().mkdirs();
        // Closing the file also closes its channel, whether or not the mapping fails.
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {

            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            FileChannel channel = randomAccessFile.getChannel();
            // Maps four bytes per pixel, the ARGB_8888 size; mapping READ_WRITE grows the file to
            // that length.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, width * height * 4);
            imgIn.copyPixelsToBuffer(map);
            // The input is recycled here, so callers must use the returned bitmap, not the old
            // one.
            imgIn.recycle();
            imgIn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsToBuffer left the position at the end, so it is rewound before reading
            // back.
            map.position(0);
            imgIn.copyPixelsFromBuffer(map);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imgIn;

    }

    // Crops the centre of the bitmap to the given side ratio
    private static Bitmap cutBitmap(Bitmap bitmap, float ratio) {
        // Starts from the full width and the height it implies: for 1600x1200 and ratio 0.5625 the
        // height 2844 is clamped to 1200, giving a 675x1200 crop whose top-left corner below is
        // (463, 0).
        float firstSide = bitmap.getWidth();
        float secondSide = firstSide / ratio;
        // If the height would pass the bitmap's, the bitmap's height becomes the limit.
        if (secondSide > bitmap.getHeight()) {
            secondSide = bitmap.getHeight();
            firstSide = secondSide * ratio;
        }

        // When the float quotient differs from ratio, the two sides are exchanged by add and
        // subtract arithmetic.
        if ((firstSide / secondSide) != ratio) {
            firstSide = firstSide + secondSide;
            secondSide = firstSide - secondSide;
            firstSide = firstSide - secondSide;
        }

        Point point = new Point(bitmap.getWidth() / 2 - (int) firstSide / 2, bitmap.getHeight() / 2 - (int) secondSide / 2);

        System.gc();
        return Bitmap.createBitmap(bitmap, point.x, point.y, (int) firstSide, (int) secondSide);

    }

}
