package com.evbero.photocollege.new_sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * One sticker (a sticker picture or rendered text) in an editor's sticker layer. The view fills
 * the layer, so its coordinates are the layer's. The bitmap is drawn through a matrix and starts
 * centred; a drag on the picture moves it, the bottom-right handle scales and rotates it about
 * its centre, and the top-left handle removes the view. Only a focused sticker draws its frame
 * and handles, and only its handles react to touches.
 */
public class StickerView extends View {

    /**
     * Called after the delete handle took the view out of its parent.
     */
    public interface OnStickerDeleteListener {
        void onStickerDelete(StickerView stickerView);
    }

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_TURN = 2, MODE_DELETE = 3;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final float[] mCorners = new float[8];
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFramePath = new Path();
    private final float mHandleRadius;
    private boolean mFocused = true;
    private boolean mNeedsCentre;
    private int mMode = MODE_NONE;
    private float mLastX, mLastY;
    private OnStickerDeleteListener mListener;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mHandleRadius = 12 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * density);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        mHandlePaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setStrokeWidth(2 * density);
        mMarkPaint.setStrokeCap(Paint.Cap.ROUND);
        mMarkPaint.setColor(Color.WHITE);
        // A new sticker is the one being edited; editors clear the others before adding it.
        super.setFocusable(true);
    }

    public void setWaterMark(Bitmap bitmap) {
        mBitmap = bitmap;
        mMatrix.reset();
        if (getWidth() > 0 && getHeight() > 0) {
            centre();
        } else {
            mNeedsCentre = true;
        }
        invalidate();
    }

    public void setOnStickerDeleteListener(OnStickerDeleteListener listener) {
        mListener = listener;
    }

    /** Bounding rectangle of the drawn picture, in this view's (the sticker layer's) coordinates. */
    public RectF getContentRect() {
        RectF rect = new RectF();
        if (mBitmap != null) {
            rect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(rect);
        }
        return rect;
    }

    /** Marks this sticker as the one being edited; only then its frame and handles show. */
    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        mFocused = focusable;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mNeedsCentre && w > 0 && h > 0) {
            centre();
        }
    }

    /** Shrinks a large picture to at most 60% of the view, never enlarges, and centres it. */
    private void centre() {
        mNeedsCentre = false;
        mMatrix.reset();
        if (mBitmap == null) return;
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        if (bw <= 0 || bh <= 0) return;
        float scale = Math.min(1f, 0.6f * Math.min(getWidth() / (float) bw, getHeight() / (float) bh));
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
    }

    /** Fills mCorners with the mapped corners: top-left, top-right, bottom-right, bottom-left. */
    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        mCorners[0] = 0; mCorners[1] = 0;
        mCorners[2] = w; mCorners[3] = 0;
        mCorners[4] = w; mCorners[5] = h;
        mCorners[6] = 0; mCorners[7] = h;
        mMatrix.mapPoints(mCorners);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) return;
        canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
        if (!mFocused) return;
        mapCorners();
        mFramePath.reset();
        mFramePath.moveTo(mCorners[0], mCorners[1]);
        for (int i = 2; i < 8; i += 2) mFramePath.lineTo(mCorners[i], mCorners[i + 1]);
        mFramePath.close();
        canvas.drawPath(mFramePath, mFramePaint);

        float r = mHandleRadius, m = r * 0.45f;
        // Delete handle: red circle with a cross, at the top-left corner.
        float dx = mCorners[0], dy = mCorners[1];
        mHandlePaint.setColor(0xFFE53935);
        canvas.drawCircle(dx, dy, r, mHandlePaint);
        canvas.drawLine(dx - m, dy - m, dx + m, dy + m, mMarkPaint);
        canvas.drawLine(dx - m, dy + m, dx + m, dy - m, mMarkPaint);
        // Turn/scale handle: blue circle with a two-headed diagonal arrow, at the bottom-right.
        float tx = mCorners[4], ty = mCorners[5], a = m * 0.6f;
        mHandlePaint.setColor(0xFF1E88E5);
        canvas.drawCircle(tx, ty, r, mHandlePaint);
        canvas.drawLine(tx - m, ty - m, tx + m, ty + m, mMarkPaint);
        canvas.drawLine(tx - m, ty - m, tx - m + a, ty - m, mMarkPaint);
        canvas.drawLine(tx - m, ty - m, tx - m, ty - m + a, mMarkPaint);
        canvas.drawLine(tx + m, ty + m, tx + m - a, ty + m, mMarkPaint);
        canvas.drawLine(tx + m, ty + m, tx + m, ty + m - a, mMarkPaint);
    }

    private boolean nearCorner(float x, float y, int index) {
        float dx = x - mCorners[index], dy = y - mCorners[index + 1];
        float reach = mHandleRadius * 1.5f;
        return dx * dx + dy * dy <= reach * reach;
    }

    private boolean onPicture(float x, float y) {
        if (!mMatrix.invert(mInverse)) return false;
        float[] p = {x, y};
        mInverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    /**
     * Takes a touch only when it lands on the picture or, for the focused sticker, on a handle;
     * any other touch returns false so a sticker underneath can take it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mapCorners();
                if (mFocused && nearCorner(x, y, 0)) {
                    mMode = MODE_DELETE;
                } else if (mFocused && nearCorner(x, y, 4)) {
                    mMode = MODE_TURN;
                } else if (onPicture(x, y)) {
                    mMode = MODE_DRAG;
                } else {
                    mMode = MODE_NONE;
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == MODE_TURN) {
                    turn(x, y);
                } else {
                    return mMode != MODE_NONE;
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mMode == MODE_DELETE) {
                    mapCorners();
                    if (nearCorner(x, y, 0)) delete();
                }
                mMode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        return mMode != MODE_NONE;
    }

    /** Scales and rotates about the picture centre by how the handle moved around it. */
    private void turn(float x, float y) {
        float[] c = {mBitmap.getWidth() / 2f, mBitmap.getHeight() / 2f};
        mMatrix.mapPoints(c);
        float oldDist = (float) Math.hypot(mLastX - c[0], mLastY - c[1]);
        float newDist = (float) Math.hypot(x - c[0], y - c[1]);
        if (oldDist < 1f || newDist < 1f) return;
        float scale = newDist / oldDist;
        // Keep the picture's diagonal at least two handles long.
        float[] v = {mBitmap.getWidth(), mBitmap.getHeight()};
        mMatrix.mapVectors(v);
        float diagonal = (float) Math.hypot(v[0], v[1]);
        if (diagonal * scale < mHandleRadius * 4 && scale < 1f) scale = 1f;
        double degrees = Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(mLastY - c[1], mLastX - c[0]));
        mMatrix.postScale(scale, scale, c[0], c[1]);
        mMatrix.postRotate((float) degrees, c[0], c[1]);
    }

    private void delete() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        if (mListener != null) {
            mListener.onStickerDelete(this);
        }
    }
}
