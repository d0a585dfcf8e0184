/*
 * Blank transparent activity that closes itself right after initView by posting finish to the main
 * thread. start launches it from the given context without adding any Intent flags.
 */
package com.syvetor.main;

import android.content.Context;
import android.content.Intent;

import com.syvetor.basis.base.activity.BaseTransparentActivity;
import com.syvetor.basis.utils.executor.ThreadHelper;

public class AppStartPageActivity extends BaseTransparentActivity {

    @Override
    protected int layoutResID() {
        return 0;
    }

    @Override
    protected void initView() {
        ThreadHelper.postOnMain(this::finish,true);
    }

    public static void start(Context ctx){
        Intent intent = new Intent(ctx,AppStartPageActivity.class);
        ctx.startActivity(intent);
    }

}
