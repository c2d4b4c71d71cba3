package com.Lanvitix.walppapersheroescharge.pefe.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.Lanvitix.walppapersheroescharge.pefe.R;
import com.Lanvitix.walppapersheroescharge.pefe.utils.BitmapLoader;

/**
 * An image view that decorates the part that should not be displayed.
 */
public class MaskedImageView extends ImageView {

    /**
     * Mask alpha out of 255, about 59% opaque.
     */
    private final int ALPHA = 150;

    /**
     * The original bitmap with its original size
     */
    private Bitmap originalBitmap = null;

    /**
     * The current size of the view
     */
    private Point size = null;

    /**
     * The offset of the unmasked rectangle
     */
    private Point offset = null;

    /**
     * The unmasked size
     */
    private Point unMaskedSize = null;

    /**
     * What is the sides ratio between the height and the width
     */
    private float sidesRatio = 0;

    /**
     * The action that will allow us to move the zone
     */
    private final int ACTION_MOVE_ZONE = 14;

    /**
     * The action that will allow us to zoom the zone
     */
    private final int ACTION_ZOOM_ZONE = 16;

    /**
     * When we are on action zoom this contain the circle that allows us to zoom
     */
    private int circleIndex = -1;

    /**
     * Will contain the last action. Could be ACTION_ZOOM_ZONE or ACTION_MOVE_ZONE
     */
    private int action = -1;

    /**
     * Contain the last touch position
     */
    private Point lastTouchPosition = null;

    /**
     * This will help us to count the time that has passed since the last move
     */
    private long timeOfLastMove = 0;

    /**
     * The circles that control the size of the unmasked zone
     */
    private Rect[] zoomCircles = new Rect[4];

    /**
     * This is a boolean which tells us if the user should keep the aspect ratio when scaling or not
     */
    private boolean scale = true;

    /**
     * The last height and width are saved in order to keep them when we want to set the values instead of changing them.
     * It helps us to choose whether we should keep the original aspect ratio or not
     */
    private int lastHeight = 0, lastWidth = 0;


    /**
     * See super
     */
    public MaskedImageView(Context context) {
        super(context);

        // initialize the offset
        offset = new Point(0, 0);

        // initialize the unmasked size
        unMaskedSize = new Point(0, 0);

        // Lets the view bounds follow the drawable's aspect ratio, so the laid-out size matches
        // the shown image that getCroppedBitmap maps back to the original.
        setAdjustViewBounds(true);
    }

    /**
     * This sets scale to true or false. When scale is set to true the unmasked zone keeps its
     * aspect ratio. When it is set to false it does not
     *
     * @param canScale Whether the aspect ratio should be kept
     */
    private void canScale(boolean canScale) {
        scale = canScale;
    }

    /**
     * This function initialize the zoom circles by searching its offset according to the offset of the unmasked
     * area.
     */
    private void initZoomCircles() {

        // Handle order matters to zoomZone: 0 is top middle, 1 left middle, 2 bottom middle and 3
        // right middle. They are rebuilt from offset and unMaskedSize on each use rather than kept
        // in step.
        float radius = this.getResources().getDimension(R.dimen.radius);

        // initialize the first circle
        zoomCircles[0] = getRectFromCircle(offset.x + unMaskedSize.x / 2, offset.y, radius);

        // initialize the second circle
        zoomCircles[1] = getRectFromCircle(offset.x, offset.y + unMaskedSize.y / 2, radius);

        // initialize the third circle
        zoomCircles[2] = getRectFromCircle(offset.x + unMaskedSize.x / 2, offset.y + unMaskedSize.y, radius);

        // initialize the fourth circle
        zoomCircles[3] = getRectFromCircle(offset.x + unMaskedSize.x, offset.y + unMaskedSize.y / 2, radius);
    }

    /**
     * This function receives a center point and a radius and returns a touch rectangle around the circle,
     * extending twice the radius from the center
     *
     * @param x      The x center position
     * @param y      The y center position
     * @param radius The radius
     * @return The rectangle that contains this circle
     */
    private Rect getRectFromCircle(int x, int y, float radius) {
        // The touch box reaches twice the radius from the center. With a radius of 10 px the
        // target is 40x40 px, while the drawn circle is 20 px across.
        return new Rect((int) (x - 2 * radius), (int) (y - 2 * radius), (int) (x + 2 * radius), (int) (y + 2 * radius));
    }

