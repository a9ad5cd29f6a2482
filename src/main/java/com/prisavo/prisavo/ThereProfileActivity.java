package com.prisavo.prisavo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the video adapters: another user's profile, started with "uid". Its own screen is not
 * part of this app yet.
 */
public class ThereProfileActivity extends AppCompatActivity {
}
