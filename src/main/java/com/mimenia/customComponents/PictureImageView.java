/*
 * Draws one line of text around a movable anchor inside a view of fixed size. When the outline is
 * on, the text is drawn first in the outline paint and then in the fill paint, both at the same
 * opacity. The setters only change paint state or fields, and none of them calls invalidate, so a
 * caller must invalidate for a change to show; a drag redraws at once. Touch handling keeps the
 * offset between the finger and the anchor, so the text does not jump to the finger.
 */
package com.mimenia.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mimenia.R;

/**
 * The text laid over the picture, as large as the picture. It draws its text in the set font,
 * fill colour, outline, shadow and opacity, and moves it where it is dragged.
 */
public class PictureImageView extends View implements View.OnTouchListener {
	private final int _Width, _Height;
	private final Paint _Fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint _Outline = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float _Density;
	private String _Text;
	private int _Opacity = 255;
	private boolean _OutlineOn;
	private float _TextX, _TextY, _DownX, _DownY;

	public PictureImageView(Context context, int width, int height, DisplayMetrics metrics) {
		super(context);
		_Width = width;
		_Height = height;
		_Density = metrics.density;
		_Text = context.getString(R.string.defoultText);
		_TextX = width / 2f;
		_TextY = height / 2f;
		_Fill.setTextAlign(Paint.Align.CENTER);
		_Fill.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, metrics));
		_Fill.setColor(Color.parseColor(context.getString(R.color.colorBgUnderPhoto)));
		// set copies every attribute of _Fill, including text size and centre alignment, so it
		// must come after their setup. After this, only the typeface, the shadow and the stroke
		// width are applied to both paints.
		_Outline.set(_Fill);
		_Outline.setStyle(Paint.Style.STROKE);
		setOutlineWidth(1);
		EnableTouchListener();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure spec is ignored, so the view is always exactly the size given to the
		// constructor.
		setMeasuredDimension(_Width, _Height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// setColor also sets alpha, so opacity is applied again at each draw to survive colour
		// changes.
		_Fill.setAlpha(_Opacity);
		_Outline.setAlpha(_Opacity);
		// Drawing the outline first lets the fill cover the inner half of the stroke.
		if (_OutlineOn)
			canvas.drawText(_Text, _TextX, _TextY, _Outline);
		canvas.drawText(_Text, _TextX, _TextY, _Fill);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Stores the finger's offset from the anchor. Example: text at (136, 68) touched at
			// (50, 50) gives an offset of (-86, -18), and a move to (70, 60) then puts the text at
			// (156, 78).
			_DownX = event.getX() - _TextX;
			_DownY = event.getY() - _TextY;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			_TextX = event.getX() - _DownX;
			_TextY = event.getY() - _DownY;
			invalidate();
		}
		// Claiming ACTION_DOWN is what makes the view receive the MOVE events that follow.
		return true;
	}

	public void RemoveTouchListener() {
		setOnTouchListener(null);
	}

	public void EnableTouchListener() {
		setOnTouchListener(this);
	}

	public void setText(String text) {
		_Text = text;
	}

	public void setFont(Typeface font, int style) {
		_Fill.setTypeface(Typeface.create(font, style));
		_Outline.setTypeface(_Fill.getTypeface());
	}

	public void setColor(int color) {
		_Fill.setColor(color);
	}

	/**
	 * 0 fill, 1 stroke, 2 fill and stroke, as Paint.Style.
	 */
	public void setStyle(int style) {
		// Values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		_Fill.setStyle(Paint.Style.values()[style]);
	}

	public void setOutlineOn(boolean on) {
		_OutlineOn = on;
	}

	public void setOutlineColor(int color) {
		_Outline.setColor(color);
	}

	public void setOutlineWidth(int width) {
		// The stroke straddles the glyph edge. At density 2, width 1 gives a 4 px stroke, of which
		// 2 px show outside the fill.
		_Outline.setStrokeWidth(width * 2 * _Density);
	}

	public void setShadow(float radius, float dx, float dy) {
		// Radius 0 removes the shadow layer.
		_Fill.setShadowLayer(radius, dx, dy, Color.BLACK);
		_Outline.setShadowLayer(radius, dx, dy, Color.BLACK);
	}

	/**
	 * 0 clear to 255 opaque.
	 */
	public void setOpacity(int opacity) {
		_Opacity = opacity;
	}
}