    /**
     * This function receives a touch event, and it performs a right action based on this touch
     *
     * @param ev The motion event
     * @return Returns true if handled false otherwise
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Almost every block of code goes inside this condition, beside the move. So, initialize the zoom circles once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // initialize the zoom circles
            initZoomCircles();

            // if we pressed the first circle
            if (zoomCircles[0].contains((int) ev.getX(), (int) ev.getY())) {
                // Handles are tested before the zone, and in index order. A touch near an edge
                // therefore resizes instead of moving, and where boxes overlap on a small zone the
                // lower index wins.
                action = ACTION_ZOOM_ZONE;
                circleIndex = 0;
                return true;
            }

            // if we pressed the second circle
            if (zoomCircles[1].contains((int) ev.getX(), (int) ev.getY())) {
                action = ACTION_ZOOM_ZONE;
                circleIndex = 1;
                return true;
            }

            // if we pressed the third circle
            if (zoomCircles[2].contains((int) ev.getX(), (int) ev.getY())) {
                action = ACTION_ZOOM_ZONE;
                circleIndex = 2;
                return true;
            }

            // if we pressed the fourth circle
            if (zoomCircles[3].contains((int) ev.getX(), (int) ev.getY())) {
                action = ACTION_ZOOM_ZONE;
                circleIndex = 3;
                return true;
            }

            // It is not a drag of the circle. It means that the user wants to move the unmasked area.
            // Create a rectangle that contains this unmasked area
            Rect unMaskedZone = new Rect(offset.x, offset.y, offset.x + unMaskedSize.x, offset.y + unMaskedSize.y);

            // If the unmasked zone contains this point
            if (unMaskedZone.contains((int) ev.getX(), (int) ev.getY())) {

                // Perform an action of moving mask
                action = ACTION_MOVE_ZONE;
                // A down outside every handle and the zone leaves action at -1 from the previous
                // up and falls through to return false.
                return true;
            }
        }

        // getAction is compared unmasked, so the pointer down and up events of further fingers
        // match none of these branches.
        if (MotionEvent.ACTION_MOVE == ev.getAction()) {

            // Initialize the diffrince in the last 2 touch positions
            Point diffPosition = new Point(-1, -1);
            // If the last position is not equal to null
            if (lastTouchPosition != null) {
                // Calculate the difference
                diffPosition.x = (int) (lastTouchPosition.x - ev.getX());
                diffPosition.y = (int) (lastTouchPosition.y - ev.getY());
            }
            // Save the position
            lastTouchPosition = new Point((int) ev.getX(), (int) ev.getY());

            // If we had a last move
            long diffTime = 0;
            // Zero marks the first move of a gesture, so diffTime stays 0 then.
            if (timeOfLastMove != 0) {
                // Calculate the difference
                diffTime = ev.getEventTime() - timeOfLastMove;
            }
            timeOfLastMove = ev.getEventTime();

            // With action at -1 neither case runs, yet the move is still reported as handled.
            switch (action) {

                // If it is an action of moving mask
                case ACTION_MOVE_ZONE:
                    // Move the square part that is not masked
                    moveZone(lastTouchPosition, diffTime);
                    break;

                case ACTION_ZOOM_ZONE:
                    // Zoom the zone according to the current position
                    zoomZone(lastTouchPosition);
                    break;
            }

            return true;
        }

        // Clearing lastTouchPosition and timeOfLastMove makes the next gesture start fresh.
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            // Reset everything
            action = -1;
            timeOfLastMove = 0;
            lastTouchPosition = null;
            return true;
        }

        return false;
    }

    /**
     * This function receives a point as an argument and it resizes the unmasked zone according to the
     * distance between the point and the dragged circle.
     *
     * @param position The current touch position
     */
    private void zoomZone(Point position) {

        // If there is no point to start from
        if (position.x == -1 && position.y == -1) return;

        // initialize the zoom circles
        initZoomCircles();

        // Check if the x or the y somehow changed. This will give us how much the user wants to enlarge or shrink the zone
        int diffSize = 0;

        // Take the mouse position
        int mousePosition;

        // Circles 1 and 3 are the left and right ones, so they use the x position
        mousePosition = ((circleIndex == 1) || (circleIndex == 3)) ? position.x : position.y;

        // Find the center of the right circle.
        int circleCenter;

        // Circles 1 and 3 are the left and right ones, so they use the x position
        circleCenter = ((circleIndex == 1) || (circleIndex == 3)) ?
                (zoomCircles[circleIndex].right + zoomCircles[circleIndex].left) / 2 :
                (zoomCircles[circleIndex].top + zoomCircles[circleIndex].bottom) / 2;

        // Check how much the user wants to enlarge or decrease the square by
        diffSize = mousePosition - circleCenter;

        // In the first and second zoom circles you need to invert the diffrence
        switch (circleIndex) {
            // The top and left handles grow the zone when dragged toward smaller coordinates, so
            // the sign is flipped: dragging the top handle 20 px up gives diffSize +20.
            case 0:
            case 1:
                diffSize *= -1;
                break;
        }

        // Define the new height and width of the square based on the rect size and the added part
        int newHeight, newWidth;

        // Circles 1 and 3 are the left and right ones
        if ((circleIndex == 1) || (circleIndex == 3)) {
            // The side handles are width-driven. With scale the height follows from the ratio,
            // e.g. width 300 at ratio 0.5625 gives height 533.
            newWidth = (scale) ? unMaskedSize.x + diffSize : lastWidth + diffSize;
            newHeight = (scale) ? (int) ((float) newWidth / sidesRatio) : lastHeight;
        } else {
            // Top and bottom are height-driven, like the side handles starting from the shown
            // size with scale. With scale, height 480 at ratio 0.5625 gives width 270.
            newHeight = (scale) ? unMaskedSize.y + diffSize : lastHeight + diffSize;
            newWidth = (scale) ? (int) ((float) newHeight * sidesRatio) : lastWidth;
        }

        // Decrease / increase the size
        switch (circleIndex) {
            // Only the top and left handles shift offset, by the growth on their side, so the
            // right and bottom edges stay where they were. The bottom and right handles change
            // only the size.
            case 0:
            case 1:

                // If it is a vertical circle
                if ((circleIndex == 1) || (circleIndex == 3)) {

                    // Increase the left part according to the width difference
                    offset.x -= diffSize;

                    // Check and increase the top part
                    offset.y -= newHeight - unMaskedSize.y;

                } else {

                    // Increase the top part according to the height difference
                    offset.y -= diffSize;

                    // Check and increase the left part
                    offset.x -= newWidth - unMaskedSize.x;
                }

                break;
        }

        // Save the new difference
        lastHeight = newHeight;
        // Kept for draw, which rebuilds unMaskedSize from these when scale is false, and for the
        // next step without scale.
        lastWidth = newWidth;

        // Save the new size
        unMaskedSize = new Point(newWidth, newHeight);

        // Check the mask again
        checkMask();

        // Invalidate the view
        invalidate();

        // Reinitialize the circles
        initZoomCircles();
    }

