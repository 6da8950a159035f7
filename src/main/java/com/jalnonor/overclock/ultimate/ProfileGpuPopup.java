/*
 * Confirms and applies a GPU profile passed in by intent as comma-separated clock and voltage
 * strings. onCreate checks ultimate status and the kernel version and closes at once if either
 * fails. Otherwise it shows the profile name, an optional warning and a per-level summary, and
 * wires the cancel and confirm buttons. applyProfile loads the kernel module and writes each GPU
 * level's clock and voltage.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProfileGpuPopup extends SuperClass
{
  private String clocks;
  private String voltages;

  /**
   * Builds one line per level, "L<j> <parsed clock>MHz <voltage>mV", with the voltage string used
   * verbatim. It returns true only when both lists have exactly the GPU level count and the text
   * is set; otherwise j is still 0 and it returns false.
   */
  private boolean showSummary()
  {
    int j = 0;
    String summary = "";
    int i = Device.getGpuLevel();
    if (i > 0)
    {
      String[] clockParts = clocks.split(",");
      String[] voltageParts = voltages.split(",");
      if ((clockParts.length == i) && (voltageParts.length == i))
      {
        for (; j < i; ++j)
        {
          String levelPrefix = summary + "L" + j + " ";
          String clockText = levelPrefix + Device.parseValue(clockParts[j]) + "MHz";
          String separated = clockText + " ";
          String voltageText = separated + voltageParts[j] + "mV";
          summary = voltageText + "\n";
        }
        ((TextView)findViewById(R.id.content)).setText(summary);
        return true;
      }
    }
    return j != 0;
  }

  final void applyProfile()
  {
    int i = Device.getGpuLevel();
    // When the module fails to load, a message is shown and nothing is written. A count mismatch
    // writes nothing and shows no message.
    if (!loadKernelModule())
    {
      showMessageRes(R.string.msg_failed_to_load_module);
    }
    else if (i > 0)
    {
      String[] clockParts = clocks.split(",");
      String[] voltageParts = voltages.split(",");
      if ((clockParts.length == i) && (voltageParts.length == i))
        for (int j = 0; j < i; ++j)
        {
          // The raw strings are passed straight through for each level.
          this.device.setGpuClock(j, clockParts[j]);
          this.device.setGpuVoltage(j, voltageParts[j]);
        }
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The layout is set, and the title feature requested, before super.onCreate; Android requires
    // window features to be requested before any content view is set.
    this.contentLayout = R.layout.profilepopup;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    if (!isUltimate()) {
      finish();
    } else if (kernelVersionMatches() == false) {
      showToast(R.string.msg_load_module_first);
      finish();
    }else {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
      ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
      layoutParams.width = (int) (0.9D * displayMetrics.widthPixels);
      rootLayout.setLayoutParams(layoutParams);
      clocks = getIntent().getStringExtra("clock");
      voltages = getIntent().getStringExtra("voltage");
      TextView textView = (TextView)findViewById(R.id.profile_name);
      textView.setText(getIntent().getStringExtra("profile_name"));
      // The warning view is hidden when no warning extra was sent.
      String warning = getIntent().getStringExtra("warning");
      Object view = (TextView)findViewById(R.id.warning);
      if (warning != null)
        ((TextView)view).setText(warning);
      else
        ((TextView)view).setVisibility(View.GONE);
      view = (Button)findViewById(R.id.cancel);
      ((Button)view).setOnClickListener(new GpuPopupFinishClickListener(this));
      view = (Button)findViewById(R.id.confirm);
      ((Button)view).setOnClickListener(new GpuPopupApplyClickListener(this));
      showSummary();
    }
  }
}
