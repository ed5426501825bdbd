package com.midevex.photocolorchanger;

import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
