package com.garvafen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.garvafen.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start of the app, as the README's start command runs it (not part of the tests): the backend
 * stand-in runs, the launcher starts the app, and once Home shows its feed, what the screen shows,
 * the server's requests and whether Adjust runs are printed and a screenshot is saved as
 * target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppCase {

    @Test
    public void start() throws IOException {
        HomeActivity home = launchApp();
        View root = home.getWindow().getDecorView();
        until("the feed", () -> shows(root, "Le PSG s'impose face à Monaco"));
        idleFor(3000);
        System.out.println("Home shows:");
        print(root, new int[2]);
        System.out.println("Server requests: " + backend.requests);
        System.out.println("Adjust enabled: " + Adjust.isEnabled());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The texts of the views on screen. */
    private static void print(View view, int[] location) {
        view.getLocationInWindow(location);
        if (view.getVisibility() != View.VISIBLE || location[0] >= view.getRootView().getWidth()
                || location[1] >= view.getRootView().getHeight()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), location);
            }
        }
    }
}
