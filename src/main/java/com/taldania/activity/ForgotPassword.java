package com.taldania.activity;

import android.support.v7.app.AppCompatActivity;

public class ForgotPassword extends AppCompatActivity {
}
