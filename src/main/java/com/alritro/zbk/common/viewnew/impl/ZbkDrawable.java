/*
 * Draws the pull-to-refresh header graphic in two modes. While the user pulls, setPercent feeds
 * drawSun an icon that grows, drops and spins with the pull, and offsetTopAndBottom shifts the
 * canvas. start() switches to refreshing mode: it decodes the frame bitmaps and runs an endlessly
 * repeating Animation on the parent view, whose applyTransformation stores the interpolated time
 * and invalidates so draw picks the matching frame. stop() returns to pull mode, recycles the
 * frames and resets the percent, so frame bitmaps exist only between start and stop.
 */
package com.alritro.zbk.common.viewnew.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alritro.zbk.R;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class ZbkDrawable extends Drawable implements Animatable {
    private static final boolean DEBUG = false;

    private static final String TAG = ZbkDrawable.class.getSimpleName();

    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    private static final int DP_TOTAL_HEIGHT = 100;
    private static final int DP_IMAGE_SIZE = 50;
    private static final float IMAGE_INITIAL_ROTATE_GROWTH = 1f;
    private static final float IMAGE_FINAL_ROTATE_GROWTH = 2f;
    private static final float IMAGE_FINAL_SCALE = 1f;


    // for in_refresh begin

    private static final int[] drawables = new int[] { R.drawable.pull_refresh_00028,
            R.drawable.pull_refresh_00029, R.drawable.pull_refresh_00030, R.drawable.pull_refresh_00031,
            R.drawable.pull_refresh_00032, R.drawable.pull_refresh_00033, R.drawable.pull_refresh_00034,
            R.drawable.pull_refresh_00035, R.drawable.pull_refresh_00036, R.drawable.pull_refresh_00037,
            R.drawable.pull_refresh_00038 };
    /**
     * Each frame gets 40 ms, so the 11 frames make one 440 ms cycle.
     */
    private static final int ANIMATION_DURATION = drawables.length * 40;
    /**
     * Filled by start() and recycled by stop(); only the refreshing branch of drawSun reads it.
     */
    private Bitmap[] mBitmaps = new Bitmap[drawables.length];
    private float mInterpolatedTime;

    // for in_refresh end


    private View mParent;

    private Context mContext;
    private Bitmap mIcon;
    private final Matrix mMatrix;
    private int mTop;
    private Animation mAnimation;

    private float mPercent = 0.0f;

    private final int mTotalDragDistance;

    private final int mImageSize;

    private final float mImageLeft;
    private final float mImageTop;

    private boolean isRefreshing = false;


    public ZbkDrawable(Context context, View parent) {
        mContext = context;
        mParent = parent;
        mMatrix = new Matrix();

        PtrLocalDisplay.init(mContext);
        // Example at a density of 2: drag distance 200 px, image 100 px, mImageTop = (200 - 100) *
        // 0.4 = 40 px, and mImageLeft centres the image across the screen width.
        mTotalDragDistance = PtrLocalDisplay.dp2px(DP_TOTAL_HEIGHT);
        mImageSize = PtrLocalDisplay.dp2px(DP_IMAGE_SIZE);
        mImageLeft = (PtrLocalDisplay.SCREEN_WIDTH_PIXELS - mImageSize) * 0.5f;
        mImageTop = (mTotalDragDistance - mImageSize) * 0.4f;

        // createBitmaps reads mImageSize, so the icon can only be decoded after the sizes above
        // are set.
        mIcon = createBitmaps(R.drawable.icon_pull_refresh);

        initiateDimens();
        setupAnimations();
    }

    private Context getContext() {
        return mContext;
    }

    private void initiateDimens() {
        mTop = 0;
    }

    private Bitmap createBitmaps(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableId);
        // Every bitmap is scaled to an mImageSize square; the decoded original is recycled only
        // when scaling produced a separate bitmap, so the returned one is never recycled here.
        Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, mImageSize, mImageSize, true);

        if(bitmap != bitmapScaled && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }

        return bitmapScaled;
    }

    public void offsetTopAndBottom(int offset) {
        mTop = offset;
    }

    @Override
    public void draw(Canvas canvas) {
        final int saveCount = canvas.save();

        // With mTop 0 everything is drawn one full drag distance lower, and as mTop approaches
        // mTotalDragDistance the shift falls to 0.
        canvas.translate(0, mTotalDragDistance - mTop);

        drawSun(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void drawSun(Canvas canvas) {

        Matrix matrix = mMatrix;
        matrix.reset();

        float translateX = mImageLeft;
        if(!isRefreshing)
        {
            float translateY = mImageTop;

            // The sign of mPercent is ignored and values above 1 are clamped, so percent stays in
            // [0, 1].
            float percent = Math.min(1f, Math.abs(mPercent));

            translateY *= percent * percent; //go slow at beginning
            // Combined, translateY = mImageTop * p² * (2 - p): with mImageTop 40, p = 0.5 gives 40
            // * 0.25 * 1.5 = 15 and p = 1 gives 40.
            translateY *= IMAGE_FINAL_ROTATE_GROWTH - percent; //go fast at end

            float scaleImage = IMAGE_FINAL_SCALE * percent;
            float shiftImage = mImageSize * 0.5f;

            // The icon is scaled by percent, and the extra shift of half the size times (1 -
            // scale) keeps it centred horizontally; with size 100 and scale 0.5 that is 25 px.
            matrix.preTranslate(shiftImage - (shiftImage * scaleImage) + translateX, translateY);
            matrix.preScale(scaleImage, scaleImage);

            float pivotX = translateX + shiftImage;
            float pivotY = translateY + shiftImage * scaleImage;
            // The angle goes from -360 at percent 0 to -720 at percent 1, so a full pull adds one
            // counter-clockwise turn.
            float rotate = -360 * (IMAGE_INITIAL_ROTATE_GROWTH +  (IMAGE_INITIAL_ROTATE_GROWTH) * percent);

            matrix.postRotate(rotate, pivotX, pivotY);

            canvas.drawBitmap(mIcon, matrix, null);
        }else
        {
            // animation img
            float translateY = mImageTop;
            // The interpolated time from 0 to 1 maps onto frames 0 to 11; the value 11, reached
            // only when the time is exactly 1, wraps to frame 0 below.
            int currentIndex = (int) (drawables.length * mInterpolatedTime);

            if(currentIndex > (drawables.length - 1))
            {
                currentIndex = currentIndex % drawables.length;
            }

            // Frames exist only after start(), which also sets isRefreshing, so this branch never
            // runs before they are decoded.
            Bitmap bitmap = mBitmaps[currentIndex];

            matrix.preTranslate(translateX, translateY);
            canvas.drawBitmap(bitmap, matrix, null);
        }

    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    public void resetOriginals() {
        setPercent(0);
        // Invalidating the parent makes the next draw use percent 0.
        mParent.invalidate();
    }

    @Override
    public void setAlpha(int alpha) {
        // Do nothing
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Do nothing
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        // Always reports not running, whatever isRefreshing says.
        return false;
    }

    @Override
    public void start() {
        isRefreshing = true;
        // Resetting makes each start begin again from frame 0; the frames are decoded afresh on
        // every start because stop recycles them.
        mAnimation.reset();


        for(int i =0 ;i < mBitmaps.length; i++ )
        {
            mBitmaps[i] = createBitmaps(drawables[i]);
        }
        mParent.startAnimation(mAnimation);

    }

    @Override
    public void stop() {
        // isRefreshing is cleared before the frames are recycled so later draws take the icon
        // branch and never read a recycled bitmap.
        isRefreshing = false;
        mParent.clearAnimation();

        for(int i =0 ;i < mBitmaps.length; i++ )
        {
            if(mBitmaps[i] != null && !mBitmaps[i].isRecycled())
            {
                mBitmaps[i].recycle();
            }
        }

        resetOriginals();
    }

    private void setupAnimations() {
        mAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setRefreshing(interpolatedTime);
            }
        };
        // The animation repeats until stop() clears it from the parent, restarting from time 0
        // each cycle at a constant rate.
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        mAnimation.setDuration(ANIMATION_DURATION);
    }

    private void setRefreshing(float interpolatedTime) {
        mInterpolatedTime = interpolatedTime;
        mParent.invalidate();
    }

    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }
}
