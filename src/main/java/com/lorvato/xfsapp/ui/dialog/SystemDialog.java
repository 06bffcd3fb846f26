/*
 * Builds a centred alert from one layout, with an optional title, message, link row, cancel button
 * and confirm button. The Builder stores the texts and listeners. build() creates the dialog
 * through the one-argument constructor, whose init() prepares the window and finds the views. It
 * then hides each part whose text is empty and wires the clicks. Confirm and cancel always dismiss
 * the dialog after their listener runs, but the link row dismisses it only when it has a listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

public class SystemDialog extends Dialog {
  private TextView tvTitle, tvMessage, tvConfirm, tvCancel, tvOther;
  private LinearLayout llLink;
  /**
   * Divider between the two buttons, hidden when either button is absent.
   */
  private View view;

  public SystemDialog(Context context) {
    super(context);
    init();
  }

  public SystemDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  protected SystemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  private void init() {
    Window w = getWindow();
    // The feature is requested before setContentView because Android refuses window features once
    // content has been added.
    w.requestFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dia_system);
    setCancelable(true);
    w.setGravity(Gravity.CENTER);
    WindowManager.LayoutParams lp = w.getAttributes();
    lp.gravity = Gravity.CENTER;
    w.setAttributes(lp);
    tvTitle = findViewById(R.id.tvTitle);
    tvMessage = findViewById(R.id.tvMessage);
    tvConfirm = findViewById(R.id.tvConfirm);
    tvCancel = findViewById(R.id.tvCancel);
    tvOther = findViewById(R.id.tvOther);
    llLink = findViewById(R.id.llLink);
    view = findViewById(R.id.view);
  }

  public static class Builder {
    private Context context;
    private SystemDialog systemDialog;
    /**
     * Because these default to empty, build() keeps any part that was never set hidden.
     */
    private String title = "", msg = "", link = "", cancel = "", confirm = "";
    private View.OnClickListener linkLis, cancelLis, confirmLis;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    public Builder setMessage(String message) {
      this.msg = message;
      return this;
    }

    public Builder setOtherLink(String link, View.OnClickListener linkLis) {
      this.link = link;
      this.linkLis = linkLis;
      return this;
    }

    public Builder setCancelBtn(String btn, View.OnClickListener cancelLis) {
      this.cancel = btn;
      this.cancelLis = cancelLis;
      return this;
    }

    public Builder setConfirmBtn(String btn, View.OnClickListener confirmLis) {
      this.confirm = btn;
      this.confirmLis = confirmLis;
      return this;
    }

    public SystemDialog build() {
      systemDialog = new SystemDialog(context);
      if (TextUtils.isEmpty(title)) {
        systemDialog.tvTitle.setVisibility(View.GONE);
      }
      if (TextUtils.isEmpty(msg)) {
        systemDialog.tvMessage.setVisibility(View.GONE);
      }

      // If either button is missing, for example with confirm only, the divider is hidden too, so
      // the one remaining button has no stray line beside it.
      if (TextUtils.isEmpty(cancel)) {
        systemDialog.tvCancel.setVisibility(View.GONE);
        systemDialog.view.setVisibility(View.GONE);
      }
      if (TextUtils.isEmpty(confirm)) {
        systemDialog.tvConfirm.setVisibility(View.GONE);
        systemDialog.view.setVisibility(View.GONE);
      }
      // The whole llLink row is hidden here, while its text and its click handling are set on
      // tvOther.
      if (TextUtils.isEmpty(link)) {
        systemDialog.llLink.setVisibility(View.GONE);
      }

      systemDialog.tvTitle.setText(title);
      systemDialog.tvMessage.setText(msg);
      systemDialog.tvCancel.setText(cancel);
      systemDialog.tvConfirm.setText(confirm);
      systemDialog.tvOther.setText(link);

      systemDialog.tvConfirm.setOnClickListener(view -> {
        if (confirmLis != null) {
          confirmLis.onClick(view);
        }
        systemDialog.dismiss();
      });
      // Whether or not a listener is set, a tap closes the dialog after the listener runs.
      systemDialog.tvCancel.setOnClickListener(view -> {
        if (cancelLis != null) {
          cancelLis.onClick(view);
          systemDialog.dismiss();
        }
        systemDialog.dismiss();
      });
      // With no link listener, a tap leaves the dialog open.
      systemDialog.tvOther.setOnClickListener(view -> {
        if (linkLis != null) {
          linkLis.onClick(view);
          systemDialog.dismiss();
        }
      });

      return systemDialog;
    }

  }
}