    /**
     * This function receives a point as an argument and it moves the unmasked zone in the direction of the point.
     *
     * @param position The destination of the unmasked zone
     * @param diffTime The time passed since the last move; not used
     */
    private void moveZone(Point position, long diffTime) {

        // Find out the absolute diffrince in the x and y
        int diffX = Math.abs(position.x - offset.x - unMaskedSize.x / 2);
        // Together these put the zone's center on the finger: offset.x ends as position.x minus
        // half the width, whichever side the finger is on. A touch at 400 with width 270 gives
        // 265, so the zone jumps to the finger rather than following the drag distance.
        int diffY = Math.abs(position.y - offset.y - unMaskedSize.y / 2);

        // Find out in which direction should it move (x)
        offset.x -= (position.x >= offset.x + unMaskedSize.x / 2) ? diffX * -1 : diffX;

        // Find out in which direction should it move (y)
        offset.y -= (position.y >= offset.y + unMaskedSize.y / 2) ? diffY * -1 : diffY;

        // Check the mask
        checkMask();

        // Invlidate the view
        invalidate();
    }

    /**
     * Clamps size and position in order: minimum sizes, fit within the view, the 100 px minimum
     * width, then keep the zone inside the view. Before the first onSizeChanged, size is null, so
     * only the first minimums and the zero clamp on offset apply.
     */
    private void checkMask() {

        // The area can not be smaller than 50 pixel
        if (unMaskedSize.x < 50 * sidesRatio) unMaskedSize.x = (int) (50 * sidesRatio);
        // Minimum height is 50 px and minimum width is 50 times the ratio, e.g. 28 px at 0.5625.
        if (unMaskedSize.y < 50) unMaskedSize.y = 50;

        // The area can not be bigger than the view
        if (size != null) {
            if (unMaskedSize.y > size.y) {
                if (scale) {
                    // With scale, a zone taller than the view takes the view's height and a width
                    // from the ratio; a view height of 1000 at 0.5625 gives 562x1000.
                    unMaskedSize.x = (int) (size.y * sidesRatio);
                    unMaskedSize.y = size.y;
                } else {
                    float height = Math.max(size.x, size.y);
                    float width = height / sidesRatio;

                    // if the width is bigger than the size, set it to size
                    if (width > Math.min(size.x, size.y)) {
                        width = Math.min(size.x, size.y);

                        // Set the height by the ratio to remain the same
                        if (scale) height = width * sidesRatio;

                        // We would like to keep the aspect ratio so swap them
                        if (height / width != sidesRatio && scale) {
                            width += height;
                            height = width - height;
                            width = width - height;
                        }
                    }

                    // Set the vaules
                    unMaskedSize.x = (int) height;
                    unMaskedSize.y = (int) width;
                }
            }
        }

        // The area can not be bigger than the view
        if (size != null) {
            if (unMaskedSize.x > size.x) {
                if (scale) {
                    unMaskedSize.x = size.x;
                    unMaskedSize.y = (int) (size.x / sidesRatio);
                } else {
                    float height = Math.max(size.x, size.y);
                    float width = height / sidesRatio;

                    // if the width is bigger than the size, set it to size
                    if (width > Math.min(size.x, size.y)) {
                        width = Math.min(size.x, size.y);

                        // Set the height by the ratio to remain the same
                        if (scale) height = width * sidesRatio;

                        // We would like to keep the aspect ratio so swap them
                        if (height / width != sidesRatio && scale) {
                            width += height;
                            height = width - height;
                            width = width - height;
                        }
                    }

                    // Set the vaules
                    unMaskedSize.x = (int) height;
                    unMaskedSize.y = (int) width;
                }
            }
        }

        // The image also can not be smaller than 100 pixels
        int minWidth = 100;
        // The floor is 100 px wide and 100 divided by the ratio high, e.g. 177 at 0.5625. If
        // either side is under it, both are set to it, but only once the view has a size.
        int minHeight = (int) (minWidth / sidesRatio);

        if (size != null && (unMaskedSize.x < minWidth || unMaskedSize.y < minHeight)) {
            unMaskedSize.x = minWidth;
            unMaskedSize.y = minHeight;
        }

        // With scale, the zone is pulled back so its right and bottom edges stay inside the view
        // before the zero clamp below.
        if (scale) {
            // The unmasked area cannot reach past the right or bottom edge of the view
            if (size != null && offset.x + unMaskedSize.x > size.x)
                offset.x = size.x - unMaskedSize.x;

            if (size != null && offset.y + unMaskedSize.y > size.y)
                offset.y = size.y - unMaskedSize.y;
        }

        // In case of the left or top go under 0 we want to set them to 0
        if (offset.x < 0) offset.x = 0;
        if (offset.y < 0) offset.y = 0;

        // The unmasked area cannot reach past the right or bottom edge of the view
        if (size != null && unMaskedSize != null) {
            if (offset.x + unMaskedSize.x > size.x) offset.x = size.x - unMaskedSize.x;

            if (offset.y + unMaskedSize.y > size.y) offset.y = size.y - unMaskedSize.y;
        }
    }

