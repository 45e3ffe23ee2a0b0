/*
 * A minimal Cocos2d-x activity for the tests. It installs a plain FrameLayout as its content and
 * gives it to AdmobUtil.init, and passes every activity result to GooglePlayUtil after the base
 * class has handled it.
 */
package com.example.game;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.admob.lib.AdmobUtil;
import com.google.lib.GooglePlayUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game's activity, as a game joins the plug-ins: it hosts the ads and hands results to GooglePlayUtil. */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        setContentView(layout);
        AdmobUtil.init(this, layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GooglePlayUtil.OnEventActivityResult(requestCode, resultCode, data);
    }
}
