package com.midevex.photocolorchanger.activities;

import android.support.v7.app.AppCompatActivity;

public class FinalScreenActivity extends AppCompatActivity {
}
