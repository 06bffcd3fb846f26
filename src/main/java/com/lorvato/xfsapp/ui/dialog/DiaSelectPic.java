/*
 * Shows a bottom sheet of choices and reports the chosen one to an OnClickOption callback: camera
 * and gallery always, and video and file when enabled at construction. init() sets up the window
 * and wires every row it shows to this dialog's onClick. That method closes the dialog and then
 * maps the tapped view's id to one callback method.
 */
package com.lorvato.xfsapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

//选择图片
public class DiaSelectPic extends Dialog implements View.OnClickListener {
  /**
   * init() reads this flag, so the two-argument constructor sets it before calling init().
   */
  private boolean showVideo = false;
  private OnClickOption onClickOption;

  public void setOnClickOption(OnClickOption onClickOption) {
    this.onClickOption = onClickOption;
  }

  /**
   * Each method matches one row, and cancel has no method of its own.
   */
  public interface OnClickOption {
    void camera();

    void gallery();

    void video();

    void file();
  }


  public DiaSelectPic(Context context) {
    super(context, R.style.ActionSheetDialogStyle);
    init();
  }

  public DiaSelectPic(Context context, boolean showVideo) {
    super(context, R.style.ActionSheetDialogStyle);
    this.showVideo = showVideo;
    init();
  }

  private void init() {
    setContentView(R.layout.dia_select_pic);
    setCancelable(true);
    setTitle(null);
    Window window = getWindow();
    // With no window, init() stops before any row gets a listener, so taps on the rows do nothing.
    if (window == null) {
      return;
    }

    window.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.y = 20;
    window.setAttributes(lp);

    TextView tvCamera = findViewById(R.id.tvCamera);
    TextView tvGallery = findViewById(R.id.tvGallery);
    TextView tvCancel = findViewById(R.id.tvCancel);
    TextView tvVideo = findViewById(R.id.tvVideo);
    TextView tvFile = findViewById(R.id.tvFile);
    tvCamera.setOnClickListener(this);
    tvGallery.setOnClickListener(this);

    // When the flag is false, the video and file rows keep the visibility set in the layout and
    // get no listener.
    if (showVideo) {
      tvVideo.setVisibility(View.VISIBLE);
      tvVideo.setOnClickListener(this);
      tvFile.setVisibility(View.VISIBLE);
      tvFile.setOnClickListener(this);
    }
    tvCancel.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    // The dialog closes on every tap before the callback runs, cancel through cancel() so that a
    // cancel listener hears it; with no OnClickOption set, a tap only closes it.
    if (view.getId() == R.id.tvCancel) {
      cancel();
    } else {
      dismiss();
    }
    if (onClickOption == null) {
      return;
    }
    // The cancel row matches no case, so it reaches no callback.
    switch (view.getId()) {
      case R.id.tvCamera:
        onClickOption.camera();
        break;
      case R.id.tvGallery:
        onClickOption.gallery();
        break;
      case R.id.tvVideo:
        onClickOption.video();
        break;
      case R.id.tvFile:
        onClickOption.file();
        break;
    }

  }
}
