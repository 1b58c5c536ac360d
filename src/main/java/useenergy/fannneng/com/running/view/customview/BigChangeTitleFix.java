/*
 * Draws a row of tappable titles laid out left to right, with the selected one larger and in the
 * primary colour. setTitles rebuilds the title TextViews and measures the selected one, which
 * fixes the view height through onMeasure. onLayout places an optional indicator image under the
 * selection, and setCurrentItem animates the size and colour swap while sliding that image. onDraw
 * can also draw a line with a gap and a row of dots under the selection. Child index i is title i,
 * because the indicator image is added after the titles, and getChildAt relies on that.
 */
package useenergy.fannneng.com.running.view.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelix.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import useenergy.fannneng.com.running.R;

public class BigChangeTitleFix extends RelativeLayout {
    /**
     * Becomes margin: the horizontal padding of each title, half the extra view height, and the
     * home line's distance from the bottom.
     */
    private static final int XIAMI_TITLE_MARGIN = 5;
    private List<String> titles;
    private int margin;
    /**
     * Index of the selected title. It changes as soon as a switch animation starts, not when the
     * animation ends.
     */
    private int titleIndex = 0;
    private int lineColor;
    private int lineWidth;
    /**
     * Height of the selected title measured at max size; onMeasure adds twice margin to it.
     */
    private int maxTextViewHeight;

    private ValueAnimator timeValueAnimator;
    private Path[] wavePaths;

    private Paint linePaint;
    private static final float LINE_WIDTH = 1.0f;
    private static final int LINE_COLOR = Color.BLUE;


    /**
     * Number of segments in the zigzag built by generateWavePath.
     */
    private static final int WAVE_DIVIDE_COUNT = 10;
    private static final int maxDefaultTitleTextSize = 20;
    private static final int minDefaultTitleTextSize = 12;
    private static final int minDefaultSlidingWidth = 15;
    private static final int minDefaultSlidingHei = 3;

    private Path totalPath = new Path();

    private OnTitleSelectListener onTitleSelectListener;
    private List<TextView> mTitleTextViews;

    /**
     * Set by setTitles so the next layout snaps the indicator under the selection. It is cleared
     * after that layout, and from then on the animator moves the indicator.
     */
    private boolean isFirst = true;
    public static final int TEXT_COLOR_MODE_DARK = 0;
    public static final int TEXT_COLOR_MODE_LIGHT = 1;
    private int slidingWidth;
    private int slidingHei;
    private int innerBottomMargin;
    private boolean isHasHome;
    boolean isHasDown;

    public void setOnTitleSelectListener(OnTitleSelectListener onTitleSelectListener) {
        this.onTitleSelectListener = onTitleSelectListener;
    }

    public BigChangeTitleFix(Context context) {
        this(context, null);
    }

