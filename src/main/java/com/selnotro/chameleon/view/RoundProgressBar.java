/*
 * Draws a countdown ring: a filled disc, an arc that grows from the start angle as progress rises
 * from 0 to 100, and optional centred text. start() records the start time and posts a tick. The
 * tick recomputes progress from elapsed uptime, redraws, notifies the listener and posts itself
 * again until progress reaches 100, when onFinish fires once. Attaching to a window starts the
 * countdown if auto_start is set, and detaching removes the pending tick.
 */
package com.selnotro.chameleon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.melrefen.dovehome.R;

/**
 * 倒计时圆环: start() 后在 count_down_time_millis 内把圆环从 sweep_start_angle 画满
 * (progress_direction 0 顺时针, 1 逆时针), 中间是 center_text, 结束时调用 onFinish
 */
public class RoundProgressBar extends View {

	public interface ProgressChangeListener {
		void onProgressChanged(int progress);

		void onFinish();
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float strokeWidth, startAngle, textSize;
	private final int strokeColor, textColor, centerBackground, direction;
	private final String text;
	private final long countDownMillis;
	private final boolean autoStart;
	private int progress;
	private long startTime;
	private ProgressChangeListener listener;

	private final Runnable tick = new Runnable() {
		public void run() {
			// Progress comes from elapsed time, not from a count of ticks, so late ticks do not
			// slow the ring; 1500 ms into a 3000 ms countdown gives 1500*100/3000 = 50, and the
			// result is capped at 100.
			progress = (int) Math.min(100, (SystemClock.uptimeMillis() - startTime) * 100 / countDownMillis);
			invalidate();
			if (listener != null) {
				listener.onProgressChanged(progress);
			}
			if (progress < 100) {
				// The tick posts again after a hundredth of the countdown, which is 30 ms for 3000
				// ms; for countdowns under 100 ms the integer delay is 0.
				postDelayed(this, countDownMillis / 100);
			} else if (listener != null) {
				listener.onFinish();
			}
		}
	};

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		strokeWidth = a.getDimension(R.styleable.RoundProgressBar_sweep_stroke_width, 6);
		strokeColor = a.getColor(R.styleable.RoundProgressBar_sweep_stroke_color, Color.RED);
		startAngle = a.getFloat(R.styleable.RoundProgressBar_sweep_start_angle, -90);
		text = a.getString(R.styleable.RoundProgressBar_center_text);
		textSize = a.getDimension(R.styleable.RoundProgressBar_center_text_size, 28);
		textColor = a.getColor(R.styleable.RoundProgressBar_center_text_color, Color.WHITE);
		centerBackground = a.getColor(R.styleable.RoundProgressBar_center_background, Color.GRAY);
		// The value is kept at 1 or more so the division in the tick can never divide by zero.
		countDownMillis = Math.max(1, a.getInt(R.styleable.RoundProgressBar_count_down_time_millis, 3000));
		autoStart = a.getBoolean(R.styleable.RoundProgressBar_auto_start, false);
		direction = a.getInt(R.styleable.RoundProgressBar_progress_direction, 0);
		a.recycle();
	}

	public void setProgressChangeListener(ProgressChangeListener listener) {
		this.listener = listener;
	}

	/** 从头开始倒计时 */
	public void start() {
		// Removing any pending tick first keeps a restart from running two tick chains at once.
		removeCallbacks(tick);
		startTime = SystemClock.uptimeMillis();
		progress = 0;
		post(tick);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoStart) {
			start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is pulled in by half the stroke width, so the stroke, which is centred on the
		// circle, stays inside the view.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) - strokeWidth / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerBackground);
		canvas.drawCircle(cx, cy, r, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(strokeColor);
		oval.set(cx - r, cy - r, cx + r, cy + r);
		// The sweep is 360 degrees times progress/100, negated for direction 1 so the arc runs
		// counter-clockwise; at progress 25 it is 90 or -90 degrees.
		canvas.drawArc(oval, startAngle, (direction == 1 ? -360 : 360) * progress / 100f, false, paint);
		if (text != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// Moving the baseline by half of descent plus ascent centres the glyphs vertically on
			// cy.
			canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}
}
