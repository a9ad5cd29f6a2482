package com.prisavo.prisavo;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the video adapters: the list of users who liked a video, started with "videoId". Its
 * own screen is not part of this app yet.
 */
public class VideoLikeByActivity extends AppCompatActivity {
}
