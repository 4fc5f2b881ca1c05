package com.calroto.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.calroto.TextDecoder;

@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = ZoomImageView.class.getSimpleName();

    // 手势识别
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    // 可视区坐标
    private float lastFocusX;
    private float lastFocusY;

    // 缩放
    private float minScale = 1.0F;
    private boolean isInitialLayout = true;

    // 矩阵
    private final float[] matrixValues = new float[9];
    private final Matrix drawMatrix = new Matrix();

    // 移动
    private boolean allowVerticalPan = true;
    private boolean allowHorizontalPan = true;
    private int touchSlop;
    private boolean isDragging;
    private int lastPointerCount;

    // 动画
    private boolean isAnimating;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                Log.e(TextDecoder.decode(""), getScale() + TextDecoder.decode("") + minScale);
                if (getScale() < 1.5F) {
                    postDelayed(new ZoomAnimator(1.5F, x, y), 16);
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 16);
                }
                isAnimating = true;
                return true;
            }
        });

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 欧式变换
        super.setScaleType(ScaleType.MATRIX);

        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 监听布局过程
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除布局监听
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (isInitialLayout) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return; // 图片没有加载
            }
            Log.e(TAG, (drawable.getIntrinsicWidth()) + TextDecoder.decode("") + drawable.getIntrinsicHeight());
            // 控件与图片的宽高
            int width = getWidth();
            int height = getHeight();
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            // 缩放比例
            float scale = 1.0F;
            // 情况1：宽度>控件宽 & 高度<=控件高，需要缩小
            if (dw > width && dh <= height) {
                scale = width * 1.0F / dw;
            }
            // 情况2：高度>控件高 & 宽度<=控件宽，需要缩小
            if (dh > height && dw <= width) {
                scale = height * 1.0F / dh;
            }
            // 情况3：宽度&高度>控件宽高
            if (dw > width && dh > height) {
                scale = Math.min(width * 1.0F / dw, height * 1.0F / dh);
            }
            minScale = scale;
            Log.e(TAG, TextDecoder.decode("") + minScale);

            // 中心点
            drawMatrix.postTranslate((width - dw) / 2, (height - dh) / 2);
            drawMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            // 图片移动至中心位置
            setImageMatrix(drawMatrix);
            isInitialLayout = false;
        }
    }

    public final float getScale() {
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return true;
        }
        // 在缩放范围内才处理
        if ((scale < 3.0F && scaleFactor > 1.0F) || (scale > minScale && scaleFactor < 1.0F)) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > 3.0F) {
                scaleFactor = 3.0F / scale;
            }
            // 缩放
            drawMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            centerImage();
            setImageMatrix(drawMatrix);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 事件优先级
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        // 拿到多点的中心点
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // 如果手指数量变了，重新初始化
        if (pointerCount != lastPointerCount) {
            isDragging = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        RectF rectF = getMatrixRectF();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 避免父容器拦截
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.e(TAG, TextDecoder.decode(""));
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                Log.e(TAG, TextDecoder.decode(""));
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                if (!isDragging) {
                    isDragging = isDragBeyondSlop(dx, dy);
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        allowVerticalPan = true;
                        allowHorizontalPan = true;
                        // 宽度小于控件宽度，不允许横向移动
                        if (rectF.width() < getWidth()) {
                            dx = 0;
                            allowHorizontalPan = false;
                        }
                        // 高度小于控件高度，不允许纵向移动
                        if (rectF.height() < getHeight()) {
                            dy = 0;
                            allowVerticalPan = false;
                        }
                        drawMatrix.postTranslate(dx, dy);
                        clampTranslation();
                        setImageMatrix(drawMatrix);
                    }
                }
                // 重置
                lastFocusX = x;
                lastFocusY = y;
                break;
            default:
                break;
        }
        return true;
    }

    // 双击缩放动画
    private class ZoomAnimator implements Runnable {
        private float targetScale;
        private float pivotX;
        private float pivotY;
        private float scaleStep;

        public ZoomAnimator(float targetScale, float pivotX, float pivotY) {
            this.targetScale = targetScale;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            if (getScale() < this.targetScale) {
                scaleStep = 1.07F;
            } else {
                scaleStep = 0.93F;
            }
        }

        @Override
        public void run() {
            // 按步长缩放
            drawMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
            centerImage();
            // 图片移动至中心位置
            setImageMatrix(drawMatrix);

            final float scale = getScale();
            if ((scaleStep > 1.0F && scale < targetScale) ||
                    (scaleStep < 1.0F && targetScale < scale)) {
                // 未到目标比例，继续下一帧
                postDelayed(this, 16);
            } else {
                float correction = targetScale / scale;
                drawMatrix.postScale(correction, correction, pivotX, pivotY);
                centerImage();
                setImageMatrix(drawMatrix);
                isAnimating = false;
            }
        }
    }

    private void centerImage() {
        // 拿缩放后的图片
        RectF matrixRectF = getMatrixRectF();
        // 屏幕中心点与图片中心点的位置，对齐
        int width = getWidth();
        int height = getHeight();
        float deltaX = 0;
        float deltaY = 0;
        // 大于屏幕（缩放后有间距）
        if (matrixRectF.width() >= width) {
            if (matrixRectF.left > 0) {// 正值，有空白
                deltaX = -matrixRectF.left;
            }
            if (matrixRectF.right < width) {// 右侧有空白
                deltaX = width - matrixRectF.right;
            }
        }
        if (matrixRectF.height() >= height) {
            if (matrixRectF.top > 0) {// 正值，有空白
                deltaY = -matrixRectF.top;
            }
            if (matrixRectF.bottom < height) {// 底部有空白
                deltaY = height - matrixRectF.bottom;
            }
        }
        // 小于屏幕
        if (matrixRectF.width() < width) {
            deltaX = width * 0.5F - matrixRectF.right + 0.5F * matrixRectF.width();
        }
        if (matrixRectF.height() < height) {
            deltaY = height * 0.5F - matrixRectF.bottom + 0.5F * matrixRectF.height();
        }
        Log.e(TAG, TextDecoder.decode("") + deltaX + TextDecoder.decode("") + deltaY);
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    private void clampTranslation() {
        // 拿缩放后的图片
        RectF matrixRectF = getMatrixRectF();
        int width = getWidth();
        int height = getHeight();
        // 边界修正，避免出现空白
        float deltaX = 0;
        float deltaY = 0;
        if (matrixRectF.top > 0 && allowVerticalPan) {// 正值，有空白
            deltaY = -matrixRectF.top;
        }
        if (matrixRectF.bottom < height && allowVerticalPan) {// 底部有空白
            deltaY = height - matrixRectF.bottom;
        }
        if (matrixRectF.left > 0 && allowHorizontalPan) {// 正值，有空白
            deltaX = -matrixRectF.left;
        }
        if (matrixRectF.right < width && allowHorizontalPan) {// 右侧有空白
            deltaX = width - matrixRectF.right;
        }
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    private RectF getMatrixRectF() {
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rectF);
        }
        return rectF;
    }

    private boolean isDragBeyondSlop(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }
}
