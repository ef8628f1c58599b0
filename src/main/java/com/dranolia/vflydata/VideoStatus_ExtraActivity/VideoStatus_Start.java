package com.dranolia.vflydata.VideoStatus_ExtraActivity;

import androidx.appcompat.app.AppCompatActivity;

public class VideoStatus_Start extends AppCompatActivity {
}
