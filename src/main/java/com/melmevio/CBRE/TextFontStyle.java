/*
 * TextView that applies a typeface loaded from the app's assets, naming the file in the customFont
 * XML attribute or passing it to setCustomFont.
 */
package com.melmevio.CBRE;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextFontStyle extends TextView {

  /**
   * Built from code without attributes, so no custom font is applied here.
   */
  public TextFontStyle(Context context) {
    super(context);
  }
  public TextFontStyle(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCustomFont(context, attrs);
  }
  public TextFontStyle(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setCustomFont(context, attrs);
  }
  private void setCustomFont(Context ctx, AttributeSet attrs) {
    TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.TextFontStyle);
    String customFont = typedArray.getString(R.styleable.TextFontStyle_customFont);
    // The boolean result is ignored here, so a font that fails to load leaves the default
    // typeface.
    setCustomFont(ctx, customFont);
    typedArray.recycle();
  }
  /**
   * Returns false and keeps the current typeface when loading the asset throws.
   */
  public boolean setCustomFont(Context ctx, String asset) {
    Typeface tf = null;
    try {
      tf = Typeface.createFromAsset(ctx.getAssets(), asset);
    } catch (Exception e) {
      return false;
    }
    setTypeface(tf);
    return true;
  }
}
