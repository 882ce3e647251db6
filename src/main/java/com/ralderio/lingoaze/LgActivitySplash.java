/*
 * Launcher step that starts LgActivityMain and finishes itself at once, so pressing back from the
 * main screen does not return here.
 */
package com.ralderio.lingoaze;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class LgActivitySplash
    extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(new Intent(this, LgActivityMain.class));
    finish();
  }
}
