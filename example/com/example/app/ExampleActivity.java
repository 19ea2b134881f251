package com.example.app;

import android.app.Activity;
import android.os.Bundle;

import com.taltevel.ads.VirgoAutoView;
import com.taltevel.ads.VirgoSDK;

/** An app's screen: inits the SDK, prints each tracking record, and shows page 1 once started. */
public class ExampleActivity extends Activity {
    VirgoAutoView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VirgoSDK.init(getApplication(), "example");
        VirgoSDK.setTracker((category, fields) -> System.out.println("tracker: " + category + " " + fields));
        adView = new VirgoAutoView(this);
        setContentView(adView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adView.loadAd(1, null);
    }
}
