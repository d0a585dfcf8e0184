/*
 * Base activity whose onCreate runs the superclass first and then initBeforeContentView, a no-op
 * hook that subclasses override for setup that must come before setContentView.
 */
package com.syvetor.basis.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 功能描述：Activity基类，setContentView之前先调用initBeforeContentView
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeContentView();
    }

    protected void initBeforeContentView() {
    }
}
