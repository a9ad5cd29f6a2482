package com.prisavo.prisavo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the video adapters: the screen that edits a video, started with "key" = "editVideo"
 * and "editVideoId". Its own screen is not part of this app yet.
 */
public class AddVideoActivity extends AppCompatActivity {
}