    /**
     * See super
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Save the current size
        size = new Point(w, h);

        // size is the laid-out view size, the frame that getCroppedBitmap scales back to the
        // original bitmap. draw reads it directly, relying on layout having happened first.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * See super
     */
    @Override
    public void draw(Canvas canvas) {

        // The image is drawn first so the mask, handles and outline paint over it.
        super.draw(canvas);

        // When scale is false, unMaskedSize is rebuilt from lastWidth and lastHeight on each
        // frame, with the height capped at the canvas height and both floored at 0.
        if (!scale) {
            if (lastHeight > canvas.getHeight()) lastHeight = canvas.getHeight();
            if (lastHeight < 0) lastHeight = 0;
            if (lastWidth < 0) lastWidth = 0;
            unMaskedSize = new Point(lastWidth, lastHeight);
        }

        // Initialize the paint
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAlpha(ALPHA);

        // The four mask rectangles do not overlap, so no area is darkened twice. The top one spans
        // the full width, the left and right ones run from the zone's top to the bottom, and the
        // bottom one covers only the zone's width.
        paint.setStyle(Paint.Style.FILL);

        // Draw the top mask
        canvas.drawRect(0, 0, size.x, offset.y, paint);

        // Draw the left mask
        canvas.drawRect(0, offset.y, offset.x, size.y, paint);

        // Draw the right mask
        canvas.drawRect(offset.x + unMaskedSize.x, offset.y, size.x, size.y, paint);

        // Draw the bottom mask
        canvas.drawRect(offset.x, offset.y + unMaskedSize.y, offset.x + unMaskedSize.x, size.y, paint);

        // Initialize a color drawable
        paint.setColor(this.getResources().getColor(R.color.BackgroundTitle));

        // Draw the 4 points that define how to move the area
        float radius = this.getResources().getDimension(R.dimen.radius);
        // setColor took the resource color's own alpha; handles and outline are drawn fully
        // opaque.
        paint.setAlpha(255);

        // Draw the first circle
        canvas.drawCircle(offset.x + unMaskedSize.x / 2, offset.y, radius, paint);

        // Draw the second circle
        canvas.drawCircle(offset.x, offset.y + unMaskedSize.y / 2, radius, paint);

        // Draw the third circle
        canvas.drawCircle(offset.x + unMaskedSize.x / 2, offset.y + unMaskedSize.y, radius, paint);

        // Draw the fourth circle
        canvas.drawCircle(offset.x + unMaskedSize.x, offset.y + unMaskedSize.y / 2, radius, paint);

        // Draw the unmasked area lines
        paint.setStyle(Paint.Style.STROKE);
        // The same paint in stroke style outlines the zone.
        canvas.drawRect(offset.x, offset.y, offset.x + unMaskedSize.x, offset.y + unMaskedSize.y, paint);
    }

