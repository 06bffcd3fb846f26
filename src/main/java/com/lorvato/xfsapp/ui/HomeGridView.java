package com.lorvato.xfsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class HomeGridView extends GridView {
  public HomeGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HomeGridView(Context context) {
    super(context);
  }


  public HomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Let the grid take all the height it needs so it shows every row inside a scrolling parent
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    // The spec height is Integer.MAX_VALUE >> 2 because MeasureSpec keeps its mode in the top two
    // bits, so the size must fit in the remaining 30; AT_MOST then lets every row be measured.
    super.onMeasure(widthMeasureSpec, expandSpec);
  }
}
