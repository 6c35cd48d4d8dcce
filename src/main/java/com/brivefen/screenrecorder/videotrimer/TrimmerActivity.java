package com.brivefen.screenrecorder.videotrimer;

import androidx.appcompat.app.AppCompatActivity;

public class TrimmerActivity extends AppCompatActivity {
}