    /**
     * The text-size defaults 20 and 12 are used as raw pixel values, while the sliding sizes are
     * converted from dp, and the inner bottom margin defaults to 12 px. isHasDown is read here
     * before init, which depends on it.
     */
    public BigChangeTitleFix(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BigChangeTitle, defStyleAttr, 0);
        maxTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.BigChangeTitle_max_title_text_size, maxDefaultTitleTextSize);
        minTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.BigChangeTitle_min_title_text_size, minDefaultTitleTextSize);
        slidingWidth = typedArray.getDimensionPixelSize(R.styleable.BigChangeTitle_sliding_width, DensityUtil.dp2px(context, minDefaultSlidingWidth));
        slidingHei = typedArray.getDimensionPixelSize(R.styleable.BigChangeTitle_sliding_hei, DensityUtil.dp2px(context, minDefaultSlidingHei));
        innerBottomMargin = typedArray.getDimensionPixelSize(R.styleable.BigChangeTitle_title_text_inner_margin, 12);
        isHasDown = typedArray.getBoolean(R.styleable.BigChangeTitle_is_has_down, false);
        isHasHome = typedArray.getBoolean(R.styleable.BigChangeTitle_is_has_home, false);
        typedArray.recycle();
        init(context);
    }

    public BigChangeTitleFix(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getTitleIndex() {
        return titleIndex;
    }

    Context context;
    float minTitleTextSize;
    float maxTitleTextSize;
    float translateWith;
    ImageView mDownImg;

    /**
     * Builds a dashed stroke paint. Only when isHasDown is set, it also builds the indicator
     * image, sized slidingWidth by slidingHei and pinned to the bottom; setTitles attaches that
     * image later.
     */
    private void init(Context context) {
        margin = DensityUtil.dp2px(context, XIAMI_TITLE_MARGIN);
        lineWidth = DensityUtil.dp2px(context, LINE_WIDTH);
        lineColor = Color.parseColor("#00FFFFFF");
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        //设置虚线问题
        linePaint.setPathEffect(new DashPathEffect(new float[]{3, 35}, 0));
        mTitleTextViews = new ArrayList<>();
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is where the home line
        // is drawn.
        setWillNotDraw(false);
        if (isHasDown) {
            mDownImg = new ImageView(context);
            mDownImg.setImageResource(R.drawable.icon_text_down);
            LayoutParams downLLP = new LayoutParams(slidingWidth, slidingHei);
            downLLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mDownImg.setLayoutParams(downLLP);
        }


    }

    public void setTitles(List<String> titles) {
        setTitles(titles, 0);
    }

    /**
     * defaultIndex is not checked against the list size; onLayout skips placing the indicator when
     * it is out of range.
     */
    public void setTitles(List<String> titles, int defaultIndex) {
        this.titles = titles;
        wavePaths = new Path[titles.size()];
        removeAllViews();
        mTitleTextViews.clear();
        this.titleIndex = defaultIndex;
        for (int i = 0; i <titles.size(); i++) {
            TextView textView = new TextView(getContext());
            // Ids start at 100 so each title can be placed RIGHT_OF the previous one by id, which
            // chains them left to right.
            textView.setId(i + 100);
            textView.setText(titles.get(i));
            textView.setTextColor(this.titleIndex == i ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.BLACK);
            textView.setTextSize(DensityUtil.px2sp(context, this.titleIndex == i ? maxTitleTextSize : minTitleTextSize));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (i > 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, i - 1 + 100);
            }
            if (i != titleIndex) {
                textView.setTypeface(Typeface.DEFAULT);

            } else {
                textView.setTypeface(Typeface.DEFAULT);

                // The selected title is already at max size, and a very large AT_MOST bound lets
                // it take its natural size. That width and height then feed generateWavePath and
                // onMeasure.
                textView.measure(View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
                maxTextViewWidth = textView.getMeasuredWidth();
                maxTextViewHeight = textView.getMeasuredHeight();
            }
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.BOTTOM);
            // Bottom padding is innerBottomMargin plus 8 dp when the home line is drawn, or plus 6
            // dp without it.
            textView.setPadding(margin,0, margin,isHasHome?innerBottomMargin+DensityUtil.dp2px(context, 8):innerBottomMargin+DensityUtil.dp2px(context, 6));
            textView.setIncludeFontPadding(false);
            // The tag holds the index that the click passes to onTitleClick.
            textView.setTag(i);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleClick((Integer) v.getTag());
                }
            });
            mTitleTextViews.add(textView);
            addView(textView);
        }
        // Added last so it never shifts the title indices.
        if (isHasDown) {
            addView(mDownImg);
        }
        isFirst = true;
        invalidate();
    }

    public void setTextColorMode(int mode) {
        if (titles == null) {
            return;
        }
        // Dark mode gives every title the primary colour and light mode gives every title white,
        // without marking the selected one.
        for (int i = 0; i < titles.size(); i++) {
            TextView view = ((TextView) getChildAt(i));
            if (mode == TEXT_COLOR_MODE_DARK) {
                view.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                view.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exact: the selected title's height plus twice margin, so 40 px + 2×10
        // px gives 60 px. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxTextViewHeight + (margin << 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTitleTextViews.size() > 0 && mTitleTextViews.size() > titleIndex) {
            if (isHasDown) {
                // Offset that centres the image under the selected title. The ints divide before
                // the float assignment, so a title of 80 px and an image of 30 px give 25. It is
                // recomputed on each layout and reused by the animator.
                translateWith = (mTitleTextViews.get(titleIndex).getWidth() - mDownImg.getWidth()) / 2;
                if (isFirst) {
                    isFirst = false;
                    mDownImg.setX(mTitleTextViews.get(titleIndex).getX() + translateWith);
                }
            }

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles == null) {
            return;
        }
        // The line runs margin above the bottom and breaks from 31 dp left to 35 dp right of the
        // selected title's centre, which is taken 6 px left of the true midpoint. The dots from
        // drawIndexCircle sit in that gap.
        if (isHasHome) {
            int indexTop = getMeasuredHeight() - margin;
            int splitWith = getMeasuredWidth();
            totalPath.reset();
            totalPath.moveTo(0, indexTop);
            View home = getChildAt(titleIndex);
            if (home == null) {
                return;
            }
            float homeCenterX = home.getX() - 6.0f + (home.getWidth() / 2);
            totalPath.lineTo(homeCenterX - DensityUtil.dp2px(context, 31), indexTop);
            totalPath.moveTo(homeCenterX + DensityUtil.dp2px(context, 35), indexTop);
            totalPath.lineTo(splitWith, indexTop);
            canvas.drawPath(totalPath, linePaint);
            drawIndexCircle(homeCenterX, indexTop, canvas);
        }
    }

    private int maxTextViewWidth;

    /**
     * Zigzags from startX to endX in 10 segments that alternate high and low around startY, with
     * an amplitude scaled by the span over maxTextViewWidth. For example, span 0–200,
     * maxTextViewWidth 100, margin 10 and height 60 give waveWith 20, startY 55, high 45 and low
     * 65. The points are then at x = 20, 40 … 180, and the path closes at (200, 55).
     */
    private void generateWavePath(Path path, int startX, int endX) {
        float splitWith = endX - startX;
        float scale = splitWith / maxTextViewWidth;
        int waveWith = (int) (margin * scale);
        int startY = getMeasuredHeight() - margin / 2;
        int waveHigh = startY - waveWith / 2;
        int waveLow = waveHigh + waveWith;
        int splitLength = (int) (splitWith / WAVE_DIVIDE_COUNT);
        path.reset();
        path.moveTo(startX, startY);
        for (int i = 1; i < WAVE_DIVIDE_COUNT; i++) {
            if ((i & 1) == 1) {
                path.lineTo(splitLength * i + startX, waveHigh);
            } else {
                path.lineTo(splitLength * i + startX, waveLow);
            }
        }
        path.lineTo(endX, startY);
    }

    /**
     * Draws six dots mirrored around centerX: radius 4.5 dp at ±6.5 dp, 3 dp at ±17.5 dp and 1.5
     * dp at ±27 dp, with the outer pairs in lighter colours. New Paint objects are made on every
     * draw.
     */
    private void drawIndexCircle(float centerX, float startY, Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        Paint largeC = new Paint();
        largeC.setColor(Color.parseColor("#5EACF3"));
        Paint smallC = new Paint();
        smallC.setColor(Color.parseColor("#A9D4FB"));
        canvas.drawCircle(centerX - DensityUtil.dp2px(context, 27), startY, DensityUtil.dp2px(context, 1.5f), smallC);
        canvas.drawCircle(centerX - DensityUtil.dp2px(context, 17.5f), startY, DensityUtil.dp2px(context, 3), largeC);
        canvas.drawCircle(centerX - DensityUtil.dp2px(context, 6.5f), startY, DensityUtil.dp2px(context, 4.5f), paint);
        canvas.drawCircle(centerX + DensityUtil.dp2px(context, 6.5f), startY, DensityUtil.dp2px(context, 4.5f), paint);
        canvas.drawCircle(centerX + DensityUtil.dp2px(context, 17.5f), startY, DensityUtil.dp2px(context, 3), largeC);
        canvas.drawCircle(centerX + DensityUtil.dp2px(context, 27), startY, DensityUtil.dp2px(context, 1.5f), smallC);
    }

    /**
     * The listener is told even when position is already selected, though setCurrentItem then
     * changes nothing.
     */
    public void onTitleClick(int position) {
        setCurrentItem(position);
        if (onTitleSelectListener != null) {
            onTitleSelectListener.onTitleSelect(position);
        }
    }

    /**
     * A running animation is ended first, which jumps its views to their final state, and only
     * then comes the same-index check. A click on the current title therefore still finishes an
     * earlier switch.
     */
    public void setCurrentItem(final int newIndex) {
        if (getChildCount() == 0) {
            return;
        }
        if (timeValueAnimator != null && timeValueAnimator.isRunning()) {
            timeValueAnimator.end();
        }
        if (newIndex == titleIndex) {
            return;
        }
        final TextView preTextView = ((TextView) getChildAt(titleIndex));
        final TextView curTextView = ((TextView) getChildAt(newIndex));
        // Over 300 ms the old title shrinks from max to min size while the new one grows, so at
        // fraction 0.5 both are midway. Colours are set on every frame, and the indicator moves
        // linearly from the old title's x to the new one's, offset by translateWith.
        timeValueAnimator = ValueAnimator.ofFloat(0, 1);
        timeValueAnimator.setDuration(300);
        timeValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float preTextFraction = minTitleTextSize + (maxTitleTextSize - minTitleTextSize) * (1f - fraction);
                float curTextFraction = minTitleTextSize + (maxTitleTextSize - minTitleTextSize) * fraction;
                if (fraction >= 0.5) {
                    preTextView.setTypeface(Typeface.DEFAULT);
                } else {
                    curTextView.setTypeface(Typeface.DEFAULT);
                }
                preTextView.setTextSize(DensityUtil.px2sp(context, preTextFraction));
                preTextView.setTextColor(Color.BLACK);
                curTextView.setTextSize(DensityUtil.px2sp(context, curTextFraction));
                curTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                if (isHasDown) {
                    mDownImg.setX((curTextView.getX() - preTextView.getX()) * fraction + preTextView.getX() + translateWith);

                }
            }
        });
        timeValueAnimator.start();
        // Set right after start, so a click during the animation compares against the new index.
        titleIndex = newIndex;
    }

    /**
     * Callback for taps on a title; it receives the tapped title's index.
     */
    public interface OnTitleSelectListener {

        void onTitleSelect(int index);
    }
}
