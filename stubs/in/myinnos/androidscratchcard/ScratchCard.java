package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Working replacement for the scratch-card library, which no registry reachable here serves: a
 * View that covers its parent with the scratch drawable, clears it where the finger goes with a
 * round brush and, after each move, reports the fraction of its area scratched so far, counted
 * from the touches on a grid of cells. A card that is no longer shown reports nothing.
 */
public class ScratchCard extends View {

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private static final int GRID = 20;
    private static final float BRUSH_RADIUS_DP = 24;

    private final boolean[] cleared = new boolean[GRID * GRID];
    private int clearedCount;
    private final float radius;
    private final Paint eraser = new Paint();
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private OnScratchListener listener;
    private float lastX, lastY;

    public ScratchCard(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        radius = BRUSH_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeWidth(2 * radius);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cover = null;
        if (w == 0 || h == 0) {
            return;
        }
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, w, h);
            scratchDrawable.draw(coverCanvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShown() || cover == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            coverCanvas.drawLine(lastX, lastY, x, y, eraser);
            clear(lastX, lastY, x, y);
            invalidate();
            if (listener != null) {
                listener.onScratch(this, (float) clearedCount / cleared.length);
            }
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Marks the cells whose centres lie within the brush of the stroke from (x0, y0) to (x1, y1). */
    private void clear(float x0, float y0, float x1, float y1) {
        float dx = x1 - x0, dy = y1 - y0, length = dx * dx + dy * dy;
        for (int i = 0; i < cleared.length; i++) {
            float cx = (i % GRID + 0.5f) * getWidth() / GRID, cy = (i / GRID + 0.5f) * getHeight() / GRID;
            float t = length == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x0) * dx + (cy - y0) * dy) / length));
            float ex = x0 + t * dx - cx, ey = y0 + t * dy - cy;
            if (!cleared[i] && ex * ex + ey * ey <= radius * radius) {
                cleared[i] = true;
                clearedCount++;
            }
        }
    }
}