    /**
     * See super
     */
    @Override
    public void setImageBitmap(Bitmap bm) {

        // Save the original (full) image
        originalBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);

        // The stored copy is a mutable ARGB_8888 copy used as the crop source; the bitmap passed
        // in is what is displayed.
        super.setImageBitmap(bm);
    }

    /**
     * Saves a copy of the original image and displays it scaled to the given size
     */
    public void setImageBitmapWithSize(Bitmap bm, double width, double height) {

        // Save the original (full) image
        originalBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);

        // Only the displayed bitmap is scaled. Cropping works on the full-size copy and maps view
        // coordinates through the ratio of original size to view size.
        super.setImageBitmap(BitmapLoader.scaleFor(bm, width, height));
    }

    /**
     * Return the current unmasked size
     *
     * @return The size of the unmasked size
     */
    public Point getUnMaskedSize() {
        return unMaskedSize;
    }

    /**
     * This function allows us to set the unmasked value size
     *
     * @param width  The width to set
     * @param height The height to set
     */
    public void setUnMaskedSize(int width, int height) {

        // Save the sides ratio
        sidesRatio = (float) width / height;

        // Save the width and the height, they are used with scale = false
        unMaskedSize = new Point(width, height);
        // The ratio is width over height as a float, so a height of 0 gives infinity, or NaN when
        // both are 0. lastWidth and lastHeight restart from the new size.
        lastHeight = height;
        lastWidth = width;

        // Make sure that the unmasked size is valid
        checkMask();

        // Invlidate the view
        invalidate();
    }

    /**
     * Returns the cropped area inside the original image
     *
     * @return The croped area inside the original image
     */
    public Bitmap getCroppedBitmap() {

        // Calculate the ratio between the original and the new bitmap
        float imageRatioX = (float) originalBitmap.getWidth() / size.x;
        // Separate x and y ratios map view pixels to original pixels. A 2160 px wide original
        // shown 830 px wide gives about 2.602, so an offset of 100 maps to 260. size must be set,
        // so the view has to have been laid out.
        float imageRatioY = (float) originalBitmap.getHeight() / size.y;

        // createBitmap throws IllegalArgumentException when the scaled rectangle leaves the
        // original or has a width or height of 0. CropView's task catches it and shows its error
        // toast.
        return Bitmap.createBitmap(originalBitmap,
                (int) (offset.x * imageRatioX), (int) (offset.y * imageRatioY),
                (int) (unMaskedSize.x * imageRatioX), (int) (unMaskedSize.y * imageRatioY));
    }

    /**
     * Return the bitmap size (without unmasked zone)
     *
     * @return The bitmap size
     */
    public Point getBitmapSize() {
        return new Point(originalBitmap.getWidth(), originalBitmap.getHeight());
    }
}
