/*
 * Collects a file name and an author for saving a profile and hands them back to the caller.
 * onCreate presets a cancelled result, so closing without saving reports a cancel. It fills the
 * name with the current time and the author with the stored "owner" preference. saveProfile checks
 * the name and returns both values with RESULT_OK.
 */
package com.jalnonor.overclock.ultimate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileSavePopup extends SuperClass
{
  public final void saveProfile()
  {
    EditText filenameEdit = (EditText)findViewById(R.id.filename);
    String fileName = filenameEdit.getText().toString().trim();
    // A name that is empty after trimming shows a message and keeps the popup open, with focus on
    // the field.
    if (fileName.length() <= 0)
    {
      showMessageRes(R.string.msg_too_short_file_name);
      filenameEdit.requestFocus();
    }
    else
    {
      String authorName = ((EditText)findViewById(R.id.author)).getText().toString().trim();
      // The values are put on the activity's own launching intent, and that intent is returned, so
      // any extras the caller sent come back with them.
      getIntent().putExtra("filename", fileName);
      getIntent().putExtra("author", authorName);
      setResult(RESULT_OK, getIntent());
      finish();
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    contentLayout = R.layout.profile_save;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    LinearLayout rootLayout = (LinearLayout)findViewById(R.id.root);
    ViewGroup.LayoutParams layoutParams = findViewById(R.id.root).getLayoutParams();
    layoutParams.width = ((int)(0.9D * displayMetrics.widthPixels));
    rootLayout.setLayoutParams(layoutParams);
    // 0 is RESULT_CANCELED.
    setResult(0);
    EditText filenameEdit = (EditText)findViewById(R.id.filename);
    Date now = new Date(System.currentTimeMillis());
    // The default name uses dots between the time fields.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
    filenameEdit.setText(formatter.format(now));
    EditText authorEdit = (EditText)findViewById(R.id.author);
    // The author field is left empty when no owner has been saved.
    String author = getSharedPreferences("settings", MODE_PRIVATE).getString("owner", "");
    authorEdit.setText(author);
    Button button = (Button) findViewById(R.id.cancel);
    button.setOnClickListener(new ProfileSaveFinishClickListener(this));
    button = (Button)findViewById(R.id.save);
    button.setOnClickListener(new ProfileSaveClickListener(this));
  }
}
