/*
 * Shows the splash layout for four seconds on a background thread, then opens SelectLangActivity
 * in a fresh task and finishes. The start is placed in the finally block, so it runs whether the
 * sleep completes or is interrupted.
 */
package com.pellenex.odiahoroscope;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreenActivity extends Activity {
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
       getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
       Thread timerThread = new Thread(){
            public void run(){
                try {
                    // 4000 ms. The sleep runs on this thread, so the UI thread stays free to draw
                    // the splash.
                    sleep(4000);
                }catch(InterruptedException e){
                    // The finally block still opens the language screen
                    return;
                }finally{
                   Intent intent = new Intent(SplashScreenActivity.this, SelectLangActivity.class);
                   // CLEAR_TASK only takes effect together with NEW_TASK; the pair leaves
                   // SelectLangActivity as the only activity in the task.
                   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timerThread.start();
    }
}
