package com.renrelix.fsdk.callmonitor.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.renrelix.fsdk.callcard.CallCardFactory;
import com.renrelix.fsdk.callmonitor.util.DeviceInfo;
import com.renrelix.fsdk.callmonitor.util.Logger;

/**
 * Shows the ad card as a window anchored at the bottom, as wide as the screen and as tall as its
 * content.
 */
public class ADCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = DeviceInfo.getScreenWidth();
        getWindow().setAttributes(params);
        CallCardFactory factory = new CallCardFactory();
        View view = factory.createCardView(this);
        // Finishes at once when the factory yields no view, so no empty window stays up.
        if (view != null) {
            Logger.logInfo("SDK","Render view");
            setContentView(view);
        } else {
            Logger.logInfo("SDK"," view is null to finish this activity ");
            finish();
        }
    }
}
