// Stand-in for MPAndroidChart 2.x (not served by the registry): keeps data and settings, draws a plain placeholder.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected String mDescription = "";
    protected String mNoDataText = "";
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightEnabled = true;
    protected Highlight[] mIndicesToHighlight;
    protected final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores and redraws; the library also works out the value range here.
     */
    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Sum of all y-values divided by their count. */
    public float getAverage() {
        float sum = 0f;
        int count = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                sum += e.getVal();
                count++;
            }
        }
        return sum / count;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Redraws once with no animation, as does animateXY; the library animates over the given time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Returns the view drawn into a bitmap of its size (at least 1x1). */
    public Bitmap getChartBitmap() {
        // At least 1x1, so a view not yet laid out still gives a bitmap; Android refuses a
        // zero-size bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Placeholder: a plain grey panel, with the no-data text while there is no data. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0f, 0f, getWidth(), getHeight(), mPaint);
        if (mData == null) {
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(mNoDataText, 0f, getHeight() / 2f, mPaint);
        }
    }
}
