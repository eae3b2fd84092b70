package com.belnono.app.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened in MainActivity's place when the user logs out. Nothing in the app asks more of it.
 */
public class LoginActivity extends AppCompatActivity {
}
