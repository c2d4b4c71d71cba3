/*
 * Builds the full-screen crop screen. It is a black RelativeLayout that centers a MaskedImageView
 * showing the given bitmap, puts a "Set Wallpaper" button along the bottom and adds an ad banner
 * container. Touches that reach the layout are passed on to the masked view, which keeps the crop
 * rectangle. Pressing the button runs an AsyncTask that shows the CropActivity's progress dialog
 * and cuts the crop region out of the full-size copy held by the masked view. The task then scales
 * that region to the display size, installs it through WallpaperManager, reports the outcome with
 * a toast and calls onBackPressed on the hosting activity. A stored preference decides whether
 * display sizes come from GalleryImageActivity or FavoriteGalleryImageActivity.
 */
package com.Lanvitix.walppapersheroescharge.pefe.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.activities.CropActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.FavoriteGalleryImageActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.GalleryImageActivity;
import com.Lanvitix.walppapersheroescharge.pefe.activities.SharedPreferencesFile;
import com.inappertising.ads.banners.widget.BannerView;
import com.inappertising.ads.core.model.AdParameters;
import com.inappertising.ads.core.model.AdParametersBuilder;
import com.inappertising.ads.core.model.AdSize;

public class CropView
        extends RelativeLayout {

    /**
     * Fixed view IDs under which addBanner and getLayout look up the banner and its container
     * again with findViewById.
     */
    private static final int BANNER_ID = 485147594;
    private static final int LAYOUT_ID = 838572345;
    /**
     * Replaced by each addBanner call and destroyed when this view leaves its window.
     */
    private BannerView bannerView;

    /**
     * Assigned in both branches of initContent during construction, so onTouchEvent and the
     * wallpaper task can use it without a null check.
     */
    private MaskedImageView miv = null;
    private SharedPreferencesFile sharedPreferencesFile;

    public CropView(Bitmap originalWallpaper, Context context) {

        // super must run first, because initContent below already needs getContext() and
        // getResources().
        super(context);


        // Initialize the layout
        initLayout();

        // Initialize the content of the view
        initContent(originalWallpaper);

        // Initialize the preferences
        sharedPreferencesFile = new SharedPreferencesFile(context);


    }

    private void initLayout() {
        // Set the background black color
        setBackgroundColor(Color.BLACK);


        // Create a layout parameters object for this RelativeLayout
        RelativeLayout.LayoutParams lParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
        // Apply the layout parameters to this RelativeLayout
        setLayoutParams(lParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event is handed to the masked view as it is; returning false reports to the
        // framework that this layout did not consume it.
        miv.onTouchEvent(event);
        return false;
    }

    private void initContent(Bitmap originalWallpaper) {

        // Create a new button object
        final Button button = new Button(getContext());

        // initContent runs before the constructor assigns this field, so it is still null here and
        // the preferences object is created early; the constructor then assigns a fresh one
        // afterwards.
        if (sharedPreferencesFile == null) {
            sharedPreferencesFile = new SharedPreferencesFile(getContext());
        }

        // The preference only picks which activity supplies the display size; both branches build
        // the same mask, image, banner and button from that size.
        if (sharedPreferencesFile.isCategory()) {
            miv = new MaskedImageView(getContext());

            // The crop box starts at a quarter of the display on each side, and MaskedImageView
            // keeps width / height as the ratio it holds while resizing. For a 1080x1920 display
            // that is 270x480 at ratio 0.5625. No layout has happened yet, so its view-size clamps
            // are skipped and only the 50-pixel minimums and the zero-offset clamp apply.
            miv.setUnMaskedSize(
                    GalleryImageActivity.getDisplaySize().x / 4,
                    GalleryImageActivity.getDisplaySize().y / 4);

            // The shown bitmap comes from BitmapLoader.scaleFor with bounds of display/1.3 (about
            // 830.8 x 1476.9 for 1080x1920), while MaskedImageView keeps a full-size ARGB_8888
            // copy; getCroppedBitmap maps the crop box back onto that copy by the ratio of
            // original size to view size.
            miv.setImageBitmapWithSize(originalWallpaper, (double) GalleryImageActivity.getDisplaySize().x / 1.3,
                    (double) GalleryImageActivity.getDisplaySize().y / 1.3);


            // WRAP_CONTENT lets the view take the size of the scaled image; onSizeChanged records
            // that size, and both the mask clamps and getCroppedBitmap's ratios depend on it.
            RelativeLayout.LayoutParams lParams_miv =
                    new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

            lParams_miv.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // Apply the layout parameters to the image
            miv.setLayoutParams(lParams_miv);

            // Add the image to the layout
            addView(miv);
            // The banner container is added after the image, so it comes later in child order and
            // is drawn over the image where they overlap.
            addBanner();

            // Create layout parameters for the button (width, height, alignment)
            RelativeLayout.LayoutParams lParams =

                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            GalleryImageActivity.getDisplaySize().y / 12);

            // getDimension returns pixels as a float and the cast drops the fraction. The button
            // itself is one twelfth of the display height, e.g. 160 px on a 1920-pixel-tall
            // display.
            final int marginButton = (int) this.getResources().getDimension(R.dimen.marginButton);
            // The same margin on all four sides keeps the bottom-aligned button off the screen
            // edge.
            lParams.setMargins(marginButton, marginButton, marginButton, marginButton);

            // Add a rule to align the button to the bottom
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // Apply the layout parameters to the button
            button.setLayoutParams(lParams);

            button.setTextColor(getResources().getColor(R.color.color_button_text));
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button));
            button.setBackgroundResource(R.drawable.custom_button);

            // Give the button's text
            button.setText("Set Wallpaper");

            // Register an anonymous click event listener
            button.setOnClickListener(new View.OnClickListener() {

                // This code executes after the user click on the button
                @Override
                public void onClick(View view) {

                    // onPreExecute and onPostExecute run on the UI thread and doInBackground on a
                    // worker thread. That is why the dialog is handled in the first and last, and
                    // the toasts raised in the worker are posted back with runOnUiThread.
                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                        private ProgressDialog pDialog;

                        @Override
                        protected void onPreExecute() {
                            // Precondition: the context must be a CropActivity, otherwise this
                            // cast throws; the dialog object comes from that activity.
                            pDialog = ((CropActivity) getContext()).getProgressDialog();
                            pDialog.setTitle("Please Wait");
                            pDialog.setMessage("Install Wallpaper...");
                            // Not cancelable, so the user cannot dismiss it while the wallpaper is
                            // being written; onPostExecute closes it.
                            pDialog.setCancelable(false);
                            pDialog.setIndeterminate(true);
                            pDialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());
                            // Any Exception ends in the catch below, including an
                            // IllegalArgumentException from createBitmap if the crop region falls
                            // outside the bitmap and an IOException from setBitmap.
                            try {

                                // Crops from the full-size copy and stretches the result to
                                // exactly the display size with filtering. While scale is true the
                                // crop box keeps the display's ratio, so e.g. a 540x960 crop
                                // becomes 1080x1920 at a uniform 2x.
                                myWallpaperManager.setBitmap( Bitmap.createScaledBitmap(
                                        miv.getCroppedBitmap(),
                                        GalleryImageActivity.getDisplaySize().x,
                                        GalleryImageActivity.getDisplaySize().y, true));

                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Wallpaper was successfully installed!", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });

                            } catch (Exception e) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Some error occurred while trying to set the wallpaper", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });
                                // The stack trace goes to standard error; the user sees only the
                                // error toast.
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // Runs once doInBackground returns, which it does on success and on
                            // failure because every exception is caught there, so the dialog is
                            // dismissed and the screen is left on both outcomes.
                            pDialog.dismiss();
                            if (getContext() != null) {
                                ((Activity) getContext()).onBackPressed();
                            }

                        }
                    };

                    // Execute the task that was defined above
                    task.execute();
                }
            });

        } else {
            // Same construction as the branch above with sizes taken from
            // FavoriteGalleryImageActivity instead; a change to one branch normally needs the same
            // change here.
            miv = new MaskedImageView(getContext());

            miv.setUnMaskedSize(
                    FavoriteGalleryImageActivity.getDisplaySize().x / 4,
                    FavoriteGalleryImageActivity.getDisplaySize().y / 4);

            miv.setImageBitmapWithSize(originalWallpaper, (double) FavoriteGalleryImageActivity.getDisplaySize().x / 1.3,
                    (double) FavoriteGalleryImageActivity.getDisplaySize().y / 1.3);


            RelativeLayout.LayoutParams lParams_miv =
                    new RelativeLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

            lParams_miv.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // Apply the layout parameters to the image
            miv.setLayoutParams(lParams_miv);

            // Add the image to the layout
            addView(miv);
            addBanner();

            // Create layout parameters for the button (width, height, alignment)
            RelativeLayout.LayoutParams lParams =

                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.FILL_PARENT,
                            FavoriteGalleryImageActivity.getDisplaySize().y / 12);

            final int marginButton = (int) this.getResources().getDimension(R.dimen.marginButton);
            lParams.setMargins(marginButton, marginButton, marginButton, marginButton);

            // Add a rule to align the button to the bottom
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            // Apply the layout parameters to the button
            button.setLayoutParams(lParams);

            button.setTextColor(getResources().getColor(R.color.color_button_text));
            button.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_button));
            button.setBackgroundResource(R.drawable.custom_button);

            // Give the button's text
            button.setText("Set Wallpaper");

            // Register an anonymous click event listener
            button.setOnClickListener(new View.OnClickListener() {

                // This code executes after the user click on the button
                @Override
                public void onClick(View view) {

                    AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

                        private ProgressDialog pDialog;

                        @Override
                        protected void onPreExecute() {
                            pDialog = ((CropActivity) getContext()).getProgressDialog();
                            pDialog.setTitle("Please Wait");
                            pDialog.setMessage("Install Wallpaper...");
                            pDialog.setCancelable(false);
                            pDialog.setIndeterminate(true);
                            pDialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getContext());
                            try {

                                myWallpaperManager.setBitmap( Bitmap.createScaledBitmap(
                                        miv.getCroppedBitmap(),
                                        FavoriteGalleryImageActivity.getDisplaySize().x,
                                        FavoriteGalleryImageActivity.getDisplaySize().y, true));

                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Wallpaper was successfully installed!", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });

                            } catch (Exception e) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast toast = Toast.makeText(getContext(),
                                                "Some error occurred while trying to set the wallpaper", Toast.LENGTH_LONG);
                                        toast.show();
                                    }
                                });
                                e.printStackTrace();
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            pDialog.dismiss();
                            if (getContext() != null) {
                                ((Activity) getContext()).onBackPressed();
                            }

                        }
                    };

                    // Execute the task that was defined above
                    task.execute();
                }
            });

        }
        // After the button was added to the code (to the process), we need to add it to
        // the layout
        addView(button);
        // Shown once, when the view is built, as the hint for the crop gesture and the button.
        final Toast toast = Toast.makeText(getContext(), "Crop wallpaper and tap 'set wallpaper'", Toast.LENGTH_LONG);
        toast.show();

    }

    /**
     * Puts a freshly loaded banner into a LinearLayout container and adds that container to this
     * layout. It is called once, from whichever branch of initContent runs, after the image view
     * was added.
     */
    private void addBanner() {

        LinearLayout parent = getLayout(this);

        // On a container that was just created this finds nothing; if a container with an old
        // banner is found, that banner is destroyed before removeAllViews drops it, so its ad work
        // ends.
        bannerView = parent.findViewById(BANNER_ID);
        if (bannerView != null) {
            bannerView.destroy();
        }
        // Clearing lets a found container be reused; on a new one it changes nothing.
        parent.removeAllViews();


        bannerView = new BannerView(getContext());
        // The ID lets a later lookup find this banner again for destruction.
        bannerView.setId(BANNER_ID);

        // Every ad setting comes from a string resource; loadAd starts loading into the view
        // before it is attached.
        AdParameters adParameters = AdParametersBuilder
                .createTypicalBuilder(getContext())
                .setAppKey(getContext().getString(R.string.app_key))
                .setAffId(getContext().getString(R.string.aff_id))
                .setPlacementKey(getContext().getString(R.string.placement))
                .setPublisherId(getContext().getString(R.string.user_id))
                .setCreatedDate(getContext().getString(R.string.created_date))
                .setMarket(getContext().getString(R.string.market))
                .setScaleToFit(true)
                .setSize(AdSize.SMART_BANNER)
                .build();
        bannerView.loadAd(adParameters);

        LinearLayout.LayoutParams lParams;

        // Both the banner and its container take their height from getViewSize, e.g. 150 px on a
        // 1080-pixel-wide screen at density 3.
        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getViewSize());
        lParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.addView(bannerView, lParams);

        LinearLayout.LayoutParams lFrameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getViewSize());
        lFrameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addView(parent, lFrameParams);
    }


    /**
     * The banner goes with the crop screen's window, so its ad loading and its reference to the
     * activity end there.
     */
    @Override
    protected void onDetachedFromWindow() {
        // bannerView is set by addBanner during construction, so it is not null here.
        bannerView.destroy();
        super.onDetachedFromWindow();
    }

    /**
     * Returns the container with LAYOUT_ID from the given view's subtree, or a new LinearLayout
     * with that ID that is not attached anywhere; the caller attaches it.
     */
    private synchronized LinearLayout getLayout(View view) {
        LinearLayout parent = view.findViewById(LAYOUT_ID);

        if (parent == null) {
            parent = new LinearLayout(getContext());
            parent.setId(LAYOUT_ID);
        }
        return parent;
    }

    /**
     * Converts the default display's width from pixels to dp and picks a banner height: wider than
     * 468 dp gives 60 dp, and both narrower cases give 50 dp, each turned back into pixels by the
     * density. E.g. 1600 px at density 2 is 800 dp, so 120 px; 1080 px at density 3 is 360 dp, so
     * 150 px.
     */
    private int getViewSize() {
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        final Resources resources = getResources();
        DisplayMetrics outMetrics = resources.getDisplayMetrics();
        float density = outMetrics.density;
        float dpWidth = width / density;

        return (dpWidth > 468) ? (int) (60 * outMetrics.density) : (dpWidth > 320) ? (int) (50 * outMetrics.density) : (int) (50 * outMetrics.density);
    }

}
