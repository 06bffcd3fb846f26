/*
 * Builds a sheet anchored to the bottom of the screen, with an optional title row, an optional
 * message row and a cancel row, all TextViews from one layout. The Builder keeps the texts and
 * click listeners. build() makes a new dialog through the one-argument constructor, whose init()
 * inflates the layout and finds the views that build() then sets up. Tapping a row that has a
 * listener runs the listener and then dismisses the dialog, and the cancel row always dismisses
 * it.
 */
package com.lorvato.xfsapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

public class BottomDialog extends Dialog {
  private TextView tvTitle;
  private TextView tvMessage;
  private TextView tvCancel;

  public BottomDialog(Context context) {
    super(context, R.style.ActionSheetDialogStyle);
    // build() relies on this constructor, because init() finds the views that build() sets up.
    init();
  }

  public BottomDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  protected BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  private void init() {
    setContentView(R.layout.dia_bottom);
    setCancelable(true);
    setTitle(null);
    Window window = getWindow();
    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = window.getAttributes();
    // With bottom gravity, y is the offset upward from the bottom edge, so the sheet sits 20 px
    // above it.
    lp.y = 20;
    window.setAttributes(lp);

    tvTitle = findViewById(R.id.tvTitle);
    tvMessage = findViewById(R.id.tvMessage);
    tvCancel = findViewById(R.id.tvCancel);
  }


  public static class Builder {
    private Context context;
    private BottomDialog bottomDialog;
    /**
     * Because these default to empty, build() hides any row whose setter was never called.
     */
    private String title = "";
    private String msg = "";
    private View.OnClickListener titleLis;
    private View.OnClickListener msgLis;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title, View.OnClickListener titleLis) {
      this.title = title;
      this.titleLis = titleLis;
      return this;
    }

    public Builder setMessage(String message, View.OnClickListener msgLis) {
      this.msg = message;
      this.msgLis = msgLis;
      return this;
    }

    public BottomDialog build() {
      bottomDialog = new BottomDialog(context);
      // Null or empty text hides the row, but the text is still set below, so a hidden row just
      // holds the empty value.
      if (TextUtils.isEmpty(title)) {
        bottomDialog.tvTitle.setVisibility(View.GONE);
      }
      if (TextUtils.isEmpty(msg)) {
        bottomDialog.tvMessage.setVisibility(View.GONE);
      }
      bottomDialog.tvTitle.setText(title);
      bottomDialog.tvMessage.setText(msg);

      bottomDialog.tvCancel.setOnClickListener(view -> bottomDialog.dismiss());
      bottomDialog.tvTitle.setOnClickListener(view -> {
        if (titleLis != null) {
          titleLis.onClick(view);
          bottomDialog.dismiss();
        } else {
          // With no listener, the first tap only turns off clicks on the row and leaves the dialog
          // open.
          bottomDialog.tvTitle.setClickable(false);
        }
      });
      bottomDialog.tvMessage.setOnClickListener(view -> {
        if (msgLis != null) {
          msgLis.onClick(view);
          bottomDialog.dismiss();
        } else {
          bottomDialog.tvMessage.setClickable(false);
        }
      });

      return bottomDialog;
    }
  }
}
