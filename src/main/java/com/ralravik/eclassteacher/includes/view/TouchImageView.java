/*
 * An image view supporting pinch zoom and drag through a transformation matrix, while keeping the
 * image from being panned past its edges. ZoomScaleListener and OnTouchDispatcher get this view
 * and handle the gestures. When the size changes, onMeasure fits and centres the drawable and
 * records the fitted content size. fixTrans combines that size with currentZoom to clamp the
 * matrix's translation.
 */
package com.ralravik.eclassteacher.includes.view;

import app.touch.OnTouchDispatcher;
import app.touch.ZoomScaleListener;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.ralravik.eclassteacher.includes.MyApplication;

import java.util.ArrayList;

/**
 * 支持双指缩放与拖拽的自定义 ImageView
 */
public class TouchImageView extends FadeInNetworkImageView {

    /** Matrix 辅助数组，用于读取当前缩放和平移 */
    public final float[] matrixValues;
    /** 当前触摸模式，例如拖拽 or 双指缩放 */
    public int mode = 0;
    /** 上一次手指位置，用于拖拽计算 */
    public final PointF lastTouch = new PointF();
    /** 手指按下的起始位置 */
    public final PointF startTouch = new PointF();
    /** 双指缩放手势检测器 */
    public final ScaleGestureDetector scaleDetector;
    /** 当前图片变换矩阵 */
    public Matrix matrix;
    /** 视图及内容区域宽高 */
    public int viewWidth;
    public int viewHeight;
    /** 当前图片内容宽度和高度（缩放后） */
    public float contentWidth;
    public float contentHeight;
    /** 上次测量时的视图尺寸，用于判断布局是否发生变化 */
    public int lastSize;
    /** 可缩放的最小/最大倍数 */
    public final float minZoom = 1f;
    public float maxZoom = 3f;
    /** 当前缩放倍数 */
    public float currentZoom = 1f;


    public TouchImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);

        // 初始化手势检测器
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));

        // 初始化 Matrix 并应用到视图
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes ImageView draw with this matrix as given instead of applying its
        // own fit.
        setScaleType(ImageView.ScaleType.MATRIX);

        // 注册触摸事件监听
        setOnTouchListener(new OnTouchDispatcher(0, this));
    }

    public void setMaxZoom(final float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Returns the shift that brings translation back into its allowed range, or 0 if it is already
     * inside. Content that fits may sit anywhere in [0, view minus content]. Larger content must
     * stay in [view minus content, 0], so no gap shows at either edge. View 1000, content 1500 and
     * translation -700 give range [-500, 0] and a return of 200.
     */
    public static float computeFixDelta(final float translation, final float viewSize, final float contentSize) {
        float minTranslation, maxTranslation;

        // 计算允许的平移范围
        if (contentSize <= viewSize) {
            minTranslation = 0;
            maxTranslation = viewSize - contentSize;
        } else {
            minTranslation = viewSize - contentSize;
            maxTranslation = 0;
        }

        // 如果当前平移超出范围，需要修正
        if (translation < minTranslation) {
            return -translation + minTranslation;
        }
        if (translation > maxTranslation) {
            return -translation + maxTranslation;
        }

        return 0;
    }

    /**
     * 修正图片平移，确保图片不越过边界
     */
    public final void fixTrans() {
        // The content size used is the fitted size times currentZoom, so currentZoom must track
        // the matrix scale for the clamp to be right.
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixTransX = computeFixDelta(transX, this.viewWidth, this.contentWidth * this.currentZoom);
        float fixTransY = computeFixDelta(transY, this.viewHeight, this.contentHeight * this.currentZoom);
        if (fixTransX != 0 || fixTransY != 0) {
            // The matrix is only shifted when an axis actually needs correcting.
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取当前视图尺寸
        viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        // 只有尺寸变化时才重新初始化
        if (lastSize != viewWidth || lastSize != viewHeight) {
            if (viewWidth != 0 && viewHeight != 0) {
                lastSize = viewHeight;

                // 只有未缩放时才重新计算初始缩放和平移
                if (currentZoom == 1) {
                    Drawable drawable = this.getDrawable();
                    // A missing or zero-sized drawable returns before fixTrans, leaving the matrix
                    // untouched.
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                        lastSize = 0;
                        return;
                    }
                    final int drawableWidth = drawable.getIntrinsicWidth();
                    final int drawableHeight = drawable.getIntrinsicHeight();
                    // The smaller ratio keeps the whole image visible. A 1080x1920 view with a
                    // 540x540 drawable gives ratios 2 and about 3.56, so the scale is 2. The image
                    // becomes 1080x1080, with 420 px of space above and below and none at the
                    // sides.
                    final float scale = Math.min((float) viewWidth / (float) drawableWidth,
                            (float) viewHeight / (float) drawableHeight);
                    matrix.setScale(scale, scale);

                    float redundantYSpace = (float) this.viewHeight - scale * (float) drawableHeight;
                    float redundantXSpace = (float) this.viewWidth - scale * (float) drawableWidth;
                    redundantYSpace /= 2.0F;
                    redundantXSpace /= 2.0F;

                    matrix.postTranslate(redundantXSpace, redundantYSpace);

                    // 计算内容实际宽高
                    this.contentWidth = (float) this.viewWidth - 2.0F * redundantXSpace;
                    this.contentHeight = (float) this.viewHeight - 2.0F * redundantYSpace;
                    this.setImageMatrix(matrix);
                }
                this.fixTrans();
            }
        }
    }
}
