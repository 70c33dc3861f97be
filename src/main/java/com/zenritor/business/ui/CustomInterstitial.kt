package com.zenritor.business.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.zenritor.business.R

/**
 * The app's own full-screen interstitial, opened by BaseActivity.testFlow for request 101; closing
 * it returns RESULT_OK, which runs the stored callback.
 */
class CustomInterstitial : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_interstitial)
        findViewById<Button>(R.id.btnClose).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
