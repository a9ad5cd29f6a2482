package com.prisavo.prisavo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the video adapters: a video's detail screen, started with "videoId". Its own screen
 * is not part of this app yet.
 */
public class VideoDetailActivity extends AppCompatActivity {
}
